/*
 * Shows a full-screen edit dialog with one text field. Its title, starting text, hint and cursor
 * position come from the arguments bundle built by newInstance. OK and cancel each run an optional
 * no-argument Callback and then dismiss, and the back key is swallowed. The callbacks get nothing
 * passed in, but the typed text can be read from the public nicknameEditText field.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Activity;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.jpush.client.android.R;

import app.callback.Callback;

/**
 * 
 * @ClassName: PersonCenterDialog
 * @Description: 修改个人中心信息
 * 
 */
public class PersonCenterDialog extends DialogFragment {
    public TextView nicknameDialogTitle;
    /**
     * Set only in onCreateDialog, so it is null before the dialog is built.
     */
    public EditText nicknameEditText;
    /**
     * Both callbacks are optional and are checked for null before use.
     */
    public Callback cancelCallback;
    public Callback confirmCallback;
    /**
     * Kept from onCreateDialog to look up the input method service.
     */
    public Activity mActivity;

    /**
     * position is used as the cursor index only when content is non-empty, and it must lie within
     * content's length, or setSelection throws IndexOutOfBoundsException.
     */
    public static PersonCenterDialog newInstance(String strText, String strContent, String hint,
            int position) {
        PersonCenterDialog frag = new PersonCenterDialog();
        Bundle args = new Bundle();
        args.putString("textName", strText);
        args.putString("content", strContent);
        args.putString("hint", hint);
        args.putInt("position", position);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The translucent no-title theme, together with the MATCH_PARENT params below, lets the
        // inflated layout cover the whole window.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // Taps outside do not close it, so the buttons are the only way out.
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mActivity = getActivity();
        // Inflated with no parent because setContentView below supplies the layout params.
        View v = inflater.inflate(R.layout.nickname_dialog_layout, null);
        nicknameDialogTitle = (TextView)v.findViewById(R.id.nickname_dialog_title);
        nicknameEditText = (EditText)v.findViewById(R.id.nickname_content);

        String strText = getArguments().getString("textName");

        String strContent = getArguments().getString("content");
        String hint = getArguments().getString("hint");
        int position = getArguments().getInt("position");
        nicknameEditText.setFocusable(true);
        nicknameEditText.setFocusableInTouchMode(true);
        nicknameEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(nicknameEditText, 0);
        // Content wins over the hint: with content "Tom" and position 3, the field shows Tom with
        // the cursor after the m. With empty content and a non-empty hint, only the hint shows.
        if(strContent!=null && !"".equals(strContent)){
            nicknameEditText.setText(strContent);
            nicknameEditText.setSelection(position);
        }else if(hint!=null && !"".equals(hint)){
            nicknameEditText.setHint(hint);
        }
        nicknameDialogTitle.setText(strText);
        Button confirmButton = (Button)v.findViewById(R.id.button_ok);

        Button cancelButton = (Button)v.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The callback runs before dismiss, so the field and its text are still in place
                // when it reads them.
                if (null != cancelCallback) {
                    cancelCallback.execute();
                }
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (null != confirmCallback) {
                    confirmCallback.execute();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * By this point in the fragment lifecycle onCreateDialog has already run, so getDialog returns
     * the dialog built above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Swallow the back key so the dialog can only be closed by its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });
        // With no layout given to the fragment, this returns null and the dialog keeps the content
        // set in onCreateDialog.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }
}
