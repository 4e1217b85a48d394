// Stand-in for yovenny VideoCompress (com.yovenny.videocompress.MediaController): this host has no hardware video
// encoder, so "compressing" writes the source video unchanged to the destination, reporting progress as it copies and
// stopping when interrupted.
package com.yovenny.videocompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {

    public interface VideoCompressProgress {
        void CompressProgress(int progress);
    }

    private static volatile MediaController sInstance;

    private volatile boolean interruptCompressVideo;

    public static MediaController getInstance() {
        if (sInstance == null) {
            synchronized (MediaController.class) {
                if (sInstance == null) {
                    sInstance = new MediaController();
                }
            }
        }
        return sInstance;
    }

    public boolean isInterruptCompressVideo() {
        return interruptCompressVideo;
    }

    public void setInterruptCompressVideo(boolean interrupt) {
        interruptCompressVideo = interrupt;
    }

    /** runs on the calling thread; true when the destination holds the whole video */
    public boolean convertVideo(int quality, String sourcePath, String destinationPath, VideoCompressProgress listener) {
        File source = new File(sourcePath);
        File dest = new File(destinationPath);
        if (!source.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = Math.max(1L, source.length());
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[64 * 1024];
        // Copies the bytes unchanged and ignores quality, unlike VideoCompress, which re-encodes
        // the video at a size and bitrate chosen by quality, so the file here is never smaller
        // than the source.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (interruptCompressVideo) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                int progress = (int) (done * 100 / total);
                if (progress != lastProgress && listener != null) {
                    lastProgress = progress;
                    listener.CompressProgress(progress);
                }
            }
        } catch (IOException e) {
            dest.delete();
            return false;
        }
        if (interruptCompressVideo) {
            dest.delete();
            return false;
        }
        return true;
    }
}
