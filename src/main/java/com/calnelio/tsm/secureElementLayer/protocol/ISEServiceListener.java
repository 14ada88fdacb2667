package com.calnelio.tsm.secureElementLayer.protocol;

/**
 * Told when the secure element service asked for with SEConnectionManager.requestService is
 * bound.
 */
public interface ISEServiceListener {

    /**
     * @param idConnectionReady the indexes of the readers found; empty when none is usable yet.
     */
    void notifyServiceReady(int[] idConnectionReady);
}
