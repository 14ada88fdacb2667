/*
 * Declares one callback that receives a single int, kIndex, from its caller.
 */
package com.dortenor.tapandgo.fragment;

public interface OnFragmentInteractionListener {

	public void onFragmentInteraction(int kIndex);

}
