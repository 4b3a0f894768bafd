/*
 * Lets the user pick a fee company from a list the server returns. onCreate reads an optional
 * preselected company from the "company" extra, sends request 100074 with no parameters and shows
 * a wait dialog. The reply comes back through onPostHandle, which takes the "companyList" array
 * and hands it to loadCompanies. loadCompanies turns it into ExtraInfo objects and builds a
 * CompanyAdapter that puts a check mark on one row. Row taps go to CompanyPickClickListener, and
 * the back area ends the screen with RESULT_CANCELED.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util4.AppUtilsKt;
import app.data.entity.extra.ExtraInfo;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.water.listener.CompanyPickClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择缴费公司的页面
 */

public class FeeChooseCompanyActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public TextView titleView;
	public RelativeLayout backLayout;
	public HttpRequester requestHelper;
	public ListView companyList;
	public TextView tipView;
	public CompanyAdapter adapter;
	public Gson jsonParser;
	public List<ExtraInfo> companies;
	/**
	 * Holds the "company" extra, or null when the caller passed none; it is used only to find the
	 * row to check by name.
	 */
	public ExtraInfo selectedCompany;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fee_choose_company);
		jsonParser = new Gson();
		selectedCompany = (ExtraInfo) getIntent()
				.getSerializableExtra("company");
		requestHelper = new HttpRequester(this, mHandler);
		tipView = (TextView) findViewById(R.id.no_company_tip);
		companyList = (ListView) findViewById(R.id.company_list);
		titleView = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(R.id.left_layout);
		backLayout.setOnClickListener(this);
		companyList
				.setOnItemClickListener(new CompanyPickClickListener(
						this));
		titleView.setText("");
		tipView.setVisibility(View.VISIBLE);
		HashMap<String, String> map = new HashMap<String, String>();
		// The request id must match the case in onPostHandle, where the reply is handled; the wait
		// dialog shown next is dismissed there.
		requestHelper.sendRequest(100074, map);
		showWaitDialog(true);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() != R.id.left_layout) {
			return;
		} else {
			// RESULT_CANCELED lets the caller tell a back press apart from a real pick.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
	}

	// 加载数据
	public final void loadCompanies(JSONArray array) {
		// A TypeToken is needed because Gson cannot get the element type of a generic List from a
		// Class alone; an empty array gives an empty list.
		companies = (List<ExtraInfo>) jsonParser.fromJson(
				array.toString(), (new TypeToken<List<ExtraInfo>>() {
				}).getType());
		adapter = new CompanyAdapter(this, companies);
		// The match is by company name and the loop never breaks, so with names [A, B, B] and B
		// preselected the last one wins and selectedIndex is 2. If nothing matches, the index
		// stays 0 and the first row is checked.
		if (selectedCompany != null && companies.size() > 0) {
			// 有预选公司时选中同名的那一项
			for (int i = 0; i < companies.size(); i++) {
				if (companies.get(i).getCompanyName().equals(selectedCompany.getCompanyName())) {
					adapter.selectedIndex = i;
				}
			}
		}
		companyList.setAdapter(adapter);
	}

	@Override
	public void onPostHandle(int requestId, Object response, int code, String message) {

		super.onPostHandle(requestId, response, code, message);
		// The dialog is dismissed before the code is checked, so a failed reply also removes it,
		// and then nothing else happens.
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			switch (requestId) {
				case 100074: {
					JSONObject data = (JSONObject) ((ApiResult) response).data;
					try {
						JSONArray array = data.getJSONArray("companyList");
						loadCompanies(array);
					} catch (JSONException e) {
						// If "companyList" is missing or is not an array, the exception is only
						// printed and no adapter is set.
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	public class CompanyAdapter extends BaseAdapter {
		/**
		 * Row that shows the check mark; the constructor starts it at 0.
		 */
		public int selectedIndex;
		public List<ExtraInfo> companies;
		public Context context;

		public CompanyAdapter(Context context, List<ExtraInfo> companies) {
			this.selectedIndex = 0;
			this.context = context;
			this.companies = companies;
		}

		@Override
		public int getCount() {
			return companies.size();
		}

		@Override
		public Object getItem(int i) {
			// getItem always gives null and getItemId always 0, so a row's company has to be read
			// from companies by its position.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0L;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder holder = null;
			// A row view is inflated only when none is recycled; its ViewHolder is stored as the
			// tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.company_list_item,
						null);
				holder = new ViewHolder();
				holder.checkView = (ImageView) convertView
						.findViewById(R.id.check);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 获取对应的供水公司
			ExtraInfo company = companies.get(position);
			// A null entry in the list fails here on purpose instead of failing later inside
			// getCompanyName.
			if (company == null) {
				throw new NullPointerException();
			}
			holder.nameView.setText(company.getCompanyName());
			// Both branches set the visibility because a recycled row may still show the check
			// mark from another position.
			if (selectedIndex == position) {
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.checkView.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView checkView;
			public TextView nameView;
		}

	}

}
