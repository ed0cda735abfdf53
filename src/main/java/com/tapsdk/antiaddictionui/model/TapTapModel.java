/*
 * Answers TapTap environment questions for the anti-addiction UI: whether the process runs in the
 * TapTap sandbox, whether a TapTap login exists, and what the sandbox content provider reports
 * about the game's license and about TapTap's anti-addiction and real-name support. The three
 * provider checks share one pattern: a static tri-state cache starting at -1, a query whose rows
 * are read one by one, and a cache write only after a successful read, so a failed check is
 * retried on the next call. It also fetches identity info through a TapTapApi obtained from
 * Skynet, and it obtains a token that carries the compliance scope.
 */
package com.tapsdk.antiaddictionui.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.reactor.Observable;
import com.tapsdk.antiaddiction.skynet.Skynet;
import com.tapsdk.antiaddiction.utils.AntiAddictionLogger;
import com.tapsdk.antiaddictionui.api.TapTapApi;
import com.tapsdk.antiaddictionui.entities.response.TapTapIdentifyInfoResult;
import com.tapsdk.antiaddictionui.utils.ActivityUtils;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.Properties;

public class TapTapModel {

    public static AccessToken accessToken;
    /**
     * Cached hasAudited value from the provider. -1 means it has not been read yet; any other
     * value is what the provider returned, and values above 0 mean licensed. The field is static,
     * so every caller in the process shares it.
     */
    private static int gameHasLicense = -1;
    /**
     * Cache for startupAntiAddiction, with the same -1 meaning as gameHasLicense. Once a 0 is
     * stored, later calls return false without querying.
     */
    private static int tapSupportAntiAddiction = -1;

    /**
     * Cache for verifyRealName, filled and read the same way as tapSupportAntiAddiction.
     */
    private static int tapSupportIdentity = -1;


    public Observable<TapTapIdentifyInfoResult> fetchTapTapIdentifyInfo(String readToken){
        return Skynet.getService(Skynet.RETROFIT_FOR_TAPTAP_OPEN_SERVICE, TapTapApi.class)
                .fetchTapTapIdentifyInfo(readToken);

    }

    /**
     * If the current token's scope set already contains compliance, the token is reused and the
     * callback is called synchronously. Otherwise the callback is registered and authorization
     * starts for that scope, so the result arrives later through the callback. On the reuse path a
     * null callback means nothing is reported.
     */
    public void getTapIdentifyToken(Activity activity, final TapLoginHelper.TapLoginResultCallback callback) {
        AccessToken currentToken = AccessToken.getCurrentAccessToken();

        if(currentToken != null && currentToken.scopeSet != null && currentToken.scopeSet.contains( "compliance")){
            if(callback != null){
                callback.onLoginSuccess(currentToken);
            }
        }else{
            TapLoginHelper.registerLoginCallback(callback);
            TapLoginHelper.startAuthorize(activity,"compliance");
        }
    }

    public static boolean isTapLogged() {
        // Both a token and a profile must be present; a token alone does not count as logged in.
        return AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null;
    }

    public static boolean isRunInSandbox() {
        Properties properties = System.getProperties();
        // Only the presence of the property matters; any value counts.
        return (properties.get("flag_running_in_sandbox")) != null;
    }

    public static boolean isRunInCanary() {
        Properties properties = System.getProperties();
        String canary = (String) properties.get("flag_tap_canary");
        // A missing or empty value means not canary.
        return !TextUtils.isEmpty(canary);
    }

    public static boolean isRunInTapSandboxAndProcessMatchCore(){
     // Returns true only inside the sandbox, outside canary, and when ActivityUtils reports that
     // the process matches core. The two property checks short-circuit before the process check
     // runs.
     return isRunInSandbox()
                && !isRunInCanary()
                && ActivityUtils.isProcessMatchCore();
    }

    /**
     * 判断游戏是否备案
     */
    public static boolean checkGameLicense(Context context) {
        boolean hasLicense = true;
        // 查询不到 hasAudited 时默认视为已备案
        int result = 1;
        // A cached value skips the query: a stored value of 0 or below yields false, and above 0
        // yields true.
        if(gameHasLicense > -1){
            return gameHasLicense > 0;
        }
        // A null context returns false without caching, so a later call that has a context still
        // queries.
        if(context == null){
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            // Queries the game_info table, filtered by this app's package name.
            cursor = cr.query(Uri.parse("content://com.taptap.sandbox_provider/game_info"
                    + "?packageName=" + context.getPackageName()), null, null, null, null);
            int index;
            // Reads hasAudited from every row, so the last row that has the column wins. With no
            // rows, or no such column, result stays 1 and the game counts as licensed.
            while (cursor.moveToNext()){
                index = cursor.getColumnIndex("hasAudited");
                if (index >= 0){
                    result = cursor.getInt(index);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkGameLicense get value = " + result);
            // This is the only place the result is cached. For example, a row with hasAudited 0
            // stores 0, and this call and all later calls return false.
            gameHasLicense = result;
            hasLicense = result > 0;
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Any exception, including one from a null cursor, reports licensed and leaves the
            // cache at -1, so the next call queries again.
            hasLicense = true;
        }finally {
            // The isClosed guard skips a cursor that was already closed in the try or catch block.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasLicense;
    }

    /**
     * TapTap 是否支持防沉迷
     */
    public static boolean checkTapSupportAntiAddiction(Context context) {
        // Starts at 0, so a feature table with no rows or no startupAntiAddiction column caches 0
        // and reports unsupported. This is the opposite default from checkGameLicense.
        int value = 0;
        if(tapSupportAntiAddiction > -1){
            return tapSupportAntiAddiction > 0;
        }
        if(context == null){
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            cursor = cr.query(Uri.parse("content://com.taptap.sandbox_provider/feature"), null, null, null, null);
            int index;
            while (cursor.moveToNext()){
                index = cursor.getColumnIndex("startupAntiAddiction");
                if (index >= 0){
                    value = cursor.getInt(index);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkTapSupportAntiAddiction get value = " + value);
            tapSupportAntiAddiction = value;
            return value > 0;
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Failure reports unsupported and does not cache, so the next call retries.
            return false;
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * TapTap 是否支持实名认证
     */
    public static boolean checkTapSupportIdentity(Context context) {
        // Same flow as checkTapSupportAntiAddiction against the same feature URI, but it reads
        // verifyRealName. The two checks query separately and cache independently.
        int value = 0;
        if(tapSupportIdentity > -1){
            return tapSupportIdentity > 0;
        }
        if(context == null){
            return false;
        }
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            cursor = cr.query(Uri.parse("content://com.taptap.sandbox_provider/feature"), null, null, null, null);
            int index;
            while (cursor.moveToNext()){
                index = cursor.getColumnIndex("verifyRealName");
                if (index >= 0){
                    value = cursor.getInt(index);
                }
            }
            cursor.close();

            AntiAddictionLogger.d("checkTapSupportIdentity get value = " + value);
            tapSupportIdentity = value;
            return value > 0;
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return false;

        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
