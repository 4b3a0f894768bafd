/*
 * A grid cell view that inflates its item layout into itself in both constructors and offers
 * getters for the child views of that layout. Each getter runs findViewById on every call, so it
 * returns null if the layout lacks that id. DragGrid looks up the cell_item_layout child of a
 * pressed cell to mark it selected and disabled during a drag.
 */
package com.pingan.smartcity.iyixing.views.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;

/**
 * 我的首页自定义gridView的item布局
 */
public class NewMoreCell extends LinearLayout {

    /**
     * The same context passed to super, kept on the instance.
     */
    public Context context;

    public NewMoreCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views descendants of this cell,
        // which is where the getters search.
        LayoutInflater.from(context).inflate(R.layout.zjsy_ycd_column_edit_layout, this, true);
    }

    public NewMoreCell(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.zjsy_ycd_column_edit_layout, this, true);
    }

    public TextView getTextTip(){
        return (TextView) findViewById(R.id.tv_index);
    }

    public RelativeLayout getRelateNotNull(){
        return (RelativeLayout) findViewById(R.id.rel_home_notnull);
    }

    public RelativeLayout getRelateNull(){
        return (RelativeLayout) findViewById(R.id.rel_home_null);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.item_text);
    }

    public ImageView getImageView() {
        return ((ImageView) findViewById(R.id.item_image));
    }

    public RelativeLayout getCellItemLayout(){
        // DragGrid casts this lookup's result to RelativeLayout on a long press, so this id must
        // stay a RelativeLayout in the layout.
        return ((RelativeLayout) findViewById(R.id.cell_item_layout));
    }
    public ImageView getImgSelect(){
        return ((ImageView) findViewById(R.id.img_select));
    }

    public ImageView getImgRedDot(){
        return ((ImageView) findViewById(R.id.img_red_dot));
    }

    public ImageView getImgTop(){
        return ((ImageView) findViewById(R.id.img_hover_top));
    }
    public ImageView getImgRight(){
        return ((ImageView) findViewById(R.id.img_hover_right));
    }
    public ImageView getImgLeft(){
        return ((ImageView) findViewById(R.id.img_hover_left));
    }
    public ImageView getImgBottom(){
        return ((ImageView) findViewById(R.id.img_hover_bottom));
    }
}
