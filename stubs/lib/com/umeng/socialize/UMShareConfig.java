// Stand-in for Umeng share (socialize): sign-in options handed to UMShareAPI.
package com.umeng.socialize;

public class UMShareConfig {

    /**
     * Stored only; nothing here reads it.
     */
    private boolean needAuthOnGetUserInfo;

    /** Whether getPlatformInfo authorizes with the platform first. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
        return this;
    }

}
