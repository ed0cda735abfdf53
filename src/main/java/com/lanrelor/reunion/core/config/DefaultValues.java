/*
 * Exposes one fixed string constant through a static accessor.
 */
package com.lanrelor.reunion.core.config;

public class DefaultValues {
    public static String defaultValue() {
        return DEFAULT;
    }

    private static final String DEFAULT = "default";
}
