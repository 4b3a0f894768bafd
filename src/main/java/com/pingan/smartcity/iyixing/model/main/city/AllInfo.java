/*
 * Holds a group's classify, icon, image and title together with a list of ZjsyCityMainName
 * entries.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.util.ArrayList;
import java.util.List;

public class AllInfo {

	public String classify;
	public String icon;
	public String image;
	public String title;
	/**
	 * Starts as an empty list, so getGridModuleList returns a non-null list that callers can add
	 * to, unless setGridModuleList replaces it with null.
	 */
	public List<ZjsyCityMainName> gridModuleList=new ArrayList<ZjsyCityMainName>();

	public String getClassify() {
		return classify;
	}

	public List<ZjsyCityMainName> getGridModuleList() {
		return gridModuleList;
	}

	public String getIcon() {
		return icon;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public void setGridModuleList(List<ZjsyCityMainName> gridModuleList) {
		this.gridModuleList = gridModuleList;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
