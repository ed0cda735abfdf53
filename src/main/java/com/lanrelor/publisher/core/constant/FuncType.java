/*
 * Function selectors passed to a module's callFunction, such as MODULE_INIT.
 */
package com.lanrelor.publisher.core.constant;

public enum FuncType {
    SET_APP_SCREEN_ORIENTATION,
    MODULE_INIT
}
