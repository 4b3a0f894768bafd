/*
 * Callback that receives one bus line together with an integer result code.
 */
package app.bus;

public interface BusListener {
    void onBusLine(BusLine busLine, int rCode);
}
