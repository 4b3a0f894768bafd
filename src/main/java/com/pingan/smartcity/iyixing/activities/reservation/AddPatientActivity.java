/*
 * Form screen for adding, editing or deleting a patient record. The "it_action" extra picks add
 * mode ("0"); any other value picks edit mode, which fills the fields from the serialized
 * "personInfo" extra. Submit checks the name, phone and ID number, then sends request 100057 (add)
 * or 100059 (edit) through HttpRequester. The delete row opens a ConfirmDialog, and deletePatient
 * sends 100055. Every reply comes back in onPostHandle. On success it sets RESULT_OK and closes
 * the screen; on failure it shows a toast.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import app.util2.TextHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.PatientInfoBean;

import app.reservation.AddPatientCallback;
import app.ui.dialog2.ConfirmDialog;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 添加、修改就诊人信息/预约挂号人员信息
 * 传入参数：
 * <p/>
 * "it_action"
 * 传字符串，"0"：添加，其他：修改
 * <p/>
 * "personInfo"
 * 如果是修改，传需要修改人的信息，添加不用传
 */
public class AddPatientActivity extends BaseActivity implements View.OnClickListener {

    public EditText nameEdit, mobileEdit, idCardEdit;
    public Button submitButton;
    public RelativeLayout backLayout;
    public LinearLayout deleteLayout;
    /**
     * Set only in edit mode and null in add mode. Both the edit submit and deletePatient read its
     * ID.
     */
    public PatientInfoBean patientInfo;
    /**
     * Holds the raw "it_action" extra. Only the exact string "0" means add, so a missing extra
     * (null) is treated as edit.
     */
    public String action;
    public HttpRequester requester;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient);

        // Bound to the base class's mHandler, so replies reach onPostHandle with the request code
        // as the action.
        requester = new HttpRequester(this, mHandler);
        new Gson();

        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(getIntent().getStringExtra("title"));
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        idCardEdit = (EditText) findViewById(R.id.edit_idcard);
        submitButton = (Button) findViewById(R.id.button_submit);
        backLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //接收Activity之间传递过来的Action值
        Intent intent = getIntent();
        action = intent.getStringExtra("it_action");
        // The add branch hides the delete row, so deletePatient can only be reached in edit mode,
        // where patientInfo was loaded.
        if ("0".equals(action)) {
            deleteLayout.setVisibility(View.GONE);
            submitButton.setText("确定");
        } else {
            // In edit mode the "personInfo" extra must be present; the following lines dereference
            // it right away.
            patientInfo = (PatientInfoBean) getIntent().getExtras().getSerializable("personInfo");
            // Concatenating with "" turns each value into text; a null value would appear as the
            // word "null".
            nameEdit.setText(patientInfo.getNAME() + "");
            mobileEdit.setText(patientInfo.getMOBILE() + "");
            idCardEdit.setText(patientInfo.getID_CARD() + "");
            deleteLayout.setVisibility(View.VISIBLE);
            submitButton.setText("修改");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_delete:
                // No request is sent here. The delete request is issued by deletePatient, which
                // takes this activity as its argument and needs patientInfo.
                ConfirmDialog dialog = new ConfirmDialog(this,"提示","是否删除此预约挂号人员？","确定","取消");
                dialog.show();
                AddPatientCallback listener = new AddPatientCallback(this);
                dialog.listener = listener;
                break;
            case R.id.button_submit:
                // An empty name stops the submit before any request. A name of only spaces is not
                // empty, so it passes this check.
                if (null == nameEdit.getText().toString() || "".equals(nameEdit.getText().toString())) {
                    Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断手机号
                String phoneNum = mobileEdit.getText().toString();
                if (!AppUtilsKt.isValidPhone(phoneNum)) {
                    Toast.makeText(this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String idCardNum = idCardEdit.getText().toString();
                // matches() must cover the whole string. A valid ID is exactly 15 digits, exactly
                // 18 digits, or 17 digits followed by X or x. For example, a 16-digit string fails
                // all four tests and is rejected.
                boolean isidCard15 = idCardNum.matches("[0-9]{15}");
                boolean isidCard18 = idCardNum.matches("[0-9]{18}");
                boolean isidCard17X = idCardNum.matches("[0-9]{17}X");
                boolean isidCard17x = idCardNum.matches("[0-9]{17}x");
                boolean isLegalId = isidCard17x || isidCard15 || isidCard18 || isidCard17X;
                if (isLegalId == false) {
                    Toast.makeText(this, "请输入正确的身份证号!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals(action)) {
                    //添加预约挂号人员
                    HashMap<String, String> params = new HashMap<>();
                    TextHelper.putEditText(nameEdit, params, "name");
                    TextHelper.putEditText(mobileEdit, params, "mobile");
                    TextHelper.putEditText(idCardEdit, params, "idCard");
                    // The wait dialog shown next is closed in onPostHandle when the reply for this
                    // code arrives.
                    requester.sendRequest(100057, params);
                    showWaitDialog(true);
                } else {
                    //修改预约挂号人员
                    HashMap<String, String> params = new HashMap<>();
                    // Edit mode also sends the stored record ID so the server updates that record;
                    // the add request has no ID.
                    params.put("id", patientInfo.getID() + "");
                    TextHelper.putEditText(nameEdit, params, "name");
                    TextHelper.putEditText(mobileEdit, params, "mobile");
                    TextHelper.putEditText(idCardEdit, params, "idCard");
                    requester.sendRequest(100059, params);
                    showWaitDialog(true);
                }
                break;
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Static helper that acts on the given activity's requester and patientInfo. The reply arrives
     * as code 100055 in that activity's onPostHandle.
     */
    public static void deletePatient(AddPatientActivity addPatientActivity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", addPatientActivity.patientInfo.getID() + "");
        addPatientActivity.requester.sendRequest(100055, params);
        addPatientActivity.showWaitDialog(true);
    }

    @Override
    public void onPostHandle(int action, Object resp, int errorCode, String message) {
        super.onPostHandle(action, resp, errorCode, message);
        // The wait dialog is closed for every reply, before the error code is checked.
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(errorCode)) {
            switch (action) {
                case 100057:
                    // The result intent carries no extras, so the caller learns only that the
                    // result was RESULT_OK.
                    Intent intent_add = new Intent(this, PatientActivity.class);
                    setResult(RESULT_OK, intent_add);
                    finish();
                    break;
                case 100055:
                    Intent intent_delete = new Intent(this, PatientActivity.class);
                    setResult(RESULT_OK, intent_delete);
                    finish();
                    break;
                case 100059:
                    Intent intent_update = new Intent(this, PatientActivity.class);
                    setResult(RESULT_OK, intent_update);
                    finish();
                    break;
            }
        } else {
            // All three request codes share one failure toast. The screen stays open, so the user
            // can submit again.
            switch (action) {
                case 100057:
                case 100055:
                case 100059:
                    Toast.makeText(this,"请求失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
