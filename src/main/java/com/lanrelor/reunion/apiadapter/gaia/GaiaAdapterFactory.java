/*
 * Supplies reunion with the gaia user, activity and pay adapters.
 */
package com.lanrelor.reunion.apiadapter.gaia;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;

/**
 * 官方渠道 gaia（channelId 1）：全部交给发行层 GaiaPublishManager
 */
public class GaiaAdapterFactory implements IAdapterFactory {

    /**
     * All three adapters are created once per factory, so every adt call returns the same object,
     * and any state that object holds is shared by all callers.
     */
    private final IUserAdapter userAdapter = new GaiaUserAdapter();
    private final IActivityAdapter activityAdapter = new GaiaActivityAdapter();
    private final IPayAdapter payAdapter = new GaiaPayAdapter();

    @Override
    public IUserAdapter adtUser() {
        return userAdapter;
    }

    @Override
    public IActivityAdapter adtActivity() {
        return activityAdapter;
    }

    @Override
    public IPayAdapter adtPay() {
        return payAdapter;
    }
}
