/*
 * Receives one broadcast, unregisters itself, then blocks the thread running onReceive for about
 * 300 seconds (50 sleeps of 6000 ms each), printing and ignoring any interrupt.
 */
package com.blueware.agent.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TestAnrReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(6000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
