package com.tellaza.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * <p>
 * 对象序列化工具类
 */
@Route(path = "/video/json")
/*
*
*   对象序列化工具
*
* */
public class JsonServiceImpl implements SerializationService {

    /**
     * 转化成对象
     *
     * @param input
     * @param clazz
     * @param <T>
     * @return
     */
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        // A new default Gson is built on every call, so no custom adapters apply and null fields
        // are omitted.
        return new GsonBuilder().create().fromJson(input, clazz);
    }

    /**
     * 转化成json字符串
     *
     * @param instance
     * @return
     */
    @Override
    public String object2Json(Object instance) {
        return new GsonBuilder().create().toJson(instance);
    }

    /**
     * 转化成对象
     *
     * @param input
     * @param clazz
     * @param <T>
     * @return
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        // This takes a full Type, so generic targets such as a List of beans keep their element
        // type. json2Object with a Class cannot do that.
        return new GsonBuilder().create().fromJson(input, clazz);
    }

    /**
     * 方法执行在初始化中
     *
     * @param context
     */
    @Override
    public void init(Context context) {

    }
}
