/*
 * Delivers the requested permissions and their grant results as two parallel arrays.
 */
package com.lanrelor.reunion.core.listener;

/**
 * 权限申请结果
 */
public interface ReqPermissionListener {
    void onResult(String[] permissions, int[] grantResults);
}
