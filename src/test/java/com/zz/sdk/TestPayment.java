package com.zz.sdk;

/** Tests alone make the billing stand-in paid. */
public class TestPayment {
	public static void setPaid(boolean paid) {
		SDKManager.paid = paid;
	}
}
