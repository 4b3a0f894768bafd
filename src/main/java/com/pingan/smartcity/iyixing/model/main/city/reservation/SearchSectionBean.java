/*
 * Pairs a classfy string with one SectionInfo.Section, each with a getter and setter. The field is
 * spelled classfy here and classify in SectionInfo, so copying between them is done by hand.
 */
package com.pingan.smartcity.iyixing.model.main.city.reservation;

import java.io.Serializable;

public class SearchSectionBean implements Serializable {

    public String classfy;
    public SectionInfo.Section section;

    public String getClassfy() {
        return classfy;
    }

    public void setClassfy(String classfy) {
        this.classfy = classfy;
    }

    public SectionInfo.Section getSection() {
        return section;
    }

    public void setSection(SectionInfo.Section section) {
        this.section = section;
    }
}
