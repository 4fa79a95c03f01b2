/*
 * Groups a device's sterilizing timers into a bean derived from MqttRequestBean. The "Count" and
 * "Timers" keys map to count and the plan list, and uid has no serialized name. compareTime tells
 * whether a candidate entry's start time collides with any stored plan. PlansConvert lets greenDAO
 * keep the whole plan list in one string column through DateConvertUtils.
 */
package com.tellaza.common.db.entity;

import com.google.gson.annotations.SerializedName;
import com.tellaza.common.network.mqtt.model.MqttRequestBean;
import com.tellaza.common.utils.DateConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SterilizeSetBean extends MqttRequestBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 0L;


    /**
     * Not annotated, so Gson reads and writes it under the key "uid".
     */
    private String uid;

    @SerializedName("Count")
    private int count;

    @SerializedName("Timers")
    private List<SterilizeItemBean> plans;

    /**
     * Starts with an empty list; the (value, text) constructor leaves plans null, which is why
     * compareTime checks for null.
     */
    public SterilizeSetBean() {
        plans = new ArrayList<>();
    }

    public SterilizeSetBean(int value, String text) {
        super(value, text);
    }

    /**
     * Returns true at the first plan with the same hour and minute. With plans 08:00 and 20:30, a
     * candidate at 20:30 of any duration gives true. A null or empty list gives false.
     */
    public boolean compareTime(SterilizeItemBean bean){
        if(plans == null || plans.isEmpty()){
            return false;
        }
        for (SterilizeItemBean item : plans){
            if(bean.compareTime(item)){
                return true;
            }
        }
        return false;
    }


    /**
     * Converts in both directions and passes null through unchanged, so a null list is stored as a
     * null column and read back as null.
     */
    public static class PlansConvert implements PropertyConverter<List<SterilizeItemBean>, String> {
        @Override
        public List<SterilizeItemBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // Unchecked cast: the stored string must have come from convertToDatabaseValue for the
            // result to be a list of SterilizeItemBean.
            return (List<SterilizeItemBean>) DateConvertUtils.base64Str2Object(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(List<SterilizeItemBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            return DateConvertUtils.object2Base64Str(entityProperty);
        }
    }

    public int getCount() {
        return count;
    }

    public List<SterilizeItemBean> getPlans() {
        return plans;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlans(List<SterilizeItemBean> plans) {
        this.plans = plans;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Declared to return SterilizeSetBean so that callers need no cast.
     */
    @Override
    public SterilizeSetBean clone() {
        try {
            SterilizeSetBean copy = (SterilizeSetBean) super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the caller still gets a non-null bean, but it is a
            // fresh empty one without the original's uid, count or plans.
            return new SterilizeSetBean();
        }
    }
}
