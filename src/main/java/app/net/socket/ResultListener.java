/*
 * Callback pair: onResult for an accepted reply, onError with an error code and message otherwise.
 */
package app.net.socket;

public interface ResultListener {

    void onResult(ApiResult result);

    void onError(String errCode, String retMsg);

}
