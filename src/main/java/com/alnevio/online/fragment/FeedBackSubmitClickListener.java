/*
 * When submit is tapped, checks the typed feedback and, if it passes, shows a progress dialog and
 * starts a background thread to send it.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.util.NetworkState;

class FeedBackSubmitClickListener implements View.OnClickListener {
    final FeedBackFragment fragment;

    FeedBackSubmitClickListener(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no connection the tap is ignored silently, and no toast is shown.
        if (!NetworkState.isConnected()) {
            return;
        }

        String content = this.fragment.contentInput.getText().toString();
        // Lengths from 5 to 500 characters inclusive pass. For example, 4 characters gets the
        // too-short toast and 501 gets the too-long one.
        if (content.length() < 5) {
            Toast.makeText(this.fragment.activity, LanguageUtil.getString("notless"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() > 500) {
            Toast.makeText(this.fragment.activity, LanguageUtil.getString("nomorewords"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is stored on the fragment because the result and sensitive-word tasks close
        // it from there.
        fragment.progressDialog = new ProgressDialog(fragment.activity);
        fragment.progressDialog.setMessage(LanguageUtil.getString("Submission"));
        fragment.progressDialog.show();
        // The name argument passed here is always an empty string.
        fragment.submitThread = new FeedBackSubmitThread(fragment, "", content);
        fragment.submitThread.start();
    }
}
