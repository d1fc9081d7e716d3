// Stand-in for the Tencent COS XML SDK: a request on one object of a bucket.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    protected long signDuration = 600;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath == null ? "/" : (cosPath.startsWith("/") ? cosPath : "/" + cosPath);
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    /**
     * Seconds the request signature stays valid. The header and parameter lists to sign are not
     * used: only the method and path are signed.
     */
    public void setSign(long signDuration, java.util.Set<String> headerKeys, java.util.Set<String> queryKeys) {
        this.signDuration = signDuration;
    }

    public long getSignDuration() {
        return signDuration;
    }
}
