/*
 * Builds app-wide constants once, when the class is first loaded, mostly from the string resources
 * of the SZAppManager instance. These include agreement page URLs, local storage folders and push
 * business ids. Static fields are set in the order written, so a field may only use fields
 * declared above it. Any failure here, such as a non-numeric push id, aborts class initialization
 * and leaves the class unusable.
 */
package app.config;

import com.seltelor.lanveren.base.SZAppManager;
import com.lanveren.util.FileUtil;
import com.tencent.cos.xml.common.Region;
import com.xbywyltjy.ag.R;

import java.net.URLEncoder;

public class AppConstants {

    public static final String wxAppId = SZAppManager.getInstance().getResources().getString(R.string.wx_appid);

    static {
        // 仅读取 wx_scren 资源，结果不保存
        SZAppManager.getInstance().getResources().getString(R.string.wx_scren);
    }

    /**
     * 所在腾讯云的区域
     */
    public static final String cosRegion = Region.AP_Shanghai.getRegion();

    /**
     * Every agreement URL below appends this suffix. It must stay declared before them, or it
     * would still be null when they are built and the text "null" would be appended instead.
     */
    public static final String companySuffix = "&company=" + SZAppManager.getInstance().getResources().getString(R.string.company_value);

    /**
     * Each URL is the resource prefix, then the URL-encoded app name, then the company suffix; an
     * app name "My App" becomes "My+App" in the middle part.
     */
    public static final String userAgreementUrl = SZAppManager.getInstance().getResources().getString(R.string.user_agreement_html) + URLEncoder.encode(SZAppManager.getInstance().getResources().getString(R.string.app_name)) + companySuffix;

    public static final String userPrivacyUrl = SZAppManager.getInstance().getResources().getString(R.string.user_private_html) + URLEncoder.encode(SZAppManager.getInstance().getResources().getString(R.string.app_name)) + companySuffix;

    public static final String companyAgreementUrl = SZAppManager.getInstance().getResources().getString(R.string.company_agree_html) + URLEncoder.encode(SZAppManager.getInstance().getResources().getString(R.string.app_name)) + companySuffix;

    public static final String greenHtmlUrl = SZAppManager.getInstance().getResources().getString(R.string.green_html) + URLEncoder.encode(SZAppManager.getInstance().getResources().getString(R.string.app_name)) + companySuffix;


    /**
     * Each folder is FileUtil.ROOT_PATH plus a name ending in "/", so a file name can be appended
     * directly.
     */
    public static final String compressPath = FileUtil.ROOT_PATH + "compress/";

    public static final String verifyPath = FileUtil.ROOT_PATH + "verify/";

    public static final String headPath = FileUtil.ROOT_PATH + "head/";

    public static final String coverPath = FileUtil.ROOT_PATH + "cover/";

    public static final String reportPath = FileUtil.ROOT_PATH + "report/";

    public static final String updatePath = FileUtil.ROOT_PATH + "update/";

    public static final String codePath = FileUtil.ROOT_PATH + "code/";

    public static final String videoPath = FileUtil.ROOT_PATH + "video/";

    public static final String imagePath = FileUtil.ROOT_PATH + "image/";

    public static final String sharePath = FileUtil.ROOT_PATH + "share/";


    /**
     * Long.parseLong throws on an empty or non-numeric resource, which fails the whole class load,
     * not just this field.
     */
    public static final long xmPushBuzId = Long.parseLong(SZAppManager.getInstance().getString(R.string.xm_push_buzid));

    public static final long hwPushBuzId = Long.parseLong(SZAppManager.getInstance().getString(R.string.hw_push_buzid));

    public static final long mzPushBuzId = Long.parseLong(SZAppManager.getInstance().getString(R.string.mz_push_buzid));

    public static final long oppoPushBuzId = Long.parseLong(SZAppManager.getInstance().getString(R.string.oppo_push_buzid));

    public static final long vivoPushBuzId = Long.parseLong(SZAppManager.getInstance().getString(R.string.vivo_push_buzid));
    public static final String appName = SZAppManager.getInstance().getResources().getString(R.string.app_name);

    public static final String packageName = SZAppManager.getInstance().getPackageName();
}
