package com.welrotec.mbw.richclient.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Static utility methods for strings.
 * 
 */
public class StringUtilities {

    /**
     * No changes will be made to the whitespaces.
     */
    public static final int WHITESPACE_PRESERVE = 1;

    /**
     * The characters #x9 (tab), #xA (line feed), and #xD (carriage return) are each replaced with a space
     * (#x20) character.
     */
    public static final int WHITESPACE_REPLACE = 2;

    /**
     * The characters #x9 (tab), #xA (line feed), and #xD (carriage return) are each replaced with a space
     * (#x20) character, then any contiguous sequence of #x20 characters is replaced with a single #x20
     * character, and finally, leading or trailing whitespaces are removed.
     */
    public static final int WHITESPACE_COLLAPSE = 3;

    /**
     * Perform whitespace character normalization on input string.
     * 
     * @param input input string
     * 
     * @param whitespaceType one of the WHITESPACE_* constants
     * 
     * @return the normalized string
     */
    public static String normalizeWhitespaces(String input, int whitespaceType) {

        // no normalization
        if (whitespaceType == WHITESPACE_PRESERVE) {
            // Only this mode returns a null input unchanged; the other modes dereference it.
            return input;
        }

        // replace whitespaces
        String norm = input.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');

        // early return 
        if (whitespaceType == WHITESPACE_REPLACE) {
            // Any whitespaceType other than PRESERVE or REPLACE goes on to collapsing.
            return norm;
        }

        // collapsing
        norm = norm.trim(); // and trim

        StringBuffer result = new StringBuffer();
        int idx = -1;
        int len = norm.length();
        int siz = 0;

        // Trimming first means no run of spaces touches either end. Each run is copied up to and
        // including its first space, then siz skips the rest. For example, "a  b   c" finds runs
        // at 1 and 4, appends "a " and "b ", then "c", giving "a b c".
        while ((idx = norm.indexOf("  ", idx + 1)) >= 0) {
            result.append(norm.substring(siz, idx + 1));
            siz = idx;

            while (siz < len && norm.charAt(siz) == ' ') {
                siz++;
            }
            idx = siz;
        }

        result.append(norm.substring(siz));

        return result.toString();
    }

    public static byte[] hexBinaryStringToArray(String binHex)
            throws IllegalArgumentException, NumberFormatException {
        // An empty string yields null
        if (binHex.length() == 0) {
            // An empty string gives null, not an empty array. A null string throws
            // NullPointerException.
            return null;
        }

        // Make sure that the string length is even
        if ((binHex.length() & 0x01) == 1) {
            // An odd length cannot map to whole bytes.
            throw new IllegalArgumentException();
        }

        byte[] result = new byte[binHex.length() / 2];
        int strOffset = 0;
        int binOffset = 0;
        int endOffset = binHex.length() / 2;

        while (binOffset < endOffset) {
            // Each pair of hex digits becomes one byte, in either case, and values above 0x7F wrap
            // on the cast. For example, "0aFF" gives {0x0A, (byte) 0xFF}. Non-hex text throws
            // NumberFormatException.
            result[binOffset++] = (byte) Integer.parseInt(binHex.substring(strOffset, strOffset + 2), 16);
            strOffset += 2;
        }

        return result;
    }

    /**
     * Splits input string based on separator character.
     * 
     * @param input string. May contain n times separator characters.
     * @param separator character which is used to split string into sub strings.
     * @param limit limit of number of sub-strings to be created. If limit is between 1 and input.size then
     * the dimension of the array of strings is equals to limit. In the case the limit is greater than the
     * number of sub strings found, no more step is executed and only the substrings are considered In the case
     * limit is equal to 0, then the dimension of the array of strings is calculated starting from the number
     * of the separation characters found. In any case, the last string contains all the remaining characters
     * (included separation characters). If there is no separator character in the string, the array contains
     * the input string.
     * @return array of strings containing sub-strings.
     */
    public static String[] split(String input, char separator, int limit) {

        if (input == null || input.length() == 0) {
            // Null and empty input both give an empty array, not an array holding "".
            return new String[0];
        }

        Vector resultAux;
        if (limit == 0) {
            resultAux = new Vector();
        } else {
            // A negative limit makes the Vector constructor throw IllegalArgumentException.
            resultAux = new Vector(limit);
        }

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < input.length(); i++) {
            char charAt = input.charAt(i);

            if (charAt == separator) {

                //              separator char is found

                if (limit != 0 && resultAux.size() + 1 == limit) {

                    // limit has been reached. The remaining is no more separated.

                    for (int j = i; j < input.length(); j++) {
                        // The rest of the input, starting at the current separator, is appended to
                        // the piece in progress, so the last piece keeps its separators. For
                        // example, "a=b=c" with limit 2 gives "a" and "b=c". Limit 1 returns the
                        // whole input as one piece.
                        charAt = input.charAt(j);
                        buffer.append(charAt);
                    }
                    break;
                }

                // Empty pieces between separators are kept, so "a,,b" gives "a", "", "b".
                resultAux.addElement(buffer.toString());

                buffer.setLength(0);

                continue;
            }

            buffer.append(charAt);
        }

        // A trailing empty piece is dropped, so "a," gives only "a", and the result may have fewer
        // than limit elements.
        if (buffer.length() > 0) {
            resultAux.addElement(buffer.toString());
        }

        return toStringArray(resultAux);
    }

    /**
     * Removes the trailing new line, carriage return or carriage return followed by new line characters from
     * the input string.
     * 
     * @param input string (null allowed).
     * @return same string minus the trailing characters or same string is no trailing characters exist in
     * input string.
     */
    public static String chomp(String input) {

        if (input == null || "".equals(input)) {
            return input;
        }

        // Only one line ending is removed. "a\r\n" becomes "a", "a\n\n" becomes "a\n", and "a\n\r"
        // becomes "a\n".
        char last = input.charAt(input.length() - 1);

        if (last == '\r') {
            return input.substring(0, input.length() - 1);
        }

        if (last == '\n') {

            input = input.substring(0, input.length() - 1);

            if ("".equals(input)) {
                return input;
            }

            last = input.charAt(input.length() - 1);

            if (last == '\r') {
                return input.substring(0, input.length() - 1);
            }
        }

        return input;
    }

    /**
     * Converts Vector of Strings to String array.
     * 
     * @param vector vector to be converted.
     * @return String array of objects in vector.
     */
    public static String[] toStringArray(Vector vector) {
        String[] result = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            // Each element's toString() is used, so a null element throws NullPointerException.
            result[i] = vector.elementAt(i).toString();
        }
        return result;
    }

    /**
     * Creates a string from an {@link InputStream}.
     * 
     * @param inputStream The stream to read.
     * 
     * @return A string representation of the stream.
     * 
     * @throws IOException Thrown if reading fails.
     */
    public static String toString(InputStream inputStream) throws IOException {
        try {
            final char[] buf = new char[1024];
            final StringBuffer xml = new StringBuffer();
            // The reader is not closed, but the finally block always closes the stream, unlike
            // IOUtils.readInputStream.
            final Reader reader = new InputStreamReader(inputStream, "UTF-8");
            int read = 0;
            do {
                read = reader.read(buf, 0, buf.length);
                // A zero-length read is skipped; the loop ends only on -1.
                if (read > 0) {
                    xml.append(buf, 0, read);
                }
            } while (read >= 0);
            return xml.toString();
        } finally {
            inputStream.close();
        }
    }

    /**
     * Creates an input stream from a String.
     * 
     * @param string The string.
     * @return An input stream of the string.
     * 
     * @throws IOException when unsupported Encoding is detected.
     */
    public static InputStream toInputStream(String string) throws IOException {
        final InputStream inputStream;
        try {
            inputStream = new ByteArrayInputStream(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 must be supported on every Java platform, so this is not expected. It is
            // wrapped to keep the IOException signature.
            throw new IOException("Unable to create input stream from String : " + uee.getMessage());
        }
        return inputStream;
    }

    /**
     * Returns true if the String is null or empty (length == 0).
     * 
     * @param str The string.
     * @return true if the String is null or empty (length == 0).
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns true if the String is null or trimmed empty (length == 0).
     * 
     * @param str The string.
     * @return true if the String is null or trimmed empty (length == 0).
     */
    public static boolean isNullOrTrimmedEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Replaces a substring found in a string taking the NULL and empty string cases into account.
     * 
     * @param str the string to be replaced
     * @param oldString the string to replace
     * @param newString the string that will replace the string
     * @param maxIter the maximum number of substitutions to perform
     * @return the new string
     */
    public static String replace(String str, String oldString, String newString, int maxIter) {
        // An empty oldString returns str unchanged, which also keeps indexOf from matching forever
        // at the same position. A maxIter of 0 performs no substitutions.
        if (isNullOrEmpty(str) || isNullOrEmpty(oldString) || newString == null || maxIter == 0) {
            return str;
        }

        int startIns = 0;
        int idx = str.indexOf(oldString, startIns);

        if (idx == -1) {
            return str;
        }

        StringBuffer buffer = new StringBuffer(str.length());
        int oldLength = oldString.length();

        while (idx != -1) {
            buffer.append(str.substring(startIns, idx));
            buffer.append(newString);

            // Searching resumes after the replaced text, so matches never overlap and newString is
            // never rescanned. For example, replace("aaa", "aa", "b") gives "ba".
            startIns = idx + oldLength;

            // A negative maxIter counts down without reaching 0 in practice, so every match is
            // replaced.
            if (--maxIter == 0) {
                break;
            }

            idx = str.indexOf(oldString, startIns);
        }

        return buffer.append(str.substring(startIns)).toString();
    }

    /**
     * Replaces a substring found in a string taking the NULL and empty string cases into account.
     * 
     * @param str the string to be replaced
     * @param oldString the string to replace
     * @param newString the string that will replace the string
     * @return the new string
     */
    public static String replace(String str, String oldString, String newString) {
        // Passing -1 means no limit on substitutions.
        return replace(str, oldString, newString, -1);
    }

}
