package com.sylatix.provisioning;

/**
 * Describes the device to the provisioning server. The implementation depends on the platform.
 */
public abstract class DeviceManager {

	/**
	 * Null until setInstance runs.
	 */
	private static DeviceManager instance;

	public static DeviceManager getInstance() {
		return instance;
	}

	public static void setInstance(DeviceManager manager) {
		instance = manager;
	}

	public abstract String getHandsetId();

	public abstract String getDeviceModel();

	public abstract String getOsName();

	public abstract String getOsVersion();
}
