/*
 * Runs one worker thread that takes queued requests one at a time, gives each a sequence number
 * from the tracker, and writes its packets in order through the controller. A packet counts as
 * written only when interruptWrite(true) wakes the worker during its post-write wait. Any packet
 * failure fails that request through a write exception, while any other exception also drains the
 * queue and fails every waiting request. While the sender is at the BLOCK level, addRequest admits
 * only BLOCK-level requests.
 */
package com.tuya.smart.common;

import com.tuya.sdk.ble.core.exception.BleConnectionException;
import com.tuya.sdk.ble.core.exception.BleLevelException;
import com.tuya.sdk.ble.core.exception.BleWriteException;
import com.tuya.sdk.ble.core.sender.XRequest;
import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class BleRequestSender extends Thread {

    private static final String LOG_TAG = "tyble_WorkerThread";
    /**
     * Bounded to 40 entries; add() throws IllegalStateException when full, and that exception
     * reaches the caller of addRequest.
     */
    private final BlockingQueue<XRequest> requestQueue = new ArrayBlockingQueue<XRequest>(40);
    private static final long WRITE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(8);
    private boolean running = true;
    private boolean abortOnInterrupt = false;
    private boolean writing = false;

    private XRequest currentRequest;
    private BleDeviceController writeCallback;
    private RequestTracker requestTracker = new RequestTracker();

    private XRequest.Level requestLevel = XRequest.Level.NORMAL;


    public BleRequestSender(BleDeviceController writeCallback) {
        super("write_worker");
        this.writeCallback = writeCallback;
    }

    /**
     * Returns false if the controller reports a failed write (no wait), or if the 8 s sleep runs
     * out. Only an interrupt during the sleep returns abortOnInterrupt, so interruptWrite(true) is
     * the one path to success.
     */
    private boolean writeChunk(byte[] bytes) {
        writing = true;

        try {

            if (currentRequest.isWithoutResponse()) {
                boolean writeNoResult = writeCallback.writeWithoutResponse(currentRequest.getServiceUuid(), currentRequest.getCharacteristicUuid(), bytes);
                if (writeNoResult) {
                    Thread.sleep(WRITE_TIMEOUT_MS);
                }

            } else {
                boolean writeResult = writeCallback.writeWithResponse(currentRequest.getServiceUuid(), currentRequest.getCharacteristicUuid(), bytes);
                if (writeResult) {
                    Thread.sleep(WRITE_TIMEOUT_MS);
                }
            }

        } catch (InterruptedException e) {
            writing = false;
            return abortOnInterrupt;
        }
        writing = false;
        return false;
    }

    /**
     * The interrupt wakes a blocked take() or a write wait, so the loop can see running is false
     * and exit.
     */
    public void stopWorker() {
        running = false;
        interrupt();
    }

    public XRequest getCurrentRequest() {
        return currentRequest;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Cleared before take() so that an interrupt while waiting does not fail a request
                // that already finished.
                currentRequest = null;
                currentRequest = requestQueue.take();
                L.d(LOG_TAG, "run: request = " + currentRequest);
                // The sequence is assigned when the request is dequeued, not when it is queued, so
                // the numbers follow the real write order.
                currentRequest.setSequence(requestTracker.nextSequence());
                writeCallback.onBeforeWrite();

                byte[][] chunks = currentRequest.getPackets();
                boolean writeResult = true;
                // Stops at the first packet that fails or when the worker is stopped, so later
                // packets of that request are never sent.
                for (int i = 0, n = chunks.length; i < n; i++) {
                    if (!running || !writeChunk(chunks[i])) {
                        writeResult = false;
                        break;
                    }
                }

                if (!writeResult) {
                    throw new BleWriteException("ble write failure assume ble connection break");
                }
                currentRequest.onSuccess();
                // Cleared after success so that a later exception does not call onFailure on a
                // request that already succeeded.
                currentRequest = null;
            } catch (BleWriteException e) {
                L.e(LOG_TAG, "run: " + e.getMessage());
                if (currentRequest != null) {
                    currentRequest.onFailure(e);
                }

            } catch (Exception e) {
                L.e(LOG_TAG, "run2: " + e.getMessage());
                if (currentRequest != null) {
                    currentRequest.onFailure(e);
                }
                BleConnectionException connectionException = new BleConnectionException("ble connection break");
                // Leaves currentRequest null once the queue is empty.
                while ((currentRequest = requestQueue.poll()) != null) {
                    currentRequest.onFailure(connectionException);
                }
            }
        }
    }

    /**
     * Ignored unless a packet write is in progress; abort is the value that the interrupted
     * writeChunk returns.
     */
    public void interruptWrite(boolean abort) {
        if (writing) {
            abortOnInterrupt = abort;
            interrupt();
        }
    }

    /**
     * Restarts the sequence numbering and drops back to the NORMAL level.
     */
    public void resetLevel() {
        requestTracker.reset();
        setLevel(XRequest.Level.NORMAL);
    }

    public void setLevel(XRequest.Level level) {
        this.requestLevel = level;
    }


    /**
     * A rejected request gets onFailure with a BleLevelException at once and never reaches the
     * queue.
     */
    public boolean addRequest(XRequest request) {
        L.i(LOG_TAG, "addRequest: request=  " + request);
        boolean allowed = true;
        if (requestLevel == XRequest.Level.BLOCK) {
            if (request.getLevel() != XRequest.Level.BLOCK) {
                allowed = false;
            }
        }
        if (allowed) {
            return requestQueue.add(request);
        } else {
            request.onFailure(new BleLevelException("request are not allowed to execute"));
            L.e(LOG_TAG, "addRequest: request are not allowed " + request);
        }
        return false;
    }

}
