// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): one TV (receiver) found on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    /** The name the TV shows for itself. */
    public String getName() {
        return name;
    }
}
