package com.lanrelor.orion.hx.params;

/**
 * 自定义事件没有自带字段，只带游戏传入的参数
 */
public class CustomParams extends FieldParams {
}
