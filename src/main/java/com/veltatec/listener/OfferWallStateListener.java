/*
 * Callback interface reporting an offer wall state as an int code.
 */
package com.veltatec.listener;

public interface OfferWallStateListener {
	public void onOfferWallState(int code);
}
