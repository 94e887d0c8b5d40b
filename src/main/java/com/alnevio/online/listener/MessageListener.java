package com.alnevio.online.listener;

/**
 * OnlineManager中登记的消息接收者
 */
public interface MessageListener {
}
