package app.util5.permission;

/**
 * A pending request that goes on to the system question when granted.
 */
public class PermissionGrantedRequest implements PermissionRequest {

	public final Runnable proceed;

	public PermissionGrantedRequest(Runnable proceed) {
		this.proceed = proceed;
	}

	public void grant() {
		proceed.run();
	}
}
