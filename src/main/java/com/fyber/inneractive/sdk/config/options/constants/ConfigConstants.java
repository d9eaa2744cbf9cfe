/*
 * Holds five public int constants with fixed values and no methods.
 */
package com.fyber.inneractive.sdk.config.options.constants;

public final class ConfigConstants {
    /**
     * These are compile-time constants, so code using them copies their values when it is
     * compiled.
     */
    public static final int CODE_ONE = 2024964248;
    public static final int CODE_TWO = -1598303955;
    public static final int CODE_THREE = -1085602662;
    public static final int CODE_FOUR = 1305479656;
    public static final int CODE_FIVE = -173748478;
}
