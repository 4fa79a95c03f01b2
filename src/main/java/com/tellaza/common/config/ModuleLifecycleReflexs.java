/*
 * Lists fully qualified class names of module initializers. ModuleLifecycleConfig loads only those
 * in initModuleNames.
 */
package com.tellaza.common.config;

/**
 * 模块声明周期事件注册管理类
 */
public class ModuleLifecycleReflexs {
    // common 初始化的文件
    private static final String BaseInit = "com.tellaza.common.CommonModuleInit";
    // message 初始化的文件
    private static final String MessageInit = "com.tellaza.pet.message.MessageModuleInit";
    // main 初始化的文件 暂时不用
    private static final String MainInit = "com.tellaza.main.application.MainModuleInit";
    // user 初始化的文件
    private static final String UserInit = "com.drz.user.UserModuleInit";

    /**
     * Array order is the order in which each phase's hooks run. MainInit and UserInit are declared
     * but not in this array.
     */
    public static String[] initModuleNames = {
            BaseInit,
            MessageInit
    };
}
