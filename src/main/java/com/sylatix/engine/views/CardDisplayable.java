package com.sylatix.engine.views;

/**
 * A screen showing the card, told when the card details are unlocked and when it must be redrawn.
 */
public interface CardDisplayable {

	void onCardUnlocked();

	void onNeedRefresh();
}
