/*
 * Runs each wallet PIN operation as a session with the SIM applet. Each session opens a channel,
 * sends an APDU composed by WalletPinHandler, lets the handler turn the reply into a result and
 * closes the channel in finally. setPinStatus sends two APDUs in one session: it verifies the PIN
 * and only then sends the status command. For that reason verification lives in a helper that uses
 * the channel already open. Methods that return objects give null when a command cannot be
 * composed, the channel fails to open, or a caught exception occurs.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.handler.WalletPinHandler;
import com.dortenor.tapandgo.simcard.model.BasePinVerificationResult;
import com.dortenor.tapandgo.simcard.model.HktWalletPinChangeResult;
import com.dortenor.tapandgo.simcard.model.HktWalletPinStatus;
import com.dortenor.tapandgo.simcard.model.HktWalletPinVerificationResult;
import com.dortenor.tapandgo.simcard.model.HktWalletSetPinStatusResult;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WalletPinControllerImpl extends AppletController implements WalletPinController {

    private static final String AID = "";

    @Inject
    public WalletPinControllerImpl() {
    }

    @Override
    public boolean initializePin(String pin) {
        // The command is composed before the channel opens, but its null check runs only after
        // establishChannel succeeds. An invalid PIN therefore still opens and closes a channel.
        String apduCommand = WalletPinHandler.composeInitCommand(pin);
        boolean result = false;
        try {

            if (establishChannel(AID)) {
                if (apduCommand != null) {

                    String apduResponse = sendAPDU(apduCommand);

                    if (WalletPinHandler.handleInitResponse(apduResponse)) {
                        Log.v("testing", "initializePin: peration succeed");
                        result = true;
                    } else {
                        Log.e("testing", "initializePin: operation fail");
                    }
                } else {
                    Log.e("testing", "initializePin: pin is not valid");
                }
            } else {
                Log.e("testing", "initializePin: establish channel fail");
            }
        } catch (Exception e) {
            Log.e("testing", "initializePin: unexpected exception thrown", e);
        } finally {
            closeChannel();
        }
        // Stays false on every failure path, including a caught exception.
        return result;
    }

    @Override
    public HktWalletPinVerificationResult verifyPin(String inputPin) {

        HktWalletPinVerificationResult verificationResult = null;

        // Only IOException is caught here. Any other exception reaches the caller, although the
        // finally block still closes the channel.
        try {
            if (establishChannel(AID)) {
                verificationResult = verifyPinWithoutEstablishChannel(inputPin);
            } else {
                Log.e("testing", "verifyPin: establish channel fail");
            }
        } catch (IOException e) {
            Log.e("testing", "verifyPin: unexpected exception thrown", e);
        } finally {
            closeChannel();
        }

        return verificationResult;
    }

    /**
     * Expects the caller to have opened the channel and to close it, because this method does
     * neither. Returns null when the PIN cannot be composed into a verify command.
     */
    private HktWalletPinVerificationResult verifyPinWithoutEstablishChannel(String inputPin) {
        HktWalletPinVerificationResult verificationResult = null;

        String apduCommand = WalletPinHandler.composeVerifyCommand(inputPin);
        if (apduCommand != null) {
            String apduResponse = sendAPDU(apduCommand);
            verificationResult = WalletPinHandler.handleVerifyResponse(apduResponse);
        } else {
            Log.e("testing", "verifyPinWithoutEstablishChannel: pin is not valid");
        }
        return verificationResult;
    }

    @Override
    public HktWalletPinStatus getPinStatus() {
        HktWalletPinStatus pinStatus = null;
        try {
            if (establishChannel(AID)) {
                String apduCommand = WalletPinHandler.composeGetPinStatusCommand();
                if (apduCommand != null) {
                    String apduResponse = sendAPDU(apduCommand);
                    pinStatus = WalletPinHandler.handleGetPinStatusResponse(apduResponse);
                } else {
                    Log.e("testing", "getPinStatus: fail to compose command");
                }
            } else {
                Log.e("testing", "getPinStatus: establish channel fail");
            }
        } catch (Exception e) {
            Log.e("testing", "getPinStatus: unexpected exception thrown", e);
        } finally {
            closeChannel();
        }
        return pinStatus;
    }

    @Override
    public Boolean resetPin(String newPin) {
        String apduCommand = WalletPinHandler.composeResetCommand(newPin);
        // Three-valued result: null when the command or channel fails or an exception is caught,
        // and true or false for the applet's answer to the reset.
        Boolean result = null;
        try {
            if (establishChannel(AID)) {
                if (apduCommand != null) {

                    String apduResponse = sendAPDU(apduCommand);

                    if (WalletPinHandler.handleResetResponse(apduResponse)) {
                        Log.v("testing", "resetPin: operation succeed");
                        result = true;
                    } else {
                        result = false;
                        Log.e("testing", "resetPin: operation fail");
                    }
                } else {
                    Log.e("testing", "resetPin: puk is not valid");
                }
            } else {
                Log.e("testing", "resetPin: establish channel fail");
            }
        } catch (Exception e) {
            Log.e("testing", "verifyPin: unexpected exception thrown", e);
        } finally {
            closeChannel();
        }
        return result;
    }

    @Override
    public HktWalletPinChangeResult changePin(String oldPin, String newPin) {
        HktWalletPinChangeResult changePinResult = null;

        try {
            if (establishChannel(AID)) {
                // Unlike initializePin and resetPin, this composes the command only after the
                // channel is open.
                String apduCommand = WalletPinHandler.composePinChangeCommand(oldPin, newPin);

                if (apduCommand != null) {
                    String apduResponse = sendAPDU(apduCommand);
                    changePinResult = WalletPinHandler.handlePinChangeResponse(apduResponse);
                } else {
                    Log.e("testing", "changePin: pin is not valid");
                }
            } else {
                Log.e("testing", "changePin: establish channel fail");
            }
        } catch (Exception e) {
            Log.e("testing", "changePin: unexpected exception thrown", e);
        } finally {
            closeChannel();
        }
        return changePinResult;
    }

    @Override
    public HktWalletSetPinStatusResult setPinStatus(String pin, boolean shouldEnable) {
        // Both commands are composed before the session starts, so no APDU is sent unless both are
        // non-null.
        String verifyPinCommand = WalletPinHandler.composeVerifyCommand(pin);
        String setPinStatusCommand = WalletPinHandler.composeSetPinStatusCommand(shouldEnable);
        HktWalletSetPinStatusResult setPinStatusResult = null;

        if (verifyPinCommand != null && setPinStatusCommand != null) {
            // Stays null when the PIN is not verified or the status command is never sent.
            Boolean isSetPinStatusSucceed = null;
            try {
                if (establishChannel(AID)) {

                    // Verification runs on the channel that is already open, before the status
                    // command. Because verifyPinCommand was checked non-null, this call composes
                    // the same command again and sends it.
                    HktWalletPinVerificationResult verificationResult = verifyPinWithoutEstablishChannel(pin);
                    if (verificationResult.getStatus().equals(BasePinVerificationResult.PinVerificationStatus.VERIFY_SUCCESS)) {
                        String apduResponse = sendAPDU(setPinStatusCommand);
                        isSetPinStatusSucceed = WalletPinHandler.handleSetPinStatusResponse(apduResponse);
                    } else {
                        Log.w("testing", "setPinStatus: fail to set PIN status as PIN is incorrect");
                    }
                    // Runs whether or not verification succeeded. The handler combines the
                    // verification result with isSetPinStatusSucceed, which may be null, to build
                    // the final result.
                    setPinStatusResult = WalletPinHandler.handleFinalSetPinStatusResult(verificationResult, isSetPinStatusSucceed);
                } else {
                    Log.e("testing", "setPinStatus: fail to establish session");
                }
            } catch (Exception e) {
                Log.e("testing", "setPinStatus:", e);
            } finally {
                // Closes the single session used for both the verify and the status APDUs.
                closeChannel();
            }
        } else {
            Log.e("testing", "setPinStatus: fail to compose command");
        }
        return setPinStatusResult;
    }
}
