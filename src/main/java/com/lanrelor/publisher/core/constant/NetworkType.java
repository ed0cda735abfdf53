package com.lanrelor.publisher.core.constant;

/**
 * The order matters to any code that uses ordinal().
 */
public enum NetworkType {
    UNKNOWN, //未知网络
    WIFI,    //wifi
    M_2G,    //gsm
    M_3G,    //cdma
    M_4G,    //lte
    M_5G,
}
