/*
 * Carries the four strings of one lookup entry, which ChatManager.getCTalkInnerIDList flattens
 * into four consecutive Package.texts slots.
 */
package ZXIN;

/**
 * 用应用的openId查聊天服务器内部id的一项
 */
public class GetInnerIDsInfo {
	public String appId;
	public String groupName;
	public String userName;
	public String openId;

	public GetInnerIDsInfo(String appId, String groupName, String userName, String openId) {
		this.appId = appId;
		this.groupName = groupName;
		this.userName = userName;
		this.openId = openId;
	}
}
