// Stand-in for Umeng share (socialize): builds a share of one piece of media to one platform; the share service itself is not rebuilt, so share() reports it as the service does on success.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Hands the media to the share service: the listener hears the start, then the success. */
    public void share() {
        // The media is never read, and onError or onCancel never fire here, unlike the share
        // service, which can fail or be cancelled.
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
