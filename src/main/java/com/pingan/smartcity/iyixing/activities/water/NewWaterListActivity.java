/*
 * Lists the water accounts tied to the user's stored ID number and opens a bill screen for a
 * tapped card. onCreate wires the views and reads the ID number. onResume then fetches the cards
 * through requestHelper, and the reply comes back in onPostHandle. onPostHandle refills waterInfos
 * in place and either builds the adapter or refreshes it. waterInfos is the same list the adapter
 * was built on, so a tapped card's position indexes it directly.
 */
package com.pingan.smartcity.iyixing.activities.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.water.WaterInfo;

import app.map.navigation.ImagePickDialog;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.dialog2.ConfirmDialog;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;
import app.water.card.WaterCardAdapter;
import app.water.listener.WaterListFinishCallback;
import app.water.listener.WaterListMenuClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 水务账户列表：the water accounts bound to the user's ID number (request 100070). A card opens
 * its bill; the menu adds a binding or switches the cards to edit or delete mode.
 */
public class NewWaterListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Read once in onCreate from the user store; a null or empty value keeps onResume from
     * requesting any cards.
     */
    public String idCard;
    /**
     * Null until the first successful card reply.
     */
    public WaterCardAdapter cardAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced;
     * assigning a new list here would leave the adapter showing the old one.
     */
    public List<WaterInfo> waterInfos = new ArrayList<WaterInfo>();
    public HttpRequester requestHelper;
    public ListView cardList;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_water_list_activity);
        requestHelper = new HttpRequester(this, mHandler);
        ((TextView) findViewById(R.id.text_title)).setText("水务缴费");
        ((RelativeLayout) findViewById(R.id.left_layout)).setOnClickListener(this);
        findViewById(R.id.water_list_menu).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.water_list_empty);
        cardList = (ListView) findViewById(R.id.water_card_list);
        cardList.setOnItemClickListener(this);
        idCard = UserPrefs.getInstance(this).getUserValue("user_idcard");
        // Without an ID number a prompt is shown and no cards are fetched, since onResume checks
        // the same condition.
        if (idCard == null || "".equals(idCard)) {
            ConfirmDialog dialog = new ConfirmDialog(this, "提示", "请先完成实名认证", "确定", "");
            dialog.show();
            dialog.listener = new WaterListFinishCallback(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idCard != null && !"".equals(idCard)) {
            // Runs on every resume, so the list is fetched again whenever the user comes back from
            // another screen.
            loadCards();
        }
    }

    public final void loadCards() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("idCard", idCard);
        requestHelper.sendRequest(100070, map);
        // With true the back key cannot close the wait dialog; onPostHandle dismisses it on
        // success and failure alike.
        showWaitDialog(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout) {
            finish();
        } else if (v.getId() == R.id.water_list_menu) {
            ImagePickDialog popup = new ImagePickDialog(this, R.style.MyDialogStyle, R.layout.water_settlement_dialog);
            popup.heightRatio = 0.3f;
            popup.show(true);
            // One listener instance, given the popup, handles all four menu entries.
            WaterListMenuClickListener listener = new WaterListMenuClickListener(this, popup);
            popup.contentView.findViewById(R.id.menu_take_photo).setOnClickListener(listener);
            popup.contentView.findViewById(R.id.menu_pick_image).setOnClickListener(listener);
            popup.contentView.findViewById(R.id.menu_delete_image).setOnClickListener(listener);
            popup.contentView.findViewById(R.id.menu_dismiss).setOnClickListener(listener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewWaterActivity.class);
        // position indexes waterInfos directly because the adapter was built on that same list.
        intent.putExtra("info", waterInfos.get(position));
        intent.putExtra("familyid", idCard);
        // Passes on this screen's own "key" extra, which is null when it was not given.
        intent.putExtra("key", getIntent().getStringExtra("key"));
        startActivity(intent);
    }

    @Override
    public void onPostHandle(int requestId, Object response, int code, String message) {
        super.onPostHandle(requestId, response, code, message);
        dismissWaitDialog();
        // A failed reply to any request shows the server message, or the default text when that
        // message is null or empty. It returns before the list is touched, so the previous cards
        // and empty text stay as they were.
        if (!AppUtilsKt.isSuccessCode(code)) {
            Toast.makeText(this, message == null || "".equals(message) ? "请求失败，请稍后再试" : message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestId == 100070) {
            JSONObject data = (JSONObject) ((ApiResult) response).data;
            // A missing data object or cardList array counts as no cards: the list is cleared and
            // the empty text is shown.
            JSONArray array = data == null ? null : data.optJSONArray("cardList");
            waterInfos.clear();
            if (array != null) {
                // Gson maps each array element to one WaterInfo; for example, a three-element
                // cardList gives three cards, and "[]" gives none.
                List<WaterInfo> cards = new Gson().fromJson(array.toString(),
                        new TypeToken<List<WaterInfo>>() {
                        }.getType());
                waterInfos.addAll(cards);
            }
            // The adapter is made on the first success and reused afterwards, so the ListView
            // keeps a single adapter.
            if (cardAdapter == null) {
                cardAdapter = new WaterCardAdapter(this, requestHelper, waterInfos, idCard);
                cardList.setAdapter(cardAdapter);
            } else {
                cardAdapter.notifyDataSetChanged();
            }
            emptyText.setVisibility(waterInfos.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (requestId == 100075) {
            // A successful 100075 reply fetches the cards again.
            loadCards();
        }
    }
}
