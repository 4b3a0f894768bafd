/*
 * Serializable holder for a news item's key, title, url and imgURL, each a String with a getter
 * and setter. Being Serializable lets it go whole into an Intent extra or Bundle, and any field
 * left unset reads as null.
 */
package com.pingan.smartcity.iyixing.model.main.city.education;

import java.io.Serializable;

public class NewsEntity implements Serializable {

    public String key;
    public String title;
    public String url;
    public String imgURL;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }
}
