/*
 * Shares one ProgressDialog among callers by reference counting. Each show call increments
 * showCount and builds and shows a dialog only when none exists. Each close call decrements the
 * count and dismisses the dialog once it reaches zero or below, so nested show/close pairs keep a
 * single dialog up until the last close.
 */
package com.jalretix.library.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoad {
    private static ProgressDialog progressDialog;
    public static int showCount = 0;

    private static ProgressDialog getProgress(Context context, String mMessage) {
        // Assigns the static field here, before the caller assigns the same value again.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(null);
        if (mMessage == null) {
            progressDialog.setMessage("loading....");
        } else {
            progressDialog.setMessage(mMessage);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    // 显示
    public static void showProgeress(Context context, String message) {
        try {
            if (progressDialog == null) {
                progressDialog = getProgress(context, message);
            }
            // The count rises even when a dialog is already up. For example, show, show, close
            // leaves 1, and the dialog stays visible.
            showCount++;
        } catch (Exception e) {
            // If building or showing the dialog throws, the field is cleared and the count is left
            // unchanged.
            progressDialog = null;
        }
    }

    public static void showProgeress(Context context) {
        try {
            if (progressDialog == null) {
                progressDialog = getProgress(context, null);
            }
            showCount++;
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    // 隐藏
    public static void closeProgeress() {
        showCount--;
        if (showCount <= 0) {
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
            // Resetting to 0 stops extra closes from pushing the count negative, which would let a
            // later close-less show be dismissed early or outlive its close.
            showCount = 0;
        }
    }

}
