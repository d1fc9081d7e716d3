// Stand-in for the Tencent COS XML SDK: the region names.
package com.tencent.cos.xml.common;

public enum Region {
    AP_Shanghai("ap-shanghai");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
