/*
 * Streams a URL into saveFile in 8 KB chunks on the caller's thread and sends progress to the
 * listener. It then calls downSucceed, or downFailed with the exception when opening, reading or
 * writing throws, including when getInputStream throws for an HTTP error status.
 */
package com.tellaza.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file, blocking the calling thread, and reports the progress in percent.
 */
public class DownloadFile {
    public interface OnDownLoadListener {
        void downSucceed();

        void downFailed(Exception e);

        void update(int progress);
    }

    public static void upDateApp(String url, File saveFile, OnDownLoadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The length is -1 when the server sends none. Progress then reports a single 0 and
            // stays there until the end.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is reported in whole percents, and only when the percent changes.
                    // For a 2,000,000-byte file the first 8192 bytes give 819200 / 2000000 = 0, so
                    // the listener hears each step once rather than once per read.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.update(percent);
                    }
                }
            }
            listener.downSucceed();
        } catch (Exception e) {
            listener.downFailed(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
