/*
 * Agreement screen that must be accepted before the code is opened. hideLoading binds the views
 * and sets the title, then showError wires four listeners. The back arrow closes the screen, and
 * the agreement text opens BsH5Activity with a URL cached under AGREEMENT_NOTE_URL. The checkbox
 * recolours the confirm button, and the confirm button continues to BsOpenCityCodeActivity only
 * while the box is checked.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

import app.util3.DiskCache;
import app.util3.ToastHelper;

/**
 * Describe:《水城码开通协议》
 */

public class BsGrantCodeAgreementActivity extends BsBaseFragmentActivity {

    public ImageView backImage;
    public TextView titleText;
    public Button sureButton;
    public CheckBox agreeCheckBox;
    public TextView agreementText;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_grantcode_agreement;
    }

    @Override
    public void showQrCode() {

    }

    @Override
    public void hideQrCode() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        backImage = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        titleText = (TextView) findViewById(R.id.tv_bs_qrcode_title);
        sureButton = (Button) findViewById(R.id.bt_open_city_code_sure);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_bs_open_city_code);
        agreementText = (TextView) findViewById(R.id.tv_bs_open_city_code_aggrement);
        // Set here rather than in the layout because this title bar is shared with other screens,
        // which set their own title text.
        titleText.setText("开通水城码");
    }

    @Override
    public void showError() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing usable is cached under AGREEMENT_NOTE_URL, the tap does nothing.
                // Otherwise the cache is read a second time to build the extra.
                if (!TextUtils.isEmpty(DiskCache.getInstance(context).readValue("AGREEMENT_NOTE_URL"))) {
                    Intent intent = new Intent(BsGrantCodeAgreementActivity.this, BsH5Activity.class);
                    intent.putExtra("H5Url", DiskCache.getInstance(context).readValue("AGREEMENT_NOTE_URL"));
                    startActivity(intent);
                }
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This only changes the button's look. The real gate is the isChecked test in the
                // click handler, so the button stays clickable while it is grey.
                if(isChecked){
                    sureButton.setBackgroundResource(R.drawable.bs_btn_blue);
                }else {
                    sureButton.setBackgroundResource(R.drawable.bs_corners_bg_gray);
                }
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox at tap time. When it is checked, the next screen opens on top
                // and this screen stays on the back stack. Otherwise a toast asks the user to read
                // the agreement.
                if(agreeCheckBox.isChecked()){
                    startActivity(new Intent(BsGrantCodeAgreementActivity.this, BsOpenCityCodeActivity.class));
                }else {
                    ToastHelper.show(BsGrantCodeAgreementActivity.this,"请认真阅读《水城码开通协议》");
                }
            }
        });
    }
}
