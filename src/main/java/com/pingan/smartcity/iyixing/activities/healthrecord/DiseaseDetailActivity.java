/*
 * Shows one section of a health examination record as a list of values. onCreate reads a title, a
 * section key and a serialized ExaminationInfo from the launching Intent. The key selects one
 * nested group of the record, and each of that group's readings becomes a ChildBean with an empty
 * title and the reading as content, added in a fixed order. DiseaseAdapter then binds those beans
 * to list rows, and the back button closes the screen.
 */
package com.pingan.smartcity.iyixing.activities.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ChildBean;
import com.pingan.smartcity.iyixing.model.main.city.healthrecord.ExaminationInfo;

import java.util.ArrayList;

public class DiseaseDetailActivity extends BaseActivity implements View.OnClickListener {
	public TextView titleView;
	public RelativeLayout backButton;
	public ListView listView;
	public DiseaseAdapter adapter;
	public ArrayList<ChildBean> items;
	/**
	 * Replaced in onCreate by the Intent's "key" extra, which is null when the extra is absent.
	 */
	public String key = "";
	/**
	 * Set only from the Intent and read only inside onCreate, so every branch relies on the caller
	 * having put a non-null record under "examinationInfo".
	 */
	public ExaminationInfo examinationInfo;
	@Override
	public void onCreate(Bundle arg0) {
		// setContentView must run before the findViewById calls below, or they would have no
		// layout to search and return null.
		super.onCreate(arg0);
		setContentView(R.layout.activity_disease_detail);
		// Created before the branches so each branch can append to it, and so the adapter still
		// gets a list when no branch runs.
		items=new ArrayList<ChildBean>();
		Intent intent=getIntent();
		titleView=(TextView) findViewById(R.id.text_title);
		backButton=(RelativeLayout) findViewById(R.id.btn_back);
		listView=(ListView) findViewById(R.id.listView);
		titleView.setText(intent.getStringExtra("title"));
		key=intent.getStringExtra("key");
		examinationInfo=(ExaminationInfo) intent.getSerializableExtra("examinationInfo");
		// The literal is on the left of equals, so a null key safely fails every test; an unknown
		// or null key matches no branch and leaves an empty list. Row counts per key: LUNG 3,
		// HEART 3, ABDOMEN 5, BLOOD_RT 3, URINE_RT 4, LIVER_FUNCTION 5, RENAL_FUNCTION 4,
		// BLOOD_FLAT 4; for example, ABDOMEN yields five rows.
		if("LUNG".equals(key)) {
			ExaminationInfo.Lung lung=examinationInfo.getLUNG();
			ChildBean info1=new ChildBean();
			// Every title is set empty, so each row's title view shows no text and only the
			// content carries the reading.
			info1.setTitle("");
			info1.setContent(lung.getBARREL_CHEST());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(lung.getBREATH_SOUNDS());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(lung.getRALE());
			// Rows appear in the order they are added, not the order the beans are built, so
			// reordering these calls reorders the screen.
			items.add(info1);
			items.add(info2);
			items.add(info3);
		}else if("HEART".equals(key)) {
			ExaminationInfo.Heart heart=examinationInfo.getHEART();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(heart.getHEART_RATE());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(heart.getHEART_RHYTHM());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(heart.getNOSIE());
			items.add(info1);
			items.add(info2);
			items.add(info3);
		}else if("ABDOMEN".equals(key)) {
			ExaminationInfo.Abdomen abdomen=examinationInfo.getABDOMEN();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(abdomen.getTENDERNESS());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(abdomen.getBREAD());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(abdomen.getHEPATOMEGALY());
			ChildBean info4=new ChildBean();
			info4.setTitle("");
			info4.setContent(abdomen.getSPLENOMEGALY());
			ChildBean info5=new ChildBean();
			info5.setTitle("");
			info5.setContent(abdomen.getSHIFTING_DULLNESS());
			items.add(info1);
			items.add(info2);
			items.add(info3);
			items.add(info4);
			items.add(info5);
		}else if("BLOOD_RT".equals(key)) {
			ExaminationInfo.Blood_rt blood_rt=examinationInfo.getBLOOD_RT();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(blood_rt.getHGB());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(blood_rt.getWBC());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(blood_rt.getPLATELET());
			items.add(info1);
			items.add(info2);
			items.add(info3);
		}else if("URINE_RT".equals(key)) {
			ExaminationInfo.Urine_rt urine_rt=examinationInfo.getURINE_RT();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(urine_rt.getPROTEINURIA());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(urine_rt.getGLU());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(urine_rt.getDKA());
			ChildBean info4=new ChildBean();
			info4.setTitle("");
			info4.setContent(urine_rt.getOC());
			items.add(info1);
			items.add(info2);
			items.add(info3);
			items.add(info4);
		}else if("LIVER_FUNCTION".equals(key)) {
			ExaminationInfo.Liver_function liver_function=examinationInfo.getLIVER_FUNCTION();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(liver_function.getSGPT());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(liver_function.getSGOT());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(liver_function.getRICIM());
			ChildBean info4=new ChildBean();
			info4.setTitle("");
			info4.setContent(liver_function.getTOTAL_BILIRUBIN());
			ChildBean info5=new ChildBean();
			info5.setTitle("");
			info5.setContent(liver_function.getCONJUGATED_BILIRUBIN());
			items.add(info1);
			items.add(info2);
			items.add(info3);
			items.add(info4);
			items.add(info5);
		}else if("RENAL_FUNCTION".equals(key)) {
			ExaminationInfo.Renal_function renal_function=examinationInfo.getRENAL_FUNCTION();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(renal_function.getSCR());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(renal_function.getBUN());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(renal_function.getSPC());
			ChildBean info4=new ChildBean();
			info4.setTitle("");
			info4.setContent(renal_function.getSSC());
			items.add(info1);
			items.add(info2);
			items.add(info3);
			items.add(info4);
		}else if("BLOOD_FLAT".equals(key)) {
			ExaminationInfo.Blood_flat blood_flat=examinationInfo.getBLOOD_FLAT();
			ChildBean info1=new ChildBean();
			info1.setTitle("");
			info1.setContent(blood_flat.getTOTAL_CHOLESTEROL());
			ChildBean info2=new ChildBean();
			info2.setTitle("");
			info2.setContent(blood_flat.getTRIGLYCERIDE());
			ChildBean info3=new ChildBean();
			info3.setTitle("");
			info3.setContent(blood_flat.getSL_DLC());
			ChildBean info4=new ChildBean();
			info4.setTitle("");
			info4.setContent(blood_flat.getSH_DLC());
			items.add(info1);
			items.add(info2);
			items.add(info3);
			items.add(info4);
		}
		// The adapter keeps the same list reference and the list is complete by now, so no
		// notifyDataSetChanged call is needed.
		adapter=new DiseaseAdapter(this, items);
		listView.setAdapter(adapter);
		// The activity is its own listener; onClick below reacts only to the back button's id.
		backButton.setOnClickListener(this);
	}
	/**
	 * Binds the activity's ChildBean list to rows of listview_item_disease, one row per bean.
	 */
	public class DiseaseAdapter extends BaseAdapter{
		public Context context;
		public ArrayList<ChildBean> items;
		
		public DiseaseAdapter(Context context, ArrayList<ChildBean> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// The row count is the list size, so an empty list gives an empty ListView.
			return items.size();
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
			ViewHolder viewHolder;
			// A null convertView means no row is available for reuse, so one is inflated and its
			// two text views are looked up once.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_item_disease, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView_title);
				viewHolder.contentView = (TextView) convertView.findViewById(R.id.textView_content);
				// Storing the holder as the tag lets a reused row skip findViewById on later
				// calls.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Both texts are set on every call because a reused row still shows the values of the
			// bean it last displayed.
			viewHolder.titleView.setText(items.get(position).getTitle());
			viewHolder.contentView.setText(items.get(position).getContent());
			return convertView;
		}
		public class ViewHolder {
			public TextView titleView,contentView;
		}
	}
	@Override
	public void onClick(View view) {
		// Only the back button registers this listener here, so every other id falls through to
		// default.
		int id=view.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
