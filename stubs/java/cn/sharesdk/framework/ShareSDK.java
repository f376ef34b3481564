/*
 * Stand-in for the share service SDK (cn.sharesdk.framework), which is not available.
 * A fixed list of platforms; nothing is registered or signed in.
 */
package cn.sharesdk.framework;

import android.content.Context;

/** 分享平台入口 */
public class ShareSDK {

    private static final String[] PLATFORM_NAMES = {
            "Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"
    };

    /** 按名称取平台，未知名称返回 null */
    public static Platform getPlatform(Context context, String name) {
        for (String platformName : PLATFORM_NAMES) {
            if (platformName.equals(name)) {
                return new Platform(context, platformName);
            }
        }
        return null;
    }

    /** 全部平台，顺序固定 */
    public static Platform[] getPlatformList(Context context) {
        Platform[] platforms = new Platform[PLATFORM_NAMES.length];
        for (int i = 0; i < PLATFORM_NAMES.length; i++) {
            platforms[i] = new Platform(context, PLATFORM_NAMES[i]);
        }
        return platforms;
    }
}
