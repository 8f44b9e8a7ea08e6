// Stand-in for XUpdate: downloads an update APK into a cache directory with OkHttp, reporting progress on the main thread.
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class XUpdate {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /**
     * Only apkCacheDir can be set here; the library's builder also takes the update URL, request
     * parameters, an HTTP service and prompt options.
     */
    public static final class Builder {
        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Directory the APK is saved in; the app's cache directory when not set. */
        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public Downloader build() {
            File dir = TextUtils.isEmpty(apkCacheDir) ? context.getCacheDir() : new File(apkCacheDir);
            return new Downloader(context, dir);
        }
    }

    public static final class Downloader {
        private final Context context;
        private final File dir;
        private final Handler main = new Handler(Looper.getMainLooper());

        Downloader(Context context, File dir) {
            this.context = context;
            this.dir = dir;
        }

        /** Fetches url into the cache directory, named after the URL's last path segment. */
        public void download(String url, final OnFileDownloadListener listener) {
            final Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                listener.onError(e);
                return;
            }
            String name = Uri.parse(url).getLastPathSegment();
            final File target = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
            listener.onStart();
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    fail(listener, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code() + " for " + request.url());
                        }
                        save(body, target, listener);
                    } catch (IOException e) {
                        target.delete();
                        fail(listener, e);
                        return;
                    }
                    main.post(() -> {
                        if (listener.onCompleted(target)) {
                            _XUpdate.startInstallApk(context, target);
                        }
                    });
                }
            });
        }

        private void save(ResponseBody body, File target, final OnFileDownloadListener listener) throws IOException {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            final long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final float progress = done / (float) total;
                            main.post(() -> listener.onProgress(progress, total));
                        }
                    }
                }
            }
        }

        private void fail(final OnFileDownloadListener listener, final Throwable error) {
            main.post(() -> listener.onError(error));
        }
    }
}
