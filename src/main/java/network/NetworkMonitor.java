/*
 * Watches connectivity changes and checks availability. setListening registers a
 * ConnectionReceiver for CONNECTIVITY_ACTION broadcasts when its flag is true and unregisters it
 * when the flag is false, and registered prevents a second registration. The receiver passes each
 * broadcast on to NetworkListener through a weak reference, so the listener must be strongly held
 * elsewhere. isNetworkAvailable is a separate static check that needs no registration.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

/**
 *
 * 网络状态变化接收类
 */
public class NetworkMonitor {

    public boolean registered = false;
    /**
     * Must be set before setListening(true), because the receiver captures it when it is created.
     */
    public NetworkListener listener;
    
    public ConnectionReceiver receiver = null;
    
    public void setListening(Context context, boolean wasConnected) {
        if (wasConnected) {
            if(!registered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // A receiver kept from an earlier registration is reused; after unregistering it
                // is set to null, so the next registration captures the current listener.
                if (receiver == null)
                    receiver = new ConnectionReceiver(listener);
                context.registerReceiver(receiver, intentFilter);
            }
        } else if (registered && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        // registered follows the argument even when unregistering was skipped because receiver was
        // null.
        registered = wasConnected;
    }

    public static class ConnectionReceiver extends BroadcastReceiver {

        /**
         * A weak reference means the receiver stops forwarding once the listener has been garbage
         * collected elsewhere.
         */
        public WeakReference<NetworkListener> listenerRef = null;

        public ConnectionReceiver(NetworkListener nlistener) {
            listenerRef = new WeakReference<NetworkListener>(nlistener);
        }

        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (listenerRef != null && listenerRef.get() != null)
                listenerRef.get().onConnectivityChanged(context);
        }

    }
    
    public static boolean isNetworkAvailable(Context context) {  
        NetworkInfo info = null;
        try { 
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {  
                // The active network is tried first, and when it is missing or not connected the
                // first connected entry from getAllNetworkInfo is used.
                info = cm.getActiveNetworkInfo(); //两种方法  
                if (info == null || !info.isConnected()) {
                    NetworkInfo [] nis = cm.getAllNetworkInfo();
                    if(nis != null) {
                        for (int i = 0; i < nis.length; i++) {
                            if (nis[i] != null && nis[i].isConnected()) {
                                info = nis[i];
                                break;
                            }
                        }
                    }
                }
            }  
        } catch (Exception  e) {
             // After an exception, the result is decided from whatever info held when it was
             // thrown.
             e.printStackTrace();
        }   
        return (info != null && info.isConnected());
    } 
    
    /**
     * 
     * @ClassName: NetworkListener
     * @Description: network status change callback interface
     *
     */
    public static interface NetworkListener{
        public void onConnectivityChanged(Context cx);
    }
    
}
