/*
 * Names a cached video after the URL's egg query parameter plus .mp4, so URLs differing elsewhere
 * share one file.
 */
package com.zy.glb.widget;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

public class MyFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        //您可以用tag或id
        Uri uri = Uri.parse(url);
        String mediaId = uri.getQueryParameter("egg");
        return mediaId + ".mp4";

    }
}
