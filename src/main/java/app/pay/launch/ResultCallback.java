/*
 * Receives a payment outcome as a result code and a message.
 */
package app.pay.launch;

public interface ResultCallback {
  void onResult(String resultCode,String message);
}
