/*
 * Reads /proc/meminfo on each readMemInfo call and pulls out MemTotal, MemFree and Cached,
 * converted from kB to bytes, into fields exposed through getters. readMemInfo tests each line
 * start with matchesAt and passes a matching line to parseKb for its number. A value stays 0 when
 * the file can't be opened or read, or when its field isn't found.
 */
package com.alterel.memory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class reads memory data in /proc/meminfo
 */
public class MemInfoReader {
    /**
     * Reused by every call; a single read fills at most these 1024 bytes, so only fields inside
     * that prefix can be found.
     */
    byte[] buffer = new byte[1024];

    private boolean matchesAt(byte[] data, int offset, String text) {
        boolean matched = false;
        int n = text.length();
        // Text that would reach or pass the end of the buffer does not match. Bytes are compared
        // with chars directly, which only works for ASCII labels.
        if (offset + n < data.length) {
            for (int i = 0; i < n; i++) {
                if (data[(offset + i)] != text.charAt(i)) {
                    return matched;
                }
            }
            matched = true;
        }
        return matched;
    }

    /**
     * Skips to the first digit before the newline and reads the run of ASCII digits. The number is in kB and is returned in bytes; for example "MemFree: 2048 kB" gives
     * 2097152. Returns 0 when no digit comes before the newline.
     */
    private long parseKb(byte[] data, int offset) {
        while ((offset < data.length) && (data[offset] != '\n')) {
            if ((data[offset] >= '0') && (data[offset] <= '9')) {
                int n = offset + 1;
                while ((n < data.length) && (data[n] >= '0') && (data[n] <= '9')) {
                    n++;
                }
                return 1024L * Integer.parseInt(new String(data, 0, offset, n - offset));
            }
            offset++;
        }
        return 0L;
    }

    private long totalMem;
    private long freeMem;
    private long cachedMem;

    public long getFreeMem() {
        return freeMem;
    }

    public long getCachedMem() {
        return cachedMem;
    }

    public void readMemInfo() {
        FileInputStream fileInputStream = null;
        int matchNum = 0;

        try {
            // read MemTotal, MemFree, Cached in meminfo
            totalMem = 0;
            // Reset before the file is opened, so a failed read leaves zeros rather than the
            // previous call's values.
            freeMem = 0;
            cachedMem = 0;

            fileInputStream = new FileInputStream("/proc/meminfo");

            int length = fileInputStream.read(buffer);
            int bufferLength = buffer.length;

            // Each pass starts at a line start: a line that doesn't match is skipped to its
            // newline and ++i moves past it, so a line such as SwapCached never matches Cached.
            // The loop stops after three matches.
            for (int i = 0; i < length && matchNum < 3; ++i) {
                if (matchesAt(buffer, i, "MemTotal")) {
                    // Skips the label so parseKb starts at the colon; i is not moved past the
                    // number, because the newline scan below does that.
                    i = i + 8;
                    totalMem = parseKb(buffer, i);
                    ++matchNum;
                } else if (matchesAt(buffer, i, "MemFree")) {
                    i = i + 7;
                    freeMem = parseKb(buffer, i);
                    ++matchNum;
                } else if (matchesAt(buffer, i, "Cached")) {
                    i = i + 6;
                    cachedMem = parseKb(buffer, i);
                    ++matchNum;
                }
                while (i < bufferLength && buffer[i] != '\n') {
                    ++i;
                }
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
