package com.leon.channel.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the VasDolly channel reader (served by no registry reached here): the channel is
 * the comment of the installed APK's zip file, where a channel packaging step writes it; null when
 * the APK has none or cannot be read.
 */
public final class ChannelReaderUtil {
    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            // The whole zip comment counts here, whereas VasDolly parses its own marked channel
            // block.
            String comment = zip.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
