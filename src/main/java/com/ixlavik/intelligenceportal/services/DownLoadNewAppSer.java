/*
 * Downloads an APK from the "url" extra of the starting intent on a worker thread and writes it to
 * a fixed file in app storage. It reports to the user through a status-bar notification, Toasts
 * and the DownloadProgressDialog singleton. The worker never touches views itself; it posts
 * numbered messages to updateHandler (0 start, 1 progress, 2 done, 10000 failure), and the handler
 * does all UI work on the main thread. The static show methods fill in the notification and
 * manager fields, and the handler later reuses them. A dropped connection is retried from the
 * bytes already written until no data has arrived for 15 seconds.
 */
package com.ixlavik.intelligenceportal.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.umeng.umzid.R;

import app.web.AppContextHolder;
import app.util5.AppStoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载新版本安装包的服务
 */
public class DownLoadNewAppSer extends Service {


    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 上下文
     */
    public Context context = this;
    /**
     * 下载线程
     */
    public DownloadThread downloadThread = new DownloadThread();
    /**
     * 是否正在下载
     */
    public boolean isDownloading;
    /**
     * 插在状态栏显示
     */
    public Notification notification;
    /**
     * Set together with notification by showDownloadNotification when message 0 is handled, then
     * reused by every case 1 update; both are null before that.
     */
    public NotificationManager notificationManager;
    /**
     * 接收消息句柄
     */
    public Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Runs on the main thread, because the Handler binds to the looper of the thread that
            // builds the service. Messages arrive in the order the download thread sent them, so
            // case 0 is handled before any case 1 and the notification exists when it is edited.
            switch (msg.what) {
                // 开始下载
                case 0:
                    showDownloadNotification(DownLoadNewAppSer.this);
                    break;
                // 更新通知进度
                case 1: {
                    // arg1 is kilobytes written so far and arg2 the total in kilobytes, both
                    // integer-divided by 1024 in the download thread.
                    RemoteViews contentView = notification.contentView;
                    contentView.setTextViewText(R.id.text_tv_speed, msg.arg1 + "KB");
                    contentView.setTextViewText(R.id.text_tv_size, msg.arg2 + "KB");
                    // Integer percent: 512 of 2048 KB gives 512*100/2048 = 25. A total of 0 KB
                    // would divide by zero, so it shows 0 instead; that happens for a file under 1
                    // KB or an unknown length (-1/1024 is 0).
                    contentView.setProgressBar(R.id.progress_pb, 100, msg.arg2 > 0 ? msg.arg1 * 100 / msg.arg2 : 0, false);
                    // Posting again under the same id replaces the shown notification instead of
                    // adding another one.
                    notificationManager.notify(R.string.app_name, notification);
                    DownloadProgressDialog.instance.updateProgress(msg.arg1, msg.arg2);
                    break;
                }
                // 下载完成
                case 2:
                    // The install notification uses the same id R.string.app_name, so it replaces
                    // the progress notification.
                    showInstallNotification(DownLoadNewAppSer.this);
                    DownloadProgressDialog.instance.checkInstallPermission();
                    // Ends the service once the file is complete; a later start creates a new
                    // service instance and with it a new DownloadThread.
                    stopSelf();
                    Toast.makeText(context, "下载完成!", Toast.LENGTH_SHORT).show();
                    break;
                // 下载失败
                case 10000:
                    // Reached only from the outer catch of the download thread: retries have timed
                    // out, or the file could not be created or opened.
                    Toast.makeText(DownLoadNewAppSer.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
                    DownloadProgressDialog.instance.finish();
                    stopSelf();
                    break;
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the holder when none exists yet, so the preference read below has a context.
        if (AppContextHolder.instance == null) {
            AppContextHolder.instance = new AppContextHolder(context);
        }
        SharedPreferences prefs = AppContextHolder.instance.context.getSharedPreferences("guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously before returning, unlike apply().
        editor.putString("IS_UPDATE_FIRST", "IS_UPDATE_FIRST_0");

        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request that arrives while a download runs is ignored, and its url does not replace
        // the one in use.
        if (downloadThread.isAlive()) {
            return START_NOT_STICKY;
        }
        // The url is stored before start(); starting a thread makes earlier writes visible to it.
        downloadUrl = intent.getStringExtra("url");

        try {
            // A Thread can be started only once, so start() on this DownloadThread after it has
            // finished throws, and the exception is dropped here; a new download needs a new
            // service instance.
            downloadThread.start();
        } catch (Exception ex) {

        }
        // NOT_STICKY: if the process is killed, the system does not recreate the service to resume
        // the download.
        return START_NOT_STICKY;
    }

    /**
     * 用于下载文件的线程
     */
    public class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            InputStream inputStream = null;
            AbstractHttpClient httpClient = null;
            Message message;
            FileOutputStream fos = null;

            // Message 0 makes the main thread build the progress notification before any progress
            // message arrives.
            message = updateHandler.obtainMessage();
            message.what = 0;
            message.arg1 = 0;
            updateHandler.sendMessage(message);

            // downloadCount is the number of bytes already in the file. It persists across
            // reconnects and is the resume point.
            long downloadCount = 0;
            long totalSize = 0;

            boolean isFinish = false;
            // lastTime is the last moment data was read; the 15-second give-up check measures from
            // it.
            long lastTime = System.currentTimeMillis();
            try {
                File file = new File(AppStoragePaths.getStorageDir());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // showInstallNotification rebuilds the same directory and app-name-plus-.apk path,
                // so the two must match. Opening the stream truncates any older file at that path.
                file = new File(AppStoragePaths.getStorageDir(), getString(R.string.app_name) + ".apk");
                fos = new FileOutputStream(file);

                // Each pass makes one connection. A pass ends when the stream ends or on any
                // exception; the exception is caught below so the loop can retry.
                while (!isFinish) {


                    try {
                        // The stream and client of a failed attempt are released before a fresh
                        // client is created.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            inputStream = null;
                        }
                        if (httpClient != null) {
                            httpClient.getConnectionManager().shutdown();
                        }
                        httpClient = new DefaultHttpClient();
                        HttpParams httpParams = httpClient.getParams();
                        // Connect, read and pool-wait timeouts are each 60 seconds, so a single
                        // stalled attempt can outlast the 15-second limit and end the retries by
                        // itself.
                        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
                        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
                        ConnManagerParams.setTimeout(httpParams, 60 * 1000);

                        HttpGet httpGet = new HttpGet(downloadUrl);
                        HttpResponse httpResponse = httpClient.execute(httpGet);
                        int statusCode = httpResponse.getStatusLine().getStatusCode();
                        // A status outside 2xx is handled like a dropped connection: it is caught
                        // below and retried.
                        if (statusCode < 200 || statusCode >= 300) {
                            throw new IOException("http status " + statusCode);
                        }
                        HttpEntity entity = httpResponse.getEntity();
                        // getContentLength returns -1 when the server gives no length.
                        totalSize = entity.getContentLength();
                        inputStream = entity.getContent();
                        byte[] buffer = new byte[1024 * 4];
                        // Every request starts at byte 0, so the bytes already saved are skipped
                        // before appending resumes. For example, after 300 KB (307200 bytes) are
                        // written, the new stream skips 307200 bytes.
                        inputStream.skip(downloadCount);


                        long lastUpTime = System.currentTimeMillis();
                        int length = -1;
                        while ((length = inputStream.read(buffer)) != -1) {
                            lastTime = System.currentTimeMillis();


                            long currentTime = System.currentTimeMillis();
                            fos.write(buffer, 0, length);

                            downloadCount = downloadCount + length;

                            // Progress is posted only while isDownloading is false, and at most
                            // once per 1000 ms.
                            if (!isDownloading) {

                                if ((currentTime - lastUpTime) > 1000) {
                                    message = updateHandler.obtainMessage();
                                    message.what = 1;
                                    message.arg1 = (int) (downloadCount / 1024);
                                    message.arg2 = (int) (totalSize / 1024);
                                    updateHandler.sendMessage(message);
                                    lastUpTime = currentTime;
                                }

                                isDownloading = false;
                            }

                            // Reaching the expected length sets isFinish, but the inner loop still
                            // reads until the stream ends. With an unknown length of -1, this
                            // becomes true after the first chunk.
                            if (downloadCount >= totalSize) {
                                isFinish = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A complete file leaves the outer loop through its condition. A stream that
                    // ended or failed short of totalSize falls through to a retry.
                    if (isFinish) {
                        continue;
                    }

                    // 稍后重连，超过15秒未收到数据则放弃
                    try {
                        // Waits one second between attempts. Once more than 15 seconds have passed
                        // since data last arrived, the thrown IOException leaves the loop, and the
                        // outer catch reports failure.
                        Thread.sleep(1000);
                        if (System.currentTimeMillis() - lastTime > 15000) {
                            throw new IOException("reconnect time out");
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }

                // On success the streams are closed here and nulled, so the finally block does not
                // close them a second time.
                fos.flush();
                fos.close();
                fos = null;
                inputStream.close();
                inputStream = null;

                // Message 2 is sent only after the file is flushed and closed, so the install step
                // sees the whole file.
                message = updateHandler.obtainMessage();
                message.what = 2;
                updateHandler.sendMessage(message);

                isDownloading = false;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any failure, including a file that cannot be created or the retry timeout,
                // becomes message 10000.
                message = updateHandler.obtainMessage();
                message.what = 10000;
                updateHandler.sendMessage(message);
                e.printStackTrace();
            } finally {

                // Runs on both paths. The file stream is still non-null here only if an exception
                // left it open. The last HTTP client is shut down here either way.
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }

        }
    }

    /**
     * 显示notification
     */
    public static void showDownloadNotification(DownLoadNewAppSer context) {
        // Stores the manager and notification on the service, so the handler's progress updates
        // can edit the same RemoteViews and post it again. Tapping the notification opens
        // DownloadProgressDialog; NEW_TASK is required to start an activity from a service.
        RemoteViews contentView;
        String titleName = "看宜兴";
        context.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent downActivity = new Intent(context, DownloadProgressDialog.class);
        downActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                R.string.app_name, downActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification must belong to a channel, so the channel is created first;
        // creating it again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("myha_updateprogress", "myha_updateprogress", importance);
            context.notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, "myha_updateprogress");
            contentView = new RemoteViews(context.context.getPackageName(),
                    R.layout.dialog_updateprogress);
            // OnlyAlertOnce stops the repeated progress posts of this notification from alerting
            // again.
            builder.setSmallIcon(R.drawable.icon_small)
                    .setContentTitle(titleName).setContentText("正在下载")
                    .setContentIntent(contentIntent).setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(contentView).setOnlyAlertOnce(true);

            context.notification = builder.build();

            context.notificationManager.notify(R.string.app_name, context.notification);
        }else {
            // On older releases the custom layout and time are set by writing the compat builder's
            // mNotification fields directly before build().
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            contentView = new RemoteViews(context.context.getPackageName(),
                    R.layout.dialog_updateprogress);
            builder.mNotification.icon = R.drawable.icon_small;
            builder.setContentTitle(titleName);
            builder.setContentText("正在下载");
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            Notification pending = builder.mNotification;
            pending.when = System.currentTimeMillis();
            pending.contentView = contentView;
            pending.defaults = 8;
            context.notification = builder.build();
            context.notificationManager.notify(R.string.app_name,context.notification);
        }

    }

    /**
     * 显示安装notification
     */
    public static void showInstallNotification(DownLoadNewAppSer context) {
        // Builds a VIEW intent for the downloaded APK with the package-archive MIME type and posts
        // it as a tap-to-install notification under the progress notification's id.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(AppStoragePaths.getStorageDir());
        if (file.exists()) {
            file.mkdirs();
        }
        file = new File(AppStoragePaths.getStorageDir(), context.getString(R.string.app_name) + ".apk");
        Uri data = null;
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // 清单文件中配置的authorities
            data = FileProvider.getUriForFile(context, "com.pingan.smartcity.iyixing.fileprovider", file);
            // 给目标应用一个临时授权
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {

            // A plain file URI is used only below API 24, because from 24 on the platform rejects
            // file URIs passed to other apps. That is why the branch above uses a FileProvider
            // content URI, whose authority must match a provider declared in the manifest,
            // together with a read grant.
            data = Uri.fromFile(file);
        }

        install.setDataAndType(data, "application/vnd.android.package-archive");
        // With the same request code and FLAG_UPDATE_CURRENT, a matching existing PendingIntent
        // has its extras replaced rather than a second one being created.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                R.string.app_name, install, PendingIntent.FLAG_UPDATE_CURRENT);
        String titleName = "下载完成";
        Context con = context.context;
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) con
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // The completion notice uses its own channel, separate from the progress channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("myha_001", "myha_001", importance);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(con, "myha_001");
            builder.setSmallIcon(R.drawable.icon_small).setContentTitle(titleName)
                    .setContentText("文件已下载完毕").setContentIntent(contentIntent).setAutoCancel(true)
                    .setWhen(when);

            Notification notification = builder.build();
            mNotificationManager.notify(R.string.app_name, notification);
        }else {
            NotificationCompat.Builder notificationBuilderCompat = new NotificationCompat.Builder(con);
            notificationBuilderCompat.mNotification.icon = R.drawable.icon_small;
            notificationBuilderCompat.setContentTitle(titleName);
            notificationBuilderCompat.setContentText("文件已下载完毕");
            notificationBuilderCompat.setContentIntent(contentIntent);
            notificationBuilderCompat.setAutoCancel(true);
            notificationBuilderCompat.mNotification.when = when;

            Notification notification = notificationBuilderCompat.build();
            mNotificationManager.notify(R.string.app_name, notification);
        }

    }
}
