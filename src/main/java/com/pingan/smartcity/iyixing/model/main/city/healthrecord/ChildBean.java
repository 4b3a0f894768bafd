/*
 * Serializable pair of a title and a content string, both with getters and setters and both null
 * until set.
 */
package com.pingan.smartcity.iyixing.model.main.city.healthrecord;

import java.io.Serializable;

public class ChildBean implements Serializable {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
