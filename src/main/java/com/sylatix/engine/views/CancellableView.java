package com.sylatix.engine.views;

/**
 * A screen of an ongoing card operation that the engine closes when the operation ends or is
 * cancelled.
 */
public interface CancellableView {

	void finishView();
}
