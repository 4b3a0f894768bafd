/*
 * Pairs the Context and Handler that PayRunnable needs: the context must be an Activity for the
 * payment call, and the handler receives the result.
 */
package app.pay;

import android.content.Context;
import android.os.Handler;

public class PayHolder {
	
	public static PayHolder instance;
	
	public final Context context;
	
	public Handler handler;

	public PayHolder(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
}
