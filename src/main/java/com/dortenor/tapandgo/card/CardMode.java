package com.dortenor.tapandgo.card;

/**
 * Card kinds; the PC and VC implementations report plastic and virtual.
 */
public enum CardMode {
    PLASTIC_CARD,
    VIRTUAL_CARD,
    VIRTUAL_PLASTIC_CARD
}
