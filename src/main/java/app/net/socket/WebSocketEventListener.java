/*
 * Turns OkHttp WebSocket callbacks into state on the WebSocketManager and calls to its
 * SocketEventListener. An open with status 101 marks the manager connected, resets retries and
 * starts the 5-second heartbeat. Closing, closed and failure clear the connected flag and drop
 * every pending handler callback, the heartbeat included. A failure whose message is neither empty
 * nor "Socket closed" calls manager.reconnect, and so does an open with any other status. OkHttp
 * runs these callbacks on its own threads, not the main thread.
 */
package app.net.socket;

import android.os.Handler;
import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketEventListener extends WebSocketListener {
    public final WebSocketManager manager;

    public WebSocketEventListener(WebSocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        manager.socket = null;
        manager.connected = false;
        Handler handler = manager.handler;
        if (handler != null) {
            // A null token removes every pending callback and message, which stops the
            // self-reposting heartbeat task.
            handler.removeCallbacksAndMessages(null);
        }
        if (manager.listener != null) {
            manager.listener.onClosed();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Clearing the socket here makes isConnected false before the close handshake ends, and
        // one close can deliver onClosed to the listener from both this method and onClosed.
        manager.socket = null;
        manager.connected = false;
        Handler handler = manager.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (manager.listener != null) {
            manager.listener.onClosed();
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        manager.connected = false;
        Handler handler = manager.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (manager.listener != null) {
            manager.listener.onError();
        }

        // 失败信息不是 "Socket closed" 时重连
        if (!TextUtils.isEmpty(t.getMessage()) && !t.getMessage().equals("Socket closed")) {
            manager.reconnect();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        if (manager.listener != null) {
            manager.listener.onMessage(text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        if (manager.listener != null) {
            // Binary frames are passed on base64-encoded, so the listener always receives text.
            manager.listener.onMessage(bytes.base64());
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        manager.socket = webSocket;
        // 101 表示协议切换成功
        manager.connected = response.code() == 101;
        if (!manager.connected) {
            manager.reconnect();
        } else {
            manager.retryCount = 0;
            if (manager.listener != null) {
                manager.listener.onOpened();
            }
            //开启定时发送心跳
            manager.handler.postDelayed(manager.heartbeatTask, 5 * 1000);
        }
    }
}
