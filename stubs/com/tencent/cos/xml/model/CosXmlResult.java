// Stand-in for the Tencent COS XML SDK: the answer to a request.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    /**
     * Object address without the scheme, as COS gives it: "<bucket>.cos.<region>.myqcloud.com/<path>".
     */
    public String accessUrl;
}
