/*
 * Builds one instance of each feature module when the class is first loaded, by looking up a fixed
 * class name and calling its no-argument constructor, and hands them out through static getters. A
 * module whose class is missing or fails to construct stays null, so callers of the getters must
 * check for null.
 */
package com.lanrelor.publisher.funcmodule;

import com.lanrelor.publisher.utils.PublishLog;

public class ModuleRegistry {

    private static IAccountModule accountModule;
    private static IPayModule payModule;
    private static IShareModule shareModule;

    static {
        try {
            accountModule = (IAccountModule) Class.forName("com.lanrelor.publisher.funcmodule.AccountModule").newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init accountModule fail.]");
            PublishLog.printStackTrace(e);
        }

        try {
            payModule = (IPayModule) Class.forName("com.lanrelor.publisher.funcmodule.PayModule").newInstance();
        } catch (Exception e) {
            PublishLog.debug("[init payModule fail.]");
            PublishLog.printStackTrace(e);
        }

        // A failure here is only stack-traced, without the debug line the other two write.
        try {
            shareModule = (IShareModule) Class.forName("com.lanrelor.publisher.funcmodule.b").newInstance();
        } catch (Exception e) {
            PublishLog.printStackTrace(e);
        }
    }

    public static IAccountModule getAccountModule() {
        return accountModule;
    }

    public static IPayModule getPayModule() {
        return payModule;
    }

    public static IShareModule getShareModule() {
        return shareModule;
    }

}
