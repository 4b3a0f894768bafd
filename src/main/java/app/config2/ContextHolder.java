/*
 * Keeps a Context and a Handler behind a lazily created shared instance, along with two static
 * flags, initialized and updating, that other code sets and reads. Only the Context from the first
 * getInstance call is kept.
 */
package app.config2;

import android.content.Context;
import android.os.Handler;

public class ContextHolder {
	public static boolean initialized;
	public static boolean updating;
	
	public static ContextHolder instance;
	
	public final Context context;
	
	public Handler handler;

	public ContextHolder(Context context) {
		super();
		this.context = context;
	}
	
	public static ContextHolder getInstance(Context context){
		if(instance == null){
			instance = new ContextHolder(context);
		}
		return instance;
	}
}
