/*
 * Holds one user's id and nickname, encoded as a long and then a string inside Package.users, for
 * example in select-user answers.
 */
package ZXIN;

import Ice.InputStream;
import Ice.OutputStream;

public class UserInfo {
	public long userId;
	public String nickName = "";

	public UserInfo() {
	}

	public UserInfo(long userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}

	public void ice_write(OutputStream os) {
		os.writeLong(userId);
		os.writeString(nickName);
	}

	public void ice_read(InputStream is) {
		userId = is.readLong();
		nickName = is.readString();
	}
}
