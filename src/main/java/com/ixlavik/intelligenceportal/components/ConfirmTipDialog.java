package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.callback.Callback;
import c.j.a.n_2;
import com.umeng.umzid.R;

public class ConfirmTipDialog extends DialogFragment {

    public Callback confirmListener;
    public Callback cancelListener;

    @Override
    public void a(n_2 manager, String tag) {
        super.a(manager, tag);
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(i(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        View layout = LayoutInflater.from(i()).inflate(R.layout.confirm_tip_dialog, null);
        String titleStr = f_3.getString("title");
        String messageStr = f_3.getString("message");
        TextView msgView = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView titleView = (TextView) layout.findViewById(R.id.alert_dialog_title);
        if (titleStr != null && titleStr.length() > 0) {
            titleView.setText(titleStr);
        } else {
            titleView.setText("");
        }
        if (messageStr != null && messageStr.length() > 0) {
            msgView.setText(messageStr);
        }else{
            msgView.setText("");
        }
        String okBtn = f_3.getString("");
        String cancelBtn = f_3.getString("");

        final Button okButton = (Button)layout.findViewById(R.id.confirm_btn);
        okButton.setText(okBtn);
        Button cancelButton = (Button)layout.findViewById(R.id.cancel_btn);
        cancelButton.setText(cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.execute();
                }
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.execute();
                }

                dialog.dismiss();

            }
        });

        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Consume the back key so the dialog cannot be dismissed with it
        i0.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return super.a(inflater, container, savedInstanceState);
    }
}
