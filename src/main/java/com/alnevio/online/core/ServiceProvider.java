/*
 * Eagerly created singleton exposing the app and game identifiers held by OnlineManager, plus one
 * shared listener for online-player requests. The listener asks the chat client for the group
 * matching ConnectManager's hotel id, converts each returned ZXIN.UserInfo into the domain
 * UserInfo, and reports success or failure to the caller's callback.
 */
package com.alnevio.online.core;

import ZXIN.Package;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.interfaces.OnGetOnlineUsersCallBack;
import com.alnevio.interfaces.OnGetOnlineUsersListener;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.LanguageUtil;

/**
 * 社区用到的本游戏的标识，以及取在线玩家的服务
 */
public class ServiceProvider {
	private static final ServiceProvider instance = new ServiceProvider();

	private final OnGetOnlineUsersListener onlineUsersListener = new OnGetOnlineUsersListener() {
		/**
		 * 在线玩家是聊天服务器上世界聊天群里的成员
		 */
		public void onCall(final OnGetOnlineUsersCallBack callBack) {
			ConnectManager manager = ConnectManager.getInstance();
			ChatManager client = manager.getChatManager();
			// Without a client, or with a hotel id of 0 or less, the request fails at once with
			// the localized onlineReplaceErr text and nothing is sent.
			if (client == null || manager.getHotelId() <= 0) {
				callBack.onSelectFailed(LanguageUtil.getString("onlineReplaceErr"));
				return;
			}
			client.getGroupInfo(manager.getHotelId(), new OnSendMsgResultListener() {
				public void onSendMsgResult(Package answer) {
					// A nonzero result passes the server's text on as the failure reason;
					// answer.users is read only on success.
					if (answer.result != 0) {
						callBack.onSelectFailed(answer.text);
						return;
					}
					UserInfo[] users = new UserInfo[answer.users.length];
					for (int i = 0; i < users.length; i++) {
						users[i] = new UserInfo();
						users[i].copyFrom(answer.users[i]);
					}
					callBack.onSelectSuccessed(users);
				}
			});
		}
	};

	public static ServiceProvider getInstance() {
		return instance;
	}

	/**
	 * 本应用的id：manifest中的SOCIAL_PRODUCT_ID
	 */
	public String getAppId() {
		return OnlineManager.getInstance().getProductId();
	}

	/**
	 * 本游戏的id：manifest中的PROJECT_ID
	 */
	public String getGameId() {
		return OnlineManager.getInstance().getProjectId();
	}

	public OnGetOnlineUsersListener getOnlineUsersListener() {
		return onlineUsersListener;
	}
}
