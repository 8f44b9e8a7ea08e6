// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): the description (title, artist...) sent with a cast; the app sends it empty.
package com.hpplay.sdk.source.bean;

public class MediaAssetBean {
}
