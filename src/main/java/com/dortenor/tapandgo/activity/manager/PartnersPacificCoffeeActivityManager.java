/*
 * Declares no methods; it only types the manager injected into one partner screen.
 */
package com.dortenor.tapandgo.activity.manager;

public interface PartnersPacificCoffeeActivityManager {
}
