/*
 * Collects static helpers used across the app. A reflection-based app-op check decides whether
 * floating windows may be shown. Launchers open in-app web pages and system or vendor settings
 * screens, falling back to general settings or the home screen when the target is missing. Other
 * helpers format version codes and byte sizes and test the manufacturer or a package name. Every
 * preference helper reads or writes the one private SharedPreferences file APP_MANAGE_SHARE, using
 * commit, so a value is written when the setter returns. A few public static fields hold screen
 * metrics as mutable global state.
 */
package com.common.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.tormeren.login.device.DeviceInfo;
import com.tormeren.login.support.AccountSession;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public class AppHelper {
	/**
	 * Screen metrics default to 1280x720, 160 dpi and unit scale. They are public and writable, so
	 * any assignment is seen by every reader in the process.
	 */
	public static int screenWidth = 1280;
 	public static int screenHeight = 720;
	public static int smallestWidth = 720;

	public static float densityDpi = 160;
	public static float scaleX = 1;
	public static float scaleY = 1;
	private static int cachedFlag = -1;

	/**
	 * Answers whether the given app-op is permitted for this package. Below API 19 it returns true
	 * without checking. Otherwise it calls AppOpsManager.checkOpNoThrow by reflection.
	 * MODE_ALLOWED or MODE_DEFAULT count as allowed, and any other mode or a non-Integer result as
	 * denied. If reflection or the call throws, the error is only logged and the result stays
	 * true.
	 */
	@TargetApi(19)
	public static boolean checkOpAllowed(Context context, int op) {
		if (Build.VERSION.SDK_INT < 19) {
			return true;
		}

		String appName = context.getApplicationContext().getPackageName();
		AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

		boolean allowed = true;

		try {
			Method method = opsManager.getClass().getDeclaredMethod("checkOpNoThrow", new Class[] { int.class,
					int.class, String.class });

			// Outside an incoming binder call, Binder.getCallingUid returns this process's own
			// uid, so the check applies to the app itself.
			Object obj = method.invoke(opsManager,
					new Object[] { op, Binder.getCallingUid(), appName });
			if (!(obj instanceof Integer)) {
				allowed = false;
			} else {
				int mode = (Integer) obj;
				if (mode != AppOpsManager.MODE_ALLOWED && mode != AppOpsManager.MODE_DEFAULT) {
					allowed = false;
				}
			}
		} catch (Exception e) {
			Log.e("", "invoke error: " + e);
			e.printStackTrace();
		}
		return allowed;
	}

	public static boolean canShowFloatingWindow(Context context) {
		// Fixed op code 24 is the op checked for floating windows; needsFloatingPermission returns
		// the negation of this result.
		return checkOpAllowed(context, 24);
	}

	/**
	 * Maps 0, 1 and 2 to their own string resources. Any other value, negatives included, gets the
	 * same label as 1; for example, driveType 7 returns new_drive_keytoke.
	 */
	public static String getDriveTypeName(Context context, int driveType) {
		String driveName = "";

		switch (driveType) {
		case 0:
			driveName = context.getResources().getString(R.string.new_drive_origin);
			break;
		case 1:
			driveName = context.getResources().getString(R.string.new_drive_keytoke);
			break;
		case 2:
			driveName = context.getResources().getString(R.string.new_drive_motion);
			break;

		default:
			driveName = context.getResources().getString(R.string.new_drive_keytoke);
			break;
		}
		return driveName;
	}

	public static void openForumThread(Context context) {
		// A null context returns without starting anything.
		if (context == null) {
			return;
		}

		Intent mIntent = new Intent(context, ActivityWebView.class);
		mIntent.putExtra("path",
				"http://bbs.vendor-site.example/forum.php?mod=viewthread&tid=8369");

		context.startActivity(mIntent);
	}

	public static void openPortal(Context context) {
		Intent mIntent = new Intent(context, ActivityX5WebView.class);
		mIntent.putExtra("path","http://www.vendor-site.example/portal/");
		mIntent.putExtra("orientation", 1);
		context.startActivity(mIntent);
	}


	public static void openForumMessages(Context context) {
        // Builds an auto-login address. The target page is URL-encoded as the url parameter, the
        // session's auth token is URL-encoded as username, and the password is passed through
        // DeviceInfo.encodeUrl before being appended as password.
        String path = new StringBuffer()
          .append("https://bbs.vendor-site.example/auto_login.php?url=")
          .append(URLEncoder.encode("https://bbs.vendor-site.example/home.php?mod=space&do=pm&mobile=2"))
          .append("&").append("username=")
          .append(URLEncoder.encode(AccountSession.getInstance().getAuthToken()))
          .append("&").append("password=")
          .append(DeviceInfo.encodeUrl(AccountSession.getInstance().getPassword()))
          .toString();
        
        Intent mIntent = new Intent(context, ActivityWebView.class);
        mIntent.putExtra("path", path);
        context.startActivity(mIntent);
	}

	/**
	 * Starts a vendor security app's floating-window list by explicit component with NEW_TASK. If
	 * that throws, for example because the component is absent, it falls back to the home screen.
	 */
	public static void openOppoFloatWindowSettings(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.coloros.safecenter",
					"com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
			context.startActivity(intent);
		} catch (Exception ex) {
			goToHome(context);
			return;
		}
	}

	/**
	 * Follows the same pattern for another vendor's permission screen: any exception sends the
	 * user to the home screen.
	 */
	public static void openVivoFloatWindowSettings(Context context) {

		try {
			Intent appIntent = new Intent(Intent.ACTION_MAIN);
			appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
			appIntent.setComponent(comp);
			context.startActivity(appIntent);

		} catch (Exception e) {
			goToHome(context);
		}
	}

	/**
	 * Only ActivityNotFoundException is caught here; when no settings screen resolves, this falls
	 * back to the home screen.
	 */
	public static void openSystemSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			goToHome(context);
		}
	}

	/**
	 * Last-resort fallback for the settings launchers. A missing home activity is ignored
	 * silently, so callers get no signal that nothing opened.
	 */
	public static void goToHome(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
		}
	}

	/**
	 * Opens this package's app-info page through a package: URI. If that is unavailable, it goes
	 * to general settings and then to the home screen.
	 */
	public static void openAppDetailsSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			openSystemSettings(context);
		}
	}

	/**
	 * Uses an explicit component for a vendor permission center and falls back to general settings
	 * when no such activity is found.
	 */
	public static void openXiaomiPermissionSettings(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
			intent.setComponent(comp);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			openSystemSettings(context);
		}
	}

	/**
	 * Prefixes the dotted form with V; for example, 4611 becomes V1.2.0.3.
	 */
	public static String formatVersionCode(int versionCode) {
		return "V" + formatIpAddress(versionCode);
	}

	// 将版本号拆成四个十六进制位，按十进制以点号连接
	public static String formatIpAddress(int versionCode) {
		String resultFinalCode = "";
		// vH is the code divided by 256 and vL the remainder; each is then split by /16 and %16.
		// For codes below 65536 this gives the four hex nibbles. Example: 4611 (0x1203) gives vH
		// 18 and vL 3, nibbles 1, 2, 0 and 3, and the result 1.2.0.3.
		int vH = (int) (versionCode / 256);
		int vL = (int) versionCode % 256;

		String resultvHH = Integer.toHexString((int) (vH / 16));
		String resultvHL = Integer.toHexString(vH % 16);
		String resultvLH = Integer.toHexString((int) (vL / 16));
		String resultvLL = Integer.toHexString(vL % 16);

		
		// Each nibble comes back from toHexString as hex text and is turned into decimal text.
		// Example: 2560 (0x0A00) yields "a" for the second part, so the result is 0.10.0.0.
		String finalvHH =  hexDigitToDecimal(resultvHH);
		String finalvHL =  hexDigitToDecimal(resultvHL);
		String finalvLH =  hexDigitToDecimal(resultvLH);
		String finalvLL =  hexDigitToDecimal(resultvLL);
		
		resultFinalCode = finalvHH+"."+finalvHL+"."+finalvLH+"."+finalvLL;

		return resultFinalCode;
	}
	
	/**
	 * Maps a single hex letter a–f, in either case, to "10" through "15". Any other input, digits
	 * included, is returned unchanged, which is correct for 0–9.
	 */
	public static String hexDigitToDecimal(String rst){
		String res = rst;
		
		if(rst.toLowerCase().equals("a")){
			res = "10";
		}
		else if(rst.toLowerCase().equals("b")){
			res = "11";
		}
		else if(rst.toLowerCase().equals("c")){
			res = "12";
		}
		else if(rst.toLowerCase().equals("d")){
			res = "13";
		}
		else if(rst.toLowerCase().equals("e")){
			res = "14";
		}
		else if(rst.toLowerCase().equals("f")){
			res = "15";
		}
		
		
		return res;
	}

	/**
	 * Picks the largest unit the size reaches and prints two decimals. Anything under 1 MB uses K,
	 * so 0 gives 0.00K, 512 gives 0.50K and 1536 gives 1.50K, while 1572864 gives 1.50M.
	 * String.format uses the default locale, which can change the decimal separator.
	 */
	public static String formatByteSize(long size) {
		// The first three factors multiply as int (2^30 fits) before the L promotes the product to
		// long, so T is 2^40 without overflow.
		long T = 1024 * 1024 * 1024 * 1024L;
		long G = 1024 * 1024 * 1024L;
		long M = 1024 * 1024L;
		long K = 1024L;
		if (size / T > 0)// 说明文件大小为T级别
		{
			return String.format("%.02fT", size * 1.0f / (T));
		} else if (size / G > 0) {
			return String.format("%.02fG", size * 1.0f / (G));
		} else if (size / M > 0) {
			return String.format("%.02fM", size * 1.0f / (M));
		} else {
			return String.format("%.02fK", size * 1.0f / (K));
		}
	}

	/**
	 * Null and the empty string count as empty; whitespace-only strings do not.
	 */
	public static boolean isEmpty(String string) {
		return string == null || string.equals("");
	}

	/**
	 * Compares the lower-cased Build.MANUFACTURER exactly, so a value with extra words does not
	 * match.
	 */
	public static boolean isVivo() {
		return Build.MANUFACTURER.toLowerCase().equals("vivo");
	}

	public static boolean isOppo() {
		return Build.MANUFACTURER.toLowerCase().equals("oppo");
	}

	public static boolean isXiaomi() {
		return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
	}

	/**
	 * Uses a prefix match, so package names that extend this prefix also count; null returns
	 * false.
	 */
	public static boolean isSgamePackage(String packageName) {
		return packageName != null && packageName.startsWith("com.tencent.tmgp.sgame");
	}

	/**
	 * The tutorial and step setters store ints with commit, which blocks until the write finishes.
	 * Their getters default to 0 unless stated otherwise.
	 */
	public static void setSmobaTutorialStep(Context context, int login) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("IS_SMOBA_TUTORIAL", login);
		edit.commit();
	}

	public static int getSmobaTutorial(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("IS_SMOBA_TUTORIAL", 0);
	}

	public static void setSmobaStartTutorialStep(Context context, int login) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("IS_SMOBA_START_TUTORIAL", login);
		edit.commit();
	}

	public static int getSmobaStartTutorial(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("IS_SMOBA_START_TUTORIAL", 0);
	}

	public static void setOppoFloatingStep(Context context, int curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("OPPOP_FLOATING_STEP", curStep);
		edit.commit();
	}

	public static int getOppoFloatingStep(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("OPPOP_FLOATING_STEP", 0);
	}

	// //////////////////// 新手指导步骤 ////////////////////////////
	public static void setDmTutorialStep(Context context, int curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("DM_TUTORIAL_STEP", curStep);
		edit.commit();
	}

	public static int getDmTutorialStep(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		// Defaults to -1 rather than 0, so an unset value can be told apart from step 0.
		return sp.getInt("DM_TUTORIAL_STEP", -1);
	}

	// //////////////////// 第一次连接提示 ////////////////////////////
	public static void setFirstApexConnection(Context context, int curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("IS_FIRST_APEX_CONNECTION", curStep);
		edit.commit();
	}

	public static int getFirstApexConnection(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("IS_FIRST_APEX_CONNECTION", 0);
	}

	// //////////////////// 提示已绑定 ////////////////////////////
	public static void setTipsBonded(Context context, boolean curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("IS_TIPS_BONDED", curStep);
		edit.commit();
	}

	// //////////////////// 功能开关 ////////////////////////////
	public static void saveOtgFunction(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FUNCTION_OTG", function);
		edit.commit();
	}

	/**
	 * Defaults to true, so this function counts as on until it is saved as false.
	 * isXiaomiSyEnabled behaves the same way.
	 */
	public static boolean isOtgEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getBoolean("FUNCTION_OTG", true);
	}

	public static void saveXiaomiSyFunction(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FUNCTION_XIAOMISY", function);
		edit.commit();
	}

	public static boolean isXiaomiSyEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getBoolean("FUNCTION_XIAOMISY", true);
	}

	public static void saveMacroFunction(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FUNCTION_MACRO", function);
		edit.commit();
	}

	/**
	 * Defaults to false, unlike the OTG and isXiaomiSyEnabled switches; isFloatingIconEnabled also
	 * defaults to false.
	 */
	public static boolean isMacroEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getBoolean("FUNCTION_MACRO", false);
	}

	public static void saveFloatingIconFunction(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FUNCTION_FLOATING_ICON", function);
		edit.commit();
	}

	public static boolean isFloatingIconEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getBoolean("FUNCTION_FLOATING_ICON", false);
	}

	public static void saveRotaFunction(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FUNCTION_ROTA", function);
		edit.commit();
	}

	public static void saveFloatingFirstGame(Context context, boolean function) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("FLOATING_FIRST_GAME", function);
		edit.commit();
	}

	// /////////// 通用引导
	public static void setCommonTutorialStep(Context context, int login) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("IS_COMMON_TUTORIAL", login);
		edit.commit();
	}

	public static int getCommonTutorial(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("IS_COMMON_TUTORIAL", 0);
	}

	// //////////////////// KM 新手指导 ////////////////////////////
	public static void setKmTutorialTest(Context context, int curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt("KM_TUTORIAL_TEST", curStep);
		edit.commit();
	}

	public static int getKmTutorialTest(Context context) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		return sp.getInt("KM_TUTORIAL_TEST", 0);
	}

	public static void setFirstLaunchStep(Context context, int curStep) {
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Readers must use this exact key string to get the stored step back.
		edit.putInt("FRIST_LAUNCH_STEP", curStep);
		edit.commit();
	}
	
	//x86模拟器ip地址
	public static void saveX86SimulatorIp(Context context , String ip){
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("X86_SIMULATOR_IP", ip);
		edit.commit();
	}
	
	public static String getX86SimulatorIp(Context context){
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		// Returns an empty string when no address has been saved.
		return sp.getString("X86_SIMULATOR_IP", "");
	}
	
	
	/**
	 * Generic int setter for the same file, so a caller-chosen key here can overwrite any of the
	 * named int preferences above.
	 */
	public static void putIntPref(Context context,String key,int value){
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	

	

	// 大厅内完成过悬浮窗权限检查
	private static boolean floatingCheckInHall = false;

	/**
	 * The flag is held only in memory for the life of the process; it is not persisted and is
	 * false again after a restart.
	 */
	public static void markFloatingCheckInHall(Context context) {
		floatingCheckInHall = true;
	}

	public static boolean isFloatingCheckInHall() {
		return floatingCheckInHall;
	}

	// 悬浮窗尚未授权, 需要用户开启
	public static boolean needsFloatingPermission(Context context) {
		// Runs the reflective app-op check on every call, with no caching.
		return !canShowFloatingWindow(context);
	}

	// 重置按键映射服务: 清除记录的版本号, 下次启动重新安装服务端
	public static void onServerReset(Context context) {
		// Overwrites the key with a stored value instead of removing it, so later reads return
		// that value rather than a caller's default.
		SharedPreferences sp = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("LAST_APP_VERSIONCODE", "");
		edit.commit();
	}

	/**
	 * Tries developer options first. On any failure, it shows a long toast asking the user to
	 * enable them manually, then opens general settings and ignores any failure there.
	 */
	public static void openDeveloperSettings(Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "开发者选项开启失败，请到设置中手动开启", Toast.LENGTH_LONG).show();
			try {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				context.startActivity(intent);
			} catch (Exception ex) {
			}
		}
	}


	
}
