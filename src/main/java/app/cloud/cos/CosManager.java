/*
 * Holds one process-wide COS client that is built lazily on the first getInstance call. The client
 * uses HTTPS, the configured region and debug logging, and signs requests from a fixed key pair.
 * All callers share the service that getService returns.
 */
package app.cloud.cos;

import android.content.Context;

import app.config.AppConstants;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

/**
 * 云对象存储管理器
 */

public class CosManager {

    private static volatile CosManager instance;

    /**
     * Double-checked locking on the volatile field builds the client only once, so the context
     * passed with the first call is kept and any later context is ignored.
     */
    public static CosManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CosManager.class) {
                if (instance == null) {
                    instance = new CosManager(ctx);
                }
            }
        }
        return instance;
    }

    private CosXmlService service;

    private CosManager(Context ctx) {
        // 创建 CosXmlServiceConfig 对象
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                .isHttps(true)
                .setAppidAndRegion("YOUR_APP_ID", AppConstants.cosRegion)
                .setDebuggable(true)
                .builder();

        // 使用固定密钥创建凭证提供者
        String secretId = "YOUR_SECRET_ID";
        String secretKey = "YOUR_SECRET_KEY";
        // The provider signs requests with keys derived from this pair, using a key duration of
        // 600.
        ShortTimeCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId, secretKey, 600L);

        service = new CosXmlService(ctx, config, credentialProvider);
    }

    public CosXmlService getService() {
        return service;
    }
}
