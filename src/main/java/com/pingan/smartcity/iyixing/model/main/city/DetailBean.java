/*
 * Serializable holder for a title, a content text and an int mark, each with a getter and setter;
 * mark starts at 0 and both strings start at null until set.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.io.Serializable;

public class DetailBean implements Serializable {

    public String title;
    public String content;
    public int mark;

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

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
