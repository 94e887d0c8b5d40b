/*
 * SQLite store for chat history, kept in a single message table. save writes a ChatMessage and
 * assigns its row id on first insert; loadMessages pages one conversation backwards in time;
 * createEntry builds a recent-contact row from the last private message; read turns a row back
 * into a ChatMessage. save and loadMessages are synchronized, so one helper instance runs its
 * reads and writes one at a time.
 */
package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;

import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.type.MessageType;

import java.io.File;
import java.util.LinkedList;

/**
 * 聊天消息的本地存储。每条消息属于登录的用户（owner）；酒店消息记在hotel下，私聊消息记在对方（peer）下。
 */
public class MessageSqLiteHelper extends SQLiteOpenHelper {
	/**
	 * read() takes values by position, 0 for _id through 10 for reply, so this list and read must
	 * change together.
	 */
	private static final String COLUMNS = "_id, sender, target, hotel, name, content, type, time, outgoing, sent, reply";

	public MessageSqLiteHelper(Context context) {
		super(context, "social_message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER, hotel INTEGER, peer INTEGER, "
				+ "sender INTEGER, target INTEGER, name TEXT, content TEXT, type INTEGER, time INTEGER, "
				+ "outgoing INTEGER, sent INTEGER, reply INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存消息：新消息插入并得到id，已有id的更新
	 */
	public synchronized void save(long owner, ChatMessage message) {
		ContentValues values = new ContentValues();
		values.put("owner", owner);
		values.put("hotel", message.getHotelId());
		// peer keys a private conversation from the owner's side: owner 7 sending to 9 stores peer
		// 9, and 9 sending to 7 also stores 9, so both directions share one thread; hotel messages
		// store 0.
		values.put("peer", message.getHotelId() > 0 ? 0 : message.isOutgoing() ? message.getTargetUserId() : message.getSenderId());
		values.put("sender", message.getSenderId());
		values.put("target", message.getTargetUserId());
		values.put("name", message.getUserName());
		values.put("content", message.getContent());
		// Stored as the enum ordinal and restored with values()[...], so reordering MessageType
		// constants changes what existing rows mean.
		values.put("type", message.getType().ordinal());
		values.put("time", message.getTime());
		values.put("outgoing", message.isOutgoing() ? 1 : 0);
		values.put("sent", message.isSent() ? 1 : 0);
		values.put("reply", message.isReply() ? 1 : 0);
		SQLiteDatabase db = getWritableDatabase();
		// A message saved twice, as send does before and after the answer, is inserted once and
		// then updated in place.
		if (message.getId() > 0)
			db.update("message", values, "_id = ?", new String[] { String.valueOf(message.getId()) });
		else
			message.setId(db.insert("message", null, values));
	}

	/**
	 * 一个会话中排在(before, beforeId)之前（时间更早，或时间相同而_id更小）的最近count条消息，按时间先后排列
	 * @param hotelId 酒店id，私聊时为0
	 * @param peer 私聊的对方，酒店时不用
	 */
	public synchronized LinkedList<ChatMessage> loadMessages(long owner, long hotelId, long peer, long before,
			long beforeId, int count) {
		// Rows strictly before the cursor pair: with before 1000 and beforeId 57, time 999 or time
		// 1000 with _id 56 qualifies, time 1000 with _id 57 does not; the hotel filter ignores
		// peer.
		String where = (hotelId > 0 ? "owner = ? AND hotel = ?" : "owner = ? AND hotel = 0 AND peer = ?")
				+ " AND (time < ? OR (time = ? AND _id < ?))";
		String[] args = { String.valueOf(owner), String.valueOf(hotelId > 0 ? hotelId : peer), String.valueOf(before),
				String.valueOf(before), String.valueOf(beforeId) };
		LinkedList<ChatMessage> messages = new LinkedList<ChatMessage>();
		// Newest first with the limit selects the most recent matches; addFirst reverses them so
		// the list runs oldest to newest.
		Cursor cursor = getReadableDatabase().query("message", COLUMNS.split(", "), where, args, null, null,
				"time DESC, _id DESC", String.valueOf(count));
		while (cursor.moveToNext())
			messages.addFirst(read(owner, cursor));
		cursor.close();
		return messages;
	}

	/**
	 * 与peer的会话在最近联系人中的一项：userId为对方，内容和时间取最后一条消息
	 */
	public ChatMessage createEntry(long owner, boolean builtIn, long peer, String name, long messageId) {
		ChatMessage entry = new ChatMessage();
		entry.setMessageId(messageId);
		entry.setUserId(peer);
		entry.setUserName(name);
		entry.setRead(true);
		// Both bounds at Long.MAX_VALUE with count 1 give the latest private message with the
		// peer; an empty conversation leaves content null and time 0.
		LinkedList<ChatMessage> last = loadMessages(owner, 0, peer, Long.MAX_VALUE, Long.MAX_VALUE, 1);
		if (!last.isEmpty()) {
			entry.setContent(last.getFirst().getContent());
			entry.setTime(last.getFirst().getTime());
		}
		return entry;
	}

	private static ChatMessage read(long owner, Cursor cursor) {
		ChatMessage message = new ChatMessage();
		message.setId(cursor.getLong(0));
		message.setSenderId(cursor.getLong(1));
		message.setTargetUserId(cursor.getLong(2));
		message.setHotelId(cursor.getLong(3));
		message.setUserName(cursor.getString(4));
		message.setContent(cursor.getString(5));
		message.setType(MessageType.values()[cursor.getInt(6)]);
		message.setTime(cursor.getLong(7));
		message.setOutgoing(cursor.getInt(8) == 1);
		message.setSent(cursor.getInt(9) == 1);
		message.setReply(cursor.getInt(10) == 1);
		// Rows keep neither read nor status, so every loaded message reports the owner as userId,
		// read, and status 2.
		message.setUserId(owner);
		message.setRead(true);
		message.setStatus(2);
		return message;
	}

	/**
	 * 语音文件的时长，毫秒；读不出时为0
	 */
	public static long getVoiceDuration(File file) {
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(file.getAbsolutePath());
			// The duration arrives as text; a missing value makes parseLong throw, and any
			// exception returns 0.
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			return Long.parseLong(duration);
		} catch (Exception e) {
			return 0;
		}
	}
}
