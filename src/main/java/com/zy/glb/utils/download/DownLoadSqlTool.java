/*
 * Stores segment records for resumable downloads in one SQLite table, keyed by url and thread_id.
 * Every instance shares a static SQLiteOpenHelper that is created on first construction.
 * insertInfos writes all segments in one transaction, updateInfo rewrites one segment's progress,
 * getInfos reads them back by url in thread order, and delete drops them.
 */
package com.zy.glb.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zy.glb.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段下载记录的数据库操作，记录按下载地址保存
 */
public class DownLoadSqlTool {
    private static final String TABLE = "download_info";
    /**
     * Static and shared, so every tool and thread works through one open database.
     */
    private static DownLoadHelper helper;

    public DownLoadSqlTool() {
        // Locking on the class means constructors that race still create only one helper.
        synchronized (DownLoadSqlTool.class) {
            // One helper for all tools, so every thread writes through the same connection.
            if (helper == null) {
                helper = new DownLoadHelper(App.getInstance());
            }
        }
    }

    /**
     * 保存一次下载的全部分段记录
     */
    public void insertInfos(List<DownLoadInfo> infos) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Inside a transaction, the segments are saved all together or not at all.
        database.beginTransaction();
        try {
            for (DownLoadInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.getThreadId());
                values.put("start_pos", info.getStartPos());
                values.put("end_pos", info.getEndPos());
                values.put("complete_size", info.getCompleteSize());
                values.put("url", info.getUrl());
                database.insert(TABLE, null, values);
            }
            // Without this mark, endTransaction rolls back, so an exception in the loop leaves no
            // rows.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 取出某个下载地址的分段记录，没有时为空列表
     */
    public List<DownLoadInfo> getInfos(String urlstr) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(TABLE, new String[]{"thread_id", "start_pos", "end_pos", "complete_size", "url"},
                "url=?", new String[]{urlstr}, null, null, "thread_id");
        while (cursor.moveToNext()) {
            list.add(new DownLoadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
        }
        // When no row matches the url, the list is returned empty.
        cursor.close();
        return list;
    }

    /**
     * 更新某个线程已完成的字节数
     */
    public void updateInfo(int threadId, int completeSize, String urlstr) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("complete_size", completeSize);
        // Changes every row that matches both the thread id and the url. When none matches,
        // nothing changes and no error is raised.
        database.update(TABLE, values, "thread_id=? and url=?", new String[]{String.valueOf(threadId), urlstr});
    }

    /**
     * 下载完成后删除该地址的记录
     */
    public void delete(String url) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Removes every segment stored for the url.
        database.delete(TABLE, "url=?", new String[]{url});
    }

    private static class DownLoadHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "download.db";
        /**
         * onCreate runs only when download.db does not exist yet.
         */
        private static final int VERSION = 1;

        DownLoadHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is the only key; nothing makes (url, thread_id) unique, so a second insertInfos
            // for the same url adds another set of rows.
            db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, thread_id integer, "
                    + "start_pos integer, end_pos integer, complete_size integer, url text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
