package com.alnevio.online.extendlib.correspondence;

/**
 * BuiltConnectManager通知的界面：未读数、最近联系人、重新登录、暂停恢复各有子接口
 */
public interface ConnectListener {
}
