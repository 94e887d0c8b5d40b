/*
 * Feeds soft-keyboard edits to GL2JNIView as text, keeping committed characters in _text so that
 * deletions can be turned into backspaces.
 */
package com.valsafen.tthero.base;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class MyInputConnection extends BaseInputConnection{
	public String _text=new String(); 

	public MyInputConnection(View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
	}

	public boolean commitText (CharSequence text, int newCursorPosition){
		_text+=text.toString();
		GL2JNIView.onInputText(text.toString());
		return true;
 	}
	public boolean deleteSurroundingText (int beforeLength, int afterLength){
		if (beforeLength>afterLength)
		{
			// Only the excess of before over after is deleted: beforeLength 3 and afterLength 1
			// send two "\b"; a count longer than _text sends nothing.
			int del_count=beforeLength-afterLength;
			if (del_count<=_text.length())
			{
				_text=_text.substring(0,_text.length()-del_count);
				for(int i=0;i<del_count;i++)
					GL2JNIView.onInputText("\b");
				return true;
			}
		}
		return true;
	}
}
