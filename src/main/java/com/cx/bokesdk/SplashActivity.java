package com.cx.bokesdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.cx.bokesdk.core.utils.LogUtil;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.view.splashscreen.ReunionSplashActivity;

/**
 * Runs when the splash screen ends and chains three consent steps: privacy, then permissions, then
 * the channel agreement. Each step starts the next one on either first-time agreement or earlier
 * agreement. Only the last step opens GameActivity. A refusal at any step kills the process.
 */
public class SplashActivity extends ReunionSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        //设置闪屏页是否完成
        GameInfo.isSplashFinish = true;

        // Consent checks start only after the splash stops, so the dialogs never overlap the
        // splash screen.
        checkPrivacy();
    }

    /**
     * finish() removes the splash from the back stack, so pressing back in the game does not
     * return here.
     */
    public void switchActivity() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 调用隐私合规接口检测合规
     */
    private void checkPrivacy() {
        // Step 1: onAgree and hasAgreed both move to the permission check.
        ReunionSDK.checkPrivacy(this, new CheckPrivacyListener() {
            @Override
            public void onAgree() {
                // 用户首次同意隐私协议
                checkPermission();
            }

            @Override
            public void onRefuse() {
                // 用户拒绝隐私协议，退出游戏
                CloseGame();
                if(GameInfo.DebugMode != 0){
                    showToast("测试提示：用户拒绝用户协议/隐私政策，点击开始游戏会重新请求!");
                }
            }

            @Override
            public void hasAgreed() {
                // 用户之前已同意
                checkPermission();
            }
        });
    }

    /**
     * Step 2: it is reached only from an agreed privacy check, and both agree callbacks move on to
     * the channel agreement.
     */
    private void checkPermission() {
        ReunionSDK.checkPermission(this, new ReunionPermissionListener() {
            @Override
            public void onAgree() {
                // 用户首次同意权限申请
                openChannelPrivacy();
            }

            @Override
            public void onRefuse() {
                // 用户拒绝权限申请，退出游戏
                CloseGame();
                if(GameInfo.DebugMode != 0){
                    showToast("测试提示：用户拒绝权限申请，不再进行SDK初始化!点击开始游戏会重新请求!");
                }
            }

            @Override
            public void hasAgreed() {
                // 用户之前已同意
                openChannelPrivacy();
            }
        });
    }

    /**
     * Step 3, the last: on agreement it switches to the game screen.
     */
    private void openChannelPrivacy() {
        ReunionSDK.openChannelPrivacy(this, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                // 拉取渠道用户协议处理完毕(用户已阅读完毕或不需要弹出用户协议)，进入游戏界面

                switchActivity();
            }

            @Override
            public void onRefuse() {
                // 用户拒绝渠道用户协议，退出游戏

                CloseGame();
                if(GameInfo.DebugMode != 0){
                    showToast("测试提示：用户拒绝渠道用户协议，不再进行SDK初始化!点击开始游戏会重新请求!");
                }

            }
        });
    }


    /**
     * If building or showing the toast throws (for example on a thread without a Looper), it
     * prepares a Looper on the current thread and runs Looper.loop() so the toast can be shown
     * there.
     */
    private void showToast(String text) {
        try {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            Looper.prepare();
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Looper.loop();
        }
    }

    /**
     * Kills the app's own process through its pid, then calls System.exit(0).
     */
    public void CloseGame(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
