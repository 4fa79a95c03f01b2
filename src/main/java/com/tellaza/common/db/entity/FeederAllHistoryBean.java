/*
 * Groups a feeder's per-day records. Gson fills list from the "His" key, while uid keeps its field
 * name. The nested HistoryConvert, a greenDAO PropertyConverter, stores the whole list as one
 * Base64 string through DateConvertUtils and rebuilds it on read.
 */
package com.tellaza.common.db.entity;

import com.google.gson.annotations.SerializedName;
import com.tellaza.common.utils.DateConvertUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 喂食器历史记录
 */
public class FeederAllHistoryBean implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("His")
    private List<FeederPlanForDayBean> list;

    private String uid;

    public List<FeederPlanForDayBean> getList() {
        return this.list;
    }

    public String getUid() {
        return this.uid;
    }


    public void setList(List<FeederPlanForDayBean> list) {
        this.list = list;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Null maps to null in both directions. The unchecked cast on read assumes the string came
     * from object2Base64Str applied to a list of FeederPlanForDayBean.
     */
    public static class HistoryConvert implements PropertyConverter<List<FeederPlanForDayBean>, String> {
        @Override
        public List<FeederPlanForDayBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                return (List<FeederPlanForDayBean>) DateConvertUtils.base64Str2Object(databaseValue);
            }
        }

        @Override
        public String convertToDatabaseValue(List<FeederPlanForDayBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return DateConvertUtils.object2Base64Str(entityProperty);
            }
        }
    }
}
