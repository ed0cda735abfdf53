package com.lanrelor.publisher.pay.core.constant;

import androidx.annotation.Keep;

@Keep
public class ScreenOrientation {
    public static final int LAND = 1;
    public static final int PORT = 2;
}
