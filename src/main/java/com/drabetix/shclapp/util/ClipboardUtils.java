/*
 * Reads and writes plain text on the system clipboard, using only the first item of the primary
 * clip.
 */
package com.drabetix.shclapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    /** 剪贴板的文字，没有时返回 "" */
    public static CharSequence getText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // No clip, an empty clip, or a first item with no text all give an empty string.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText();
    }

    public static void setText(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip and uses a null label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
