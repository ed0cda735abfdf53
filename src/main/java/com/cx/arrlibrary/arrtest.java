/*
 * Returns the fixed string "arrtest" from one static method.
 */
package com.cx.arrlibrary;

public class arrtest {
    public static String Getlog() {
        return "arrtest";
    }
}
