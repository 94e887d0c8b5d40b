/*
 * Connection listener that the game screen's pause and resume are reported to.
 */
package com.alnevio.online.listener;

import com.alnevio.online.extendlib.correspondence.ConnectListener;

/**
 * 游戏界面暂停和恢复
 */
public interface PauseResumeListener extends ConnectListener {
	void pause();

	void resume();
}
