/*
 * Holds a payment's JSON payload and its route type code, "01" by default.
 */
package app.pay.launch;

public class PayRequest {
  public String payload;
  public String type="01";
}
