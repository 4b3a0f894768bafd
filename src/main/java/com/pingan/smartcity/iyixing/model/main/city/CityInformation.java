/*
 * Collects information items from a JSON array: load turns each element into a CityInfomationItem
 * with Gson, sorts them by sort from high to low and appends them to informationList, which the
 * constructor creates empty. code and msg are plain fields with no role in load.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class CityInformation {

	public String code;
	public String msg;

	public List<CityInfomationItem> informationList;

	public CityInformation() {
		informationList = new ArrayList<CityInfomationItem>();
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setInformationList(List<CityInfomationItem> informationList) {
		this.informationList = informationList;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<CityInfomationItem> getInformationList() {
		return informationList;
	}

	
	@SuppressWarnings("unused")
	public void load(Object json) {
		JSONArray jsonArray = (JSONArray) json;
		String tmpJson=null;
		CityInfomationItem[] tmpItem=new CityInfomationItem[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			tmpJson=jsonArray.optString(i);
			tmpItem[i]=new Gson().fromJson(tmpJson, CityInfomationItem.class);
		}
		
		// descending by sort
		Arrays.sort(tmpItem, new Comparator<CityInfomationItem>() {
			
			@Override
			public int compare(CityInfomationItem left, CityInfomationItem right) {
				// Subtracting left from right puts higher sort values first; sort values 1, 3, 2
				// end up as 3, 2, 1.
				return right.getSort()-left.getSort();
			}
		});
		
		for(CityInfomationItem tmpInformation:tmpItem)
		{
			informationList.add(tmpInformation);
		}
	}

	public class CityInfomationItem {
		public String url;
		public String createTime;
		public String htmlContent;
		public int sort;
		public String sourceLabel;

		public CityInfomationItem() {
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setHtmlContent(String htmlContent) {
			this.htmlContent = htmlContent;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setSourceLabel(String sourceLabel) {
			this.sourceLabel = sourceLabel;
		}

		public String getUrl() {
			return url;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getHtmlContent() {
			return htmlContent;
		}

		public int getSort() {
			return sort;
		}

		public String getSourceLabel() {
			return sourceLabel;
		}

	}
}
