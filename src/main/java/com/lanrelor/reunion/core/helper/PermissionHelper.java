/*
 * Checks and requests runtime permissions, and keeps the persisted switch that turns the
 * permission feature on. On API 23 and above, a request stores its permissions, a seconds-based
 * request code and the listener in a static ReqPermInfo, then starts PermissionActivity. The
 * stored info is exposed through getReqPermInfo, and handleRequestResult later finishes that
 * activity and hands the results to the stored listener. Below API 23 the listener is answered at
 * once. The switch is stored under "reunionPermissionFlag" through ActivityUtil and cached in
 * permissionFlag.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.lanrelor.reunion.core.listener.ReqPermissionListener;
import com.lanrelor.reunion.utils.ActivityUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.PermissionActivity;
import com.lanrelor.sdk.core.utils.LogHelper;

/**
 * app权限工具类文件
 * 在android M上检查是否有某个权限，请求获取某个权限，并且处理请求权限的结果
 * 权限相关开关
 */
public class PermissionHelper {

	/**
	 * Cached copy of the persisted switch, where 1 means enabled. It is loaded once by the static
	 * initializer and refreshed by isPermissionFlagEnabled and enablePermissionFlag.
	 */
	private static int permissionFlag = 0;
	/**
	 * Holds only the most recent request. A new requestPermissions call replaces it, so results go
	 * to the latest listener.
	 */
	private static ReqPermInfo reqPermInfo;

	/**
	 * Holder for one pending request. requestPermissions fills it and handleRequestResult reads
	 * its listener.
	 */
	public static class ReqPermInfo{
        
        /** 
        * @Fields reqPermissionListener : 授权结果的回调
        */ 
        private ReqPermissionListener reqPermissionListener;
        
        /** 
        * @Fields requestCode : 请求权限码，当前使用的是当前的时间戳去获取的int值。 
        */ 
        private int requestCode;
        
        /** 
        * @Fields permissions : 请求的权限列表
        */ 
        private String[] permissions;
        
        /**
        * Create a new instance of ReqPermInfo
        *
        * @param permissions
        * @param requestCode
        * @param reqPermissionListener
        */ 
        public ReqPermInfo(String[] permissions, int requestCode,
                ReqPermissionListener reqPermissionListener) {
            super();
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.reqPermissionListener = reqPermissionListener;
        }
        public String[] getPermissions() {
            return permissions;
        }
        public ReqPermissionListener getReqPermissionListener() {
            return reqPermissionListener;
        }
        public int getRequestCode() {
            return requestCode;
        }
        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }
        public void setReqPermissionListener(
                ReqPermissionListener reqPermissionListener) {
            this.reqPermissionListener = reqPermissionListener;
        }
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
	}
	
    static{
        initPermissionFlag();
    }

    /**
     * 方法说明：启动应用详情设置界面，引导用户去开启权限！
     * @param context
     */  
    public static void startPermissionSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK allows this to start from a Context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(),
                null));
        ReunionLog.debug("startPermissionSettings, Build.VERSION.SDK_INT >= 9 .");
        context.startActivity(intent);
    }

	  /** 
	  * 方法说明：检查是否获取了某个权限
	  * @param context
	  * @param permission
	  * @return
	  */  
	public static int checkPermission(Context context, String permission) {
		// A null context counts as denied instead of throwing.
		if (context == null) {
			return PackageManager.PERMISSION_DENIED;
		}
		try {
			int permissionGranted = PackageManager.PERMISSION_DENIED;
			int sdkVersion = Build.VERSION.SDK_INT;
			// Context.checkSelfPermission exists from API 23; older versions ask the
			// PackageManager about this package instead.
			if (sdkVersion >= Build.VERSION_CODES.M) {
				permissionGranted = context
						.checkSelfPermission(permission);
			} else {
				permissionGranted = context.getPackageManager().checkPermission(
						permission, context.getPackageName());
			}
			// Any result other than GRANTED, and any exception caught below, becomes
			// PERMISSION_DENIED, so callers only ever see these two values.
			return permissionGranted == PackageManager.PERMISSION_GRANTED ? PackageManager.PERMISSION_GRANTED
					: PackageManager.PERMISSION_DENIED;
		} catch (Exception e) {
			LogHelper.printStackTrace(e);
		}

		return PackageManager.PERMISSION_DENIED;
	}

	/** 
	* @Description: 是否开启了权限验证功能。
	* @return true 开启动态权限功能。false 关闭权限功能。
	*/ 
	public static boolean isPermissionFlagEnabled(){
	    // Re-reads the stored value on every call instead of trusting the cached field, so a value
	    // written after class load is picked up.
	    permissionFlag = ActivityUtil.getInt("reunionPermissionFlag", 0);
	    if(1 == permissionFlag){
	        return true;
	    }else{
	        return false;
	    }
	}

    /**
    * 方法说明：请求某一具体权限
    * */
    public static void requestPermissions(final Activity context, final String[] permissions, final ReqPermissionListener permissionListener) {
        // 判断当前系统的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The current time in whole seconds, narrowed to int, is used as the request code.
            int currentTimeSeconds = currentTimeSeconds();
            reqPermInfo = new ReqPermInfo(permissions,
                currentTimeSeconds, permissionListener);
            //通过启用代理权限化的activty进行授权处理： 
            Intent intent = new Intent(context, PermissionActivity.class);
            context.startActivity(intent);
            
        } else {
        	// Answers with a new array of permissions.length entries, all 0, which is the value of
        	// PackageManager.PERMISSION_GRANTED. Before API 23, permissions are granted at install
        	// time.
        	permissionListener.onResult(permissions, new int[permissions.length]);
        }
    }


    /**
    * @Description: 处理最终结果，取消代理的activity，并通过监听者，将结果返回
    * @param context
    * @param permissions
    * @param grantResults
    */ 
    public static void handleRequestResult(Activity context, String[] permissions, int[] grantResults){
		// With no stored info or listener, the method returns after logging and before finishing
		// the activity.
		if (reqPermInfo == null || null == reqPermInfo.reqPermissionListener) {
			ReunionLog.error("handleReqPermissionResult fail, mReqPermInfo or reqPermissionListener is not exists !");
			return;
		}
		// finish is requested before the listener is called with the results.
		context.finish();
		reqPermInfo.reqPermissionListener.onResult(permissions, grantResults);
    }
    
  /** 
   * 方法说明：检查是否打开某个权限。
   * @param context
   * @param permissions
   * @return
   */  
  public static int[] checkPermissions(Context context,String ...permissions){
      // A null or empty list yields the single value -1, which equals PERMISSION_DENIED, rather
      // than one entry per permission.
      if(null == permissions || permissions.length == 0){
          LogHelper.error("PermissionsHelper checkPermissions permissions is null");
          return new int[]{-1};
      }
      int[] results = new int[permissions.length];
      // With a null context, the array is returned sized but without any check having been run.
      if(null == context){
          LogHelper.error("PermissionsHelper checkPermissions context is null");
          return results;
      }
      for (int i = 0; i < permissions.length; i++) {
        results[i] = checkPermission(context, permissions[i]);
    }
      return results;
  }
    /**
        * 获取当前秒   
        * @return
        */
    private static int currentTimeSeconds() {
      long milliSecond=System.currentTimeMillis();
      // Integer division drops the milliseconds; for example, 5,999 ms becomes 5.
      return (int) (milliSecond / 1000);
    }


    public static ReqPermInfo getReqPermInfo(){
        return reqPermInfo;
    }


    private static void initPermissionFlag(){
        permissionFlag = ActivityUtil.getInt("reunionPermissionFlag", 0);
    }


    /** 
    * @Description: 开启权限申请的功能
    */ 
    public static void enablePermissionFlag(){
        // Writes to storage as well as to the field, so the switch outlives the process and is
        // seen by the next isPermissionFlagEnabled call.
        permissionFlag = 1;
        ActivityUtil.put("reunionPermissionFlag", permissionFlag);
    }
}
