/*
 * Checks two pieces of the correspondence layer without any server. First, a Package serialized by
 * IceSerializer must carry a two-int frame header and come back field for field when only its body
 * is parsed. Second, MethodCall must invoke a method by name and pass the result listener in the
 * argument slot marked -1.
 */
package com.alnevio.correspondence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Ice.Communicator;
import Ice.Util;
import ZXIN.CMD;
import ZXIN.GameMutiGroupInfo;
import ZXIN.Package;
import ZXIN.STMTYPE;
import ZXIN.UserInfo;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.invoke.MethodCall;
import com.alnevio.correspondence.utils.IceSerializer;

import org.junit.Test;

import java.nio.ByteBuffer;

public class ProtocolTest {

	@Test
	public void aPackageTravelsWhole() {
		Communicator communicator = Util.initialize();
		Package sent = new Package(CMD.GROUP_MESSAGE);
		sent.seq = 7;
		sent.senderId = 42;
		sent.groupId = 3;
		sent.stype = STMTYPE.VOICE;
		// Non-ASCII text, an empty array element and nested user and group structs test that
		// strings and sequences keep their content through the round trip.
		sent.text = "你好";
		sent.texts = new String[] { "a", "" };
		sent.ids = new long[] { 1, 2 };
		sent.users = new UserInfo[] { new UserInfo(43, "小明") };
		sent.groups = new GameMutiGroupInfo[] { new GameMutiGroupInfo(3, "g", "tthero") };

		ByteBuffer wire = IceSerializer.serializePackage(communicator, sent);
		// The frame opens with an int -1 and then a length int. The length counts itself and the
		// body but not the -1: a 60-byte buffer would read 56.
		assertEquals(-1, wire.getInt());
		assertEquals(wire.limit() - 4, wire.getInt());
		// Only the body after the two header ints goes to parsePackage; ChatServer reads frames
		// the same way.
		byte[] body = new byte[wire.remaining()];
		wire.get(body);
		Package received = IceSerializer.parsePackage(communicator, ByteBuffer.wrap(body));

		assertEquals(CMD.GROUP_MESSAGE, received.cmd);
		assertEquals(7, received.seq);
		assertEquals(42, received.senderId);
		assertEquals(STMTYPE.VOICE, received.stype);
		assertEquals("你好", received.text);
		assertArrayEquals(sent.texts, received.texts);
		assertArrayEquals(sent.ids, received.ids);
		assertEquals("小明", received.users[0].nickName);
		assertEquals("tthero", received.groups[0].gameId);
		communicator.destroy();
	}

	/**
	 * Keeps the arguments it was called with, so the test can see exactly what MethodCall passed
	 * in each position.
	 */
	public static class Target {
		public Object[] args;

		public void call(long id, OnSendMsgResultListener callBack, String text) {
			args = new Object[] { id, callBack, text };
		}
	}

	@Test
	public void aMethodCallPutsTheResultListenerWhereMinusOneStands() throws Exception {
		Target target = new Target();
		// The body is empty because only the identity of this instance matters; assertSame checks
		// that it reaches the method itself.
		OnSendMsgResultListener result = answer -> {
		};
		// The int -1 marks the listener's slot; 5L and "x" must pass through unchanged around it.
		new MethodCall(target, "call", new Object[] { 5L, -1, "x" }).invoke(result);
		assertEquals(5L, target.args[0]);
		assertSame(result, target.args[1]);
		assertEquals("x", target.args[2]);
	}
}
