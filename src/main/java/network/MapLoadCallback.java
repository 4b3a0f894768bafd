/*
 * Downloader listener whose start, data and stop callbacks do nothing, while onLoadError parses a
 * status code from the message and then reports and logs the throwable.
 */
package network;

import android.text.TextUtils;

import app.util.Downloader;
import app.location.core.ErrorReporter;
import app.util.MapLog;

/**
 *
 * 网络请求回调处理类
 */
public class MapLoadCallback implements Downloader.Listener {

    @Override
    public void onStart() {
    }

    @Override
    public void onData(byte[] data, long chunkSize) {
    }

    @Override
    public void onLoadError(Throwable ex) {
        // Any failure in this block, such as a null message or a non-numeric code, is caught, so
        // the report and log below always run.
        try {
            String code = new String(ex.getMessage().getBytes("UTF-8"), "UTF-8");
            if(!TextUtils.isEmpty(code)) {
                if(code.indexOf("网络异常状态码：") != -1) {
                    // Skips past the eight-character marker so that only the text after it is
                    // passed to parseInt.
                    code = code.substring(code.indexOf("网络异常状态码：") + 8);
                    Integer.parseInt(code);
                }
            }
        } catch (Throwable ignored) {
        }
        
        ErrorReporter.report(ex, "AMapLoader", "download onException");
        // A null message is concatenated as the text "null" and does not throw.
        MapLog.log("[map][network]", "map loader exception " + ex.getMessage());
    }

    @Override
    public void onStop() {
    }
    
}
