package com.calnelio.tsm.common.data;

import com.calnelio.tsm.common.data.structure.TLV;

/**
 * Picks values out of TLV data by tag paths such as "/61/4F": the first tag is a top-level
 * object, each next tag is searched among the objects inside the value of the previous one.
 */
public final class TLVParser {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private TLVParser() {
    }

    /**
     * Reads the top-level object at pos and moves the position of tlv past it (to the end of the
     * data when no whole object starts there), so that repeated calls walk the objects in turn.
     *
     * @return the values (upper-case hex) in tagPaths order, null where a path is not found; or
     *         null when the object's tag starts none of the paths or no object could be read.
     */
    public static String[] getValues(TLV tlv, int pos, String[] tagPaths) {
        int[] object = tlv.readObject(pos);
        if (object == null) {
            tlv.setPosition(tlv.getSize());
            return null;
        }
        tlv.setPosition(object[TLV.END]);

        byte[] data = tlv.getData();
        String tag = toHex(data, object[TLV.TAG_OFFSET], object[TLV.TAG_SIZE]);
        String[] values = new String[tagPaths.length];
        TLV value = null;
        for (int i = 0; i < tagPaths.length; i++) {
            String[] tags = splitPath(tagPaths[i]);
            if (tags.length == 0 || !tags[0].equalsIgnoreCase(tag)) {
                continue;
            }
            if (value == null) {
                value = tlv.create(copy(data, object[TLV.VALUE_OFFSET], object[TLV.VALUE_LENGTH]));
            }
            values[i] = find(value, tags, 1);
        }
        return value != null ? values : null;
    }

    /**
     * Follows tags[index..] inside the objects of value; the value itself is the answer once the
     * path is used up. The first object with the wanted tag is followed.
     */
    private static String find(TLV value, String[] tags, int index) {
        byte[] data = value.getData();
        if (index == tags.length) {
            return toHex(data, 0, data.length);
        }
        int offset = 0;
        while (offset < data.length) {
            int[] object = value.readObject(offset);
            if (object == null) {
                return null;
            }
            if (tags[index].equalsIgnoreCase(toHex(data, object[TLV.TAG_OFFSET], object[TLV.TAG_SIZE]))) {
                return find(value.create(copy(data, object[TLV.VALUE_OFFSET], object[TLV.VALUE_LENGTH])), tags, index + 1);
            }
            offset = object[TLV.END];
        }
        return null;
    }

    private static String[] splitPath(String path) {
        if (path == null) {
            return new String[0];
        }
        String trimmed = path.trim();
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        return trimmed.length() == 0 ? new String[0] : trimmed.split("/+");
    }

    private static byte[] copy(byte[] data, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    private static String toHex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length; i++) {
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
