/*
 * Wraps one fixed set of temporary OSS credentials (access key, secret, security token and GMT
 * expiration string) as a federation credential provider. getFederationToken builds a new token
 * from the same four stored values on each call.
 */
package com.zy.glb.utils.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class OssServerToken extends OSSFederationCredentialProvider {

    private String tmepAk, tempSk, securityToken, expirationinGmtFormat;

    public OssServerToken(String tmepAk, String tempSk, String securityToken, String expirationinGmtFormat) {
        this.tmepAk = tmepAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
        this.expirationinGmtFormat = expirationinGmtFormat;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(tmepAk, tempSk, securityToken, expirationinGmtFormat);
    }
}
