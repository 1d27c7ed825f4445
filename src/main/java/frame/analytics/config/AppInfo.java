/*
 * Fixes three strings once, when the class is first loaded: a looked-up value, the app's version
 * code as text, and its channel identifier.
 */
package frame.analytics.config;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 应用程序信息.
 */
public class AppInfo {
    public static final String value = StringHelper.lookup("");
    /** 应用版本号 */
    public static final String appVersion = String
	    .valueOf(MyApplication.getInstance2().getVersionCode());
    /** 渠道 */
    public static final String channel = MyApplication.getChannelId();

}
