/*
 * Adapts a ChatManager group-join result for startVoiceChat.
 */
package com.alnevio;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.Logger;
import com.alnevio.online.extendlib.correspondence.ConnectManager;

final class VoiceChatJoinCallBack implements CallBack {
    /**
     * Group being joined; it is written to ConnectManager only on success, so a failed join leaves
     * the previous voice group id.
     */
    final long groupId;
    final ConnectManager connectManager;
    final CallBack callBack;

    VoiceChatJoinCallBack(long groupId, ConnectManager connectManager, CallBack callBack) {
        this.groupId = groupId;
        this.connectManager = connectManager;
        this.callBack = callBack;
    }

    /**
     * Failures are logged and passed through to the caller's callback, which may be null.
     */
    @Override
    public void onFailed(String s) {
        Logger.log("startVoiceChat joinGroup[" + groupId + "]onFailed(" + s + ")");

        if (callBack != null) {
            callBack.onFailed(s);
        }
    }

    @Override
    public void onSuccessed() {
        Logger.log("startVoiceChat joinGroup[" + groupId + "]onSuccessed");
        connectManager.setVoiceGroupId(groupId);
        if (callBack != null) {
            callBack.onSuccessed();
        }
    }
}
