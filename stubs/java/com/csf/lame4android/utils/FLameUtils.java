// Stand-in for lame4android's MP3 encoder (com.csf.lame4android.utils.FLameUtils). NO ENCODING IS
// DONE: there is no LAME library here, so raw2mp3 writes the input audio out unchanged under the
// output (mp3) name. The channel count, sample rate and bit rate are only kept.
package com.csf.lame4android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FLameUtils {
    private final int numChannels;
    private final int sampleRate;
    private final int bitRate;

    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Copies the raw audio at rawPath to mp3Path; false when it cannot be read or written. */
    public boolean raw2mp3(String rawPath, String mp3Path) {
        if (rawPath == null || mp3Path == null || !new File(rawPath).isFile()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(rawPath);
            try {
                OutputStream out = new FileOutputStream(mp3Path);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
