/*
 * Searches the sections of a hospital: the section list comes in as an intent extra, and a
 * SectionSearchTextWatcher built on this activity reacts to typing in the search box. Results live
 * in searchResults and are shown by SearchSectionAdapter, which highlights the current keyword.
 * Tapping a result opens ReservationDetailActivity for that section, passing on the hospital name
 * and id received by this screen.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import app.util4.AppUtilsKt;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SearchSectionBean;
import com.pingan.smartcity.iyixing.model.main.city.reservation.SectionInfo;

import app.reservation.SectionSearchTextWatcher;


import java.util.ArrayList;
import java.util.List;

// 科室搜索
public class SectionSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public TextView titleView;
    public EditText searchEdit;
    public RelativeLayout closeLayout;
    public LinearLayout emptyLayout;
    public ListView resultList;

    /**
     * Holds whatever list the "sectionInfoList" extra carries, which can be null when the extra is
     * absent.
     */
    public List<SectionInfo> sectionList;//科室列表
    /**
     * Indexed by list position in onItemClick, so it must hold the same entries, in the same
     * order, that the list view shows.
     */
    public List<SearchSectionBean> searchResults;//搜索结果

    public SearchSectionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427429);
        sectionList = new ArrayList<>();
        searchResults = new ArrayList<>();
        // Replaces the empty list created above with the list from the intent.
        sectionList = (List<SectionInfo>) getIntent().getSerializableExtra("sectionInfoList");
        titleView = (TextView) findViewById(R.id.text_hint);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_close);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        resultList = (ListView) findViewById(R.id.list_result);
        // The watcher gets this activity, so it can reach the fields declared public here.
        searchEdit.addTextChangedListener(new SectionSearchTextWatcher(this));
        closeLayout.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ReservationDetailActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("hospitalname", getIntent().getStringExtra("hospitalname"));
        intent.putExtra("classfy", searchResults.get(position).getClassfy());
        intent.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
        intent.putExtra("section", searchResults.get(position).getSection());
        intent.putExtra("", getIntent().getStringExtra(""));
        startActivity(intent);

    }

    /**
     * Binds search results to rows with a reused view holder; it keeps its own reference to the
     * list it was given.
     */
    public class SearchSectionAdapter extends BaseAdapter {

        public Context context;
        /**
         * Text to highlight in each section name; starts empty.
         */
        public String keyword = "";

        public List<SearchSectionBean> sections;

        public SearchSectionAdapter(Context context, List<SearchSectionBean> sections) {
            this.context = context;
            this.sections = sections;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder;
            if (convertView == null) {
                holder = new SectionViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        2131427619, null);
                holder.sectionNameView = (TextView) convertView.findViewById(R.id.text_section_name);
                holder.classfyView = (TextView) convertView.findViewById(R.id.text_classfy);
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            // highlightText colours the keyword inside the section name using a colour from
            // resources.
            holder.sectionNameView.setText(AppUtilsKt.highlightText(context.getResources().getColor(
                            2131034160),
                    sections.get(position).getSection().getName(),
                    keyword));
            // The classification is wrapped in parentheses, e.g. "Surgery" shows as "(Surgery)".
            holder.classfyView.setText(new StringBuilder("(").append(
                    sections.get(position).getClassfy()).append(")").toString());
            return convertView;
        }

        public class SectionViewHolder {

            public TextView sectionNameView;
            public TextView classfyView;

        }

    }
}
