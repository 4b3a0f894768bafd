/*
 * Singleton that owns one OkHttp WebSocket connection, its connected flag, a retry counter and a
 * repeating heartbeat. connect builds the client and request, which establish and reconnect then
 * use, so connect must run first. establish cancels any live socket, then opens a new one with a
 * fresh WebSocketEventListener that writes socket and connected back here. reconnect sleeps 5
 * seconds on the calling thread before each attempt.
 */
package app.net.socket;

import android.os.Handler;

import app.net.ServerAddress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * WebSocket 管理类
 */
public class WebSocketManager {

    public static WebSocketManager instance;
    public WebSocket socket;
    public boolean connected = false;
    public SocketEventListener listener;
    public int retryCount = 0;
    public OkHttpClient client;
    public Request request;
    public long lastPongTime = 0;


    /**
     * Handler() with no argument binds to the looper of the constructing thread, so the first
     * getInstance call must run on a thread with a looper, such as the main thread.
     */
    public Handler handler = new Handler();
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            // With lastPongTime at 0, the first run sends at once. Since each send resets
            // lastPongTime, sends then come at most once per 5 seconds.
            if (now - lastPongTime >= 5 * 1000) {
                lastPongTime = System.currentTimeMillis();
                if (isConnected()) {
                    socket.send("666");
                }
            }
            handler.postDelayed(this, 5 * 1000);
        }
    };

    public static WebSocketManager getInstance() {
        // The null check is repeated inside the lock so two threads arriving together create only
        // one instance.
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }

        return instance;
    }

    public WebSocketManager() {
    }

    public void connect(SocketEventListener listener, String url) {
        client = new OkHttpClient.Builder()
                // 设置写超时时间为 60 秒
                .writeTimeout(60, TimeUnit.SECONDS)
                // 设置读取超时时间为 60 秒
                .readTimeout(60, TimeUnit.SECONDS)
                // 设置连接超时时间为 60 秒
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ServerAddress())
                .build();
        request = new Request.Builder().url(url).build();
        this.listener = listener;
        establish();
    }

    public void reconnect() {
        // retryCount starts at 0 and rises after each attempt, so calls at 0, 1, 2 and 3 allow
        // four attempts until a successful open resets it.
        if (retryCount <= 3) {
            try {
                Thread.sleep(5 * 1000);
                establish();
                retryCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * WebSocket 是否已经连接
     */
    public boolean isConnected() {
        return socket != null && connected;
    }

    public void establish() {

        // A live socket is cancelled and closed before the new one opens, and the retry counter
        // restarts for the new connection.
        if (isConnected()) {
            // 如果Web Socket已经连接需要先close client端
            socket.cancel();
            socket.close(1001, "客户端主动关闭连接");
            retryCount = 0;
        }

        client.newWebSocket(request, new WebSocketEventListener(this));
    }
}
