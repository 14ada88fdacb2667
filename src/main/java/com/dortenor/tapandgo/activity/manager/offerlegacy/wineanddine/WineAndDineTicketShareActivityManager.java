/*
 * Marker contract for the ticket share screen; it declares no methods.
 */
package com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine;

public interface WineAndDineTicketShareActivityManager {
}
