/*
 * Lists every section that the hospital page passes in under "sectionList" and shows each
 * section's name. Tapping a row opens SectionDetailActivity with that section's name and remark.
 * The hospital title that this page received as "tv_title" is passed on to the detail page
 * unchanged. The page title comes from the "title" extra.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionBean;

import java.util.ArrayList;
import java.util.List;

public class MoreSectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	public RelativeLayout backLayout;
	public TextView titleText;
	public ListView sectionList;
	public SectionAdapter sectionAdapter;
	public List<SectionBean> sections;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_section);
		sections = new ArrayList<SectionBean>();
		// The list is taken from the caller's intent, and the adapter and the click handler below
		// both index into this same list.
		sections = (List<SectionBean>) getIntent().getSerializableExtra("sectionList");
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(getIntent().getStringExtra("title"));
		backLayout = (RelativeLayout) findViewById(R.id.title_linearLayout);
		sectionList = (ListView) findViewById(R.id.section_list);
		// Binds the adapter to the list from the intent; rows come from the list's current
		// contents.
		if (sectionAdapter == null) {
			sectionAdapter = new SectionAdapter(this, sections);
			sectionList.setAdapter(sectionAdapter);
		}else{
			sectionAdapter.notifyDataSetChanged();
		}
		backLayout.setOnClickListener(this);
		sectionList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_linearLayout:
			finish();
			break;	
		}		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes sections, the same list the adapter shows, so the row shown and the
		// section opened match.
		Intent intent = new Intent(MoreSectionActivity.this, SectionDetailActivity.class);
		intent.putExtra("title", sections.get(position).getSECTION_NAME());
		// This page has no hospital title of its own, so it forwards the one it was given.
		intent.putExtra("tv_title", getIntent().getStringExtra("tv_title"));
		intent.putExtra("tv_content", sections.get(position).getSECTION_REMARK());
		startActivity(intent);
	}
	
	/**
	 * This nested adapter is separate from the SectionAdapter used on the hospital page and shows
	 * only SECTION_NAME per row.
	 */
	public class SectionAdapter extends BaseAdapter{
		public Context context;
		public List<SectionBean> array;

		public SectionAdapter(Context c, List<SectionBean> list) {
			context = c;
			array = list;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SectionViewHolder holder;
			View view = convertView;
			if (view == null) {
				holder = new SectionViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.hospital_section_item, null);
				holder.nameText = (TextView) view
						.findViewById(R.id.hospital_section_text);
				view.setTag(holder);
			} else {
				holder = (SectionViewHolder) view.getTag();
			}
			holder.nameText.setText(array.get(position).getSECTION_NAME());
			return view;
		}
		
		public class SectionViewHolder{
			public TextView nameText;
		}
	}
}
