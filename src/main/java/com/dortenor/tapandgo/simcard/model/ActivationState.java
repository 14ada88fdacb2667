package com.dortenor.tapandgo.simcard.model;

/**
 * State asked of a card through the CRS SET STATUS command.
 */
public enum ActivationState {
    ACTIVATED,
    DEACTIVATED
}
