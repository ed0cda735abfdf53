package com.evlato.sdk.core.logic.annotation;

import com.lanrelor.publisher.logic.IResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解消息的响应类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResponseClass {

    /**
     * 响应类
     */
    Class<? extends IResponse> clazz();
}
