package com.welrotec.mbw.richclient.utils;

import com.welrotec.mbw.richclient.log.Logger;
import com.welrotec.mbw.richclient.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class to simplify the IO code.
 *
 */
public final class IOUtils {

    /** Our logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(IOUtils.class);

    /**
     * Throwing here also stops instantiation through reflection, which can bypass the private
     * modifier.
     */
    private IOUtils() {
        throw new UnsupportedOperationException("Must not be instantiated through reflection");
    }

    /**
     * Read the full content of a given input stream.
     * 
     * <p>
     * This method does not close the input stream.
     * </p>
     * 
     * @param is The input stream to read.
     * @return The content of the input stream.
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream is) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        final byte[] buffer = new byte[1024];
        try {
            // Reads until -1. The caller keeps ownership of the stream and must close it.
            int read = is.read(buffer, 0, buffer.length);
            while (read != -1) {
                baos.write(buffer, 0, read);
                baos.flush();
                read = is.read(buffer, 0, buffer.length);
            }
            return baos.toByteArray();
        } finally {
            // Closing a ByteArrayOutputStream has no effect. Only the local buffer is closed here,
            // never the input stream.
            baos.close();
        }
    }

    /**
     * Close failures are logged and swallowed, so this can run in a finally block without hiding
     * an earlier exception. A null stream is ignored.
     */
    public static void closeQuietly(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            LOGGER.error("Could not close outputstream", e);
        }
    }

    public static void closeQuietly(InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            LOGGER.error("Could not close outputstream", e);
        }
    }

    /**
     * Neither stream is flushed or closed here. The count is a long, so copies beyond 2 GB are
     * still counted correctly.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
