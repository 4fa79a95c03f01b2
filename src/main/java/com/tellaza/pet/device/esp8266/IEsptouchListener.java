package com.tellaza.pet.device.esp8266;

/**
 * Told of each device as soon as it answers, while the task goes on waiting for the others.
 */
public interface IEsptouchListener {

	void onEsptouchResultAdded(IEsptouchResult result);
}
