/*
 * Receives WebSocket lifecycle events and each incoming message as a string.
 */
package app.net.socket;

public interface SocketEventListener {
    void onOpened();

    void onClosed();

    
    void onError();

    void onMessage(String msg);
}
