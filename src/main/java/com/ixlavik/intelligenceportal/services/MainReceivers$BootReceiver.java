package com.ixlavik.intelligenceportal.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cache.CacheHelper;

public class MainReceivers$BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        CacheHelper.record(context, "auto");

    }
}
