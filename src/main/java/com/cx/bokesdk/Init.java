/*
 * Application subclass whose static state string records which of its methods ran last, with
 * onCreate setting it after the SDK base class initializes.
 */
package com.cx.bokesdk;

import com.lanrelor.reunion.ReunionSdkApplication;

public class Init extends ReunionSdkApplication {
    public static String state = "defult";

    public void test(){
        state = "test:suc";
    }

    public static void teststatic(){
        state = "teststatic:suc";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        state = "onCreate:suc";
    }

    public static String Getlog(){
        return state;
    }
}
