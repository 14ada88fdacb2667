package com.dortenor.tapandgo.card;

/**
 * The card tier values: classic, starter, lite and gift.
 */
public enum Tier {
    CLASSIC,
    STARTER,
    LITE,

    GIFT
}
