/*
 * Supplies a channel's user, activity and pay adapters from one object.
 */
package com.lanrelor.reunion.apiadapter;

/**
 * 渠道适配工厂：按配置的 channel.channelName 由 AdapterFactoryRegistry 给出
 */
public interface IAdapterFactory {

    IUserAdapter adtUser();

    IActivityAdapter adtActivity();

    IPayAdapter adtPay();
}
