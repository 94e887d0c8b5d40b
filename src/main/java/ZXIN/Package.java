/*
 * Defines one message shape, with its Ice encoding, for every request, answer and push. ice_write
 * and ice_read walk the fields in one fixed order, so a field added or moved in one must be
 * changed the same way in the other and on the server. The nested TerminalInfo, UserInfo and
 * GameMutiGroupInfo objects encode themselves inline during that walk.
 */
package ZXIN;

import Ice.InputStream;
import Ice.OutputStream;

/**
 * 聊天协议的一个包：客户端的请求、服务器的回答（同一seq），或服务器推送的消息、通知。
 * 哪些字段有意义由cmd决定；result为0表示成功，否则text是失败原因。
 */
public class Package {
	public int cmd;
	public int seq;
	public int result;
	public long senderId;
	public long receiverId;
	public long groupId;
	public int flag;
	/**
	 * The object and array fields start empty rather than null, so a package built with only cmd
	 * set still serializes.
	 */
	public STMTYPE stype = STMTYPE.TEXT;
	public long time;
	public String text = "";
	public String[] texts = new String[0];
	public long[] ids = new long[0];
	public byte[] data = new byte[0];
	public TerminalInfo terminal = new TerminalInfo();
	public UserInfo[] users = new UserInfo[0];
	public GameMutiGroupInfo[] groups = new GameMutiGroupInfo[0];

	public Package() {
	}

	public Package(int cmd) {
		this.cmd = cmd;
	}

	public void ice_write(OutputStream os) {
		os.writeInt(cmd);
		os.writeInt(seq);
		os.writeInt(result);
		os.writeLong(senderId);
		os.writeLong(receiverId);
		os.writeLong(groupId);
		os.writeInt(flag);
		// The enum is written as its ordinal, with STMTYPE's highest ordinal (4 for five values)
		// as the bound that Ice uses to size the encoding.
		os.writeEnum(stype.ordinal(), STMTYPE.values().length - 1);
		os.writeLong(time);
		os.writeString(text);
		os.writeStringSeq(texts);
		os.writeLongSeq(ids);
		os.writeByteSeq(data);
		terminal.ice_write(os);
		// Each object sequence is a size followed by its elements; ice_read reads them back into
		// newly created objects.
		os.writeSize(users.length);
		for (UserInfo user : users)
			user.ice_write(os);
		os.writeSize(groups.length);
		for (GameMutiGroupInfo group : groups)
			group.ice_write(os);
	}

	public void ice_read(InputStream is) {
		cmd = is.readInt();
		seq = is.readInt();
		result = is.readInt();
		senderId = is.readLong();
		receiverId = is.readLong();
		groupId = is.readLong();
		flag = is.readInt();
		stype = STMTYPE.values()[is.readEnum(STMTYPE.values().length - 1)];
		time = is.readLong();
		text = is.readString();
		texts = is.readStringSeq();
		ids = is.readLongSeq();
		data = is.readByteSeq();
		terminal.ice_read(is);
		users = new UserInfo[is.readSize()];
		for (int i = 0; i < users.length; i++) {
			users[i] = new UserInfo();
			users[i].ice_read(is);
		}
		groups = new GameMutiGroupInfo[is.readSize()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = new GameMutiGroupInfo();
			groups[i].ice_read(is);
		}
	}
}
