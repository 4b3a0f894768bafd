package app.map.bean;

import com.pingan.smartcity.iyixing.model.main.city.CommonBean;
import com.pingan.smartcity.iyixing.model.main.city.DetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the place detail screen (CommonMapDetailActivity) for one place. type 0 merchant,
 * 1 tax-service point, 2 sports park. The last row holds the web address, which the screen opens.
 */
public class ListBeanBuilder {

	public static ListBeanBuilder instance;

	public static synchronized ListBeanBuilder getInstance() {
		if (instance == null) {
			instance = new ListBeanBuilder();
		}
		return instance;
	}

	public static void addRow(List<DetailBean> rows, String title, String content) {
		DetailBean row = new DetailBean();
		row.setTitle(title);
		row.setContent(content == null ? "" : content);
		row.setMark(1);
		rows.add(row);
	}

	public List<DetailBean> build(int type, CommonBean bean) {
		List<DetailBean> rows = new ArrayList<DetailBean>();
		addRow(rows, "地址", bean.getAddress());
		addRow(rows, "电话", bean.getTel());
		if (type == 0) {
			addRow(rows, "经营范围", bean.getBusinessScope());
			addRow(rows, "口碑", bean.getReputation());
			rows.get(rows.size() - 1).setMark(0); // shown as stars
		} else if (type == 1) {
			addRow(rows, "办公时间", bean.getOpenTime());
		} else {
			addRow(rows, "开放时间", bean.getOpenTime());
			addRow(rows, "收费标准", bean.getCharge());
			addRow(rows, "运营项目", bean.getOperatingProject());
		}
		addRow(rows, "简介", bean.getContent());
		addRow(rows, "网址", bean.getUrl());
		return rows;
	}
}
