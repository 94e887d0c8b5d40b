package com.zz.sdk;

/** Stand-in for the CMGE SDK's sign-in result (see SDKManager). */
public class LoginCallbackInfo {
	public String authCode;
	public String loginName;

	@Override
	public String toString() {
		return "loginName=" + loginName + ", authCode=" + authCode;
	}
}
