/*
 * Serializable holder for five strings, among them title, url and thumb, with getters only; the
 * fields are public, so values are set by assigning them directly.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.io.Serializable;

public class NewsInfo implements Serializable {

    public String title;
    public String published_format;
    public String thumb;
    public String stick;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getPublished_format() {
        return published_format;
    }

    public String getThumb() {
        return thumb;
    }

    public String getStick() {
        return stick;
    }

    public String getUrl() {
        return url;
    }
}
