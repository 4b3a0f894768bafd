/*
 * Shows the bill details of one water account and offers the actions tied to it. onCreate takes
 * the card number and company name from the WaterInfo in the "info" extra and the family id from
 * "familyid", then binds the views and click listeners. Each onResume sends request 100072 for
 * that card. onPostHandle parses the "waterInfo" reply into detail, fills in the amounts with
 * colored spans, may compute a due date, and caches the penalty under the card number. Clicks on
 * history, the payment menu and the phone number return early while detail is still null. A
 * successful 100075 reply sends 100070 with the family id, and a successful 100070 reply closes
 * the screen.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterDetailInfo;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterInfo;

import app.util4.AppUtilsKt;
import app.core.lib.location.LocationConstants;
import app.cache.CacheHelper;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.map.navigation.ImagePickDialog;
import app.water.listener.CallPhonePermissionCallback;
import app.water.listener.WaterCardVerifyCallback;
import app.water.listener.WaterDetailClickListener;
import app.water.listener.WaterDetailType;
import app.water.listener.WaterMenuClickListener;
import app.water.listener.WaterStateHolder;
import app.ui.dialog2.ConfirmDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水务缴费页面
 */

public class NewWaterActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public RelativeLayout backLayout;
	public TextView titleView;
	public RelativeLayout payDialogLayout;
	public TextView companyNameView;
	/**
	 * Taken from the "familyid" extra and sent as "idCard" in request 100070.
	 */
	public String familyId;
	public String cardNo;
	public TextView cardNoView;
	public TextView addressView;
	public TextView yearDateView;
	public TextView chargeView;
	public TextView paidDateView;
	public TextView waterPayView;
	public TextView payAmountView;
	public TextView dueDateView;
	public TextView addressDetailView;
	public RelativeLayout historyLayout;
	public TextView dueLabelView;
	public TextView dueDateValueView;
	/**
	 * Stays null until the first 100072 reply parses; the click cases that need it return early
	 * until then.
	 */
	public WaterDetailInfo detail;
	public RelativeLayout mapLayout;
	public HttpRequester requestHelper;
	public Gson jsonParser;
	/**
	 * Starts true and becomes false on the first 100072 reply, even a null one. onNewIntent
	 * replaces the account data only after that, and the next onResume then reloads with the new
	 * card number.
	 */
	public boolean detailLoaded;
	public TextView penaltyView;
	public TextView companyAddressView;
	public Button historyButton;
	public LinearLayout chargeLayout;
	public LinearLayout paymentLayout;
	public LinearLayout arrearsLayout;
	public LinearLayout penaltyLayout;
	public Button payButton;
	public RelativeLayout telLayout;
	public TextView telView;

	public NewWaterActivity() {
		detailLoaded = true;
	}

	/**
	 * Creates the confirm dialog, shows it, and only then attaches a WaterCardVerifyCallback for
	 * the given activity.
	 */
	public static void showConfirmDialog(NewWaterActivity newwateractivity) {
		ConfirmDialog dialog = new ConfirmDialog(newwateractivity,"","","","");
		dialog.show();
		dialog.listener = new WaterCardVerifyCallback(newwateractivity);
	}

	@Override
	public void onBackPressed() {
		// When the caller set "outMark" to 1, leaving the screen records "moduleOut" with the
		// "key" extra; the back layout in onClick does the same.
		if (1 == getIntent().getIntExtra("outMark", 0)) {
			// 记录最近功能的插入
			RecordManager.getInstance(this).addRecord("moduleOut",
					getIntent().getStringExtra("key"), "");
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Ids with no case here, the pay button among them, fall to default and do nothing.
		switch (view.getId()) {

			default:
				return;
			case R.id.left_layout: {
				if (1 == getIntent().getIntExtra("outMark", 0)) {
					// 记录最近功能的插入
					RecordManager.getInstance(this).addRecord("moduleOut",
							getIntent().getStringExtra("key"), "");
				}
				finish();
				return;
				// 点击查看历史纪录按钮
			}
			case R.id.history_button: {
				if (detail == null) {
					return;
				} else {
					Intent intent1 = new Intent(this, NewWaterHistoryActivity.class);
					String companyNamespacw = detail.getCompanyName();
					// Because of the string concatenation, a null company name is passed as the
					// text "null".
					intent1.putExtra("company", "" + companyNamespacw);
					intent1.putExtra("account", detail.getCardNo());
					startActivity(intent1);
					return;
				}
			}
			case R.id.pay_dialog_layout: {
				if (detail == null) {
					return;
				} else {
					ImagePickDialog dialog1 = new ImagePickDialog(this,
							R.style.MyDialogStyle, R.layout.water_settlement_dialog);
					dialog1.animationRes = 2131755175;
					dialog1.show(true);
					View dialogView = dialog1.contentView;

					// 各个缴费的方法
					LinearLayout charge = (LinearLayout) dialogView.findViewById(R.id.menu_take_photo);
					LinearLayout payment = (LinearLayout) dialogView.findViewById(R.id.menu_pick_image);
					LinearLayout penalty = (LinearLayout) dialogView.findViewById(R.id.menu_delete_image);
					LinearLayout arrears = (LinearLayout) dialogView.findViewById(R.id.menu_dismiss);
					// All four menu rows share one listener, which also receives the dialog, so a
					// single handler tells the rows apart and can close it.
					WaterMenuClickListener waterMenuListener = new WaterMenuClickListener(this, dialog1);
					charge.setOnClickListener(waterMenuListener);
					payment.setOnClickListener(waterMenuListener);
					arrears.setOnClickListener(waterMenuListener);
					penalty.setOnClickListener(waterMenuListener);
					return;
				}

			}
			case R.id.water_address_map_relative_layout: {
				// 点击地图
				Intent intent = new Intent(this,
						NewWaterAddressMapActivity.class);
				// The coordinates come from LocationConstants and not from detail, so this case
				// works before any reply arrives.
				if (IpApplication.getInstance().isGaochun()) {
					intent.putExtra("Latitude", LocationConstants.gaochunLatitude);
					intent.putExtra("Longitude", LocationConstants.gaochunLongitude);
				} else {
					intent.putExtra("Latitude", LocationConstants.defaultLatitude);
					intent.putExtra("Longitude", LocationConstants.defaultLongitude);
				}
				intent.putExtra("strTilte", "水务集团地址");
				startActivity(intent);
				break;
			}
			case R.id.water_company_tel_layout: {
				if (detail == null) {
					return;
				} else {
					String tel = detail.getCompanyTel();
					// The phone number is the dialog's message; the same number goes to
					// CallPhonePermissionCallback, which acts when the user confirms.
					ConfirmDialog dialogInner = new ConfirmDialog(this,
							"", "".concat(String.valueOf(String.valueOf(tel))).concat(String.valueOf("")),
							"", "");
					dialogInner.show();
					dialogInner.listener = new CallPhonePermissionCallback(this, tel);
					return;
				}
			}

		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.new_water_activity);

		jsonParser = new Gson();
		// 配置水务地址信息
		WaterInfo info = (WaterInfo) getIntent().getSerializableExtra("info");
		// The caller must put a WaterInfo under "info"; without it this line throws a
		// NullPointerException.
		cardNo = info.getCardNo();
		titleView = (TextView) findViewById(R.id.text_title);
		historyButton = (Button) findViewById(R.id.history_button);
		companyNameView = (TextView) findViewById(R.id.water_company_name);
		companyNameView.setText(new StringBuilder("").append(info.getCompanyName()).toString());
		familyId = getIntent().getStringExtra("familyid");
		backLayout = (RelativeLayout) findViewById(R.id.left_layout);
		cardNoView = (TextView) findViewById(R.id.account);
		addressView = (TextView) findViewById(R.id.address);
		yearDateView = (TextView) findViewById(R.id.water_year_date);
		chargeView = (TextView) findViewById(R.id.water_charge);
		paidDateView = (TextView) findViewById(R.id.water_paid_date);
		waterPayView = (TextView) findViewById(R.id.water_pay);
		payAmountView = (TextView) findViewById(R.id.water_pay_amount);
		dueDateView = (TextView) findViewById(R.id.due_date);
		addressDetailView = (TextView) findViewById(R.id.address_detail);
		dueLabelView = (TextView) findViewById(R.id.nearest_pay_due_date);
		dueDateValueView = (TextView) findViewById(R.id.water_payment_due_date);
		payDialogLayout = (RelativeLayout) findViewById(R.id.pay_dialog_layout);
		penaltyView = (TextView) findViewById(R.id.water_penalty);
		payButton = (Button) findViewById(R.id.water_payment_button);

		chargeLayout = (LinearLayout) findViewById(R.id.water_charge_layout);
		paymentLayout = (LinearLayout) findViewById(R.id.water_payment_layout);
		arrearsLayout = (LinearLayout) findViewById(R.id.water_arrears_layout);
		penaltyLayout = (LinearLayout) findViewById(R.id.water_arrears_penalty_layout);
		telLayout = (RelativeLayout) findViewById(R.id.water_company_tel_layout);

		// 联系电话和联系地图布局

		telView = (TextView) findViewById(R.id.water_company_tel);
		mapLayout = (RelativeLayout) findViewById(R.id.water_address_map_relative_layout);
		companyAddressView = (TextView) findViewById(R.id.water_company_address);
		titleView.setText("");
		backLayout.setOnClickListener(this);
		payDialogLayout.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		// Replies to requests sent through this helper come back through mHandler to onPostHandle.
		requestHelper = new HttpRequester(this, mHandler);
		Volley.newRequestQueue(this).stop();
		historyLayout = (RelativeLayout) findViewById(R.id.water_history_relative_layout);
		// The history row uses its own WaterDetailClickListener, not this activity's onClick.
		historyLayout.setOnClickListener(new WaterDetailClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Before the first detail reply, or before onCreate has made the helper, a new intent is
		// ignored.
		if (requestHelper != null && !detailLoaded) {
			WaterInfo info = (WaterInfo) intent.getSerializableExtra("info");
			cardNo = info.getCardNo();
			familyId = intent.getStringExtra("familyid");
			companyNameView.setText(new StringBuilder("").append(info.getCompanyName()).toString());
		}

	}

	@Override
	public void onPostHandle(int requestId, Object response, int code, String message) {
		super.onPostHandle(requestId, response, code, message);
		dismissWaitDialog();
		if (AppUtilsKt.isSuccessCode(code)) {
			switch (requestId) {
				// On success, 100075 starts request 100070 for the family id; the reply data
				// itself is not read.
				case 100075: {
					JSONObject data = (JSONObject) ((ApiResult) response).data;
					HashMap<String, String> map = new HashMap<>();
					map.put("idCard", familyId);
					requestHelper.sendRequest(100070, map);
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					break;
				}
				case 100072: {
					// This is set before the null check, so a null response still lets onNewIntent
					// take new account data.
					detailLoaded = false;
					if (response != null) {
						JSONObject data = (JSONObject) ((ApiResult) response).data;
						try {
							JSONObject waterInformation = data.getJSONObject("waterInfo");
							// WaterDetailType supplies the Gson type. On a JSONException the case
							// breaks, detail keeps its old value and no view is updated.
							detail = (WaterDetailInfo) jsonParser.fromJson(waterInformation.toString(), (new WaterDetailType(this)).getType());
						} catch (JSONException e) {
							e.printStackTrace();
							break;
						}

						// 在这里有下方绑定数据
						telView.setText(detail.getCompanyTel());
						historyButton.setVisibility(View.VISIBLE);
						// This local cardNo hides the field, so from here on, including the
						// penalty cache key, the card number comes from the reply and not from the
						// intent.
						String cardNo = detail.getCardNo(); // 户号
						cardNoView.setText(cardNo);
						String address = detail.getAddress(); // 地址
						addressView.setText(address);
						WaterDetailInfo waterInfo = detail;
						String yearDate = waterInfo.getYearDate();
						yearDateView.setText(yearDate);
						String chargeWater = waterInfo.getChargeWater() + "";
						SpannableStringBuilder ss = new SpannableStringBuilder(chargeWater);
						ForegroundColorSpan colorchargeWater = new ForegroundColorSpan(getResources().getColor(R.color.color_393939));
						ForegroundColorSpan colorUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_222222));
						// The last three characters get the second color. For "15.00", "15" gets
						// color_393939 and ".00" gets color_222222. A text shorter than three
						// characters gives a negative start, and setSpan throws.
						ss.setSpan(colorchargeWater, 0, chargeWater.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						ss.setSpan(colorUnit, chargeWater.length() - 3, chargeWater.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						chargeView.setText(ss);
						String paidDate = waterInfo.getYearDate();
						paidDateView.setText("" + paidDate);
						String waterPay = waterInfo.getWaterPay() + "";
						ss = new SpannableStringBuilder(waterPay);
						colorchargeWater = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f50));
						colorUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_222222));
						// Here only the last character gets color_222222. For "36.8", "36." gets
						// color_ff5f50 and "8" gets color_222222. An empty text makes the start
						// negative.
						ss.setSpan(colorchargeWater, 0, waterPay.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						ss.setSpan(colorUnit, waterPay.length() - 1, waterPay.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						waterPayView.setText(ss);
						String payAmount = waterInfo.getWaterPay() + "";
						ss = new SpannableStringBuilder(payAmount);
						colorchargeWater = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f50));
						colorUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_222222));
						ss.setSpan(colorchargeWater, 0, payAmount.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						ss.setSpan(colorUnit, payAmount.length() - 1, payAmount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						payAmountView.setText(ss);
						String dueDate = waterInfo.getYearDate();
						dueDateView.setText("" + dueDate);
						String addressDetail = waterInfo.getAddress();
						addressDetailView.setText("" + addressDetail);
						// dueDate, paidDate and this test all read getYearDate, so the computed
						// date is used only when that value is empty.
						if ("".equals(dueDate)) {
							dueLabelView.setText("\u6700\u8fdf\u7f34\u8d39\u65e5\u671f");
							String str1 = "";
							// paidDate is parsed as year and month. On a ParseException str1 stays
							// empty, so the due-date view is cleared.
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM");
							try {
								Date date = simpledateformat.parse(paidDate);
								int year = date.getYear();
								int month = date.getMonth();
								// getMonth is 0-based, so adding 1 converts it to 1-based and
								// adding 1 more moves to the next month. For "2019-12", 11 becomes
								// 13, which wraps to 1 and moves the year on to 2020.
								month = month + 1 + 1;
								if (month > 12) {
									month -= 12;
									year++;
								}
								StringBuilder stringbuilder = new StringBuilder();
								// getYear counts from 1900, so the year is made absolute here,
								// before the leap-year test below uses it.
								year += 1900;
								stringbuilder.append(year);
								StringBuilder stringbuilder3 = stringbuilder.append("-");
								if (month < 10) {
									stringbuilder3.append((new StringBuilder()).append("0").append(month).toString());
								} else {
									stringbuilder3.append(month);
								}
								stringbuilder3.append("-");
								// Today's date is stored in the static fields of WaterStateHolder,
								// and its single instance is created on first use.
								Calendar calendar = Calendar.getInstance();
								WaterStateHolder.year = calendar.get(Calendar.YEAR);
								WaterStateHolder.month = calendar.get(Calendar.MONTH) + 1;
								WaterStateHolder.day = calendar.get(Calendar.DAY_OF_MONTH);
								calendar.get(Calendar.DAY_OF_WEEK);
								if (WaterStateHolder.instance == null) {
									WaterStateHolder.instance = new WaterStateHolder();
								}
								int day;
								// After the wrap, month is always between 1 and 12, so one of the
								// named cases sets the day. For "2024-01" the month becomes 2 and
								// 2024 is a leap year, giving "2024-02-29"; for "2019-12" the
								// result is "2020-01-31".
								switch (month) {
									default:
										day = 0;
										break;
									case 2:
										if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
											day = 29;
											break;
										}
										day = 28;
										break;
									case 4:
									case 6:
									case 9:
									case 11:

										day = 30;
										break;
									case 1:
									case 3:
									case 5:
									case 7:
									case 8:
									case 10:
									case 12:
										day = 31;
										break;

								}
								// The month is zero-padded above; the day needs no padding because
								// it is always 28 to 31.
								stringbuilder3.append(day);
								String dueDateValue = stringbuilder3.toString();
								str1 = dueDateValue;
							} catch (ParseException parseexception) {
								parseexception.printStackTrace();
							}
							dueDateValueView.setText(str1);
						} else {
							dueLabelView.setText("");
							// When getYearDate is not empty, it is shown as is under an empty
							// label.
							dueDateValueView.setText("" + waterInfo.getYearDate());
						}
						// 如果滞纳金不为空，那么直接将该滞纳金当作缓存，存到缓存中
						IpApplication instance = IpApplication.getInstance();
						String penaltyStr = waterInfo.getPenalty();
						if (penaltyStr != null) {
							// A null penalty is not cached, but an empty one is, under the card
							// number from the reply.
							CacheHelper.put(instance, "" + cardNo, penaltyStr);
						}
						// The penalty row shows only for a penalty that is neither null nor empty.
						if (waterInfo.getPenalty() != null && !"".equals(waterInfo.getPenalty())) {
							penaltyLayout.setVisibility(View.VISIBLE);
						} else {
							penaltyLayout.setVisibility(View.GONE);
						}
						// 滞纳金二次处理
						ss = new SpannableStringBuilder("");
						// 判断是否是数字
						boolean flag;
						try {
							Double.parseDouble("");
							flag = true;
						} catch (Exception exception) {
							flag = false;
						}
						if (flag) {
							String penalty = waterInfo.getPenalty() + "";
							ss = new SpannableStringBuilder(penalty);
							colorchargeWater = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f50));
							colorUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_222222));
							ss.setSpan(colorchargeWater, 0, penalty.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							ss.setSpan(colorUnit, penalty.length() - 1, penalty.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						} else {
							// This branch puts the whole penalty text in color_ff5f50, and a null
							// penalty shows as "null".
							String penalt = waterInfo.getPenalty() + "";
							ss = new SpannableStringBuilder(penalt);
							colorUnit = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5f50));
							ForegroundColorSpan foregroundcolorspan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_222222));
							ss.setSpan(colorUnit, 0, penalt.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						}
						penaltyView.setText(ss);
						companyAddressView.setText(waterInfo.getCompanyAddress()); // 水务公司地址
						// A null penalty throws a NullPointerException and non-numeric text throws
						// a NumberFormatException; both go to the catch branch. A penalty above
						// zero gets the orange background and an enabled button, anything else
						// gray and disabled, and the button is set to GONE in every branch.
						try {
							// 判断是否是数字
							if (Double.parseDouble(waterInfo.getPenalty()) > 0) {
								payButton.setVisibility(View.GONE); // 根据滞纳金
								payButton.setBackgroundResource(R.drawable.btn_orange_selector);
								payButton.setEnabled(true);
							} else {
								payButton.setVisibility(View.GONE);
								payButton.setBackgroundResource(R.drawable.btn_gray_normal);
								payButton.setEnabled(false);
							}
						} catch (Exception e) {
							payButton.setVisibility(View.GONE);
							payButton.setBackgroundResource(R.drawable.btn_gray_normal);
							payButton.setEnabled(false);
							e.printStackTrace();
						}

					}
					break;
				}
				case 100070:
				{
					JSONObject data = (JSONObject) ((ApiResult) response).data;
					// A successful 100070 reply, which only a successful 100075 reply starts,
					// closes the screen.
					finish();
					break;
				}
			}
		} else if (requestId == 100075) {
			// Only a failed 100075 reply shows a message; other failures only dismiss the wait
			// dialog.
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		HashMap<String, String> WaterParamsMaps = new HashMap<>();
		WaterParamsMaps.put("cardNo", cardNo);
		// The detail is requested again on every resume, so coming back from the history or map
		// screens reloads it; onPostHandle dismisses the wait dialog.
		requestHelper.sendRequest(100072, WaterParamsMaps);
		showWaitDialog(true);
	}

}
