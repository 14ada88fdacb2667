/*
 * Implements CRSController on top of AppletController. Each operation opens a channel to the
 * applet with a fixed AID, sends commands built by CRSHandler and parses the replies with it.
 * Every operation closes the channel in a finally block, so no channel stays open between calls.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.simcard.handler.CRSHandler;
import com.dortenor.tapandgo.simcard.model.Card;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.simalliance.openmobileapi.SEService;

@Singleton
public class CRSControllerImpl extends AppletController implements CRSController{

	private static final String AID = "A00000015143525300";

	@Inject
	public CRSControllerImpl() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.CRSController#getCard(java.lang.String)
	 */
	@Override
	public List<Card> getCard(String identifier) throws Exception{
		// The first command is built with the flag true and each follow-up with false. The loop
		// repeats while CRSHandler reports more to read, appending every reply's cards to the same
		// list. If establishChannel returns false, the list comes back empty; exceptions propagate
		// after the finally block closes the channel.
		boolean isContinue;
		List<Card> cards = new ArrayList<Card>();
		try {
			if (establishChannel(AID)) {
				String apdu = CRSHandler.composeGetCardCommand(identifier, true);
				String result = sendAPDU(apdu);
				isContinue = CRSHandler.convertGetCardResponseToCardList(cards, result);
				while (isContinue) {
					apdu = CRSHandler.composeGetCardCommand(identifier, false);
					result = sendAPDU(apdu);
					isContinue = CRSHandler.convertGetCardResponseToCardList(cards, result);
				}
			}
		} finally {
			closeChannel();
		}

		return cards;
	}


	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.AppletController#setSeService(org.simalliance.openmobileapi.SEService)
	 */
	@Override
	public void setSeService(SEService seService) {
		super.setSeService(seService);

	}

	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.CRSController#setCardActivationStateToActivated(java.lang.String)
	 */
	@Override
	public boolean setCardActivationStateToActivated(String identifier) throws Exception{
		// Stays false when establishChannel returns false, so the caller gets the same value for
		// no channel as for a rejected command.
		boolean result = false;
		try {
			if (establishChannel(AID)) {
				String apdu = CRSHandler.composeSetCardActivationStateToActivatedCommand(identifier);
				String response = sendAPDU(apdu);
				result = CRSHandler.handleSetCardActivationStateResponse(response);
			}
			else {
				Log.e("testing", "fail to establish Channel");
			}
		} finally {
			closeChannel();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.dortenor.tapandgo.simcard.controller.CRSController#setCardActivationStateToDeactivated(java.lang.String)
	 */
	@Override
	public boolean setCardActivationStateToDeactivated(String identifier) throws Exception{
		boolean result = false;
		try {
			if (establishChannel(AID)) {
				String apdu = CRSHandler.composeSetCardActivationStateToDeactivatedCommand(identifier);
				String response = sendAPDU(apdu);
				result = CRSHandler.handleSetCardActivationStateResponse(response);
			}
			else {
				Log.e("testing", "fail to establish Channel");
			}
		} finally {
			closeChannel();
		}
		return result;
	}

}
