/*
 * Numbers the request and push kinds carried in Package.cmd. CorrespondenceService routes answers
 * and pushes by these values, and its dispatch handles LOGIN, NOTICE, MESSAGE and GROUP_MESSAGE
 * separately.
 */
package ZXIN;

/**
 * 聊天协议的指令，放在Package.cmd。服务器的回答与请求同一指令、同一seq；服务器主动推送的包seq为0。
 */
public interface CMD {
	int LOGIN = 1;
	int SELECT_USER = 2;
	int SEARCH_USER = 3;
	int MESSAGE = 4;
	int GROUP_MESSAGE = 5;
	int NOTICE = 6;
	int JOIN_GROUP = 7;
	int EXIT_GROUP = 8;
	int GROUP_INFO = 9;
	int GAME_GROUPS = 10;
	int INNER_IDS = 11;
	int CREATE_GROUP = 12;
	int GROUP_KICK = 13;
	int GROUP_RENAME = 14;
	int GROUP_HEAD = 15;
	int GROUP_INVITE = 16;
	int ACCESS = 17;
	int FRIEND_LIST = 18;
	int RANK_LIST = 19;
	int RECOMMEND_FRIENDS = 20;
	int FRIEND_OPERATION = 21;
	int UPDATE_USER = 22;
	int UPDATE_GAME_DATA = 23;
}
