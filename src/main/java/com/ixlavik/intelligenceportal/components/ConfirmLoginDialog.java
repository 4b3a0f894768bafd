/*
 * Shows a full-screen modal prompt with a title from the "textName" argument and one text field.
 * Callers set the arguments and the optional confirmListener and cancelListener before show.
 * Either button runs its callback, hides the soft keyboard and then dismisses, so a confirm
 * callback can still read the typed text through getInputText. Touches outside the dialog and the
 * back key do not close it.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.callback.Callback;
import androidx.fragment.app.FragmentManager;
import com.umeng.umzid.R;

public class ConfirmLoginDialog extends DialogFragment {

    /**
     * Bound in onCreateDialog, so getInputText works only after the dialog has been created.
     */
    public EditText inputEdit;
    public TextView titleView;
    public Callback confirmListener;
    public Callback cancelListener;

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent no-title theme lets the inflated layout cover the whole window and draw
        // its own frame.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);

        // Inflated without a parent, so its size comes from the MATCH_PARENT params passed to
        // setContentView below.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog, null);
        titleView=(TextView)layout.findViewById(R.id.text_title);
        inputEdit=(EditText)layout.findViewById(R.id.input_text);
        // getArguments() must be non-null here, so the fragment needs an arguments bundle before
        // show.
        String messageStr = getArguments().getString("textName");
        titleView.setText(messageStr);
        final Button okButton = (Button)layout.findViewById(R.id.confirm_btn);
        Button cancelButton = (Button)layout.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.execute();
                }
                // The clicked button shares the dialog window with the input field, so its window
                // token closes any keyboard the field raised.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The callback runs before the keyboard is hidden and the dialog is dismissed, so
                // it can still read getInputText().
                if (confirmListener != null) {
                    confirmListener.execute();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();

            }
        });

        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * onCreateDialog has already run at this point in the dialog fragment lifecycle, so
     * getDialog() returns the dialog built there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Consume the back key so the dialog cannot be dismissed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The down and up events of the back key both return true; any other key returns
                // false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
