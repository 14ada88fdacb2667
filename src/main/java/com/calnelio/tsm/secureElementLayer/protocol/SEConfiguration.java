package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * Which reader a secure element connection uses.
 */
public class SEConfiguration {

    private final String readerName;

    /**
     * @param readerName the name of the reader, or null for the first reader (the SIM).
     */
    public SEConfiguration(String readerName) {
        this.readerName = readerName;
    }

    public String getReaderName() {
        return readerName;
    }
}
