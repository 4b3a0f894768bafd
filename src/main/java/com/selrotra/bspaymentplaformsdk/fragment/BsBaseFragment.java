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
     * Set only inside a(), so they stay null until it has run.
     */
    public Context context;
    public BsBaseFragmentActivity activity;
    public View rootView;

    /**
     * Inflates rootView and then runs the hooks in a fixed order: initParams, initView,
     * initListener, initData and then loadData.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = i();
        activity = (BsBaseFragmentActivity) i();
        rootView = inflater.inflate(getLayoutId(), container, false);
        initParams();
        initView();
        initListener();
        initData();
        loadData();
        return rootView;
    }


    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (!EventBus.a().a(this)) {
            EventBus.a().c(this);
        }
    }

    @Override
    public void A() {
        E = true;
        EventBus.a().d(this);
    }


    @Subscribe
    public void onEvent(BsBaseEventEntity bsBaseEventEntity) {

    }
}
