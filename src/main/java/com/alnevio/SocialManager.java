/*
 * Entry point the host game uses to start the social service, open its screens and handle voice
 * chat, all through static methods that delegate to the shared OnlineManager and ConnectManager
 * singletons. Most start paths go through prepareSocialService, which initialises OnlineManager
 * and decides whether the logged-in user changed. If the user changed, it resets the online state
 * and restarts SocialService. The startSocial overloads then open InitFragment with the user id.
 * The host activity is expected to call onCreate, onResume and onPause so that OnlineManager
 * tracks the current foreground activity.
 */
package com.alnevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alnevio.activity.CrashHandler;
import com.alnevio.activity.HomeActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.constants.OnlineConstants;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ExternalGameOpener;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.util.Logger;
import com.alnevio.online.util.ServerApi;
import com.alnevio.online.util.VoiceChatHelper;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.InitForumFragment;
import com.alnevio.online.fragment.InitFragment;
import com.alnevio.service.SocialService;

/**
 * 社交管理类，启动社区所需使用的管理类。
 */
public class SocialManager {

    /**
     * 跳到首页。
     *
     * @param context 上下文。
     */
    public static void startSocialHome(Context context) {
        startSocialHome(context, null);
    }

    /**
     * 跳到首页。
     *
     * @param context 上下文。
     * @param data    Bundle数据。
     */
    public static void startSocialHome(Context context, Bundle data) {
        Logger.log("SocialManager调用startSocialHome(Context context, Bundle data)");

        Intent intent = new Intent();
		if (data != null){
            intent.putExtras(data);
		}

        intent.setClass(context, HomeActivity.class);
        // Starting an activity from a context that is not an Activity, such as a Service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK on Android, or startActivity throws.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
		context.startActivity(intent);
	}

    /**
     * 发起社交。
     *
     * @param context 上下文。
     * @param userId  用户Id
     */
    public static void startSocial(Context context, int userId) {
        // Passing false means that on a user change without voice chat, InitFragment.initUser is
        // not called here, because InitFragment is opened right after with the id in the bundle.
        prepareSocialService(context, userId, false);
        Bundle data = new Bundle();
        // The id is widened to long here, so InitFragment must read it with getLong and the key
        // "userId".
        data.putLong("userId", userId);
        BaseFragment.startBaseFragment(context, InitFragment.class,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, data);

    }

    /**
     * 发起社交。
     *
     * @param context 上下文。
     * @param userId  用户Id
     */
    public static void startSocial(Context context, String userId) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric input such as
        // "abc", before any state changes.
        startSocial(context, Integer.parseInt(userId));
    }

    /**
     * 发起社交。
     *
     * @param context   上下文。
     * @param userId    用户Id
     * @param projectId 游戏项目Id
     */
    public static void startSocial(Context context, int userId, String projectId) {
        // A null projectId keeps whatever project id OnlineManager already holds.
        if (projectId != null)
            OnlineManager.getInstance().setProjectId(projectId);

        startSocial(context, userId);
    }

    /**
     * 发起社交。
     *
     * @param context   上下文。
     * @param userId    用户Id
     * @param projectId 游戏项目Id
     */
    public static void startSocial(Context context, String userId, String projectId) {
        startSocial(context, Integer.parseInt(userId), projectId);
    }

    /**
     * 启动论坛。
     *
     * @param context 上下文。
     */
    public static void startForum(Context context) {
        // The flag is checked before logging, so a disabled forum fails fast with no log line.
        if (!SocialConfig.SUPPORT_FORUM)
            throw new IllegalStateException("SocialConfig.SUPPORT_FORUM is false!!!");

        Logger.log("SocialManager调用startForum(Context context)");

        BaseFragment.startBaseFragment(context, InitForumFragment.class,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    /**
     * 启动语音聊天。
     *
     * @param grpId    群Id。
     * @param callBack 回调。
     */
    public static void startVoiceChat(long grpId, com.alnevio.correspondence.interfaces.CallBack callBack) {
        Logger.log("SocialManager调用startVoiceChat(long grpId, com.alnevio.correspondence.interfaces.CallBack callBack)");

        if (!SocialConfig.SUPPORT_VOICECHAT)
            throw new IllegalStateException("SocialConfig.SUPPORT_VOICECHAT is false!!!");

        ConnectManager manager = ConnectManager.getInstance();
        ChatManager chat = manager.getChatManager();

        // With no ChatManager the failure is reported synchronously to the caller's callback and
        // the voice group id is left unchanged.
        if (null == chat) {
            String msg = "startVoiceChat joinGroup[" + grpId + "]onFailed(未初始化ChatManager)";
            Logger.log(msg);
            if (callBack != null) {
                callBack.onFailed(msg);
            }
        } else {
            // The wrapper records grpId in ConnectManager only when the join succeeds, then
            // forwards the result to callBack.
            chat.joinGroup(grpId, new VoiceChatJoinCallBack(grpId, manager, callBack));
        }
    }

    /**
     * 停止语音聊天。
     */
    public static void stopVoiceChat() {
        Logger.log("SocialManager调用stopVoiceChat()");

        if (!SocialConfig.SUPPORT_VOICECHAT)
            throw new IllegalStateException("SocialConfig.SUPPORT_VOICECHAT is false!!!");

        // The group id is cleared to 0 before the helper stops, and the method does not leave the
        // group through ChatManager.
        ConnectManager.getInstance().setVoiceGroupId(0L);
        VoiceChatHelper.getInstance().stop();
    }

    public static void startSocialService(Context context, String userId, String projectId) {
        startSocialService(context, Integer.parseInt(userId), projectId);
    }

    /**
     * 启动社交服务。
     *
     * @param context   上下文。
     * @param userId    用户Id
     * @param projectId 游戏项目Id
     */
    public static void startSocialService(Context context, int userId, String projectId) {
        if (projectId != null)
            OnlineManager.getInstance().setProjectId(projectId);

        startSocialService(context, userId);
    }

    public static void startSocialService(Context context, String userId) {
        startSocialService(context, Integer.parseInt(userId));
    }

    /**
     * 启动社交服务。
     *
     * @param context 上下文。
     * @param userId  用户Id
     */
    public static void startSocialService(Context context, int userId) {
        prepareSocialService(context, userId, true);
    }

    /**
     * 销毁。
     *
     * @param context 上下文。
     */
    public static void destroy(Context context) {
        Logger.log("SocialManager调用destroy(Context mActivity)");

        ExternalGameOpener.stop(context, true);
    }

    public static long getLoginUserId() {
        Logger.log("SocialManager调用getLoginUserId()");

        SdkUser sdkUser = OnlineManager.getInstance().getSdkUser();

        // A return of 0 means no SDK user is stored yet, which is the same value
        // prepareSocialService treats as no previous user.
        return (sdkUser == null) ? 0 : sdkUser.getUserId();
    }

    /**
     * 设置是否打印调试日志。
     */
    public static void setDebugLog(boolean enable) {
        OnlineConstants.debugMode = enable;
    }

    /**
     * 设置游戏昵称。
     */
    public static void setGameNickName(String sessionId) {
        // The argument is stored as OnlineManager's session id. No nickname field is touched.
        OnlineManager.getInstance().setSessionId(sessionId);
    }


    /**
     * 设置回调监听。
     *
     * @param callBack 回调接口
     */
    public static void setOnPayCallBack(CallBack callBack) {
        Logger.log("SocialManager调用setOnPayCallBack(CallBack callBack)");
        OnlineManager.getInstance().setCallBack(callBack);
    }
    public static void setShowFloat(boolean isShowFloat) {
        Logger.log("SocialManager调用setShowFloat(boolean isShow)"+isShowFloat);
        // The flag is forwarded as OnlineManager's message-notify setting.
        OnlineManager.getInstance().setMessageNotifyEnabled(isShowFloat);
    }

    /**
     * 设置回调监听。
     *
     * @param callBack 回调接口
     */
    public static void setOnExChangeCallBackCallBack(CallBack callBack) {
        Logger.log("SocialManager调用setOnExChangeCallBackCallBack(CallBack callBack)");
        OnlineManager.getInstance().setMapCallBack(callBack);
    }

    /**
     * 是否启用社区。
     */
    public static boolean isEnabled() {
        boolean enabled = ServerApi.isSocialEnabled();
        Logger.log("是否启用社区:" + enabled);

        return enabled;
    }

    /**
     * 回调。
     */
    public static void onCreate(Activity activity) {
        OnlineManager.getInstance().setActivity(activity);
    }

    public static void onResume(Activity activity) {
        OnlineManager.getInstance().setActivity(activity);
    }

    public static void onPause(Activity activity) {
        // Clearing to null means OnlineManager has no current activity between pause and the next
        // resume.
        OnlineManager.getInstance().setActivity(null);
    }

    private static void prepareSocialService(Context context, int userId, boolean overwriteSdkUser) {
        Logger.log("SocialManager调用startSocialService(Context context, int userId)");

        OnlineManager onlineManager = OnlineManager.getInstance();
        // The application context is used for init and the crash handler, so they do not hold on
        // to the caller's activity.
        Context mContext = context.getApplicationContext();
        onlineManager.init(mContext);

        Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(mContext);
        // Every call replaces the process-wide default uncaught-exception handler with a new
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler); // 捕获未处理异常

        SdkUser sdkUser = onlineManager.getSdkUser();
        long lastUserId = (sdkUser != null) ? sdkUser.getUserId() : 0L;

        // Example cases: userId 5 with no stored user resets and restarts; userId 0 with stored
        // user 7 keeps user 7 and starts the service; userId 0 with none shows the error toast; a
        // negative userId behaves like 0.
        if (userId > 0 || lastUserId > 0) {
            // Calling again with the same positive id skips the reset and only calls startService
            // again.
            if (userId > 0 && lastUserId != userId) {
                onlineManager.setUserInfo(null);// 重置
                onlineManager.release();
                // The instance is fetched again after release so the rest of the method works on
                // whatever instance getInstance now returns.
                onlineManager = OnlineManager.getInstance();

                // The service is stopped before the new SdkUser is set, so the startService call
                // below starts it again for the new user.
                context.stopService(new Intent(context, SocialService.class));

                SdkUser user = new SdkUser();
                user.setUserId(userId);
                onlineManager.setSdkUser(user);

                // With voice chat on, a UserInfo is built locally with only the id. Otherwise
                // initUser runs only on the startSocialService path.
                if (SocialConfig.SUPPORT_VOICECHAT) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    onlineManager.setUserInfo(userInfo);
                } else if (overwriteSdkUser) {
                    InitFragment.initUser(context, userId);
                }
            }

            context.startService(new Intent(context, SocialService.class));
        } else {
            Toast.makeText(context, LanguageUtil.getString("init_socia_data_err"), Toast.LENGTH_SHORT).show();
        }
    }

    public static void startSocial(Context context) {
        Logger.log("SocialManager调用startSocial(Context context)");

        OnlineManager onlineManager = OnlineManager.getInstance();
        Context mContext = context.getApplicationContext();
        onlineManager.init(mContext);
        SdkUser sdkUser = onlineManager.getSdkUser();
        ConnectManager connectManager = ConnectManager.getInstance();
        // All three checks are needed: a missing ChatManager, a missing SDK user or a non-positive
        // id shows the error toast instead of opening InitFragment.
        if (connectManager.getChatManager() == null || sdkUser == null  || sdkUser.getUserId() <= 0) {
            Toast.makeText(context, LanguageUtil.getString("init_socia_data_err"), Toast.LENGTH_SHORT).show();
        } else {
            Bundle data = new Bundle();
            data.putLong("userId", sdkUser.getUserId());
            BaseFragment.startBaseFragment(context, InitFragment.class,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, data);
        }
    }
}
