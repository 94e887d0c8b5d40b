/*
 * Deferred reflective call: it stores a target, a method name and arguments, and invoke later
 * finds a public method with that name and arity, calls it, and replaces the placeholder -1 with
 * the listener passed in.
 */
package com.alnevio.correspondence.invoke;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;

import java.lang.reflect.Method;

/**
 * 按名字和参数个数调用target的一个public方法。参数中的-1若落在OnSendMsgResultListener的位置，
 * 调用时换成给定的回调。
 */
public class MethodCall {
	private final Object target;
	private final String methodName;
	private final Object[] args;

	public MethodCall(Object target, String methodName, Object[] args) {
		this.target = target;
		this.methodName = methodName;
		this.args = args;
	}

	public Object invoke(OnSendMsgResultListener result) throws Exception {
		// getMethods lists public methods, inherited ones included; the first match on name and
		// argument count wins, parameter types are not compared, and Java fixes no order among
		// overloads.
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(methodName) || types.length != args.length)
				continue;
			// A copy, so the stored arguments keep their -1 and the same call can be invoked again
			// with another listener.
			Object[] values = args.clone();
			for (int i = 0; i < types.length; i++) {
				// Only an Integer -1 matches: for (long, OnSendMsgResultListener) with args {5L,
				// -1} the call gets {5L, result}, while a Long -1 is passed through unchanged.
				if (types[i] == OnSendMsgResultListener.class && Integer.valueOf(-1).equals(values[i]))
					values[i] = result;
			}
			method.setAccessible(true);
			return method.invoke(target, values);
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
	}
}
