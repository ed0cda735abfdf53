/*
 * Subclass that only adds initPackageName, which forwards the package name to the inherited
 * setPackageName.
 */
package com.lanrelor.publisher.core.helper;

/**
 * 按名字反射取资源id：与 reunion 的 RViewHelper 是同一个（资源都在应用的 R 里）
 */
public class RViewHelper extends com.lanrelor.reunion.core.helper.RViewHelper {

    public static void initPackageName(String packageName) {
        setPackageName(packageName);
    }
}
