// Stand-in for the Tencent Cloud core auth: gives the secret id and key that sign COS requests.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    String getSecretId();

    String getSecretKey();

    /**
     * How long, in seconds, a signature made with these keys stays valid.
     */
    long getDuration();
}
