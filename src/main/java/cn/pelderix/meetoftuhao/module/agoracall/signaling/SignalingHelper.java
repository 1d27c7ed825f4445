/*
 * Static checks and commands for the call signaling service. isAgoraReady and isPluginReady both
 * require API 16 or later and a call-enabled flag in the user's config. startSignaling,
 * stopSignaling and restartSignaling decide what to do from the static SignalingService.agoraApi
 * handle, and stopping clears that handle so a later start can run.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signaling;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.agoracall.download.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.storage.Logger;

/**
 * 信令状态管理器
 */
public class SignalingHelper {

    /**
     * 检查系统版本是否为 API 16 及以上
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 检查音视频功能是否已开通
     */
    public static boolean isAgoraReady() {
        if (!isSdkSupported()) {
            return false;
        }
        // A null config or null flag counts as disabled, and checking for null first avoids
        // unboxing a null Boolean.
        return  MyApplication.userDataConfig != null &&
                MyApplication.userDataConfig.getCallEnabled() != null &&
                MyApplication.userDataConfig.getCallEnabled();
    }

    /**
     * 检查插件是否已加载
     */
    public static boolean isPluginReady() {
        if(isSdkSupported() &&MyApplication.userDataConfig != null &&
                MyApplication.userDataConfig.getCallEnabled() != null &&
                MyApplication.userDataConfig.getCallEnabled()) {
            if(!RePlugin.isPluginInstalled(StringHelper.lookup(""))){
                // An install is requested only while the manager's status is 0, so repeated checks
                // during an install don't start another; the method still returns false until the
                // plugin is installed.
                if(AgoraCallManager.getInstance().status == 0){
                    AgoraCallManager.getInstance().installPlugin(StringHelper.lookup(""), StringHelper.lookup(""));
                }
                return false;
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * 启动信令服务
     */
    public static void startSignaling(Context context, String account) {
        // Does nothing when a handle already exists; otherwise the service receives code 1000 and
        // the account.
        if (SignalingService.agoraApi == null) {
            Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra(StringHelper.lookup(""), 1000);
            intent.putExtra(StringHelper.lookup(""), account);
            context.startService(intent);
        }
    }

    /**
     * 停止信令服务
     */
    public static void stopSignaling() {
        // isPluginReady here may itself start a plugin install; nulling the handle afterwards lets
        // startSignaling run again.
        if (isPluginReady() && SignalingService.agoraApi != null &&
                SignalingService.agoraApi.isOnline() == 1) {
            Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
            SignalingService.agoraApi.logout();
            SignalingService.agoraApi = null;
        }
    }
    public static void restartSignaling(Context context, String account) {
        // Acts only when a handle exists but isOnline is not 1, sending code 1001 rather than the
        // 1000 that startSignaling sends.
        if (SignalingService.agoraApi != null &&
                SignalingService.agoraApi.isOnline() != 1) {
            Intent intent = new Intent(context, SignalingService.class);
            intent.putExtra(StringHelper.lookup(""), 1001);
            intent.putExtra(StringHelper.lookup(""), account);
            context.startService(intent);
        }
    }

}
