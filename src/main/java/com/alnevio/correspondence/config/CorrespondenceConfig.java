/*
 * Static settings that any class can read or change; ConnectManager.getUserName waits at most
 * requestTimeout milliseconds, 12000 unless changed, for a nickname.
 */
package com.alnevio.correspondence.config;

/**
 * 通讯层的配置
 */
public class CorrespondenceConfig {
	/**
	 * 登录时在连接上先发送的包头："ZzXxKkJj"加8字节的用户id，由LoginConnectionListener设置
	 */
	public static byte[] loginHeader;

	public static boolean debugEnabled = false;
	public static boolean verboseEnabled = false;

	/**
	 * 等待服务器回答一个请求的最长毫秒数
	 */
	public static int requestTimeout = 12000;
}
