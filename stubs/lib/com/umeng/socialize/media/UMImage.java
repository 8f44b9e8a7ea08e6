// Stand-in for Umeng share (socialize): an image to share (a drawable resource, a URL, a file or a bitmap), with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    private final Context context;
    /** One of Integer (resource id), String (URL), File or Bitmap. */
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.source = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
