/*
 * List item for one category row on the all-modules screen. It inflates the row with the
 * fragment's inflater. It fills the row by passing the view and the stored AllInfo to
 * AllOperateFragment.bindCategoryGrid, then runs the base binding.
 */
package app.home.operate;

import android.content.Context;
import android.view.View;

import app.adapter.base.BaseAdapterItem;

import com.pingan.smartcity.iyixing.model.main.city.AllInfo;
import com.pingan.smartcity.iyixing.newindex.fragments.AllOperateFragment;

public class AllOperateAdapter extends BaseAdapterItem {

    public final AllOperateFragment operateFragment;
    public final AllInfo moduleInfo;

    @Override
    public View createView() {
        return this.operateFragment.inflater.inflate(2131427656, null);
    }

    @Override
    public void bindData(int position, View view, Object data) {
        // The row's content comes only from moduleInfo. The position and data arguments reach only
        // the superclass.
        AllOperateFragment.bindCategoryGrid(this.operateFragment, view, this.moduleInfo);
        super.bindData(position, view, data);
    }

    public AllOperateAdapter(AllOperateFragment fragment, Context context, AllInfo allInfo) {
        super(context);
        this.operateFragment = fragment;
        this.moduleInfo = allInfo;
    }
}
