/*
 * Marker interface for the settings manager; it declares no methods.
 */
package com.dortenor.tapandgo.fragment.manager;

public interface SettingActivityManager {
}
