package com.dortenor.tapandgo.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnDrawerMenuChangeListener {

    /**
     * Receives the new PIN-enabled state so the host can update its drawer menu item.
     */
    public void setPinEnabledDrawerMenuItem(boolean isPINEnable);
	
}
