/*
 * Shows a message as a short-duration Toast; makeText needs a thread with a Looper, usually the UI
 * thread.
 */
package com.alritra.game.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 信息提示工具类
 */

public class CToast {
    static public void Toast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
