package com.alnevio.activity;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未处理的异常：记入应用目录下的crash.log，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final File logFile;
	private final Thread.UncaughtExceptionHandler next;

	public CrashHandler(Context context) {
		logFile = new File(context.getFilesDir(), "crash.log");
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Installed again on every start of the service: hand on to the handler before the first one.
		next = current instanceof CrashHandler ? ((CrashHandler) current).next : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(logFile, true));
			out.println(new Date() + " " + thread.getName());
			e.printStackTrace(out);
			out.close();
		} catch (Exception ignored) {
			// the crash is still handed on
		}
		if (next != null)
			next.uncaughtException(thread, e);
	}
}
