/*
 * Abstract base for an EMV application on the secure element: each command builds an APDU object,
 * sends its bytes through the inherited exchangeData and checks the status word at the end of the
 * reply. Most methods take a flag that decides whether to disconnect afterwards, so callers can
 * chain commands in one session. PIN verification and the PIN-try-counter read both update
 * isPinBlocked.
 */
package com.sylatix.payment.impl;

import com.sylatix.payment.CardState;
import com.sylatix.payment.EMVApplication;
import com.sylatix.payment.IncorrectPinException;
import com.sylatix.payment.InvalidPinException;
import com.sylatix.payment.PinBlockedException;
import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementConnexion;
import com.sylatix.secureelement.impl.ApplicationImpl;
import com.sylatix.timers.TimerInterface;
import com.sylatix.utils.Utils;
import com.sylatix.utils.apdu.emv.EMVSetStatusApdu;
import com.sylatix.utils.apdu.emv.GetChallengeApdu;
import com.sylatix.utils.apdu.emv.ReadRecordApdu;
import com.sylatix.utils.apdu.emv.VerifyPINApdu;

public abstract class EMVApplicationImpl extends ApplicationImpl implements EMVApplication {

  /**
   * Subclasses implement it; the one-argument overloads pass true, while getPinTryCounter passes
   * false and disconnects in its own finally block.
   */
  public abstract byte[] getData(short p1p2, boolean disconnectAfter) throws CardletNotFoundException, CardletSecurityException, CardException;
  
  public static final short PIN_TRY_COUNTER_TAG = (short)0x9F17;
  public String name;
  public CardState state;
  /**
   * Volatile, so a cancel set by cancelTransaction on one thread is seen by a reader calling
   * isTransCancelled on another.
   */
  public volatile boolean payment_state;
  /**
   * Becomes true when zero tries are left or the card answers 0x6A83; after construction nothing
   * here sets it back to false.
   */
  boolean isPinBlocked;
  protected TimerInterface applicationTimer;

  protected EMVApplicationImpl(String _aid, SecureElementConnexion secureElementConnexion) throws CardletNotFoundException, CardException, CardletSecurityException {
    super(_aid, secureElementConnexion);
    isPinBlocked = false;
    state = new CardState();
    
  }

  protected EMVApplicationImpl(String _aid, SecureElementConnexion secureElementConnexion, boolean isHceSession) throws CardletNotFoundException, CardException, CardletSecurityException {
    super(_aid, secureElementConnexion, isHceSession);
    isPinBlocked = false;
    state = new CardState();

  }

  public CardState getState(){
    return state;
  }

  public void updateName(String cardName){ 
    name=cardName; 
  }

  public byte[] getRecord(byte record_Number,byte shortFileIdentifier) throws CardletSecurityException, CardException, CardletNotFoundException {
    ReadRecordApdu apdu = new ReadRecordApdu(record_Number, shortFileIdentifier);

    return this.exchangeData(apdu.getBytes());
  }

  public byte[] getChallenge() throws CardException, CardletSecurityException, CardletNotFoundException {
    GetChallengeApdu apdu = new GetChallengeApdu();
    return this.exchangeData(apdu.getBytes());
  }
  
  /**
   * The EPin path uses the 0x88 form with no length check. Otherwise the PIN must be 4 to 12
   * bytes, so a null or 3-byte PIN throws InvalidPinException before any exchange. On every exit
   * the PIN is zeroed, the APDU is cleared and, if requested, the session is disconnected.
   */
  protected void comparePinValues(byte[] pin, boolean EPin, boolean doDisconnect) throws CardletSecurityException, CardException, InvalidPinException, IncorrectPinException, PinBlockedException, CardletNotFoundException {
    byte[] result;
    VerifyPINApdu vp=null;
    try {
      if (EPin) {
        vp = new VerifyPINApdu((byte) 0x88, pin);
      } else {
        if(pin!=null && pin.length>3 && pin.length<13 ) {
          vp = new VerifyPINApdu((byte) 0x80, pin);
        } else {
          // clean and throw exception
          throw new InvalidPinException();
        }
      }
      result=this.exchangeData(vp.getBytes());
      // The 0xFFF0 mask matches any 0x63Cx status whose low nibble is the number of tries left:
      // 0x63C2 gives 2, and 0x63C0 gives 0 and marks the PIN blocked. This check reads the first
      // two bytes, while the switch reads the last two.
      if ((Utils.readShort(result, 0) & 0xfff0) == 0x63c0) {
        int counter = Utils.readShort(result, 0) & 0x000F;
        if (counter == 0) {
          isPinBlocked = true;
        }
        throw new IncorrectPinException(counter);
      } else {
        short sw = Utils.readShort(result, result.length-2);
        switch (sw) {
          case 0x6a83: // blocked
            isPinBlocked = true;
            throw new PinBlockedException();

          case (short)0x9000:
            // OK
            break;
          default:
              throw new CardException();
        }
      }
    } catch (Throwable t) {
      if(pin!=null)Utils.clearByteArray(pin);
      if(vp!=null)vp.clear();
      if (doDisconnect) {
        disconnect();
      }
      throw t;
    }
    if(pin!=null)Utils.clearByteArray(pin);
    vp.clear();
    if (doDisconnect) {
      disconnect();
    }
  }

  public byte[] getData(short p1p2) throws CardException, CardletNotFoundException, CardletSecurityException {
    return getData(p1p2, true);
  }

  public byte[] getData(byte toFetch) throws CardException, CardletNotFoundException, CardletSecurityException {
    return getData(Utils.makeShort((byte) 0x00, toFetch), true);
  }

  public int getPinTryCounter(boolean doDisconnect) throws CardletNotFoundException, CardletSecurityException, CardException {
    try {
      byte[] result = getData(PIN_TRY_COUNTER_TAG, false);
      // Byte 2 must be a length of 0x01, byte 3 is the count and the last two bytes must be
      // 0x9000; for 9F 17 01 03 90 00 this returns 3.
      if (result[2] != (byte) 0x01 || Utils.readShort(result, result.length-2) != (short)0x9000) {
        throw new CardException();
      }
      if (result[3] == 0) {
        isPinBlocked = true;
      }
      return result[3];
    } finally {
      if (doDisconnect) {
        disconnect();
      }
    }
  }

  /**
   * applicationTimer is not set by these constructors, so it must be assigned before this is
   * called.
   */
  public void resetTimer() {
    applicationTimer.resetTimer();
  }

  /**
   * 0x9000, 0x6320 and 0x6985 all return normally. Any other status, or any card-layer exception,
   * becomes a fresh CardException without the original cause, and disconnectAfter is applied in
   * finally either way.
   */
  public void setCLStatus(byte p1,byte p2, boolean disconnectAfter) throws CardException {

    EMVSetStatusApdu apdu = new EMVSetStatusApdu(p1, p2);
    byte[] data = null;
    try {
	  data=this.exchangeData(apdu.getBytes());
      short sw=Utils.readShort(data,data.length-2);
      switch(sw)
      {
        case (short)0x9000:
          return ;
        case (short)0x6320:
          return ;
        case (short)0x6985:
          return ;
        default:
          throw new CardException();
      }
    }
	catch (CardletNotFoundException e) {
      throw new CardException();
    }
    catch (CardletSecurityException e) {
      throw new CardException();
    }
    catch (CardException e) {
      throw new CardException();
    }
    finally
    {
      if (disconnectAfter) {
        this.disconnect();
      }
    }
  }
  
  public void cancelTransaction(boolean cancel){
    payment_state=cancel;
  }
  
  public boolean isTransCancelled(){
    return payment_state;
  }
}
