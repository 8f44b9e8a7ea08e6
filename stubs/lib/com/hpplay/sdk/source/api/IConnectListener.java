// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): hears a TV connect and disconnect.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    /** The sender itself ended the connection (disconnect). */
    int DISCONNECT_BY_SENDER = 0;

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
