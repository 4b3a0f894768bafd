/*
 * A row of single-character EditText boxes for typing a verification code, built once in the
 * constructor from XML attributes. Typing into any box fires afterTextChanged, which calls
 * focusFirstEmpty to move focus to the first empty box. When no box is empty, getResult joins the
 * boxes in child order and passes the code to OnCodeFinishListener. The delete key clears the last
 * filled box, and focus moving into any box is sent back to the first empty one, so the boxes fill
 * strictly left to right.
 */
package com.selrotra.bspaymentplaformsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

import java.lang.reflect.Field;

/**
 * @describe 基础验证码View
 */
public class BsVerificationCodeView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener,View.OnKeyListener {

    /**
     * 验证码位数
     */
    public int etNumber;
    /**
     * 输入类型
     */
    public InputType etInputType;
    /**
     * 输入框宽度px
     */
    public int etWidth;
    /**
     * 输入框字体颜色
     */
    public int etTextColor;
    /**
     * 输入框字体大小px
     */
    public float etTextSize;
    /**
     * 背景
     */
    public int etTextBg;
    /**
     * 光标
     */
    public int cursorDrawable;

    /**
     * 完成监听
     */
    public OnCodeFinishListener onCodeFinishListener;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 输入类型枚举
     */
    public enum InputType {
        /**
         * 普通数字
         */
        NUMBER,
        /**
         * 数字密码
         */
        NUMBERPASSWORD,
        /**
         * 普通文本
         */
        TEXT,
        /**
         * 文本密码
         */
        TEXTPASSWORD
    }


    /**
     * This is the only constructor and it needs attrs, so the view has to be inflated from XML or
     * given an AttributeSet.
     */
    public BsVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);
        etNumber = typedArray.getInteger(R.styleable.vericationCodeView_vcv_et_number, 4);
        // The attribute is used as an index into InputType.values(), so only 0 to 3 work; any
        // other value throws ArrayIndexOutOfBoundsException.
        etInputType = InputType.values()[typedArray.getInt(R.styleable.vericationCodeView_vcv_et_inputType, InputType.NUMBER.ordinal())];
        // The default box width is the screen width divided by 9.4, truncated; for example, 1080
        // px gives 114 px.
        etWidth = typedArray.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_width,  (int)(context.getResources().getDisplayMetrics().widthPixels / 9.4));
        etTextColor = typedArray.getColor(R.styleable.vericationCodeView_vcv_et_text_color, 0xff000000);
        // The default is 16sp converted to pixels and truncated; at a scaled density of 3.0 that
        // is 48 px.
        etTextSize = typedArray.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_text_size, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        etTextBg = typedArray.getResourceId(R.styleable.vericationCodeView_vcv_et_bg, R.drawable.bs_et_login_code);
        cursorDrawable = typedArray.getResourceId(R.styleable.vericationCodeView_vcv_et_cursor,R.drawable.bs_et_cursor);

        typedArray.recycle();

        // The boxes are created only here, so the setters further down change fields but never
        // rebuild or restyle boxes that already exist.
        for (int i = 0; i < etNumber; i++) {

            EditText et = new EditText(this.context);
            //设置EditText的布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(etWidth, etWidth);
            // Each square box gets 12 px margins on every side, so each one takes etWidth + 24 px
            // of row width.
            params.bottomMargin = 12;
            params.topMargin = 12;
            params.leftMargin = 12;
            params.rightMargin = 12;
            params.gravity = Gravity.CENTER;
            et.setLayoutParams(params);
            //设置样式
            et.setGravity(Gravity.CENTER);
            //赋予id
            et.setId(i);
            et.setCursorVisible(true);
            // Together with the LengthFilter(1) below, each box holds at most one character.
            et.setMaxEms(1);
            et.setTextColor(etTextColor);
            //设置文本大小
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize);
            et.setMaxLines(1);
            //设置过滤器 最大输入长度
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            //设置输入类型
            switch (etInputType) {
                case NUMBER:
                    et.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                    break;
                case NUMBERPASSWORD:
                    // ordinal 1 + 1 = 2, which is TYPE_CLASS_NUMBER, so a NUMBERPASSWORD box
                    // starts out unmasked; masking begins only once focusFirstEmpty runs.
                    et.setInputType(InputType.NUMBERPASSWORD.ordinal() + 1);
                    break;
                case TEXT:
                    et.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                    break;
                case TEXTPASSWORD:
                    et.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                default:
                    et.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                    break;

            }
            et.setPadding(0, 0, 0, 0);
            //按键监听
            et.setOnKeyListener(this);
            //设置背景
            et.setBackgroundResource(etTextBg);
            // mCursorDrawableRes is a private TextView field read by reflection; if it is missing
            // or inaccessible, the exception is swallowed and the box keeps the platform cursor.
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                //设置光标颜色和图片
                f.set(et, cursorDrawable);

            } catch (Exception ignored) {
            }
            et.addTextChangedListener(this);
            et.setOnFocusChangeListener(this);
            et.setOnKeyListener(this);
            this.addView(et);
            // Only the first box is explicitly made focusable, so it is the natural starting point
            // for input.
            if (i == 0)
                et.setFocusable(true);
        }
    }

    /**
     * 文本改变之前
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }



    /**
     * 上次删除时间
     */
    public long lastDeleteTime=0L;

    /**
     * On DEL, boxes are walked from last to first, and the first one with text is cleared, given a
     * cursor and focused; for example, "1","2","" clears index 1. A DEL within 100 ms of the
     * previous clear clears nothing. The method always returns false, so the EditText still
     * handles the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {   //删除键：清空最后一个有内容的输入框并聚焦
            long currentDeleteTime= System.currentTimeMillis();
            for (int i = etNumber - 1; i>=0; i--) {  //从后往前遍历输入框
                EditText ed = (EditText) this.getChildAt(i);
                if(ed.getText().length()>=1&&(currentDeleteTime-lastDeleteTime)>100){
                    ed.setText("");
                    ed.setCursorVisible(true);
                    ed.requestFocus();
                    lastDeleteTime=currentDeleteTime;
                    return false;
                }

            }
        }

        return false;
    }


    /**
     * 文本改变之后
     */
    @Override
    public void afterTextChanged(Editable s) {

        // An empty result comes from a clear (as done by onKey), so focus stays put; any typed
        // character moves focus on.
        if (s.length() == 0) {
        } else {
            focusFirstEmpty();

        }
    }

    /**
     * 获取验证码结果
     */
    private void getResult() {
        // Concatenates each box's text in child order, so the code is only as long as the number
        // of filled boxes.
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < etNumber; i++) {
            res.append(((EditText) this.getChildAt(i)).getText());
        }
        if(this.onCodeFinishListener!=null){
            onCodeFinishListener.onCodeFinish(res.toString());
        }
    }

    /**
     * 聚焦到第一个空的EditText
     *
     */
    public final void focusFirstEmpty() {

        // Scans in order, hiding the cursor on filled boxes, then focuses the first empty box and
        // returns. Reaching the end means every box was filled, so the code is reported. Any later
        // call with all boxes full, such as a focus change, reports it again.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            EditText editTxet =(EditText) this.getChildAt(i);
            // For NUMBERPASSWORD, every box visited is switched to 18, TYPE_CLASS_NUMBER |
            // TYPE_NUMBER_VARIATION_PASSWORD; other types keep what the constructor set.
            if (etInputType == InputType.NUMBERPASSWORD)
                editTxet.setInputType(InputType.NUMBERPASSWORD.ordinal() + 17);
            if (editTxet.getText().length() < 1) {
                editTxet.setCursorVisible(true);
                editTxet.requestFocus();
                return;
            } else {
                editTxet.setCursorVisible(false);
            }
        }
        if(((EditText) this.getChildAt(etNumber -1)).getText().length()>0) {
            getResult();
        }
    }

    /**
     * 焦点改变监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus landing on any box is sent to the first empty box, which stops out-of-order entry.
        if(hasFocus)
            focusFirstEmpty();
    }

    /**
     * 设置是否可以输入
     */
    @Override
    public void setEnabled(boolean isEnable)
    {
        // Only the child boxes change state; super is not called, so the layout's own enabled flag
        // stays as it was.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            this.getChildAt(i).setEnabled(isEnable);

        }

    }

    public interface OnCodeFinishListener {

        /**
         * code输入完成监听
         */
        void onCodeFinish(String code);
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public int getmCursorDrawable() {
        return cursorDrawable;
    }

    public void setmCursorDrawable(int cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    public InputType getmEtInputType() {
        return etInputType;
    }

    /**
     * After construction this changes only the NUMBERPASSWORD check in focusFirstEmpty, not the
     * input types the boxes were built with.
     */
    public void setmEtInputType(InputType etInputType) {
        this.etInputType = etInputType;
    }

    public int getmEtNumber() {
        return etNumber;
    }

    /**
     * onKey, getResult and the final check in focusFirstEmpty index children up to etNumber, so
     * the value has to match the number of boxes the constructor built.
     */
    public void setmEtNumber(int etNumber) {
        this.etNumber = etNumber;
    }

    public int getmEtTextBg() {
        return etTextBg;
    }

    public void setmEtTextBg(int etTextBg) {
        this.etTextBg = etTextBg;
    }

    public int getmEtTextColor() {
        return etTextColor;
    }

    public void setmEtTextColor(int etTextColor) {
        this.etTextColor = etTextColor;
    }

    public float getmEtTextSize() {
        return etTextSize;
    }

    public void setmEtTextSize(float etTextSize) {
        this.etTextSize = etTextSize;
    }

    public int getmEtWidth() {
        return etWidth;
    }

    public void setmEtWidth(int etWidth) {
        this.etWidth = etWidth;
    }
}
