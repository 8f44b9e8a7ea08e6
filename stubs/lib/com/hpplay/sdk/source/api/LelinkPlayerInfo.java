// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): what to play (URL, media type) and on which TV.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    private String url;
    private int type;
    private MediaAssetBean mediaAsset;
    private LelinkServiceInfo lelinkServiceInfo;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** 102 = video. */
    public void setType(int type) {
        this.type = type;
    }

    public void setMediaAsset(MediaAssetBean mediaAsset) {
        this.mediaAsset = mediaAsset;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }
}
