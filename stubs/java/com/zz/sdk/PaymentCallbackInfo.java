package com.zz.sdk;

/** Stand-in for the CMGE SDK's payment result (see SDKManager). */
public class PaymentCallbackInfo {
	public int amount;
}
