/*
 * Activates a list of scanned mesh devices in one batch over a single Bluetooth connection, then
 * registers each one with the cloud. Control passes through a chain of callbacks and handler
 * delays. Node IDs are fetched, the first device is connected, MTU and notifications are set up,
 * each device is written its address in turn, keys are broadcast, and provisioning is confirmed
 * before registration. Notifies from the connected device drive progress through
 * parseNotification, while two timeout runnables retry or advance when replies are missing.
 * Per-device progress lives in deviceStates and currentDeviceState, and registrationStarted plus
 * the added and failed lists decide when the batch ends.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.blelib.model.BleGattService;
import com.tuya.sdk.sigmesh.bean.AccessMessage;
import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 多台设备批量激活。流程如下：
 * 1、向后台请求设备地址；
 * 2、连接其中某台设备；
 * 3、配置MTU；
 * 4、开启notify；
 * 5、依次给每个设备设置设备地址；
 * 6、下发NetKey和AppKey，并确认配网数据；
 * 7、更新网络参数，将设备注册到服务端；
 */
public class SigMeshBatchActivatorImpl extends BaseBatchActivator implements MeshCallback {

    private static final String TAG = "SigMeshBatchActivatorIm";

    /**
     * Window for provision-data replies. handleProvisionDataNotify restarts it on each reply, and
     * on expiry onProvisionConfirmTimeout retries one device or ends step 3.
     */
    private static final int CONFIRM_TIMEOUT_MS = 6000;
    /**
     * How long one address write may go unanswered before setMacTimeoutRunnable resends to the
     * same device or moves to the next.
     */
    private static final int SET_MAC_TIMEOUT_MS = 10000;

    /**
     * These static keys build the local node in onConnectSuccess and are passed as the app key to
     * every action's execute call; the keys broadcast to devices in step 2 come from sigMeshBean
     * instead.
     */
    private static String netWorkKey = "YOUR_NETWORK_KEY";
    private static String appKey = "YOUR_APP_KEY";

    private SigMeshBean sigMeshBean;
    private NodeIdRequester nodeIdRequester;
    private SigMeshConnector connector;
    /**
     * Taken from MeshManager in onConnectSuccess and null until then; every action and
     * parseNotification use it.
     */
    private MessageParser messageParser;
    private MessageDecoder messageDecoder;
    protected final ITuyaBlueMesh tuyaBlueMesh;

    /**
     * MAC of the one connected device; every action is executed against it, whichever device the
     * message addresses.
     */
    private String currentMacAddress = null;

    /**
     * Stored by startProvisioning, not the constructor; its order matches the node IDs assigned in
     * getNodeIdFromServer and the indices in deviceStates.
     */
    private List<SigMeshSearchDeviceBean> searchDeviceBeans;
    /**
     * Built in initDeviceStates with one entry per device, entry i having index i, which
     * setNextDeviceMacAddress relies on to find the next device.
     */
    private List<DeviceProvisionState> deviceStates;
    /**
     * Device whose address write is in flight; null means step 1 has not started, so the next call
     * begins at index 0.
     */
    private DeviceProvisionState currentDeviceState = null;

    /**
     * Cloud registration results, appended from network callbacks; their combined size is compared
     * with expectedCount in checkRegistrationComplete.
     */
    private CopyOnWriteArrayList<DeviceBean> addedDevices = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<SigMeshSearchDeviceBean> failedDevices = new CopyOnWriteArrayList<>();
    private int expectedCount = 0;
    /**
     * Set once step 3 ends; after that, late provision-data notifies are ignored and no longer
     * reach confirmProvisionData.
     */
    private volatile boolean registrationStarted = false;

    /**
     * Only fixed collaborators are created here; the device list is stored by startProvisioning
     * and the message parser arrives on connect. The connector gets this object as its callback.
     */
    public SigMeshBatchActivatorImpl(SigMeshBean sigMeshBean, List<SigMeshSearchDeviceBean> searchDeviceBeans) {
        super(searchDeviceBeans);

        this.sigMeshBean = sigMeshBean;
        nodeIdRequester = new NodeIdRequester();
        connector = new SigMeshConnector(this);
        messageDecoder = new MessageDecoder();
        tuyaBlueMesh = new TuyaBlueMeshImpl(sigMeshBean.getMeshId());
    }

    /**
     * Posted by confirmProvision and by a partial confirmation; removed whenever a provision-data
     * notify arrives or step 3 ends.
     */
    private Runnable confirmTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onProvisionConfirmTimeout();
        }
    };
    /**
     * Armed before each address write and removed by handleDeviceAddressNotify on a matching
     * reply. On expiry setNextDeviceMacAddress finds macAcked still false and either resends to
     * the same device or moves on.
     */
    private Runnable setMacTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            L.e(TAG, "run: setMacAddressTimeoutRunnable item.index = " + currentDeviceState.index +",mac = "+currentDeviceState.searchBean.getMacAdress());
            setNextDeviceMacAddress();
        }
    };

    /**
     * Progress of one device through step 1 (address write acknowledged) and step 3 (provision
     * data confirmed), with a separate retry budget for each.
     */
    public static class DeviceProvisionState {
        public SigMeshSearchDeviceBean searchBean;
        public boolean confirmed = false; // 是否收到了确认
        public boolean macAcked = false; // 是否收到了写地址响应
        public int index = 0; //第n个激活的设备

        /**
         * Shared limit for both counters. For address writes the first send is not counted;
         * timeouts at macTries 0 and 1 each resend, and the timeout at 2 advances, so a device
         * gets at most three writes.
         */
        public static final int MAX_TRIES = 2;
        /**
         * Counts unicast confirm requests sent by onProvisionConfirmTimeout; the broadcast confirm
         * is not counted.
         */
        private int confirmTries = 0;

        private int macTries = 0;

        public void addMacTry(){
            macTries++;
        }
        public boolean hasMacTriesLeft(){
            return macTries < MAX_TRIES;
        }

        public void addConfirmTry(){
            confirmTries++;
        }
        public boolean hasConfirmTriesLeft(){
            return confirmTries < MAX_TRIES;
        }
    }

    /**
     * Picks the first device in list order that acknowledged its address, hasn't confirmed and
     * still has confirm tries, and asks only that device by its mesh address. Each such device
     * gets up to two unicast asks; when none is left, step 3 ends and registration begins.
     */
    private void onProvisionConfirmTimeout() {
        L.e(TAG, "-------------step3----onProvisionDataConfirm----timeout-------------");
        //每个设备都超时了,找一下没收到回复的设备(查找mac成功但没收到数据确认回复的设备)
        DeviceProvisionState item = null;
        for (DeviceProvisionState state : deviceStates) {
            if (state.macAcked && !state.confirmed && state.hasConfirmTriesLeft()){
                item = state;
                break;
            }
        }
        if (item != null){
            item.addConfirmTry();
            byte[] dst = AddressConverter.toBytes(item.searchBean.getMeshAddress());
            confirmProvision(dst);
        }else{
            confirmProvisionData();
        }
    }

    private FastProvisionDataAction fastProvisionDataAction;

    /**
     * Broadcasts to 0xFFFF through the connected device after step 3; its result is only logged
     * and does not affect registration.
     */
    private void updateNetworkParam() {
        L.i(TAG, "-------------step4----UpdateNetworkParam--------------");
        updateNetParamAction = new UpdateNetParamAction();

        updateNetParamAction.execute(
                currentMacAddress,
                appKey,
                messageParser,
                MeshManager.getInstance().getSequenceNumber(),
                new byte[]{(byte) 0xFF, (byte) 0xFF},
                new BleDiscovery.Listener() {
                    @Override
                    public void onFailure(String code, String msg) {
                        L.d(TAG, "step4updateNetParamAction onFailure() called with: code = [" + code + "], error = [" + msg + "]");
                    }

                    @Override
                    public void onSuccess() {
                        L.i(TAG, "step4updateNetParamAction onSuccess: ");
                    }
                }
        );
    }

    private UpdateNetParamAction updateNetParamAction;


    /**
     * Ends step 3 and starts cloud registration. Clearing all pending handler callbacks stops both
     * timeout runnables and any delayed step from firing later, and registrationStarted blocks
     * further provision-data notifies.
     */
    private void confirmProvisionData() {
        L.i(TAG, "-------------step3----ConfirmProvisionData----end--------------");
        if (isCancelled()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        registrationStarted = true;

        updateNetworkParam();
        // expectedCount is the number of devices that passed step 1 and step 3. It is set before
        // any device is sent to the cloud. Only devices sent to the cloud are counted against
        // addedDevices and failedDevices.
        expectedCount = 0;
        for (DeviceProvisionState state : deviceStates) {
            if (state.macAcked && state.confirmed) {
                expectedCount++;
            }
        }
        // Devices that missed step 1 or step 3 fail here without going to the cloud, so they are
        // not added to failedDevices and don't count toward expectedCount.
        for (DeviceProvisionState state : deviceStates) {
            if (state.macAcked && state.confirmed) {
                addDevice(state.searchBean);
            } else {
                failDevice(state.searchBean.getMacAdress(), "error", "not accept device data or provision data");
            }
        }

        // With nothing sent to the cloud, no callback would call checkRegistrationComplete, so it
        // is called here; 0 >= 0 finishes the batch at once.
        if (expectedCount == 0){
            checkRegistrationComplete();
        }
    }

    /**
     * Requests one node ID per device; the reply must hold exactly that many, and ID i becomes the
     * mesh address of device i. Only the first device is then connected, and every later message
     * to the others goes through that connection.
     */
    private void getNodeIdFromServer() {
        final int countNeeded = searchDeviceBeans.size(); // 需要的 Node ID 数量
        nodeIdRequester.requestNodeIds(sigMeshBean.getMeshId(), countNeeded, new Business.ResultListener<ArrayList<Integer>>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<Integer> nodeIds, String apiName) {
                if (isCancelled()) return;

                if (nodeIds.size() != countNeeded) {
                    failAll(searchDeviceBeans, "error", "nodeId is not enough");
                } else {
                    for (int i = 0; i < countNeeded; i++) {
                        SigMeshSearchDeviceBean searchDeviceBean = searchDeviceBeans.get(i);
                        searchDeviceBean.setMeshAddress(nodeIds.get(i));
                        L.i(TAG, "----prepare1----getNodeIdFromServer mac[" + searchDeviceBean.getMacAdress() + "] nodeId:"
                                + ByteConverter.toHexString(ByteConverter.toBytes(nodeIds.get(i))));
                    }
                    connectDevice(searchDeviceBeans.get(0));
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<Integer> nodeIds, String apiName) {
                L.i(TAG, "----prepare1----getNodeIdFromServer onFailure code = " + businessResponse.getErrorCode() + ",msg = " + businessResponse.getErrorMsg());
                if (isCancelled()) return;
                failAll(searchDeviceBeans, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    /**
     * The enable call runs 1 s after the MTU is set, and device states are built 1 s after the
     * provision-type notify is enabled; only that type starts step 1, other types are just logged.
     * Every unencrypted notify goes to parseNotification.
     */
    private void enableNotifications() {
        final NotifyEnabler notifyEnabler = new NotifyEnabler(currentMacAddress, new NotifyEnabler.Callback() {

            @Override
            public void onUnSecretNotify(byte[] bytes) {
                L.d(TAG, "Notify onUnSecretNotify pdu --> " + HexFormatter.toHexString(bytes, ":"));
                parseNotification(bytes);
            }

            @Override
            public void onEnableSuccess(String type) {
                L.i(TAG, "----prepare6----enableNotificationSuccess: type = " + type);
                if (TextUtils.equals(type, NotifyEnabler.NOTIFY_TYPE_PROVISION)){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initDeviceStates();
                        }
                    },1000);
                }
            }

            @Override
            public void onEnableFailure(String errorCode, String error) {
                // A failure to enable notifications fails every device in the batch.
                failAll(searchDeviceBeans, errorCode, error);
            }

            @Override
            public void onComplete() {

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "----prepare5----enableFastProvisionNotification");
                notifyEnabler.enable();
            }
        }, 1000);
    }

    /**
     * Resets each device's flags and counters and stores its list position as index, then starts
     * step 1 with the first device.
     */
    private void initDeviceStates(){
        deviceStates = new ArrayList<>(searchDeviceBeans.size());
        int index = 0;
        for (SigMeshSearchDeviceBean bean : searchDeviceBeans){
            DeviceProvisionState state = new DeviceProvisionState();
            state.macTries = 0;
            state.confirmTries = 0;
            state.searchBean = bean;
            state.confirmed = false;
            state.macAcked = false;
            state.index = index;
            deviceStates.add(state);
            ++index;
        }
        L.i(TAG, "-------------step1----setDeviceMacAddress----start--------------");
        setNextDeviceMacAddress();
    }

    /**
     * Only cloud outcomes are counted. With expectedCount 3, two successes and one error give 3,
     * so the batch finishes and the connection is destroyed; with fewer it logs and waits for the
     * next callback.
     */
    private void checkRegistrationComplete(){
        int count = addedDevices.size() + failedDevices.size();
        if (count >= expectedCount) {
            finishAll();
            if (connector !=null){
                connector.onDestroy();
            }
        } else {
            L.w(TAG, "on Service Register: already register size = " + count);
        }
    }

    /**
     * With no current device it starts at index 0. If the current one is acknowledged or out of
     * tries it moves to index + 1, and after the last device it starts step 2 1 s later; otherwise
     * it counts a retry and writes the same device again. With three devices, an acknowledged
     * index 2 leads to sendProvisionData instead of a fourth write.
     */
    private void setNextDeviceMacAddress() {
        if (isCancelled()) {
            return;
        }

        if (currentDeviceState == null) {
            currentDeviceState = deviceStates.get(0);
        }else{
            if (currentDeviceState.macAcked || !currentDeviceState.hasMacTriesLeft()){
                if (currentDeviceState.index + 1 >= deviceStates.size()){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            L.i(TAG, "-------------step1----setDeviceMacAddress----end--------------");
                            sendProvisionData();
                        }
                    },1000);
                    return;
                }else{
                    currentDeviceState = deviceStates.get(currentDeviceState.index + 1);
                }
            }else{
                currentDeviceState.addMacTry();
                L.e(TAG, "doSetNextDeviceMacAddress: try again  tryIndexStep1 = " + currentDeviceState.macTries);
            }
        }

        // The write goes out 1 s later, and its 10 s timeout is armed just before sending, so the
        // window covers only the write and its reply.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(setMacTimeoutRunnable, SET_MAC_TIMEOUT_MS);
                setDeviceMacAddress(currentDeviceState.searchBean,currentDeviceState.index);
            }
        }, 1000);
    }

    /**
     * Step 2: NetKey and AppKey from sigMeshBean are sent once to 0xFFFF. The broadcast confirm
     * follows 3 s after the send succeeds. A send failure is logged and goes straight to
     * registration, where unconfirmed devices fail.
     */
    private void sendProvisionData() {
        L.i(TAG, "-------------step2----sendProvisionData---------------");
        if (isCancelled()) {
            return;
        }
        fastProvisionDataAction = new FastProvisionDataAction(ByteConverter.toBytes(sigMeshBean.getNetWorkkey()), ByteConverter.toBytes(sigMeshBean.getAppkey()));

        // The static appKey passed to execute is separate from the sigMeshBean keys carried inside
        // the action.
        fastProvisionDataAction.execute(
                currentMacAddress,
                appKey,
                messageParser,
                MeshManager.getInstance().getSequenceNumber(),
                new byte[]{(byte) 0xFF, (byte) 0xFF},
                new BleDiscovery.Listener() {
                    @Override
                    public void onFailure(String code, String msg) {
                        L.d(TAG, "step2fastProvisionDataAction onFailure() called with: code = [" + code + "], error = [" + msg + "]");
                        confirmProvisionData();
                    }

                    @Override
                    public void onSuccess() {
                        L.i(TAG, "step2fastProvisionDataAction onSuccess: ");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmProvision(new byte[]{(byte) 0xFF, (byte) 0xFF});
                            }
                        }, 3000);
                    }
                });

    }

    /**
     * Drops the single connection; configureMtu calls it on failure.
     */
    public void cancelConnection() {
        if (connector != null) {
            connector.onDestroy();
        }
    }

    /**
     * An empty or null list finishes at once. Otherwise the lists, current device and registration
     * flag are reset so a new batch starts at index 0 and accepts provision-data notifies again;
     * expectedCount is recomputed later in confirmProvisionData.
     */
    @Override
    void startProvisioning(List<SigMeshSearchDeviceBean> searchDeviceBeans) {


        if (searchDeviceBeans == null || searchDeviceBeans.size() == 0) {
            finishAll();
            return;
        }
        this.searchDeviceBeans = searchDeviceBeans;
        addedDevices.clear();
        failedDevices.clear();
        currentDeviceState = null;
        registrationStarted = false;

        getNodeIdFromServer();
    }

    /**
     * Hands the device to the connector, which reports back through this object's MeshCallback
     * methods.
     */
    private void connectDevice(SearchDeviceBean searchDeviceBean) {
        L.i(TAG, "----prepare2---connectDevice: bean = " + searchDeviceBean.getMacAdress());
        connector.setCallback(this);
        connector.setSearchDeviceBean(searchDeviceBean);
    }

    /**
     * Records the connected MAC and the shared parser, registers a local node built from the
     * static keys with the current sequence number, then asks for the MTU; the registration
     * callbacks do nothing.
     */
    @Override
    public void onConnectSuccess(SearchDeviceBean searchDeviceBean, boolean isReConnect) {
        L.i(TAG, "----prepare3----connectDevice: onSuccess = " + searchDeviceBean.getMacAdress() + ", isReConnect = " + isReConnect);
        currentMacAddress = searchDeviceBean.getMacAdress();
        messageParser = MeshManager.getInstance().getMessageParser();
        // 注册节点并获取SeqNumber
        SigMeshBean meshBean = new SigMeshBean();
        meshBean.setAppkey(appKey);
        meshBean.setNetWorkkey(netWorkKey);
        TuyaSigMeshBean tuyaSigMeshBean = SigMeshBeanFactory.create(meshBean, searchDeviceBean, null);
        MeshManager.getInstance().registerNode(tuyaSigMeshBean.getProvisionedMeshNode(), meshBean.getAppkey(), meshBean.getNetWorkkey(), MeshManager.getInstance().getSequenceNumber(), new SecurityCallback() {
            @Override
            public void onControlMessage(ControlMessage controlMessage) {

            }

            @Override
            public byte[] onAccessPdu(byte[] accessPdu) {
                return null;
            }
        });
        configureMtu(currentMacAddress);
    }

    @Override
    public void onGattServicesFound(List<BleGattService> list) {

    }

    @Override
    public void onConnectError(SearchDeviceBean searchDeviceBean, String errorCode) {

    }


    /**
     * Cancellation only drops the connection; each step checks isCancelled before sending.
     */
    @Override
    void onCancel() {
        if (connector != null) {
            connector.onDestroy();
        }
    }

    /**
     * dst is 0xFFFF for all devices or one device's mesh address. The timeout is armed before
     * sending; the action's own result is only logged, and progress depends on ProvisionDataNotify
     * replies or the timeout.
     */
    private void confirmProvision(byte[] dst) {
        L.i(TAG, "-------------step3----ConfirmProvisionData---------------" + "dst = 0x" + ByteConverter.toHexString(dst));
        handler.postDelayed(confirmTimeoutRunnable, CONFIRM_TIMEOUT_MS);

        confirmProvisionAction = new ConfirmProvisionAction();
        confirmProvisionAction.execute(currentMacAddress, appKey, messageParser, MeshManager.getInstance().getSequenceNumber(), dst, new BleDiscovery.Listener() {
            @Override
            public void onFailure(String code, String msg) {
                L.d(TAG, "step3confirmProvisionAction onFailure() called with: code = [" + code + "], error = [" + msg + "]");
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "step3confirmProvisionAction onSuccess: ");
            }
        });
    }

    private ConfirmProvisionAction confirmProvisionAction;

    /**
     * Any connector failure fails every device in the batch.
     */
    @Override
    public void onFail2(SearchDeviceBean searchDeviceBean, String errorCode, String errorMsg) {
        L.d(TAG, "onFail() called with: searchDeviceBean = [" + searchDeviceBean + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        failAll(searchDeviceBeans, errorCode, errorMsg);
    }

    /**
     * Asks for a 517-byte MTU; the granted value is stored in MeshManager before notifications are
     * enabled. On failure the connection is dropped and every device fails.
     */
    private void configureMtu(String currentMacAddress) {
        new MtuConfigAction(
                currentMacAddress,
                517,
                new MtuConfigAction.Callback() {
                    @Override
                    public void onSuccess(Integer mtu) {
                        L.i(TAG, "----prepare4----mtuConfig  mtu = " + mtu);
                        MeshManager.getInstance().setMtu(mtu);
                        enableNotifications();
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        cancelConnection();
                        failAll(searchDeviceBeans,code, error);
                    }
                }).execute();
    }


    /**
     * Only notifies whose first byte is 0x00 are parsed. The parser returns null while a segmented
     * message is still being reassembled; control messages are ignored and access messages are
     * decoded. A decryption failure is logged and the notify dropped.
     */
    private void parseNotification(byte[] receivedNotifyData) {
        if (receivedNotifyData[0] != (byte) 0x03 && receivedNotifyData[0] == (byte) 0x00) {
            byte[] pdu = receivedNotifyData;
            try {
                Message message = messageParser.parse(pdu);
                if (message != null) {
                    //判断是否是controlMessage
                    if (!(message instanceof ControlMessage)) {
                        MeshMessage meshMessage = messageDecoder.decode((AccessMessage) message);
                        if (meshMessage != null) {
                            onMeshMessage(meshMessage);
                        } else {
                            L.d(TAG, "parseNotifications parse access message is fail");
                        }
                    }
                } else {
                    //包组装中，消息不完整
                    L.v(TAG, "parseNotifications Message reassembly may not be completed yet!");
                }
            } catch (ExtendedInvalidCipherTextException e) {
                L.e(TAG, "Decryption failed in " + e.getTag() + " : " + e.getMessage());
            }
        }
    }

    /**
     * Only address and provision-data notifies affect the batch; any other decoded message is
     * logged and dropped.
     */
    private void onMeshMessage(MeshMessage meshMessage) {
        L.i(TAG, "ReceiveMessage: meshMessage src = 0x" + ByteConverter.toHexString(meshMessage.getSrcAddress()) + "," + "dst = 0x" + ByteConverter.toHexString(meshMessage.getDstAddress()));
        if (meshMessage instanceof DeviceAddressNotify) {
            handleDeviceAddressNotify((DeviceAddressNotify) meshMessage);
        } else if (meshMessage instanceof ProvisionDataNotify) {
            handleProvisionDataNotify((ProvisionDataNotify) meshMessage);
        }
    }

    /**
     * Accepts the reply only if it carries the mesh address of the current device and that device
     * isn't acknowledged yet, so a late or repeated reply can't advance step 1 twice. Product and
     * version data needed for cloud registration are copied before moving to the next device.
     */
    private void handleDeviceAddressNotify(DeviceAddressNotify deviceAddressNotify) {
        SigMeshSearchDeviceBean searchDeviceBean = currentDeviceState.searchBean;
        if (searchDeviceBean.getMeshAddress() == deviceAddressNotify.getMeshAddress() && !currentDeviceState.macAcked) {
            L.e(TAG, "----step1----receiveDeviceMacAddress" + " mac = " + searchDeviceBean.getMacAdress()+",mesh = "+ ByteConverter.toHexString(ByteConverter.toBytes(deviceAddressNotify.getMeshAddress())));
            handler.removeCallbacks(setMacTimeoutRunnable);
            currentDeviceState.macAcked = true;
            searchDeviceBean.setProductIdentifier(deviceAddressNotify.getProductIdentifier());
            searchDeviceBean.setVersionIdentifier(deviceAddressNotify.getVersionIdentifier());
            searchDeviceBean.setProductId(deviceAddressNotify.getProductId());
            searchDeviceBean.setCompanyIdentifier(0);
            setNextDeviceMacAddress();
        } else {
            L.e(TAG, "----step1---receiveDeviceMacAddress: wrong index mesh address = " + ByteConverter.toHexString(ByteConverter.toBytes(deviceAddressNotify.getMeshAddress())));
        }
    }

    /**
     * Feeds the cloud result into addedDevices or failedDevices; both paths then check whether
     * every expected result is in.
     */
    private void addDevice(SigMeshSearchDeviceBean searchBean) {
        addNodeToCloud(searchBean, new IAddSubDevCallback() {
            @Override
            public void onError(String code, String msg) {
                // failedDevices only ever receives devices whose cloud registration failed.
                failedDevices.add(searchBean);
                failDevice(searchBean.getMacAdress(), code, msg);

                checkRegistrationComplete();
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                addedDevices.add(deviceBean);
                reportSuccess(searchBean.getMacAdress(), deviceBean);

                checkRegistrationComplete();
            }
        });
    }

    /**
     * The target is named by its MAC inside the payload while the message goes to 0xFFFF through
     * the connected device. A MAC like AA:BB:CC:DD:EE:FF becomes the six bytes AA BB CC DD EE FF,
     * and the two node address bytes are placed in reverse order. Send failures are only logged;
     * the 10 s timeout handles retries.
     */
    private void setDeviceMacAddress(SigMeshSearchDeviceBean searchDeviceBean,int index) {
        L.i(TAG, "step1SetDeviceAddress" + " mac = " + searchDeviceBean.getMacAdress()+" index = "+index+", total = "+deviceStates.size());
        if (isCancelled()) {
            return;
        }
        //makeup dst
        byte[] dst = HexUtil.hexStringToBytes(searchDeviceBean.getMacAdress().replace(":", ""));

        byte[] nodeAddress = AddressConverter.toBytes(searchDeviceBean.getMeshAddress());

        FastAddAddressAction addAddressAction = new FastAddAddressAction(dst, new byte[]{nodeAddress[1], nodeAddress[0]});
        addAddressAction.execute(currentMacAddress, appKey, messageParser, MeshManager.getInstance().getSequenceNumber(), new byte[]{(byte) 0xFF, (byte) 0xFF}, new BleDiscovery.Listener() {
            @Override
            public void onFailure(String code, String msg) {
                L.d(TAG, "step1fastAddAddressAction onFailure() code = [" + code + "], error = [" + msg + "]");
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "step1fastAddAddressAction onSuccess: deviceBean mac= " + searchDeviceBean.getMacAdress());
            }
        });
    }

    /**
     * Runs on every provision-data notify received before registration starts. The pending confirm timeout is cancelled first and
     * re-armed below only while some device still lacks a confirmation. That way the 6 s window
     * restarts on each reply instead of firing mid-stream.
     */
    private synchronized void handleProvisionDataNotify(ProvisionDataNotify decodeAccessMessage) {
        if (registrationStarted) {
            return;
        }
        handler.removeCallbacks(confirmTimeoutRunnable);

        // A reply counts only for a device that acknowledged its address and whose mesh address
        // equals the reply's node address; other replies change nothing.
        for (DeviceProvisionState state : deviceStates){
            if (state.macAcked && decodeAccessMessage.getNodeAddress() == state.searchBean.getMeshAddress()){
                state.confirmed = true;
            }
        }
        // allAcked becomes true when at least one acknowledged device still waits for
        // confirmation; then the timeout is re-armed, otherwise step 3 ends at once.
        boolean allAcked = false;
        for (DeviceProvisionState state : deviceStates){
            if (state.macAcked && !state.confirmed){
                allAcked = true;
                break;
            }
        }

        if (allAcked){
            handler.postDelayed(confirmTimeoutRunnable, CONFIRM_TIMEOUT_MS);
        }else {
            confirmProvisionData();
        }
    }

    /**
     * 将配网完成的节点注册到服务端
     */
    private void addNodeToCloud(final SigMeshSearchDeviceBean searchBean, final IAddSubDevCallback callback) {
        String devcieKey = "";
        // Node ID is the mesh address as four lowercase hex digits, so 300 gives 012c.
        String nodeId = String.format("%04x", searchBean.getMeshAddress());
        String mac = MacUtil.formatMac(searchBean.getMacAdress());
        int productIdentifier = searchBean.getProductIdentifier();
        String productKey = ByteConverter.bytesToString(searchBean.getProductId());
        // A device with no product ID fails before any network call, with the same fixed error
        // code used for cloud errors.
        if (TextUtils.isEmpty(productKey)) {
            callback.onError("210026", "product is null");
            return;
        }
        byte[] versionIdentifierArray = ByteConverter.toBytes(searchBean.getVersionIdentifier());
        // Joins the text of the first two bytes of versionIdentifier with a dot.
        String version = ByteConverter.bytesToString(new byte[]{versionIdentifierArray[0]}) + "." +
                ByteConverter.bytesToString(new byte[]{versionIdentifierArray[1]});
        String companyId = "07d0";
        L.d(TAG, String.format("registCustomCodeForFinale: nodeId:%s mac:%s devcieKey:%s productKey:%s productIdentifier:%d" + "   version:%s  company:%s  categoryModel:%s", nodeId, mac, devcieKey, productKey, productIdentifier, version, companyId, companyId));

        // isFK is true only when productIdentifier is 1, and the same company constant is sent as
        // both companyId and vendorId.
        Map<String,Object> map = new HashMap<>();
        map.put("isFK",productIdentifier==1);
        map.put("companyId",companyId);
        map.put("vendorId",companyId);
        com.alibaba.fastjson.JSONObject extra = new JSONObject(map);
        // The MAC is passed in two argument positions.
        tuyaBlueMesh.addSubDev(mac, nodeId, productKey, version, devcieKey, mac, extra.toJSONString(), new IAddSubDevCallback() {
            @Override
            public void onSuccess(DeviceBean devBean) {
                L.d(TAG, "addNodeIdToCloud onSuccess devBean:name" + devBean.getName()+"  mac:"+searchBean.getMacAdress());
                // After a successful add, the new device ID is reported through a fresh
                // NodeIdRequester before the caller is told.
                NodeIdRequester requester = new NodeIdRequester();
                requester.reportDeviceId(devBean.getDevId());
                callback.onSuccess(devBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.d(TAG, "addNodeIdToCloud onError:" + errorCode + "  " + errorMsg);
                // Errors reach the caller with a fixed code and the cloud error code as the
                // message.
                callback.onError("210026", errorCode);
            }
        });
    }
}
