package com.tellaza.pet.device.esp8266;

import java.util.List;

/**
 * Contract for a cancellable task that returns one or more IEsptouchResult values and can report
 * to an IEsptouchListener.
 */
public interface __IEsptouchTask {

	public static final boolean DEBUG = true;

	void interrupt();

	/**
	 * execute the task
	 ***/
	IEsptouchResult executeForResult() throws RuntimeException;

	/***
	 * @param expectTaskResultCount the Expect Task Result Count
	 **/
	List<IEsptouchResult> executeForResults(int expectTaskResultCount)
			throws RuntimeException;

	boolean isCancelled();

	void setEsptouchListener(IEsptouchListener esptouchListener);
}
