package com.sylatix.engine.views;

/**
 * The entry screen of the payment application, told by MainEngine how its start ended.
 */
public interface MainView {

	void finishView();

	void onError(int errorCode);

	void onFatalError(int errorCode);
}
