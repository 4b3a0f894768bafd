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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublished_format() {
        return published_format;
    }

    public void setPublished_format(String published_format) {
        this.published_format = published_format;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
