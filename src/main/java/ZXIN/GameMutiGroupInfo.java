/*
 * Holds one group tied to a game and encodes it as an element of the Package groups sequence.
 */
package ZXIN;

import Ice.InputStream;
import Ice.OutputStream;

/**
 * 游戏对应的群
 */
public class GameMutiGroupInfo {
	public long groupId;
	public String groupName = "";
	public String gameId = "";

	public GameMutiGroupInfo() {
	}

	public GameMutiGroupInfo(long groupId, String groupName, String gameId) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.gameId = gameId;
	}

	/**
	 * Writes the id, then the name, then the game id; ice_read must use the same order, or every
	 * Package field after it is misread.
	 */
	public void ice_write(OutputStream os) {
		os.writeLong(groupId);
		os.writeString(groupName);
		os.writeString(gameId);
	}

	public void ice_read(InputStream is) {
		groupId = is.readLong();
		groupName = is.readString();
		gameId = is.readString();
	}
}
