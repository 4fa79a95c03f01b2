/*
 * Decodes a mesh vendor-model status message after the base class parse. It reads an unsigned
 * status from byte 0, a signed mode from byte 1, and a big-endian group id from bytes 2 and 3,
 * which it renders as lowercase hex. A parse failure is logged and leaves any unset fields at
 * their defaults. Writing to a parcel stores only the underlying message.
 */
package com.tuya.smart.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tuya.sdk.sigmesh.bean.AccessMessage;

public class VendorModelStatus extends BaseMeshMessage implements Parcelable {
    private static final String TAG = "TuyaVendorModelStatus";

    /**
     * group ID
     */
    private String groupId;

    private int status;
    private int mode;

    public VendorModelStatus(@NonNull AccessMessage message, int modelId) {
        super(message, modelId);
    }

    /**
     * getModelId returns this constant whatever modelId was passed to the constructor.
     */
    public static final int MODEL_ID = 0x00CD;

    @Override
    public void parse() {
        try {
            super.parse();
            status = data[0] & 0xFF;
            // Not masked, so a byte of 0xFF gives a mode of -1.
            mode = data[1];
            byte[] gpId = new byte[2];
            gpId[0] = data[2];
            gpId[1] = data[3];
            // data[2] is sign-extended before the shift. For bytes 0x80 and 0x01 this gives -32768
            // + 1 = -32767, and the mask below turns that into 0x8001.
            int gId = (gpId[0] << 8) + (gpId[1] & 0xFF);
            // %02x pads only to two digits, so group 0x0005 becomes "05" and 0x8001 becomes
            // "8001".
            groupId = String.format("%02x", gId & 0xFFFF);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e(TAG, "parse group vendor data exception !!");
        }
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getModelId() {
        return MODEL_ID;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parsed status, mode and groupId are not written; only the message is.
        parcel.writeValue(message);
    }
}
