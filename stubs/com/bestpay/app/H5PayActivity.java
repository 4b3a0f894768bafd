// Stand-in for the Bestpay SDK (com.bestpay.app): its H5 cashier cannot be reached here, so the page closes unpaid (RESULT_CANCELED).
package com.bestpay.app;

import android.app.Activity;
import android.os.Bundle;

public class H5PayActivity extends Activity {
    /** Set while a first back press waits for the second one that leaves the cashier. */
    public static boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
