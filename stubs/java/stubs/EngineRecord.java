package stubs;

/**
 * Stand-in engine's record (see stubs/engine/engine.c): the JNI calls that the engine received,
 * one line each, oldest first.
 */
public final class EngineRecord {
	static {
		System.loadLibrary("hpclient");
	}

	private EngineRecord() {
	}

	public static native String calls();

	public static native void clear();
}
