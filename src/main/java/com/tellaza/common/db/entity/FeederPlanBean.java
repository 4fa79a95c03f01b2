/*
 * A feeder's schedule: status, count, the list of plan items and a uid. Through MqttRequestBean it
 * can also be built as a request with a cmd and id. compareTime tells whether a new item's hour
 * and minute match any existing plan, and PlansConvert stores the plans list in one database
 * column as a Base64 string.
 */
package com.tellaza.common.db.entity;

import com.google.gson.annotations.SerializedName;
import com.tellaza.common.network.mqtt.model.MqttRequestBean;
import com.tellaza.common.utils.DateConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 喂食器配置表
 */
public class FeederPlanBean extends MqttRequestBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 0L;
    @SerializedName("Status")
    private int status;
    @SerializedName("Count")
    private int count;
    @SerializedName("Plans")
    private List<FeederPlanItemBean> plans;
    private String uid;

    public FeederPlanBean() {
        // Starts with an empty list so items can be added at once. The (cmd, id) constructor
        // leaves plans null instead.
        plans = new ArrayList<>();
    }

    /**
     * Example: plans at 08:00 and 18:30 with an item at 18:30 give true. Null or empty plans give
     * false. The argument must be non-null because its compareTime is called.
     */
    public boolean compareTime(FeederPlanItemBean feederPlanItemBean) {
        if (plans != null && !plans.isEmpty()) {
            for (FeederPlanItemBean planItemBean : plans) {
                if (feederPlanItemBean.compareTime(planItemBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getCount() {
        return this.count;
    }

    public List<FeederPlanItemBean> getPlans() {
        return this.plans;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUid() {
        return this.uid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlans(List<FeederPlanItemBean> plans) {
        this.plans = plans;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * super.clone copies fields only, so the copy shares the same plans list and editing one list
     * edits both. If cloning throws, a new bean with an empty list is returned.
     */
    public FeederPlanBean clone(){
        try {
            return (FeederPlanBean) super.clone();
        }catch (CloneNotSupportedException e){
            return new FeederPlanBean();
        }

    }

    /**
     * Same mapping as the other converters: null stays null, otherwise the list is serialized to
     * and from Base64 text by DateConvertUtils.
     */
    public static class PlansConvert implements PropertyConverter<List<FeederPlanItemBean>, String> {
        @Override
        public List<FeederPlanItemBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                return (List<FeederPlanItemBean>) DateConvertUtils.base64Str2Object(databaseValue);
            }
        }

        @Override
        public String convertToDatabaseValue(List<FeederPlanItemBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return DateConvertUtils.object2Base64Str(entityProperty);
            }
        }
    }


    /**
     * Unlike the no-arg constructor, this leaves plans null. compareTime checks for that.
     */
    public FeederPlanBean(int cmd, String id) {
        super(cmd, id);
    }
}
