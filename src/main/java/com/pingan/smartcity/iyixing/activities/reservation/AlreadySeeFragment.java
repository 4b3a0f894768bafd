/*
 * Lists the user's past reservations. The initial records come from the "histoyList" argument, and
 * the fragment registers itself as MyReserVationActivity's historyListener so updateHistoryList
 * can replace them later. refreshList switches between the list and an empty placeholder. It
 * creates the adapter once, over the records list, and later only notifies it; the list is
 * therefore always changed in place and never reassigned after setup.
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

import app.city.reservation.adapter.ResvSuccessAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlreadySeeFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyReserVationActivity.AppointmentListListener {
    public ListView listView;
    public ResvSuccessAdapter adapter;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    public List<ResSuccessInfo> records;


    /**
     * A null or empty list shows the placeholder and leaves the adapter as it was. The first
     * non-empty call builds the adapter, and later calls only refresh it.
     */
    public final void refreshList() {
        if (records == null || records.size() <= 0) {
            emptyText.setText("暂无就诊信息");
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (adapter == null) {
            adapter = new ResvSuccessAdapter(getActivity(), records);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_reservation_success, null);

        //拿到传递过来的值
        records = new ArrayList<ResSuccessInfo>();
        // Replaces the ArrayList made on the line before. If the argument is missing, records is
        // null, and refreshList shows the empty state.
        records = (List<ResSuccessInfo>) getArguments().getSerializable("histoyList");

        listView = (ListView) view.findViewById(R.id.list_doctors);
        emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
        emptyText = (TextView) view.findViewById(R.id.text_empty);
        refreshList();

        listView.setOnItemClickListener(this);

        // The cast requires the host activity to be MyReserVationActivity.
        MyReserVationActivity activity = (MyReserVationActivity) getActivity();
        activity.historyListener = this;
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records whose isCancel is "1" ignore taps. Others open the success screen with is_finish
        // set, and the picture URL is built from a fixed server prefix plus the record's
        // hospitalPic.
        if (!"1".equals(records.get(position).getIsCancel())) {
            Intent intent = new Intent(getActivity(), ReservationSuccessActivity.class);
            intent.putExtra("title", "预约成功");
            intent.putExtra("resSuccessInfo", records.get(position));
            intent.putExtra("is_finish", true);
            intent.putExtra("img_pic", "http://203.0.113.10:8000/" + records.get(position).getHospitalPic());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Left empty; this fragment only follows the history list.
     */
    @Override
    public void updateWaitList(List<ResSuccessInfo> resSuccessInfoList) {

    }

    @Override
    public void updateHistoryList(List<ResSuccessInfo> resSuccessInfoList) {
        // Clearing and refilling the same list keeps the adapter, which was built over it, in
        // step. An empty incoming list leaves records empty, so refreshList shows the placeholder.
        records.clear();
        int size = resSuccessInfoList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                records.add(resSuccessInfoList.get(i));
            }
        }
        refreshList();
    }
}
