/*
 * Shows the pending appointments handed in through the "waitList" argument and refreshes them when
 * MyReserVationActivity pushes a new list through the AppointmentListListener callbacks.
 * onCreateView reads the list, renders it with refreshList and registers the fragment as the
 * activity's waitListener. updateWaitList copies the new entries into the same list and renders
 * again. Tapping a row opens ReservationSuccessActivity for that appointment, started from the
 * host activity.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseFragment;
import com.pingan.smartcity.iyixing.model.main.city.reservation.ResSuccessInfo;

import app.city.reservation.adapter.ResvInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待就诊
 */
public class PrePareSeefoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, MyReserVationActivity.AppointmentListListener {

	public LinearLayout emptyLayout;// 空布局
	public ListView listView;
	public TextView emptyText;
	public List<ResSuccessInfo> resultList;
	public ResvInfoAdapter resultAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myreservation_wait, null);
		resultList = new ArrayList<ResSuccessInfo>();
		// This replaces the empty list created above, so resultList is whatever the argument held,
		// possibly null, which refreshList tolerates.
		resultList = (List<ResSuccessInfo>) getArguments()
				.getSerializable("waitList");
		listView = (ListView) view.findViewById(R.id.lst_myreservation);
		emptyLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout_empty);
		emptyText = (TextView) view.findViewById(R.id.text_empty);
		refreshList();
		listView.setOnItemClickListener(this);
		// The host must be MyReserVationActivity; registering here is what lets the activity
		// deliver later wait-list updates.
		MyReserVationActivity activity = (MyReserVationActivity) getActivity();
		activity.waitListener = this;
		return view;
	}

	/**
	 * A non-empty list shows the list view and hides the empty layout, creating the adapter on
	 * first use and notifying it afterwards; a null or empty list shows the empty message instead.
	 */
	public final void refreshList() {
		if (null != resultList && resultList.size() > 0) {
			if (resultAdapter == null) {
				resultAdapter = new ResvInfoAdapter(getActivity(), resultList);
				listView.setAdapter(resultAdapter);
			} else {
				resultAdapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyText.setText("\u6682\u65e0\u5c31\u8bca\u4fe1\u606f");
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 实现接口
	@Override
	public void updateHistoryList(List<ResSuccessInfo> list) {
		list.size();
	}

	@Override
	public void updateWaitList(List<ResSuccessInfo> list) {
		// Copies into the existing list instead of swapping the reference, so the adapter built
		// over resultList sees the new entries when notified.
		resultList.clear();
		int length = list.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				resultList.add(list.get(i));
			}
		}
		refreshList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Full image address: the server base prefixed to the relative hospital picture path.
		String hospitalPic = "http://203.0.113.10:8000/"
				+ resultList.get(position).getHospitalPic();
		Intent intent = new Intent(getActivity(),
				ReservationSuccessActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("resSuccessInfo", resultList.get(position));
		intent.putExtra("is_finish", false);
		intent.putExtra("", hospitalPic);
		// Started through the host activity, so the result with code 200 reaches the activity's
		// onActivityResult, not this fragment.
		getActivity().startActivityForResult(intent, 200);
	}

}
