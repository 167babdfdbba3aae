/*
 * Downloads an update package with HTTP GET on a background thread, writes it to path/fileName,
 * and reports status through one notification, id 101, that every Show method rebuilds from a
 * single shared builder. The volatile isConnect flag lets cancel, called from another thread, end
 * the copy loop and close the stream, connection and file. The same flag decides whether the end
 * of the loop leads to installation and whether an IO failure is reported. On success the package
 * installer opens and the notification switches to a tap-to-install intent.
 */
package com.welnera.healtheveryone.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.welnera.healtheveryone.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载更新文件，及安装。
 * 点击更新，显示通知栏，进行 版本更新。
 */

public class DownloadFile {

    static final int DOWNLOAD_SUCCEED = 0;
    static final int DOWNLOAD_START = 1;
    static final int DOWNLOAD_PROGRESS = 2;
    static final int DOWNLOAD_ERROR = 3;
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder progressBuilder;
    private InputStream is;
    /**
     * The download thread sets this to true and cancel sets it to false. It is volatile so the
     * loop on the other thread sees the change on its next check.
     */
    private volatile boolean isConnect;
    /**
     * The connection, stream and file are fields rather than locals so cancel can close them from
     * outside the download thread.
     */
    private HttpURLConnection conn;
    private RandomAccessFile randomAccessFile;

    public DownloadFile(Context context) {
        isConnect = false;
        is = null;
        conn = null;
        randomAccessFile = null;

        this.mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder serves every notification state. Until ShowNotificationIns replaces it,
        // tapping the notification opens DownloadNotificationActivity.
        progressBuilder = new NotificationCompat.Builder(mContext);
        Intent intent = new Intent(mContext, DownloadNotificationActivity.class);
        PendingIntent pendIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        progressBuilder.setContentIntent(pendIntent);
    }

    /**
     * 开始下载
     *
     * @param urlStr   下载地址
     * @param path     保存地址
     * @param fileName 保存的文件名
     */
    public void StartDownload(final String urlStr, final String path, final String fileName) {

        // StartDownload returns at once; the network and file work run on this new thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                isConnect = true;
                try {
                    URL url = new URL(urlStr);
                    conn = (HttpURLConnection) url.openConnection();
                    // Reads stall out after 10 s and connects after 15 s; a timeout is an
                    // IOException and is handled by the catch below.
                    conn.setReadTimeout(10 * 1000);
                    conn.setConnectTimeout(15 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);

                    conn.connect();
                    int response = conn.getResponseCode();
                    // Only a 2xx status leads to a download. Any other status falls through to
                    // finally without a notification.
                    if (response >= 200 && response < 300) {
                        ShowNotification("版本更新", "开始下载", "开始更新版本");
                        // 从返回的输入流读取响应信息
                        is = conn.getInputStream();

                        // getContentLength returns -1 when the server sends no length, which the
                        // percentage step below guards against.
                        int allSize = conn.getContentLength();
                        int downSize = 0;

                        // An existing file is deleted and recreated so the write starts from an
                        // empty file. RandomAccessFile does not truncate, so bytes left from a
                        // longer old file would otherwise stay.
                        File file = new File(path + "/" + fileName);
                        if (file.exists())
                            file.delete();
                        file.createNewFile();

                        // In "rwd" mode each write of content is synchronously written to storage.
                        randomAccessFile = new RandomAccessFile(file, "rwd");
                        int len;
                        // The buffer holds 512,000 bytes; read may fill less of it per call.
                        byte[] arr = new byte[512 * 1000];
                        // isConnect is checked before each read, so cancel stops the loop after
                        // the current chunk. If cancel closes the stream during a read, the
                        // resulting IOException reaches the catch with isConnect already false.
                        while (isConnect && (len = is.read(arr)) != -1) {
                            randomAccessFile.write(arr, 0, len);
                            downSize += len;

                            // 长度未知（-1）时不计算百分比
                            int per = allSize > 0 ? (int) (((float) downSize / allSize) * 100.0F) : 0;

                            // Example: allSize 2,000,000 and downSize 512,000 give 25.6, truncated
                            // to 25.
                            ShowNotificationWithProgress("版本更新", "点击取消", per);
                        }

                        // The loop ends either at end of stream with isConnect still true, or
                        // after cancel cleared it.
                        if (isConnect)//判断是否成功下载
                        {
                            // The installer opens right away; the notification posted next offers
                            // the same install intent afterwards.
                            InstallApk(path + "/" + fileName);
                            ShowNotificationIns("版本更新", "点击安装新版本", "新版本下载完成", path + "/" + fileName);
                        }

                    }
                } catch (MalformedURLException e) {
                    // 下载失败，资源在 finally 中释放
                } catch (IOException e) {
                    // 下载失败，资源在 finally 中释放；取消之外的失败在通知栏说明
                    if (isConnect) {
                        // A (0, 0, false) progress removes the bar, so the failure shows as plain
                        // text.
                        progressBuilder.setProgress(0, 0, false);
                        ShowNotification("版本更新", "下载失败", "版本更新失败");
                    }
                } finally {
                    // Runs after success, failure or cancel. Exceptions from closing things cancel
                    // already closed are swallowed.
                    try {
                        if (is != null)
                            is.close();
                        if (conn != null)
                            conn.disconnect();
                        if (randomAccessFile != null)
                            randomAccessFile.close();
                    } catch (Exception e) {
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * 显示通知栏 标题，显示文字，ticker显示文字。
     *
     * @param title
     * @param text
     * @param ticker
     */
    public void ShowNotification(String title, String text, String ticker) {
        progressBuilder.setSmallIcon(R.mipmap.ic_launcher);
        progressBuilder.setContentTitle(title);
        progressBuilder.setContentText(text);
        progressBuilder.setTicker(ticker);
        progressBuilder.setAutoCancel(true);
        // Every method posts with id 101, so each call replaces the notification currently shown.
        mNotificationManager.notify(101, progressBuilder.build());
    }

    /**
     * 显示通知栏——下过程中显示%比，%比需要计算。
     *
     * @param title
     * @param text
     * @param percentage
     */
    public void ShowNotificationWithProgress(String title, String text, int percentage) {
        progressBuilder.setContentTitle(title);
        progressBuilder.setSmallIcon(R.mipmap.ic_launcher);
        progressBuilder.setContentText(text);
        progressBuilder.setAutoCancel(true);

        // The maximum is 100, so the percentage is shown directly on a 0 to 100 bar.
        progressBuilder.setProgress(100, percentage, false);
        // Once cancel has removed the notification, a late progress update does not post it again.
        if (isConnect)
            mNotificationManager.notify(101, progressBuilder.build());
    }

    /**
     * 显示通知栏——下载完成后，点击安装。
     *
     * @param title
     * @param text
     * @param ticker
     * @param fileName 安装包。
     */
    public void ShowNotificationIns(String title, String text, String ticker, String fileName) {
        progressBuilder.setSmallIcon(R.mipmap.ic_launcher);
        progressBuilder.setContentTitle(title);
        progressBuilder.setContentText(text);
        progressBuilder.setTicker(ticker);
        progressBuilder.setAutoCancel(true);

        Uri uri = Uri.fromFile(new File(fileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pendIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        progressBuilder.setContentIntent(pendIntent);

        // Clearing the progress hides the bar left from the download phase.
        progressBuilder.setProgress(0, 0, false);

        mNotificationManager.notify(101, progressBuilder.build());
    }

    /**
     * 取消下载。
     */
    public void cancel() {
        // Acts only while a download is running; a second call does nothing.
        if (isConnect) {
            // The flag is cleared before closing, so IO errors the closes cause in the download
            // thread count as cancellation, not failure.
            isConnect = false;
            try {
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.disconnect();
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (Exception e) {
            }
            // Removes the shared notification with id 101, whichever state it was in.
            mNotificationManager.cancel(101);
        }

    }

    /**
     * 安装应用，文件存在时打开安装界面。
     *
     * @param filePath
     */
    public void InstallApk(String filePath) {
        File file = new File(filePath);
        // If the file is missing, no install screen is opened.
        if (file.exists()) {
            Uri uri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

}
