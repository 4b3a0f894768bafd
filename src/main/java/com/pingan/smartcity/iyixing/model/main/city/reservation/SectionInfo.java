/*
 * Groups a classify string with its list of Section entries, each of which carries id, name and
 * price as Strings.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;
import java.util.List;

public class SectionInfo implements Serializable {

    public String classify;
    /**
     * Null until set; callers must check it before iterating, since the getter returns it as is.
     */
    public List<Section> sectionList;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    /**
     * Section has getters only and is static, so SearchSectionBean can hold one on its own.
     */
    public static class Section implements Serializable {

        public String id;
        public String name;
        public String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
