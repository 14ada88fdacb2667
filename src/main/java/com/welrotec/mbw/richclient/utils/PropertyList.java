package com.welrotec.mbw.richclient.utils;

import com.welrotec.mbw.richclient.log.Logger;
import com.welrotec.mbw.richclient.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Property List allows to parse a key=value information and store it into a hashtable.
 */
public class PropertyList {
    /** property comment character */
    public static final String PROPERTY_COMMENT_CHARACTER = "#";

    /** property separator character */
    public static final char PROPERTY_SEPARATOR_CHARACTER = '=';

    /** Our logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(PropertyList.class);

    /** the parsed properties */
    private Hashtable hashtable;

    /**
     * Constructor reading the properties from a stream.
     * 
     * @param inputStream input stream to read
     * 
     * @throws IOException if input stream cannot be parsed.
     */
    public PropertyList(InputStream inputStream) throws IOException {
        // Always decoded as UTF-8. The stream is read to its end but not closed.
        final InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
        this.hashtable = new Hashtable();
        final StringBuffer xmlContent = new StringBuffer();
        final char[] buf = new char[1024];
        int nbRead = isr.read(buf, 0, buf.length);
        while (nbRead != -1) {
            xmlContent.append(buf, 0, nbRead);
            nbRead = isr.read(buf, 0, buf.length);
        }
        // Lines are split on '\n' only. A trailing '\r' is removed by the trim below.
        final String[] lines = StringUtilities.split(xmlContent.toString(), '\n', 0);

        for (int l = 0; l < lines.length; l++) {
            lines[l] = lines[l].trim();
            // A comment is a line starting with '#' after trimming, and blank lines are skipped.
            // Line numbers in the error messages count from 0.
            if (!lines[l].startsWith(PropertyList.PROPERTY_COMMENT_CHARACTER) && lines[l].length() != 0) {
                if ((lines[l].length() > 0) && (lines[l].indexOf(PropertyList.PROPERTY_SEPARATOR_CHARACTER + "") < 0)) {
                    LOGGER.debug("Error at line " + l + ": The property line to be parsed should have at least 1 equal sign.");
                    throw new IOException("Error at line " + l + ": The property line to be parsed should have at least 1 equal sign.");
                }

                // Limit 2 splits at the first '=' only, so the value may contain '='. For example,
                // "a=b=c" gives key "a" and value "b=c".
                final String[] splittedLine =
                        StringUtilities.split(StringUtilities.chomp(lines[l]), PropertyList.PROPERTY_SEPARATOR_CHARACTER, 2);

                // support empty values
                final String data[];
                // split drops a trailing empty piece, so "key=" comes back as one element and gets
                // an empty value.
                if (splittedLine.length == 1) {
                    data = new String[] { splittedLine[0], "" };
                } else {
                    data = splittedLine;
                }

                data[0] = data[0].trim();
                data[1] = data[1].trim();

                // A line such as "=value" yields an empty key and is rejected.
                if ("".equals(data[0])) {
                    LOGGER.debug("Error at line " + l + ": Key must not be empty!");
                    throw new IOException("Error at line " + l + ": Key must not be empty!");
                }

                // Hashtable never holds null values, so a non-null previous value means the key
                // was already defined. The whole parse then fails.
                Object previousValue = hashtable.put(data[0], data[1]);
                if (previousValue != null) {
                    LOGGER.debug("Error at line " + l + ": Key must be unique!");
                    throw new IOException("Error at line " + l + ": Key must be unique!");
                }
            }
        }
    }

    /**
     * Build a PropertyList from input hashtable.
     * 
     * @param hashtable hashtable containing the properties.
     */
    public PropertyList(Hashtable hashtable) {
        // The table is used as given, not copied, so later changes to it show through here.
        this.hashtable = hashtable;
    }

    /**
     * Get the value of input property name.
     * 
     * @param name of the property
     * 
     * @return the value of the property
     */
    public String getProperty(String name) {
        // Values must be Strings, or this throws ClassCastException. An unknown name gives null.
        return (String) hashtable.get(name);
    }

    /**
     * Get the property names.
     * 
     * @return the property names
     */
    public String[] propertyNames() {
        // The first pass only counts keys to size the array. Names come back in Hashtable order,
        // not file order.
        Enumeration properties = hashtable.keys();
        int nbProperties = 0;
        while (properties.hasMoreElements()) {
            properties.nextElement();
            nbProperties++;
        }

        int i = 0;
        String[] array = new String[nbProperties];
        properties = hashtable.keys();
        while (properties.hasMoreElements()) {
            array[i] = (String) properties.nextElement();
            i++;
        }
        return array;
    }

}
