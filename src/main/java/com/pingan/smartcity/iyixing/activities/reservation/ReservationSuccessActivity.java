/*
 * Shows a confirmed reservation: onCreate reads the ResSuccessInfo extra, fills the section,
 * hospital and time texts, draws the reservation code as a QR bitmap and hides the cancel button
 * when the visit is finished. Cancelling goes through a ConfirmDialog whose listener holds this
 * activity; requestCancel then posts request 100056 built from resultInfo. The reply comes back
 * through onPostHandle, which finishes with result code 3 when the server answers "1". Closing or
 * pressing back returns result code 2.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.reservation.ResSuccessInfo;

import app.reservation.ReservationSuccessCallback;
import app.ui.dialog2.ConfirmDialog;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 预约结果
 */
public class ReservationSuccessActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout closeLayout;
    public TextView titleView;
    public TextView sectionView;
    public TextView hospitalView;
    public ImageView finishedIcon;//已就诊图标
    public TextView timeView;
    public ImageView qrImage;//二维码
    public ImageView codeImage;
    public TextView codeTextView;
    public Button cancelButton;
    public ImageLoader imageLoader;
    public HttpRequester requestHelper;
    /**
     * Set once in onCreate and read again by requestCancel for every cancel parameter, so it must
     * be non-null before any cancel is sent.
     */
    public ResSuccessInfo resultInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427414);
        // The requester posts replies to BaseActivity's mHandler, and they arrive in onPostHandle
        // keyed by the request id.
        requestHelper = new HttpRequester(this, mHandler);
        new Gson();
        // Used without a null check at the setText calls below, so starting this screen without
        // the "resSuccessInfo" extra fails in onCreate.
        resultInfo = (ResSuccessInfo) getIntent().getSerializableExtra("resSuccessInfo");
        titleView = (TextView) findViewById(R.id.text_title);
        sectionView = (TextView) findViewById(R.id.text_section_name);
        hospitalView = (TextView) findViewById(R.id.text_hospital_name);
        timeView = (TextView) findViewById(R.id.text_time);
        codeTextView = (TextView) findViewById(R.id.text_code);
        codeImage = (ImageView) findViewById(R.id.image_icon);
        finishedIcon = (ImageView) findViewById(R.id.icon_finished);
        qrImage = (ImageView) findViewById(R.id.image_url);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_close);
        imageLoader = ImageLoader.getInstance();//创建imageLoader对象
        // ImageLoader is a shared singleton, so this init runs against the same instance each time
        // the activity is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        titleView.setText(getIntent().getStringExtra("title"));
        sectionView.setText(resultInfo.getSection());
        hospitalView.setText(resultInfo.getHospital());
        String curCode = resultInfo.getCodeImg();
        // String concatenation turns a null code into the text "null" here, while the QR path
        // below treats null as empty.
        codeTextView.setText(curCode + "");

        BitmapFactory.decodeResource(getResources(), 2131165643);
        // After this step the code is never null, so the later checks only need to tell empty from
        // non-empty.
        String code = curCode == null || "".equals(curCode) ? "" : curCode;
        code = code.length() < 1 ? "" : code;
        code = code + "";
        Bitmap bitmap = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // Only a non-empty code is encoded; otherwise bitmap stays null and the setImageBitmap
            // call below clears the QR view.
            if (code != null && !"".equals(code) && code.length() >= 1) {
                writer.encode(code, BarcodeFormat.QR_CODE, 500, 500, null);// 生成二维码矩阵信息

                // The CHARACTER_SET hint makes ZXing encode the content as UTF-8 rather than its
                // ISO-8859-1 default, so non-Latin characters survive.
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();//设置参数
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bit = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 500, 500, hst);

                // Must match the 500x500 size passed to encode, because the loops read bit.get(x,
                // y) over exactly this range.
                int width = 500;
                int height = 500;

                int[] rawData = new int[width * height];
                // 按照二维码矩阵逐个生成图片像素，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Pixels are stored row by row, so a module at x=3, y=2 lands at index
                        // 2*500+3 = 1003; set modules become opaque black, all others opaque
                        // white.
                        if (bit.get(x, y))
                            rawData[y * width + x] = 0xff000000;
                        else {
                            rawData[y * width + x] = 0xffffffff;
                        }
                    }
                }

                // ARGB_8888 keeps the full 0xff alpha of the pixel values written above.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(rawData, 0, width, 0, 0, width, height);
            }
        }
        catch (WriterException e1) {
            // When encoding throws, bitmap keeps its null value and the QR view ends up empty.
            e1.printStackTrace();
        }
        qrImage.setImageBitmap(bitmap);
        // Both getStartTime and getEndTime must follow this input pattern, or parse throws.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // E adds the weekday name and a the AM/PM marker, both in the device's default locale.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd E a ");
        SimpleDateFormat outputSimpleDateFormat = new SimpleDateFormat("");

        String dateString = "";
        String startString = "";
        String endString = "";

        try {
            dateString = outputDateFormat.format(inputFormat
                .parse(resultInfo.getStartTime())); //yyyy-MM-dd E a
            startString = outputSimpleDateFormat.format(inputFormat
                .parse(resultInfo.getStartTime()));
            endString = outputSimpleDateFormat.format(inputFormat
                .parse(resultInfo.getEndTime()));

        }
        catch (ParseException e) {
            // A failed parse leaves every string not yet assigned at its empty start value, so the
            // time view can show partial text.
            e.printStackTrace();
        }
        // The visit time is shown as the date part, then the start, a tilde, then the end.
        timeView.setText(dateString + startString + "~" + endString);//设置就诊日期
        //图片加载参数
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(2131166031);
        builder.showImageOnFail(2131166031);
        builder.showImageForEmptyUri(2131166031);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = builder.build();
        imageLoader.displayImage(getIntent().getStringExtra(""), codeImage, options);
        // The extra defaults to false, so the cancel button is shown unless the caller marks the
        // visit as done.
        if (getIntent().getBooleanExtra("is_finish", false)) {//如果已经就诊
            finishedIcon.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            cancelButton.setClickable(false);
        }
        else {
            finishedIcon.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        closeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onPostHandle(int what, Object obj, int arg1, String arg2) {
        super.onPostHandle(what, obj, arg1, arg2);
        // Dismisses the wait dialog that requestCancel shows before the reply.
        dismissWaitDialog();
        if (app.util4.AppUtilsKt.isSuccessCode(arg1)) {
            switch (what) {
                case 100056:
                    String result = ((JSONObject) ((ApiResult) obj).data).optString("result");
                    // Only a "1" result counts as cancelled; result code 3 tells the caller, and
                    // any other value leaves this screen open.
                    if ("1".equals(result)) {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT)
                            .show();
                        setResult(3, new Intent());
                        finish();
                    }
                    else {
                        Toast.makeText(this, "",
                            Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
        else {
            switch (what) {
                case 100056:
                    Toast.makeText(this, "", Toast.LENGTH_SHORT)
                        .show();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Static helper that sends the cancel request for the given activity's reservation and blocks
     * the UI with a wait dialog until onPostHandle answers.
     */
    public static void requestCancel(ReservationSuccessActivity activity) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hospitalId", activity.resultInfo.getHospitalId());
        map.put("hospitalName", activity.resultInfo.getHospital());
        map.put("sectionId", activity.resultInfo.getSectionId());
        map.put("sectionName", activity.resultInfo.getSection());
        // The doctor fields are always sent as empty strings; every other value comes from
        // resultInfo.
        map.put("doctorId", "");
        map.put("doctorName", "");
        map.put("patientCard", activity.resultInfo.getPatientCard());
        map.put("patientName", activity.resultInfo.getPatientName());
        map.put("startTime", activity.resultInfo.getStartTime());
        map.put("endTime", activity.resultInfo.getEndTime());
        activity.requestHelper.sendRequest(100056, map);
        activity.showWaitDialog(true);
    }

    @Override
    public void onBackPressed() {
        // Back gives the caller result code 2, the same code the close button returns.
        setResult(2, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The listener is attached after show(); it wraps this activity so the dialog's
                // answer can reach it.
                ConfirmDialog newDialog = new ConfirmDialog(ReservationSuccessActivity.this
                    , "", "\u662f\u5426\u53d6\u6d88\u9884\u7ea6\uff1f", "", "");
                newDialog.show();
                newDialog.listener = new ReservationSuccessCallback(this);
                break;

            case R.id.layout_close://点击关闭按钮
                setResult(2, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

}
