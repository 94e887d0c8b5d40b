/*
 * One answer per request; ConnectManager.send builds an answer with result -1 itself when no
 * client exists.
 */
package com.alnevio.correspondence.interfaces;

import ZXIN.Package;

/**
 * 服务器对一个请求的回答。answer.result为0表示成功，否则answer.text是原因；
 * 连接断开或超时时也会收到result不为0的回答。
 */
public interface OnSendMsgResultListener {
	void onSendMsgResult(Package answer);
}
