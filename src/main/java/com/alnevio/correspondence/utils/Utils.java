/*
 * Byte helpers; longToByte(1) gives seven zero bytes followed by 1.
 */
package com.alnevio.correspondence.utils;

import java.nio.ByteBuffer;

public class Utils {

	/**
	 * long转为8个字节，高位在前
	 */
	public static byte[] longToByte(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}
}
