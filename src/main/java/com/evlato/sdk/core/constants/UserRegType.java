/*
 * Maps integer registration-type codes to display names, with a fallback string for any code not
 * listed.
 */
package com.evlato.sdk.core.constants;

import java.util.HashMap;
import java.util.Map;

public enum UserRegType {
    MOBILE_VERIFY(1, "Mobile"),
    ACCOUNT(2, "Account"),
    WX(3, "WX"),
    QQ(4, "QQ"),
    THIRD_CHANNEL(5, "THIRD_CHANNEL"),
    RANDOM(6, "RANDOM"),
    TAP_TAP(8, "TapTap");

    /**
     * Filled once by the static block below, which runs after every enum constant exists. A
     * repeated type code would overwrite the earlier entry, but no code repeats.
     */
    private static Map<Integer, UserRegType> elemMap = new HashMap<>();
    static {
        for (UserRegType elem : values()) {
            elemMap.put(elem.type, elem);
        }
    }

    /**
     * Returns the display string, not the constant name: 1 gives "Mobile". An unlisted code such
     * as 7 gives "Unknown_7".
     */
    public static String getRegName(int type) {
        return elemMap.containsKey(type) ? elemMap.get(type).name : String.format("Unknown_%d", type);
    }

    private int type;

    private String name;
    UserRegType(int type, String name) {
        this.type = type;
        this.name = name;
    }

}
