/*
 * Offers an app update and, if the user accepts, downloads the APK and opens the system installer.
 * showUpdateDialog shows a confirm dialog whose positive button calls downloadApk. downloadApk
 * builds the request, shows a progress dialog the user cannot cancel, and streams the response
 * body to a file on OkHttp's background thread, posting percent updates to the main looper through
 * mainHandler. Both network callbacks end in finish, which on the main thread clears
 * isDownloading, closes the progress dialog and then calls installApk or shows a failure toast.
 * isDownloading is the shared flag that turns away a second download while one is running.
 */
package com.ixrenia.bepay.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.bean.VersionBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：提示有新版本，下载安装包（显示进度），下载完成后打开系统安装界面。
 * The APK is saved as bepay_update.apk in the app's external Downloads folder and handed to the
 * installer through the FileProvider "<package>.fileprovider" (res/xml/file_paths).
 */
public class UpdateManager {
    /**
     * The name is fixed, so each download overwrites the previous APK in the same folder.
     */
    private static final String APK_NAME = "bepay_update.apk";
    private static UpdateManager updateManager;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 正在下载时不重复下载
    private boolean isDownloading = false;

    /**
     * Returns the one shared instance, creating it on the first call, so every caller sees the
     * same isDownloading flag and HTTP client.
     */
    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * 显示更新提示框："立即更新" 开始下载，"以后再说" 关闭。
     */
    public void showUpdateDialog(final VersionBean version, final Context context, final Activity activity) {
        // Nothing is shown for a missing or finishing activity, because a dialog needs a live
        // window, or for a null version.
        if (activity == null || activity.isFinishing() || version == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.base_update_title, version.getVersion()))
                .setMessage(R.string.base_update_message)
                .setPositiveButton(R.string.base_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This runs on the main thread from the button click, and the progress
                        // dialog is built there.
                        downloadApk(version.getUrl(), activity);
                    }
                })
                .setNegativeButton(R.string.base_update_later, null)
                .show();
    }

    /**
     * 下载安装包，进度显示在 update_progress 弹窗中。
     */
    private void downloadApk(String url, final Activity activity) {
        // A second tap while a download is running is ignored. The flag is set further down, only
        // after the request is built, and it is cleared in finish.
        if (isDownloading) {
            return;
        }
        Request request;
        try {
            // OkHttp's Request.Builder.url throws for a null or malformed URL. The throw is caught
            // so the user gets a toast instead of a crash, before any dialog is shown or the flag
            // is touched.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            CommLogger.e("UpdateManager", "下载地址无效: " + url);
            CommUtils.showToast(activity.getString(R.string.base_update_failed));
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.update_progress, null);
        final ProgressBar progressBar = view.findViewById(R.id.update_progress);
        final TextView progressTv = view.findViewById(R.id.update_progress_text);
        // Not cancelable, so the user cannot hide it while the download runs; only finish closes
        // it.
        final AlertDialog progressDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.base_update_downloading)
                .setView(view)
                .setCancelable(false)
                .show();
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is the fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        final File apkFile = new File(dir, APK_NAME);
        // Both callbacks below end by calling finish, which clears this flag on the main thread.
        isDownloading = true;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean success = false;
                try {
                    // A non-2xx status or a missing body leaves success false, so the user sees
                    // the failure toast.
                    if (response.isSuccessful() && response.body() != null) {
                        // contentLength is -1 when the server sends no length. In that case the
                        // total > 0 check skips all progress updates, but the file is still
                        // written.
                        long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(apkFile);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int lastPercent = -1;
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                done += len;
                                if (total > 0) {
                                    // Long arithmetic keeps done * 100 from overflowing for large
                                    // files. Example: 4096 bytes done of 10000 gives 409600 /
                                    // 10000 = 40.
                                    final int percent = (int) (done * 100 / total);
                                    // Posting only when the whole percent changes limits
                                    // main-thread work to one post per percent step, however many
                                    // 8 KB chunks arrive.
                                    if (percent != lastPercent) {
                                        lastPercent = percent;
                                        // Views may only be touched on the main thread, and this
                                        // callback runs on OkHttp's thread.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(percent);
                                                progressTv.setText(percent + "%");
                                            }
                                        });
                                    }
                                }
                            }
                            // Reached only when the stream ends normally. An IOException from a
                            // read, write or close skips this line and leaves success false.
                            success = true;
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    CommLogger.e("UpdateManager", "下载失败: " + e);
                } finally {
                    // Releases the connection whether or not the body was read.
                    response.close();
                }
                finish(success);
            }

            // Moves the end of the download onto the main thread, where the flag, the dialog and
            // the install or toast are handled in that order.
            private void finish(final boolean success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isDownloading = false;
                        // Dismissing the dialog of a finishing activity is skipped.
                        if (progressDialog.isShowing() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (success) {
                            installApk(activity, apkFile);
                        } else {
                            CommUtils.showToast(activity.getString(R.string.base_update_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * 打开系统安装界面。
     */
    private void installApk(Context context, File apkFile) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the Uri, and NEW_TASK allows starting from a
        // Context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
