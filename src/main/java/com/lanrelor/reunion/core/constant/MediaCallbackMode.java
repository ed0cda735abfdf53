/*
 * Three callback modes: direct, and two versions of the controlled mode.
 */
package com.lanrelor.reunion.core.constant;

public enum MediaCallbackMode {

    CALLBACK_DIRECT,

    CALLBACK_CONTROL_V1,

    CALLBACK_CONTROL_V2;

}
