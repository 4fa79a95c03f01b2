/*
 * Defines int status codes as public static final constants, which the Java compiler copies into
 * each class that reads them, so every using class must be recompiled after a value changes.
 */
package com.tuya.smart.common;

public class StatusCodes {

    /**
     * Several values repeat under different names: code0a and code0b are both 0, and code1a and
     * code1b are both 1. Equal values cannot be told apart at run time, and two of them as case
     * labels in one switch fail to compile.
     */
    public static final int code0a = 0;
    public static final int code1a = 1;
    public static final int code4 = 4;
    public static final int code5a = 5;
    public static final int code9 = 9;
    public static final int code28 = 28;
    public static final int code29 = 29;
    public static final int code30 = 30;
    public static final int code31 = 31;
    public static final int code33 = 33;
    public static final int code34 = 34;


    public static final int code16= 16;
    public static final int code2a = 2;
    public static final int code3a = 3;
    public static final int code66 = 66;

    /**
     * This group reuses 0, 1, 2, 3 and 5 from the constants above under names ending in b.
     */
    public static final int code0b = 0;
    public static final int code1b = 1;
    public static final int code3b = 3;
    public static final int code5b = 5;
    public static final int code2b = 2;
    public static final int code14 = 14;
    public static final int code35 = 35;

    public static final int code200 = 200;
    public static final int code201 = 201;
    public static final int code202 = 202;
    /**
     * Numeric order is not kept within groups: 205 comes before 204 here, and 803 before 802
     * below.
     */
    public static final int code205 = 205;
    public static final int code204 = 204;
    public static final int code206 = 206;
    public static final int code44 = 44;
    public static final int code47 = 47;
    public static final int code43 = 43;
    public static final int code37 = 37;


    public static final int code22 = 22;
    public static final int code23 = 23;
    public static final int code24 = 24;
    public static final int code25 = 25;



    public static final int code54 = 54;
    public static final int code403 = 403;
    public static final int code401 = 401;


    public static final int code50 = 50;
    public static final int code51 = 51;
    public static final int code52 = 52;
    public static final int code803 = 803;
    public static final int code802 = 802;
    public static final int code53 = 53;
    public static final int code56 = 56;
    public static final int code501 = 501;

    /**
     * Codes from 200 upward share one int space with the small codes, so each constant is
     * identified only by its number.
     */
    public static final int code308 = 308;
    public static final int code302 = 302;
    public static final int code203 = 203;
    public static final int code39 = 39;
    public static final int code40 = 40;
}
