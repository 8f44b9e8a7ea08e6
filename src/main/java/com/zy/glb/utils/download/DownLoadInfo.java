/*
 * Holds one thread's slice of a segmented download: its byte range, how much of it is done and the
 * URL it belongs to. It is the row format that DownLoadSqlTool writes and reads back.
 */
package com.zy.glb.utils.download;

/**
 * 分段下载记录：一个线程负责的区间和已完成的字节数
 */
public class DownLoadInfo {
    /**
     * 线程id
     */
    private int threadId;
    /**
     * 开始位置
     */
    private int startPos;
    /**
     * 结束位置（含）
     */
    private int endPos;
    /**
     * 已完成的字节数
     */
    private int completeSize;
    /**
     * 下载地址
     */
    private String url;

    /**
     * Fields are fixed after construction, so progress is recorded through
     * DownLoadSqlTool.updateInfo rather than on this object.
     */
    public DownLoadInfo(int threadId, int startPos, int endPos, int completeSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lists every field, which is meant for log output.
     */
    @Override
    public String toString() {
        return "DownLoadInfo [threadId=" + threadId + ", startPos=" + startPos + ", endPos=" + endPos
                + ", completeSize=" + completeSize + ", url=" + url + "]";
    }
}
