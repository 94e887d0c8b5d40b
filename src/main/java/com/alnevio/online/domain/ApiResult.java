package com.alnevio.online.domain;

/**
 * 社区服务器接口的结果：code为1表示成功，其余为失败，message为失败原因
 */
public class ApiResult extends Domain {
	private final int code;
	private final String message;
	private final Object data;

	public ApiResult(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
