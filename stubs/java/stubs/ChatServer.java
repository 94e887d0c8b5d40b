package stubs;

import Ice.Communicator;
import Ice.Util;
import ZXIN.CMD;
import ZXIN.GameMutiGroupInfo;
import ZXIN.Package;
import ZXIN.UserInfo;

import com.alnevio.correspondence.utils.IceSerializer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the chat server, the peer of the correspondence layer (the game's own server is
 * not part of this project). It listens on 127.0.0.1 and speaks the project's framing: a login
 * header ("ZzXxKkJj" and the user id) before the login, then packages as IceSerializer wraps them.
 * It logs users in (not those refused), answers user lookups from the users it has seen log in,
 * keeps one group per game and group name, hands private and group messages on to the users
 * online, and pushes notices. A run or a test speaks as another user through speakAs and say;
 * what reaches such a user is kept in its inbox.
 */
public class ChatServer {
	private static final Communicator communicator = Util.initialize();

	private final ServerSocket serverSocket;
	private final Map<Long, Session> online = new ConcurrentHashMap<Long, Session>();
	private final Map<Long, String> names = new ConcurrentHashMap<Long, String>();
	private final Map<String, Long> groupIds = new ConcurrentHashMap<String, Long>();
	private final Map<Long, Set<Long>> members = new ConcurrentHashMap<Long, Set<Long>>();
	private final Set<Long> refused = new CopyOnWriteArraySet<Long>();

	/** One user online: a connection, or a user a run speaks as (no connection, an inbox). */
	private static class Session {
		final long userId;
		final OutputStream out;
		final List<String> inbox = new CopyOnWriteArrayList<String>();

		Session(long userId, OutputStream out) {
			this.userId = userId;
			this.out = out;
		}
	}

	/** port 0 takes a free one */
	public ChatServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::accept, "ChatServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** host:port, for the setting CHAT_SERVER */
	public String address() {
		return "127.0.0.1:" + serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (Session session : online.values())
			if (session.out != null)
				session.out.close();
	}

	/** From now on the login of this user is refused. */
	public void refuse(long userId) {
		refused.add(userId);
	}

	/** Whether the user is logged in now. */
	public boolean isOnline(long userId) {
		return online.containsKey(userId);
	}

	/** Closes the user's connection, as when the server drops it. */
	public void kick(long userId) throws IOException {
		Session session = online.get(userId);
		if (session != null && session.out != null)
			session.out.close();
	}

	/** A user with no connection comes online; what reaches it goes to its inbox. */
	public void speakAs(long userId, String name) {
		names.put(userId, name);
		online.put(userId, new Session(userId, null));
	}

	/** What reached a user made by speakAs, "sender name: text" each. */
	public List<String> inbox(long userId) {
		return online.get(userId).inbox;
	}

	/** The group that a game's players chat in, 0 while nobody has asked for it. */
	public long groupOf(String gameId, String groupName) {
		Long groupId = groupIds.get(gameId + "|" + groupName);
		return groupId == null ? 0 : groupId;
	}

	public void join(long userId, long groupId) {
		members.get(groupId).add(userId);
	}

	/** A user says text to another user. */
	public void say(long from, long to, String text) throws IOException {
		hand(message(CMD.MESSAGE, from, to, 0, text, 0));
	}

	/** A user says text in a group. */
	public void sayInGroup(long from, long groupId, String text) throws IOException {
		hand(message(CMD.GROUP_MESSAGE, from, 0, groupId, text, 0));
	}

	/** A notice to every user online. */
	public void pushNotice(String title, String content, String imageUrl) throws IOException {
		Package notice = new Package(CMD.NOTICE);
		notice.text = title;
		notice.texts = new String[] { content, imageUrl };
		notice.time = System.currentTimeMillis();
		for (Session session : online.values())
			send(session, notice);
	}

	private static Package message(int cmd, long from, long to, long groupId, String text, int flag) {
		Package message = new Package(cmd);
		message.senderId = from;
		message.receiverId = to;
		message.groupId = groupId;
		message.text = text;
		message.flag = flag;
		message.time = System.currentTimeMillis();
		return message;
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread connection = new Thread(() -> serve(socket), "ChatServer connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		Session session = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] marker = new byte[8];
			in.readFully(marker);
			long headerUserId = in.readLong();
			if (!new String(marker, "ISO-8859-1").equals("ZzXxKkJj"))
				return;
			while (true) {
				in.readInt();
				byte[] body = new byte[in.readInt() - 4];
				in.readFully(body);
				Package request = IceSerializer.parsePackage(communicator, ByteBuffer.wrap(body));
				if (request.cmd == CMD.LOGIN) {
					session = login(request, headerUserId, socket.getOutputStream());
				} else if (session != null) {
					answer(session, request);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (session != null && online.remove(session.userId, session)) {
				for (Set<Long> group : members.values())
					group.remove(session.userId);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private Session login(Package request, long headerUserId, OutputStream out) throws IOException {
		Package answer = reply(request);
		Session session = null;
		if (request.senderId <= 0 || request.senderId != headerUserId) {
			fail(answer, "bad login");
		} else if (refused.contains(request.senderId)) {
			fail(answer, "login refused");
		} else {
			session = new Session(request.senderId, out);
			names.put(request.senderId, "玩家" + request.senderId);
			Session old = online.put(request.senderId, session);
			if (old != null && old.out != null)
				old.out.close();
		}
		send(new Session(0, out), answer);
		return session;
	}

	private void answer(Session session, Package request) throws IOException {
		Package answer = reply(request);
		switch (request.cmd) {
		case CMD.SELECT_USER:
			answer.users = users(request.ids);
			break;
		case CMD.SEARCH_USER:
			List<Long> found = new ArrayList<Long>();
			for (Map.Entry<Long, String> user : names.entrySet())
				if (user.getValue().contains(request.text) || String.valueOf(user.getKey()).equals(request.text))
					found.add(user.getKey());
			answer.users = users(found.stream().mapToLong(Long::longValue).toArray());
			break;
		case CMD.GAME_GROUPS:
			String key = request.texts[0] + "|" + request.texts[2];
			long groupId = groupIds.computeIfAbsent(key, k -> (long) groupIds.size() + 1);
			members.putIfAbsent(groupId, new CopyOnWriteArraySet<Long>());
			answer.groups = new GameMutiGroupInfo[] { new GameMutiGroupInfo(groupId, key, request.texts[0]) };
			break;
		case CMD.JOIN_GROUP:
		case CMD.EXIT_GROUP:
		case CMD.GROUP_INFO:
			Set<Long> group = members.get(request.groupId);
			if (group == null) {
				fail(answer, "no such group");
			} else if (request.cmd == CMD.JOIN_GROUP) {
				group.add(session.userId);
			} else if (request.cmd == CMD.EXIT_GROUP) {
				group.remove(session.userId);
			} else {
				answer.users = users(group.stream().filter(online::containsKey).mapToLong(Long::longValue).toArray());
			}
			break;
		case CMD.MESSAGE:
			if (!online.containsKey(request.receiverId))
				fail(answer, "user offline");
			else
				hand(message(CMD.MESSAGE, session.userId, request.receiverId, 0, request.text, request.flag));
			break;
		case CMD.GROUP_MESSAGE:
			if (!members.containsKey(request.groupId) || !members.get(request.groupId).contains(session.userId))
				fail(answer, "not in the group");
			else
				hand(message(CMD.GROUP_MESSAGE, session.userId, request.receiverId, request.groupId, request.text, request.flag));
			break;
		case CMD.INNER_IDS:
			answer.ids = new long[request.texts.length / 4];
			for (int i = 0; i < answer.ids.length; i++)
				for (Map.Entry<Long, String> user : names.entrySet())
					if (user.getValue().equals(request.texts[i * 4 + 3]))
						answer.ids[i] = user.getKey();
			break;
		default:
			fail(answer, "not supported");
		}
		send(session, answer);
	}

	/** A message goes to its receiver, or to every other member of its group. */
	private void hand(Package message) throws IOException {
		if (message.cmd == CMD.MESSAGE) {
			Session receiver = online.get(message.receiverId);
			if (receiver != null)
				send(receiver, message);
			return;
		}
		for (long member : members.get(message.groupId)) {
			Session receiver = online.get(member);
			if (member != message.senderId && receiver != null)
				send(receiver, message);
		}
	}

	private UserInfo[] users(long[] ids) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (long id : ids)
			if (names.containsKey(id))
				users.add(new UserInfo(id, names.get(id)));
		return users.toArray(new UserInfo[0]);
	}

	private static Package reply(Package request) {
		Package answer = new Package(request.cmd);
		answer.seq = request.seq;
		return answer;
	}

	private static void fail(Package answer, String reason) {
		answer.result = 1;
		answer.text = reason;
	}

	private void send(Session session, Package pkg) throws IOException {
		if (session.out == null) {
			session.inbox.add(names.get(pkg.senderId) + ": " + pkg.text);
			return;
		}
		ByteBuffer bytes = IceSerializer.serializePackage(communicator, pkg);
		synchronized (session.out) {
			session.out.write(bytes.array(), 0, bytes.limit());
			session.out.flush();
		}
	}
}
