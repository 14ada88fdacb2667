package com.calnelio.tsm.common.data.structure;

/**
 * A run of tag-length-value objects over one byte array, read from a current position. The
 * subclass gives the encoding of the tag and length fields.
 */
public abstract class TLV {

    /** Indexes into the array returned by {@link #readObject(int)}. */
    public static final int TAG_OFFSET = 0;
    public static final int TAG_SIZE = 1;
    public static final int VALUE_OFFSET = 2;
    public static final int VALUE_LENGTH = 3;
    public static final int END = 4;

    protected final byte[] data;
    protected int position = 0;

    protected TLV(byte[] data) {
        this.data = data != null ? data : new byte[0];
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Reads the object that starts at offset, skipping padding before it.
     *
     * @return {tag offset, tag size, value offset, value length, end offset}, or null when no
     *         whole object starts there.
     */
    public abstract int[] readObject(int offset);

    /**
     * @return a reader of the same encoding over the given bytes, for example a value.
     */
    public abstract TLV create(byte[] data);
}
