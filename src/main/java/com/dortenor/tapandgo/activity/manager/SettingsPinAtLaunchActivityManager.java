package com.dortenor.tapandgo.activity.manager;

/**
 * The screen reads and writes the PIN-at-launch preference itself; it asks its manager for nothing.
 */
public interface SettingsPinAtLaunchActivityManager {
}
