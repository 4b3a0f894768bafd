/*
 * Builds an ordered banner list from a JSON array: load parses each element with Gson into a
 * CityBannerItem and stores the items sorted by ascending sort value. Each item also carries a
 * redirect url, a menu key and mini-program fields, and it implements the XBanner BaseBannerInfo
 * interface so it can be handed to that library.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import com.google.gson.Gson;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class CityBanner {

	public List<CityBannerItem> bannerItemList;

	public void setBannerItemList(List<CityBannerItem> bannerItemList) {
		this.bannerItemList = bannerItemList;
	}

	public List<CityBannerItem> getBannerItemList() {
		return bannerItemList;
	}

	@SuppressWarnings("unused")
	public void load(Object json) {
		JSONArray jsonArray = (JSONArray) json;
		String tmpJson = null;
		bannerItemList = new ArrayList<CityBannerItem>();
		// Items are parsed into an array first so they can be sorted once before being copied into
		// the list.
		CityBannerItem[] tmpList = new CityBannerItem[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			tmpJson = jsonArray.optString(i);
			// optString gives each element's JSON text, which Gson maps field by field onto the
			// public fields of CityBannerItem.
			tmpList[i] = new Gson().fromJson(tmpJson, CityBannerItem.class);
		}
		
		Arrays.sort(tmpList, new Comparator<CityBannerItem>() {
			
			@Override
			public int compare(CityBannerItem left, CityBannerItem right) {
				int leftVal=left.getSort();
				int rightVal=right.getSort();
				// The result is negative when left.sort is smaller, which gives ascending order;
				// for sort values 3, 1, 2 the list ends up 1, 2, 3.
				return leftVal-rightVal;
			}
		});
			
		for (int i = 0; i < tmpList.length; i++) {
			bannerItemList.add(tmpList[i]);
		}
	}
	
	public class CityBannerItem implements BaseBannerInfo{
		public String image_url;

		public String title;

		public int sort;

		public String redirect_url;
		
		public String menu_key;

		public String getImage_url() {
			return image_url;
		}
		public String getTitle() {
			return title;
		}
		public int getSort() {
			return sort;
		}
		public String getRedirect_url() {
			return redirect_url;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setSort(int sort) {
			this.sort = sort;
		}
		public void setRedirect_url(String redirect_url) {
			this.redirect_url = redirect_url;
		}
		public String getMenu_key() {
			return menu_key;
		}
		public void setMenu_key(String menu_key) {
			this.menu_key = menu_key;
		}

		public String userName;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String path;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String isMiniProgram;
		public String miniProgramType;

		public String getIsMiniProgram() {
			return isMiniProgram;
		}

		public void setIsMiniProgram(String isMiniProgram) {
			this.isMiniProgram = isMiniProgram;
		}

		public String getMiniProgramType() {
			return miniProgramType;
		}

		public void setMiniProgramType(String miniProgramType) {
			this.miniProgramType = miniProgramType;
		}

		@Override
		public Object getXBannerUrl() {
			return null;
		}

		@Override
		public String getXBannerTitle() {
			return null;
		}
	}
}
