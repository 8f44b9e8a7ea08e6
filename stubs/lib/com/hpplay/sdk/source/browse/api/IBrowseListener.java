// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): hears the TVs a browse finds.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_SUCCESS = 1;

    /** resultCode BROWSE_SUCCESS with every TV known so far (a new list each time one appears). */
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
