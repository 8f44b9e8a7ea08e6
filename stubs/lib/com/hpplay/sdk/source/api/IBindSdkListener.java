// Stand-in for the hpplay Lelink cast SDK (com.hpplay.sdk.source): hears whether bindSdk succeeded.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {

    void onBindCallback(boolean success);
}
