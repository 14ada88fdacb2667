/*
 * Stores raw APDU command bytes with the configuration and parses them once when constructed. The
 * parser's returned code is kept in status.
 */
package com.calnelio.tsm.agentlibrary.proxy;

class ApduContext
{
    private static final String TAG = ApduContext.class.getName();

    ApduParser parser;
    Session session;
    int status = -1;
    int commandLength = -1;
    int responseLength = -1;
    byte data[];
    Configuration configuration = null;

    public ApduContext(byte data[], Configuration configuration) {

        this.data = data;
        this.configuration = configuration;
        this.parser = new ApduParser(data);

        status = parser.parse();
    }
}
