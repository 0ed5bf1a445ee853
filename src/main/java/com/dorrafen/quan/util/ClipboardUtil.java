/*
 * Puts plain text on the system clipboard under a label, doing nothing when the text is null.
 */
package com.dorrafen.quan.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * 复制至剪贴板
     */
    public static void copyToClipboard(Context context, String label, String text) {
        if (text != null) {
            // The label only describes the clip to the user; it is not part of the copied text.
            ClipData clip = ClipData.newPlainText(label, text);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        }
    }
}
