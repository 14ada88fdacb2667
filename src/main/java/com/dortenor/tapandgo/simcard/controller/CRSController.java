/*
 * Contract for reading the card entries for an identifier and switching a card's activation state;
 * implementations may throw any exception.
 */
package com.dortenor.tapandgo.simcard.controller;

import com.dortenor.tapandgo.simcard.model.Card;

import java.util.List;

public interface CRSController {

	public abstract List<Card> getCard(String identifier) throws Exception;
	
	public abstract boolean setCardActivationStateToActivated(String identifier) throws Exception;
	
	public abstract boolean setCardActivationStateToDeactivated(String identifier) throws Exception;

}
