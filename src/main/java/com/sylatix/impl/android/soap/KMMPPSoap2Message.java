package com.sylatix.impl.android.soap;

import com.sylatix.soap.MCSoapMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * The Class KMMPPSoap2Message.
 *
 */
public class KMMPPSoap2Message implements MCSoapMessage {

    /**
     * The soap obj.
     */
    private final SoapObject soapObj;

    /**
     * Instantiates a new kMMPP soap2 message.
     *
     * @param soapObj the soap obj
     */
    public KMMPPSoap2Message(SoapObject soapObj) {
        this.soapObj = soapObj;
    }

    /**
     * Instantiates a new kMMPP soap2 message.
     * <p/>
     * Creates a new instance with the given namespace and name
     *
     * @param nameSpace the name space
     * @param name      the name
     */
    public KMMPPSoap2Message(String nameSpace, String name) {

        soapObj = new SoapObject(nameSpace, name);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#hasProperty(java.lang.String)
    */
    public boolean hasProperty(String propertyName) {
        return soapObj.hasProperty(propertyName);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getPropertyAsString(java.lang.String)
    */
    public String getPropertyAsString(String propertyName) {

        return soapObj.getPropertyAsString(propertyName);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#addProperty(java.lang.String, java.lang.Object)
    */
    public void addProperty(String key, Object object) {

        soapObj.addProperty(key, object);

    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getInnerMessage(java.lang.String)
    */
    public MCSoapMessage getInnerMessage(String propertyName) {

        // Throws IllegalArgumentException both when the property is absent and when it holds a
        // primitive value rather than a nested object.
        if (soapObj.hasProperty(propertyName)) {
            Object property = soapObj.getProperty(propertyName);
            if (property instanceof SoapObject) {
                SoapObject soappObj = (SoapObject) property;
                // The wrapper holds the same nested object, so properties added through it also
                // change the parent message.
                return new KMMPPSoap2Message(soappObj);
            }
        }

        throw new IllegalArgumentException();

    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getInnerMessage(int)
    */
    public MCSoapMessage getInnerMessage(int position) {
        // Same rule by index: only a nested SoapObject is wrapped, and any other value throws
        // IllegalArgumentException.
        Object property = soapObj.getProperty(position);
        if (property instanceof SoapObject) {
            SoapObject soappObj = (SoapObject) property;
            return new KMMPPSoap2Message(soappObj);
        }
        throw new IllegalArgumentException();
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getPropertyCount()
    */
    public int getPropertyCount() {

        return soapObj.getPropertyCount();
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getPropertyAsString(int)
    */
    public String getPropertyAsString(int i) {
        return soapObj.getPropertyAsString(i);
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getPropertyAsBoolean(java.lang.String)
    */
    public Boolean getPropertyAsBoolean(String propertyName) {

        // parseBoolean is true only for the text "true" in any letter case; null, "1" or "yes" all
        // give false.
        return Boolean.parseBoolean(soapObj.getPropertyAsString(propertyName));
    }

    /* (non-Javadoc)
    * @see com.sylatix.soap.MCSoapMessage#getPropertyAsInt(java.lang.String)
    */
    public int getPropertyAsInt(String propertyName) {
        // Throws NumberFormatException when the text is not a decimal int, for example "12" gives
        // 12 but "12.0" fails.
        return Integer.parseInt(soapObj.getPropertyAsString(propertyName));
    }

    /*
    (non-Javadoc)
    @see com.sylatix.soap.MCSoapMessage#getPropertyAsDouble(java.lang.String)
    */
    public double getPropertyAsDouble(String propertyName) {
        // Reads the primitive form of the property; text that is not a number throws
        // NumberFormatException.
        return Double.parseDouble(soapObj.getPrimitivePropertyAsString(propertyName));
    }

    /**
     * Gets the soap obj.
     *
     * @return the soap obj
     */
    public SoapObject getSoapObj() {
        return soapObj;
    }
}
