package de.oblera.hifmco.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers for the raw resources and the CSV readers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Reads the stream to its end as UTF-8 text. The caller closes the stream.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) > -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Closes a stream or reader that may be null; a failure to close is rethrown unchecked.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Closes a stream or reader that may be null and ignores a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            close(closeable);
        } catch (UncheckedIOException ignore) {
        }
    }
}
