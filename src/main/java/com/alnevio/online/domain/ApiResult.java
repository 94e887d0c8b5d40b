/*
 * Immutable pair of a result code and an untyped payload.
 */
package com.alnevio.online.domain;

/**
 * 社区服务器接口的结果：code为1表示成功，data为结果
 */
public class ApiResult extends Domain {
	private final int code;
	private final Object data;

	public ApiResult(int code, Object data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
