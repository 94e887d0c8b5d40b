/*
 * Writes a prefixed, tab-separated line to standard output only when CorrespondenceConfig's debug
 * or verbose flag is set, so both must be off to silence it.
 */
package com.alnevio.correspondence.utils;

import com.alnevio.correspondence.config.CorrespondenceConfig;

/**
 * 为底层提供的LOG，如果不开DEBUG是不用打印的
 *
 */
public class CorrespondenceLog {
	/**
	 * 日志打印
	 * @param msg 消息
	 */
	public static void print(String msg){
		if(CorrespondenceConfig.debugEnabled || CorrespondenceConfig.verboseEnabled){
			System.out.println("SocialSdk-Correspondence\t|\t" + msg + "\t");
		}
	}
}
