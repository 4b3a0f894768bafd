/*
 * Delays a data request until the fragment both has its view and is visible to the user.
 * onViewCreated and setUserVisibleHint each set their flag and then call loadWhenVisible, so
 * whichever arrives second triggers the load. The load sends request 100050 with the subclass's
 * serialNumber. onDestroyView resets both flags.
 */
package com.pingan.smartcity.iyixing.activities.education;

import android.os.Bundle;
import android.view.View;

import com.pingan.smartcity.iyixing.framework.BaseFragment;

import java.util.HashMap;

public abstract class LazyBaseFragment extends BaseFragment {

    public boolean isViewCreated;//当前Fragment的View是否创建完毕
    public boolean isVisibleToUser;//当前Fragment对用户是否可见
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isViewCreated = true;
        loadWhenVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isVisibleToUser = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            loadWhenVisible();
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * 当View创建完成后，且对用户可见时，加载数据
     */
    public final void loadWhenVisible() {
    	
        if (isViewCreated && isVisibleToUser) {
            // Requires this to be a SchoolInfoFragment, whose requestHelper and serialNumber are
            // set in its onCreateView.
            SchoolInfoFragment fragment = (SchoolInfoFragment) this;
            HashMap<String, String> json = new HashMap<String, String>();
            json.put("serialNumber", fragment.serialNumber);
            fragment.requestHelper.sendRequest(100050, json);
            isViewCreated = true;
            // Clearing the visibility flag makes the request fire once each time the fragment is
            // shown, not on every later lifecycle callback.
            isVisibleToUser = false;
        }
    }

}
