/*
 * Declares the wallet PIN operations on the SIM applet: initialize, verify, read status, reset,
 * change, and enable or disable the PIN. WalletPinControllerImpl carries out each one through
 * WalletPinHandler commands.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.tapandgo.simcard.model.HktWalletPinChangeResult;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.simcard.model.HktWalletPinVerificationResult;
import com.dortenor.tapandgo.simcard.model.HktWalletSetPinStatusResult;

public interface WalletPinController {

    static final int STANDARD_PIN_BYTE_LENGTH = 8;

    boolean initializePin(String originalPin);

    HktWalletPinVerificationResult verifyPin(String inputPin);

    HktWalletPinStatus getPinStatus();

    Boolean resetPin(String newPuk);

    HktWalletPinChangeResult changePin(String originalPin, String newPin);

    HktWalletSetPinStatusResult setPinStatus(String pin, boolean enable);
}
