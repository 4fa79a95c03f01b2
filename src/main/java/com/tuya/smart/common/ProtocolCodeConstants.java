/*
 * Defines named integer codes in two groups: two-byte values from 0x8201 up to 0x829F, and
 * single-byte values from 0x5E up to 0xCD. Each name's number is the decimal form of its hex
 * value; for example, 0x8201 is 33281 and 0xC9 is 201. The constants are listed out of numeric
 * order, so reading them as a sorted table gives wrong neighbours.
 */
package com.tuya.smart.common;

public class ProtocolCodeConstants {
    public static final int CODE_33281 = 0x8201;
    public static final int CODE_33282 = 0x8202;
    public static final int CODE_33284 = 0x8204;
    public static final int CODE_33283 = 0x8203;
    public static final int CODE_33285 = 0x8205;
    public static final int CODE_33286 = 0x8206;
    public static final int CODE_33287 = 0x8207;
    public static final int CODE_33288 = 0x8208;
    public static final int CODE_33356 = 0x824C;
    public static final int CODE_33355 = 0x824B;
    public static final int CODE_33357 = 0x824D;
    public static final int CODE_33358 = 0x824E;
    public static final int CODE_33380 = 0x8264;
    public static final int CODE_33374 = 0x825E;
    public static final int CODE_33373 = 0x825D;
    public static final int CODE_33375 = 0x825F;
    public static final int CODE_33376 = 0x8260;
    public static final int CODE_33382 = 0x8266;
    public static final int CODE_33381 = 0x8265;
    public static final int CODE_33389 = 0x826D;
    public static final int CODE_33398 = 0x8276;
    public static final int CODE_33400 = 0x8278;
    public static final int CODE_33399 = 0x8277;
    public static final int CODE_201 = 0xC9;
    public static final int CODE_202 = 0xCA;
    /**
     * CODE_201_2 and CODE_202_2 repeat the values of CODE_201 and CODE_202. Because the values are
     * equal, any two of these names cannot both be case labels in one switch.
     */
    public static final int CODE_201_2 = 0xC9;
    public static final int CODE_202_2 = 0xCA;
    public static final int CODE_204 = 0xCC;
    public static final int CODE_195 = 0xC3;
    public static final int CODE_194 = 0xc2;
    public static final int CODE_196 = 0xc4;
    public static final int CODE_197 = 0xc5;
    public static final int CODE_94 = 0x5E;
    public static final int CODE_198 = 0xC6;
    public static final int CODE_199 = 0xC7;
    public static final int CODE_33349 = 0x8245;
    public static final int CODE_33348 = 0x8244;
    public static final int CODE_33345 = 0x8241;
    public static final int CODE_33346 = 0x8242;
    public static final int CODE_33347 = 0x8243;
    public static final int CODE_33351 = 0x8247;

    public static final int CODE_33350 = 0x8246;
    public static final int CODE_33438 = 0x829E;
    public static final int CODE_33439 = 0x829F;
    public static final int CODE_205 = 0xCD;
    /**
     * CODE_204_2 and CODE_205_2 equal CODE_204 and CODE_205 in the same way, so comparisons cannot
     * tell either pair apart.
     */
    public static final int CODE_204_2 = 0xCC;
    public static final int CODE_205_2 = 0xCD;
}
