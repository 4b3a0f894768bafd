/*
 * Lists the schools for a serial number passed in the fragment arguments. onCreateView creates the
 * request helper and views, and LazyBaseFragment then sends request 100050 once the view exists
 * and is visible. onPostHandle parses the schoolList array into schoolList, and refreshList shows
 * either the list or the empty view. Tapping a row opens SchoolInfoDetailActivity with that
 * school.
 */
package com.pingan.smartcity.iyixing.activities.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.model.main.city.education.SchoolInfo;

import app.city.education.SchoolListAdapter;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.dialog2.LoadingDialog;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoFragment extends LazyBaseFragment implements AdapterView.OnItemClickListener{
    
	public HttpRequester requestHelper; 
	public Gson gson;
	
	
	/**
	 * The same list instance is kept and refilled, so an adapter built over it sees new rows after
	 * notifyDataSetChanged.
	 */
	public List<SchoolInfo> schoolList;
	public SchoolListAdapter adapter;
	
	// 控件
	public ListView listView;
	public LinearLayout emptyLayout;
	public TextView emptyText; 
	public FrameLayout contentLayout;
	public ProgressBar progressBar;
	
	
	/**
	 * Read by loadWhenVisible in LazyBaseFragment as the request parameter.
	 */
	public String serialNumber; // 序列号
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    	
        super.onCreate(bundle);
        View view = inflater.inflate(R.layout.school_info_fragment_layout, null);
        
    	requestHelper = new HttpRequester(getActivity(), messageHandler);
		gson = new Gson();
		schoolList  = new ArrayList<SchoolInfo>();
		new LoadingDialog(getActivity());
		
		// The creator must put "SerialNumber" in the arguments.
		serialNumber = (String)getArguments().get("SerialNumber");
    	
    	progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    	listView = (ListView) view.findViewById(R.id.list_view_school_info);
    	emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty_view);
    	emptyText = (TextView) view.findViewById(R.id.tv_empty);
    	contentLayout = (FrameLayout) view.findViewById(R.id.content_layout);
    	
    	listView.setOnItemClickListener(this);
        return view;
    }

    public final void refreshList(){
    	
		if (schoolList != null && schoolList.size() > 0) {
			
			// The adapter is built once per list view from the first non-empty list; later calls only notify it.
			if(adapter == null || listView.getAdapter() != adapter){
			     adapter = new SchoolListAdapter(getActivity(), schoolList);
				 listView.setAdapter(adapter);
			}else{
				
				adapter.notifyDataSetChanged();
			}
			
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} 
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		Intent intent = new Intent(getActivity(),SchoolInfoDetailActivity.class);
		Bundle bundle = new Bundle();
		// The row index is used directly as the list index; the school name becomes the detail
		// screen's title.
		intent.putExtra("title", schoolList.get(index).getSchoolName());
		bundle.putSerializable("SchoolInfo", schoolList.get(index));
		intent.putExtras(bundle);
		startActivity(intent);
	}  
    
	@Override
	public void onPostHandle(int whats, Object resultObject, int code, String msg) {
		
		// The progress bar is hidden on every response, whether it succeeds or fails.
		progressBar.setVisibility(View.GONE);
		
		if (AppUtilsKt.isSuccessCode(code)) {
			switch (whats) {
			case 100050:
				ApiResult apiResult = (ApiResult) resultObject;
				JSONObject object = (JSONObject) apiResult.data;
				try {
					JSONArray array = object.getJSONArray("schoolList");
					// Replaces the list's contents; refreshList then decides which layout is shown.
					List<SchoolInfo> loaded = (List<SchoolInfo>) gson.fromJson(array.toString(), new TypeToken<List<SchoolInfo>>(){}.getType());
					schoolList.clear();
					if (loaded != null) {
						schoolList.addAll(loaded);
					}
									
					refreshList();
				
				} catch (JSONException e) {
					e.printStackTrace();
					// If the response lacks a schoolList array, the list is emptied so the empty
					// view is shown.
					schoolList.clear();
					refreshList();
				}
				
				break;
			}
		
		} else {
			switch (whats) {
			
			case 100050:
				if (CommonUtils.isNetworkConnected(getActivity())) {
					// The message depends on connectivity. refreshList then shows the empty view
					// only if the list is empty, so earlier results stay visible after a failed
					// reload.
					emptyText.setText("请求失败，请稍后再试");
				} else {
					emptyText.setText("网络异常，请稍后再试");
				}
				refreshList();
				break;
			default:
				getActivity();
				break;
			}
		}
	}
  
}
