/*
 * Kinds of content a share request can carry: an image, a link or plain text.
 */
package com.lanrelor.reunion.core.constant;

/**
 * 分享内容类型
 */
public enum ShareType {
    IMAGE,
    URL,
    WORD
}
