/*
 * Shows a full-screen modal confirmation with a title and a message taken from the "title" and
 * "message" arguments, plus confirm and cancel buttons. Callers set the arguments and the optional
 * confirmListener and cancelListener before show. Each button runs its callback if one is set and
 * then dismisses. Outside touches and the back key leave the dialog open, so pressing a button is
 * the only way to close it.
 */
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
import androidx.fragment.app.FragmentManager;
import com.umeng.umzid.R;

public class ConfirmTipDialog extends DialogFragment {

    public Callback confirmListener;
    public Callback cancelListener;

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same translucent no-title window as the login prompt, and the layout fills it
        // through the MATCH_PARENT params at setContentView.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_tip_dialog, null);
        // Both reads need a non-null arguments bundle.
        String titleStr = getArguments().getString("title");
        String messageStr = getArguments().getString("message");
        TextView msgView = (TextView) layout.findViewById(R.id.alert_dialog_message);
        TextView titleView = (TextView) layout.findViewById(R.id.alert_dialog_title);
        // A null or empty title is written as an empty string, so the layout's own placeholder
        // text never shows; the message below follows the same rule.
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
        String okBtn = getArguments().getString("");
        String cancelBtn = getArguments().getString("");

        final Button okButton = (Button)layout.findViewById(R.id.confirm_btn);
        okButton.setText(okBtn);
        Button cancelButton = (Button)layout.findViewById(R.id.cancel_btn);
        cancelButton.setText(cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback runs first, while the dialog is still showing, and dismissal
                // follows whether or not a callback is set.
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

    /**
     * By this point getDialog() returns the dialog built in onCreateDialog, so the key listener is
     * attached to that dialog's window.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Consume the back key so the dialog cannot be dismissed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
