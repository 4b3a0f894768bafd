package com.selrotra.bspaymentplaformsdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selrotra.bspaymentplaformsdk.activity.BsBaseFragmentActivity;
import com.selrotra.bspaymentplaformsdk.entity.BsBaseEventEntity;

import app.ui.callback.CoalesceActivityView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基础Fragment
 */
public abstract class BsBaseFragment extends Fragment implements CoalesceActivityView {
    /**
     * Set only inside onCreateView(), so they stay null until it has run.
     */
    public Context context;
    public BsBaseFragmentActivity activity;
    public View rootView;

    /**
     * Inflates rootView and then runs the hooks in a fixed order: hideQrCode (arguments),
     * hideLoading (views), showError (listeners), showLoading and then showQrCode (content).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        activity = (BsBaseFragmentActivity) getActivity();
        rootView = inflater.inflate(getRefreshState(), container, false);
        hideQrCode();
        hideLoading();
        showError();
        showLoading();
        showQrCode();
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(BsBaseEventEntity bsBaseEventEntity) {

    }
}
