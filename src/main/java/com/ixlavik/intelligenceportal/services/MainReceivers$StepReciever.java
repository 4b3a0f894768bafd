package com.ixlavik.intelligenceportal.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.intelligenceportal.step.StepService;

public class MainReceivers$StepReciever extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent sintent = new Intent(context, StepService.class);
            context.startService(sintent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
