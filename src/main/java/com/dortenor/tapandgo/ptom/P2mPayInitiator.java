/*
 * Pay-initiator choices, whose name() gives the matching P2mConstants strings.
 */
package com.dortenor.tapandgo.ptom;

public enum P2mPayInitiator {
    APP,
    WEB,
    WALLET,
    CUSAMOUNT,
    INPUTAMT,
}
