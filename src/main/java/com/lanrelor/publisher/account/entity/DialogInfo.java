/*
 * Holds a pair of ints with no setters. The no-arg constructor leaves both fields 0, so such an
 * instance never asks for a dialog.
 */
package com.lanrelor.publisher.account.entity;

/**
 * 服务端配置的弹框：弹框类型与弹出方式(dialogRate)；类型 0 表示不弹框
 */
public class DialogInfo {
    private int dialogType;
    private int dialogRate;

    public DialogInfo() {
    }

    public DialogInfo(int dialogType, int dialogRate) {
        this.dialogType = dialogType;
        this.dialogRate = dialogRate;
    }

    public int getDialogType() {
        return dialogType;
    }

    public int getDialogRate() {
        return dialogRate;
    }
}
