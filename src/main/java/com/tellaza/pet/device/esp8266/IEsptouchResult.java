package com.tellaza.pet.device.esp8266;

/**
 * One answer of a SmartConfig run: a device that joined the Wi-Fi, named by its BSSID, or the run's
 * failure or cancellation.
 */
public interface IEsptouchResult {

	boolean isSuc();

	String getBssid();

	boolean isCancelled();
}
