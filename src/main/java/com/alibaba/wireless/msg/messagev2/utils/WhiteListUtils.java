/*
 * Opens the device maker's auto-start or permission settings screen for this app, chosen by the
 * reported brand and the SDK level. toSelfActivity upper-cases Build.BRAND and walks one branch
 * per known brand to build an intent, then starts it. An unknown or empty brand, or any exception
 * while building or starting the intent, ends in a short toast instead of a crash. getBrandInfo
 * supplies the device details that are sent with the analytics event on failure.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class WhiteListUtils {

	private static final String BRAND_HUAWEI = "HUAWEI";

	private static final String BRAND_XIAOMI = "XIAOMI";

	private static final String BRAND_OPPO = "OPPO";

	private static final String BRAND_VIVO = "VIVO";

	/**
	 * 跳转到当前机型的自启动/权限管理界面
	 */
	public static void toSelfActivity(Context context) {
		// An empty brand stops here with a toast, before any intent is built.
		String brand = Build.BRAND.toUpperCase();
		if (TextUtils.isEmpty(brand)) {
			Toast.makeText(AppUtil.getApplication(), "当前手机型号无法识别！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Everything through startActivity sits inside this try, so a missing target activity or a
		// refused launch is logged and turned into a toast.
		try {
			Intent intent = new Intent();
			// 对于OPPO设备，需要跳转至自启动黑白名单界面
			if (brand.equalsIgnoreCase(BRAND_OPPO)) {
				// LOLLIPOP is 21, M is 23 and N is 24, so the ranges are SDK 21–22, SDK 23, and
				// SDK 24 and above, and each gets its own component; below 21 only the toast is
				// shown.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
					intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){
					intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
					intent.setClassName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
				} else {
					Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
				}
			} else if (brand.equalsIgnoreCase(BRAND_VIVO)) {
				// SDK 21–22 and anything below 21 get the unsupported toast and no component; SDK
				// 23 and SDK 24 and above each name a different settings activity.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
					Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){
					intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
					intent.setClassName("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity");
				} else {
					Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
				}
			} else if (brand.equalsIgnoreCase(BRAND_HUAWEI)) {
				// 华为跳转白名单界面的action为huawei.intent.action.HSM_BOOTAPP_MANAGER。
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
					// All four SDK branches set the same action, so for this brand the intent is
					// resolved by action alone, with no explicit component.
					intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){
					intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				} else if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
					intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				} else {
					intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
				}
			} else if (brand.equalsIgnoreCase(BRAND_XIAOMI)) {
				// 优先尝试权限编辑界面，失败时依次降级，最后退回到应用详情设置
				try {
					// The app's package name is passed as an extra so the editor opens on this
					// app's own entry.
					intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
					intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
					intent.putExtra("extra_pkgname", context.getPackageName());
				} catch (Exception e) {
					try {
						intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
						intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
						intent.putExtra("extra_pkgname", context.getPackageName());
					} catch (Exception e1) {
						intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// The platform application-details screen is addressed by a package: URI
						// built from this app's package name.
						intent.setData(Uri.fromParts("package", context.getPackageName(), null));
					}
				}
			} else {
				Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
				// Unknown brands return without starting anything, so the outer catch and its
				// analytics event are not reached.
				return;
			}
			context.startActivity(intent);
		} catch (Exception e) {
			// The failure event carries brand, SDK level, model and release, so unsupported
			// devices can be told apart in analytics.
			UTLog.customEvent("self_start_manager_exception", getBrandInfo());
			Toast.makeText(AppUtil.getApplication(), "抱歉，当前机型暂时不支持！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a new raw map on each call with four entries; the SDK level goes through
	 * String.valueOf so every value is a String.
	 */
	public static HashMap getBrandInfo() {
		HashMap map = new HashMap();
		map.put("Build.BRAND", Build.BRAND);
		map.put("VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
		map.put("Build.MODEL", Build.MODEL);
		map.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
		return map;
	}
}
