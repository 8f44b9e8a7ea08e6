/*
 * Resolves an image URL to a file by having Glide fetch it into its disk cache and blocking on the
 * result; createCacheEngine() hands out one shared instance, created on the first call.
 */
package com.zy.glb.widget.selector;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

/**
 * PictureSelector 的缓存资源引擎（单例）：取网络图片在 Glide 磁盘缓存中的文件路径。
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存文件路径，取不到时为 ""。会下载未缓存的图片，须在子线程调用。
     *
     * @param url 图片地址
     */
    @Override
    public String onCachePath(Context context, String url) {
        try {
            // get() waits on the Glide request; any failure, including interruption, ends in ""
            // rather than an exception.
            File file = Glide.with(context).downloadOnly().load(url).submit().get();
            return file != null ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
