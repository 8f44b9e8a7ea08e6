/*
 * Downloads one URL into a local file by splitting it into byte ranges that several threads fetch
 * at once, keeping each range's progress in sqlTool so a later start() carries on where it
 * stopped. start() runs prepare() on a background thread. prepare() either restores the saved part
 * records or probes the size, preallocates the file and splits it, then starts one DownloadThread
 * per unfinished part. The threads share downloadedSize for the running total, runningThreads as a
 * countdown and isFailed as an error flag. The last thread to end calls onFinished, and every
 * listener callback is posted to the main looper through mHandler.
 */
package com.zy.glb.utils.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程分段下载，支持断点续传
 * 文件按线程数分成几段，每个线程用 Range 请求下载自己那一段，进度记在数据库里（DownLoadSqlTool），
 * 再次 start() 时从记录的位置继续。全部完成后删除记录。回调都在主线程。
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";

    /**
     * Number of parts only when a download starts fresh; a resumed download uses however many
     * records were saved.
     */
    private final int threadCount;
    private final String filePath;
    private final String fileName;
    private final String urlstr;
    private final Handler mHandler;
    /**
     * Holds one record per part for urlstr; the records are all that makes a resume possible, so
     * deleting them forces a fresh download.
     */
    private final DownLoadSqlTool sqlTool;
    /**
     * May be null; every posted callback checks it before calling, on the main thread.
     */
    private OnDownloadListener onDownloadListener;

    /**
     * Guards start() against a second run; cleared by onFinished or when prepare throws, and
     * volatile because worker threads write it.
     */
    private volatile boolean isDownloading;
    /**
     * Bytes done over all parts: seeded from the records in prepare, then added to concurrently by
     * every part thread.
     */
    private final AtomicInteger downloadedSize = new AtomicInteger();
    /**
     * Part threads still running; the thread that brings it to zero is the one that calls
     * onFinished.
     */
    private final AtomicInteger runningThreads = new AtomicInteger();
    /**
     * Set by any part that throws, and read by onFinished to decide whether the records are kept.
     */
    private volatile boolean isFailed;

    /**
     * @param threadCount 线程数
     * @param filePath    保存目录
     * @param fileName    文件名
     * @param urlstr      下载地址
     * @param context     上下文
     */
    public DownloadUtil(int threadCount, String filePath, String fileName, String urlstr, Context context) {
        this.threadCount = threadCount;
        this.filePath = filePath;
        this.fileName = fileName;
        this.urlstr = urlstr;
        // Bound to the main looper, so every listener callback runs on the main thread whichever
        // worker posts it.
        this.mHandler = new Handler(context.getMainLooper());
        this.sqlTool = new DownLoadSqlTool();
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * 开始（或继续）下载，正在下载时不做任何事
     */
    public void start() {
        if (isDownloading) {
            return;
        }
        // Set before the thread starts, so a second start() made right after this one returns
        // early.
        isDownloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // prepare does network and file I/O, so it runs off the calling thread.
                    prepare();
                } catch (IOException e) {
                    Log.e(TAG, "download failed", e);
                    // A failed prepare clears the flag so start() can be tried again; the listener
                    // gets no callback in this case.
                    isDownloading = false;
                }
            }
        }).start();
    }

    /**
     * 取得（或新建）分段记录，然后为每个未完成的分段开一个线程
     */
    private void prepare() throws IOException {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An empty list means no unfinished download of this URL is recorded.
        List<DownLoadInfo> infos = sqlTool.getInfos(urlstr);
        int fileSize;
        if (!infos.isEmpty() && file.exists()) {
            // Resuming: the last part ends at the last byte of the file.
            fileSize = infos.get(infos.size() - 1).getEndPos() + 1;
        } else {
            // Records without their file are stale; the download starts over.
            sqlTool.delete(urlstr);
            HttpURLConnection connection = (HttpURLConnection) new URL(urlstr).openConnection();
            // This probe only reads the Content-Length header and disconnects without reading the
            // body.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            fileSize = connection.getContentLength();
            connection.disconnect();
            // getContentLength gives -1 when the header is missing; without a size the file can't
            // be split into ranges.
            if (fileSize <= 0) {
                throw new IOException("unknown file size: " + fileSize);
            }
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            // Preallocating the full length lets every thread seek to its own offset and write
            // without waiting for the others.
            accessFile.setLength(fileSize);
            accessFile.close();
            // The last part also takes the remainder of the division.
            int range = fileSize / threadCount;
            infos = new ArrayList<DownLoadInfo>();
            for (int i = 0; i < threadCount; i++) {
                // Example: 1003 bytes over 4 threads gives range 250 and parts 0-249, 250-499,
                // 500-749, 750-1002.
                int endPos = i == threadCount - 1 ? fileSize - 1 : (i + 1) * range - 1;
                // Each part starts with 0 bytes done; its thread id is its index i.
                infos.add(new DownLoadInfo(i, i * range, endPos, 0, urlstr));
            }
            // The rows exist before any thread starts, so each thread's updateInfo has a record to
            // update.
            sqlTool.insertInfos(infos);
        }

        // Summing the saved progress lets the progress callbacks continue from the resumed total
        // instead of from zero.
        int completed = 0;
        List<DownLoadInfo> unfinished = new ArrayList<DownLoadInfo>();
        for (DownLoadInfo info : infos) {
            completed += info.getCompleteSize();
            // A part is unfinished while its next byte is still within endPos: part 0-249 with 250
            // done gives 250 > 249, so it is finished.
            if (info.getStartPos() + info.getCompleteSize() <= info.getEndPos()) {
                unfinished.add(info);
            }
        }
        downloadedSize.set(completed);
        // Reset so a failure from an earlier run doesn't stop this run from clearing the records.
        isFailed = false;
        final int size = fileSize;
        // Posted before any thread starts, and the Handler runs posts in order, so downloadStart
        // always comes before the first downloadProgress.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.downloadStart(size);
                }
            }
        });
        // All bytes are already saved, so the download finishes at once: the records are deleted
        // and downloadEnd is sent.
        if (unfinished.isEmpty()) {
            onFinished();
            return;
        }
        // The count is set before any thread starts; otherwise a fast thread could bring it to
        // zero while others have not started yet.
        runningThreads.set(unfinished.size());
        for (DownLoadInfo info : unfinished) {
            new DownloadThread(info, file).start();
        }
    }

    /**
     * 所有分段线程结束后调用：全部成功时删除记录并通知下载结束，有失败时保留记录以便续传
     */
    private void onFinished() {
        // Cleared before downloadEnd is posted, so a start() made from that callback is not
        // ignored.
        isDownloading = false;
        // On failure the records keep their completed sizes so the next start() resumes, and no
        // end or failure callback is sent.
        if (isFailed) {
            return;
        }
        sqlTool.delete(urlstr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.downloadEnd();
                }
            }
        });
    }

    /**
     * 下载一个分段的线程
     */
    private class DownloadThread extends Thread {
        private final DownLoadInfo info;
        private final File file;

        DownloadThread(DownLoadInfo info, File file) {
            this.info = info;
            this.file = file;
        }

        @Override
        public void run() {
            // Resume point: part 250-499 with 100 bytes done requests bytes=350-499.
            int completeSize = info.getCompleteSize();
            int startPos = info.getStartPos() + completeSize;
            HttpURLConnection connection = null;
            RandomAccessFile accessFile = null;
            InputStream inputStream = null;
            try {
                connection = (HttpURLConnection) new URL(urlstr).openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // The Range end is inclusive, which matches endPos as the part's last byte.
                connection.setRequestProperty("Range", "bytes=" + startPos + "-" + info.getEndPos());
                // Only a partial answer holds just this part; a whole file would land at the
                // wrong offset.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("range not supported: " + connection.getResponseCode());
                }
                accessFile = new RandomAccessFile(file, "rw");
                // Seeking to the absolute offset puts this part's bytes at their place in the
                // shared preallocated file.
                accessFile.seek(startPos);
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    accessFile.write(buffer, 0, length);
                    completeSize += length;
                    // Progress is saved after every buffer, so after a failure the part resumes
                    // from the last chunk written.
                    sqlTool.updateInfo(info.getThreadId(), completeSize, urlstr);
                    // The total at this moment is captured in a final local, so each post reports
                    // its own value.
                    final int size = downloadedSize.addAndGet(length);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onDownloadListener != null) {
                                onDownloadListener.downloadProgress(size);
                            }
                        }
                    });
                }
                // A stream that ends early leaves the part unfinished, so its record must stay.
                if (info.getStartPos() + completeSize <= info.getEndPos()) {
                    throw new IOException("part ended early at " + completeSize);
                }
            } catch (IOException e) {
                Log.e(TAG, "part " + info.getThreadId() + " failed", e);
                // Only ever set here, never cleared by a thread; one failed part keeps every
                // record for the next attempt.
                isFailed = true;
            } finally {
                // The stream, file and connection are closed on success and on failure alike.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (accessFile != null) {
                        accessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Runs after success or failure, so onFinished is always called once, when the last
            // part thread ends.
            if (runningThreads.decrementAndGet() == 0) {
                onFinished();
            }
        }
    }

    /**
     * 下载回调，在主线程
     */
    public interface OnDownloadListener {
        /**
         * 开始下载
         *
         * @param fileSize 文件大小，字节
         */
        void downloadStart(int fileSize);

        /**
         * 下载进度
         *
         * @param downloadedSize 已下载的总字节数
         */
        void downloadProgress(int downloadedSize);

        /**
         * 下载完成
         */
        void downloadEnd();
    }
}
