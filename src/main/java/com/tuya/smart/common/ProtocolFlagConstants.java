/*
 * Defines named flag values: a few small ones (0, 1, 2, 3, 6) and a run from 0x8000 up to 0x804E.
 * As in the code constants, each suffix is the decimal form of its hex value; for example, 0x8000
 * is 32768 and 0x804E is 32846. The large values cover 0x8000–0x8003, 0x8008–0x802E and
 * 0x8038–0x804E. They are declared out of order, so finding a value means searching the whole list
 * rather than looking near its neighbours.
 */
package com.tuya.smart.common;

public class ProtocolFlagConstants {

    /**
     * FLAG_0, FLAG_2 and FLAG_3 are typed byte, while FLAG_1 is an int. Passing FLAG_1 where a
     * method expects a byte therefore needs a cast, although assigning it to a byte variable
     * compiles because 1 is an in-range constant.
     */
    public static final byte FLAG_0 = 0x0;
    public static final int FLAG_1 = 0x1;
    public static final byte FLAG_3 = 0x3;
    public static final byte FLAG_2 = 0x2;

    public static final int FLAG_6 = 6;
    /**
     * Every value from here on is above Short.MAX_VALUE (32767), so narrowing one to short makes
     * it negative. For example, (short) 0x8000 is -32768 and (short) 0x8001 is -32767. Comparing
     * such a short against these int constants fails unless it is masked with 0xFFFF first.
     */
    public static final int FLAG_32768 = 0x8000;
    public static final int FLAG_32769 = 0x8001;

    public static final int FLAG_32770 = 0x8002;

    public static final int FLAG_32776 = 0x8008;

    public static final int FLAG_32771 = 0x8003;

    public static final int FLAG_32777 = 0x8009;

    public static final int FLAG_32778 = 0x800a;

    public static final int FLAG_32783 = 0x800f;
    public static final int FLAG_32780 = 0x800c;

    public static final int FLAG_32779 = 0x800b;
    public static final int FLAG_32781 = 0x800d;
    public static final int FLAG_32782 = 0x800e;
    public static final int FLAG_32785 = 0x8011;
    public static final int FLAG_32784 = 0x8010;
    public static final int FLAG_32786 = 0x8012;
    public static final int FLAG_32787 = 0x8013;
    public static final int FLAG_32789 = 0x8015;
    public static final int FLAG_32788 = 0x8014;
    public static final int FLAG_32790 = 0x8016;
    public static final int FLAG_32791 = 0x8017;
    public static final int FLAG_32794 = 0x801a;
    public static final int FLAG_32795 = 0x801b;
    public static final int FLAG_32796 = 0x801c;

    public static final int FLAG_32799 = 0x801f;
    public static final int FLAG_32798 = 0x801e;
    public static final int FLAG_32800 = 0x8020;
    public static final int FLAG_32801 = 0x8021;
    public static final int FLAG_32804 = 0x8024;
    public static final int FLAG_32802 = 0x8022;
    public static final int FLAG_32803 = 0x8023;
    public static final int FLAG_32805 = 0x8025;
    public static final int FLAG_32807 = 0x8027;
    public static final int FLAG_32806 = 0x8026;
    public static final int FLAG_32808 = 0x8028;
    public static final int FLAG_32809 = 0x8029;
    public static final int FLAG_32811 = 0x802b;
    public static final int FLAG_32810 = 0x802a;
    public static final int FLAG_32812 = 0x802c;
    public static final int FLAG_32813 = 0x802d;
    public static final int FLAG_32825 = 0x8039;
    public static final int FLAG_32814 = 0x802e;
    public static final int FLAG_32826 = 0x803a;
    public static final int FLAG_32827 = 0x803b;
    public static final int FLAG_32829 = 0x803d;
    public static final int FLAG_32828 = 0x803c;
    public static final int FLAG_32830 = 0x803e;
    public static final int FLAG_32831 = 0x803f;
    public static final int FLAG_32844 = 0x804c;
    public static final int FLAG_32836 = 0x8044;
    public static final int FLAG_32833 = 0x8041;
    public static final int FLAG_32832= 0x8040;
    public static final int FLAG_32834 = 0x8042;
    public static final int FLAG_32835 = 0x8043;
    public static final int FLAG_32838 = 0x8046;
    public static final int FLAG_32837 = 0x8045;
    public static final int FLAG_32839 = 0x8047;
    public static final int FLAG_32840 = 0x8048;
    public static final int FLAG_32842 = 0x804a;
    public static final int FLAG_32841 = 0x8049;
    public static final int FLAG_32843 = 0x804b;
    public static final int FLAG_32846 = 0x804e;
    public static final int FLAG_32845 = 0x804d;
    /**
     * FLAG_32824, FLAG_32797, FLAG_32792 and FLAG_32793 sit at the end but belong inside the
     * ranges above. Add any new value after checking the whole list so it does not clash with an
     * existing one.
     */
    public static final int FLAG_32824 = 0x8038;
    public static final int FLAG_32797 = 0x801d;

    public static final int FLAG_32792 = 0x8018;

    public static final int FLAG_32793 = 0x8019;
}
