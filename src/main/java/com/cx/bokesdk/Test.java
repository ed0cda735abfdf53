package com.cx.bokesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps a static log string that callers can read and set. It can also launch the splash screen
 * from an activity passed in as a plain Object.
 */
public class Test {
    public static String LOG = "sucTest";
    public static  String Getlog(){
        return LOG;
    }
    public static void Setlog(String msg){
        LOG = msg;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void ShowSplashActivity(Object context){
        Activity activity = (Activity) context;
        Log.d("demotag", "ShowSplashActivity: "+ activity.toString());
        Intent intent = new Intent(activity,SplashActivity.class);
        activity.startActivity(intent);
        Setlog("ShowSplashActivity:Do");
    }

}
