package com.valsafen.tthero.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view. Its renderer hands the surface size and every frame to the engine, and
 * text typed into it goes to the engine through MyInputConnection.
 */
public class GL2JNIView extends GLSurfaceView {

	public GL2JNIView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
	}

	public void setFocus() {
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Starts the GL thread; rendering begins once the surface exists.
	 */
	public void start() {
		setRenderer(new Renderer());
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		return new MyInputConnection(this, false);
	}

	public static native void onInputText(String text);

	static native void init(int width, int height);

	static native void step();

	private static class Renderer implements GLSurfaceView.Renderer {
		public void onDrawFrame(GL10 gl) {
			step();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			init(width, height);
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
	}
}
