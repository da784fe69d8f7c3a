/*
 * Static helpers used across the app: they read and write flags in one preferences file, query
 * PackageManager and device state, send analytics events that share a common set of device fields,
 * queue Volley GET requests, and extract downloaded archives into app folders and external
 * storage. The class keeps mutable static state. A cached package list is filled by
 * refreshInstalledPackages and read by isAppInstalled. The unzip task map, rootFolder and
 * AppConfig's unzip fields are updated by unzipFile and unzipDpk while they run. Both unzip
 * methods size the archive in a first pass, then extract through ZipFile, or through a
 * ZipInputStream when the content totals 2^31 bytes or more, rejecting '..' segments via
 * hasParentSegment and buildOutputFile. Server setup is a two-step path: copyAssets copies the
 * listed assets into the files dir, and only if it reports success does moveServerBinary rename
 * the variant for this CPU and API level.
 */
package com.tormeren.appmanage;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.motionelf.CpuInfo;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.data.AppConfig;
import com.game.motionelf.dialog.MessageCenter;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.floating.InfoItem;
import com.game.motionelf.floating.panel.ConfigInfo;
import com.game.motionelf.model.AppInfo;
import com.game.motionelf.model.UnzipTask;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Snapshot of installed packages that isAppInstalled scans. refreshInstalledPackages replaces
     * it, and it stays empty until that runs, so any lookup before the first refresh reports
     * nothing installed.
     */
    public static List installedPackages = new ArrayList();

    private static List cachedApps = new ArrayList();

    private static List cachedFiles = new ArrayList();

    /**
     * Asset names that ensureServerInstalled passes to copyAssets for copying into the files dir;
     * moveServerBinary later renames one of the three server variants to the final binary name.
     */
    private static String[] serverFileNames = {"motionelf_server_40", "motionelf_server_50", "motionelf_server_40_x86", "TormerenAirMouse.idc", "busybox"};

    /**
     * Unzip tasks keyed by archive path. Each unzip method puts its task in at the start and
     * removes it in its finally block, so an entry exists only while that archive is being
     * extracted, and its progress field follows AppConfig.unzipProgress.
     */
    public static HashMap unzipTasks = new HashMap();

    /**
     * Extraction root written by the unzip methods. unzipFile clears it at the start and both
     * methods clear it on failure. After a successful unzipFile it holds the shortest directory
     * path found; after unzipDpk it holds the dpk's own folder.
     */
    public static String rootFolder = "";

    /**
     * Builds an AppInfo for an apk file that need not be installed. If the archive can't be
     * parsed, the label falls back to the file name with '.apk' removed, and the package and icon
     * path stay empty strings. Example: an unparsable '/sdcard/x/Foo.apk' gives the name 'Foo'.
     */
    public static AppInfo buildAppInfo(Context context, String apkPath, String appFrom) {
        String name = new File(apkPath).getName().replace(".apk", "");
        String pkg = "";
        String iconPath = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 1);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source dirs at the archive lets PackageManager load the label and icon
            // resources from this uninstalled file.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            name = pm.getApplicationLabel(appInfo).toString();
            pkg = appInfo.packageName;
            String version = packageInfo.versionName;
            Drawable icon = pm.getApplicationIcon(appInfo);
            // The icon path is returned even when saving is skipped or fails, so a non-empty path
            // does not prove the icon file exists.
            iconPath = getIconPath(pkg);
            if (icon instanceof BitmapDrawable) {
                // Only a BitmapDrawable icon is saved. An apk whose icon is some other drawable
                // type gets no icon file.
                saveIconToFile((BitmapDrawable) icon, pkg, iconPath);
            }
        }
        return new AppInfo(name, pkg, apkPath, iconPath, appFrom);
    }

    /**
     * Picks the largest 1024-based unit the size reaches and prints one decimal. Examples: 1536
     * gives '1.5K' and 3145728 gives '3.0M'. Anything under 1 MB, including 0 ('0.0K') and 512
     * bytes ('0.5K'), is shown in K.
     */
    public static String formatSize(long size) {
        if (size / 1099511627776L > 0) {
            return String.format("%.01fT", new Object[]{Float.valueOf((1.0f * ((float) size)) / ((float) 1099511627776L))});
        } else if (size / 1073741824 > 0) {
            return String.format("%.01fG", new Object[]{Float.valueOf((1.0f * ((float) size)) / 1.07374182E9f)});
        } else if (size / 1048576L > 0) {
            return String.format("%.01fM", new Object[]{Float.valueOf((1.0f * ((float) size)) / 1048576.0f)});
        } else {
            return String.format("%.01fK", new Object[]{Float.valueOf((1.0f * ((float) size)) / 1024.0f)});
        }
    }

    /**
     * Writes each byte as two lowercase hex digits followed by a comma, so the result always ends
     * with a comma. Null or empty input returns null, not an empty string. Example: {10, -1} gives
     * '0a,ff,'.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 maps a negative byte into 0..255, so -1 becomes 'ff' instead of the
            // sign-extended 'ffffffff'.
            String hex = Integer.toHexString(bytes[i] & 255);
            // toHexString drops leading zeros, so values below 16 get a '0' pad: 10 becomes '0a'.
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Replaces the cached package list with a fresh PackageManager query. If the query throws, the
     * cleared old list stays in place, and isAppInstalled then returns false for every package.
     */
    public static void refreshInstalledPackages(Context context) {
        try {
            installedPackages.clear();
            installedPackages = context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
        }
    }

    public static void setDeviceTypeDetect(Context context, int val) {
        // Every preference in this class uses the file APP_MANAGE_SHARE. Writers and readers open
        // it with mode 0, the private mode. commit writes synchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putInt("DEVICE_TYPE_DETECT", val);
        editor.commit();
    }

    /**
     * Sends an analytics event with the device fields plus the current and target versions and an
     * action label. The arguments go into the map unchanged.
     */
    public static void reportUpdateKeymapping(Context context, String curVersion, String tarVersion, String action) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("system", Build.VERSION.RELEASE);
        map.put("curVersion", curVersion);
        map.put("tarVersion", tarVersion);
        map.put("action", action);
        MobclickAgent.onEvent(context, "1107_UpdateKeymapping", map);
    }

    /**
     * Opens the system uninstall screen for the package through ACTION_DELETE with a 'package:'
     * URI. With sync set, the calling thread blocks: it sleeps 2 seconds at least once, then again
     * in 2-second steps until this app is back on top. It should therefore run off the main
     * thread.
     */
    public static void uninstallApp(Context context, String packageName, boolean sync) {
        try {
            Uri packageURI = Uri.parse(new StringBuffer().append("package:").append(packageName).toString());
            context.startActivity(new Intent("android.intent.action.DELETE", packageURI));
        } catch (Exception e) {
            Log.e("uninstall apk", e.toString());
        }
        if (sync) {
            // Wait while another app (the uninstall dialog) is on top
            do {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            } while (isAppInBackground(context));
        }
    }

    public static void setTipSpecialType(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TIP_SPECIAL_TYPE", val);
        editor.commit();
    }

    /**
     * Writes the bitmap as a PNG to '<package>.png' in AppConfig.iconDir and then renames that
     * file to iconPath, so iconPath only appears after compress has returned true. An existing
     * iconPath is left as it is. Errors are printed and dropped.
     */
    public static void saveIconToFile(BitmapDrawable bitmapDrawable, String packageName, String iconPath) {
        File file = new File(iconPath);
        if (!file.exists()) {
            try {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                File tmpFile = new File(new StringBuilder(String.valueOf(AppConfig.iconDir)).append(packageName).append(".png").toString());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    bos.flush();
                    bos.close();
                    tmpFile.renameTo(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideView(ImageView imgView) {
        if (imgView != null) {
            imgView.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a JSON GET whose response and error go to GameHallSuccessListener and
     * GameHallErrorListener.
     */
    public static void sendGetRequest(RequestQueue requestQueue, Context context, String url) {
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new GameHallSuccessListener(), new GameHallErrorListener()));
    }

    /**
     * Same request as sendGetRequest but with the generic response listeners. A null queue is
     * ignored.
     */
    public static void sendGetRequestSimple(RequestQueue requestQueue, String url) {
        if (requestQueue != null) {
            requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new ResponseSuccessListener(), new ResponseErrorListener()));
        }
    }

    /**
     * Builds a JSON object that describes the device and app, URL-encodes it into the 'data' query
     * value, and sends it through sendGetRequest. A null queue sends nothing. A JSONException is
     * logged and nothing is sent.
     */
    public static void requestGameHall(RequestQueue requestQueue, boolean registered, int deviceType, boolean isX9, boolean isM3, boolean isDe, boolean isPh, Context context, boolean isExpired) {
        if (requestQueue != null) {
            JSONObject param = new JSONObject();
            String device = "TV";
            // deviceType 1, 2 and 3 pick the tags TV, SJ and MN; any other value keeps the default
            // TV.
            switch (deviceType) {
                case 1:
                    device = "TV";
                    break;
                case 2:
                    device = "SJ";
                    break;
                case 3:
                    device = "MN";
                    break;
            }
            try {
                // Example: deviceType 2, version name 3.1, registered true and isExpired false
                // give version '[SJ]-3.1' and isDriver '[STA]false'. Each put returns the same
                // JSONObject, which is what allows the chain.
                param.put("version", new StringBuilder("[").append(device).append("]-").append(getAppVersionName(context)).toString()).put("channel", getUmengChannel(context)).put("mac", getDeviceMac(context)).put("box", getDeviceInfo()).put("androidVersion", getAndroidVersion()).put("isDriver", new StringBuilder("[").append(registered ? "STA" : "DEV").append("]").append(String.valueOf(isExpired)).toString()).put("isX9", isX9).put("isM3", isM3).put("isDe", isDe).put("isPh", isPh);
            } catch (JSONException e) {
                Log.e("AppInterface.getGameList", e.toString());
                return;
            }
            // URLEncoder escapes the JSON text so its braces, quotes and commas fit inside a
            // single query value.
            sendGetRequest(requestQueue, context, new StringBuilder("http://www.vendor.example/dev/da/api.php?action=motionelf_startgamehall&data=").append(URLEncoder.encode(param.toString())).toString());
        }
    }

    /**
     * The message is trimmed before it is placed on the clipboard as plain text.
     */
    public static void copyToClipboard(String msg, Context context) {
        ((ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setText(msg.trim());
    }

    /**
     * Compares with the literal state 'mounted', which is the value of Environment.MEDIA_MOUNTED,
     * so read-only media counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Scans the cached list from refreshInstalledPackages, not the live PackageManager, and
     * matches the package or any package below it, so 'com.a' also finds 'com.a.tv'. An empty
     * cache or any exception gives false, and null entries are skipped.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            if (installedPackages.size() <= 0) {
                return false;
            }
            int i = 0;
            while (i < installedPackages.size()) {
                PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
                if (packageInfo == null || !isSameOrChildPackage(packageName, packageInfo.packageName)) {
                    i++;
                } else {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies each asset at the root of the assets folder whose name is in fileList into
     * getFilesDir(), replacing existing copies. Names in fileList that are not assets are skipped
     * without error. An IOException on one file makes the result false, but the loop goes on with
     * the rest. If the asset list can't be read, it returns false before copying anything.
     */
    private static boolean copyAssets(Context context, String[] fileList) {
        String[] list;
        boolean success = true;
        try {
            list = context.getResources().getAssets().list("");
            if (list == null) {
                return false;
            }
        } catch (IOException e) {
            Log.e("copyAssetsToSD: ", "IOException e1");
            return false;
        }
        // The target is the app's private files dir with a trailing slash. A failed mkdirs is only
        // logged, and the copies below then fail on their own.
        String exampleFolderPath = new StringBuilder(String.valueOf(String.valueOf(context.getFilesDir().getAbsolutePath()))).append("/").toString();
        File file = new File(exampleFolderPath);
        if (!file.exists()) {
            Log.i("copyAssetsToSD: ", "create dir:" + file);
            if (!file.mkdirs()) {
                Log.e("copyAssetsToSD: ", "mWorkingPath.mkdirs");
            }
        }
        int h = 0;
        while (h < list.length) {
            try {
                String fileName = list[h];
                boolean exists = false;
                int i = 0;
                // Linear search of fileList for this asset name; only matching assets are copied.
                while (i < fileList.length) {
                    if (fileName.equals(fileList[i])) {
                        exists = true;
                        break;
                    }
                    i++;
                }
                if (exists) {
                    File examplePath = new File(file, fileName);
                    if (examplePath.exists()) {
                        examplePath.delete();
                    }
                    InputStream in = context.getResources().getAssets().open(fileName);
                    OutputStream out = new FileOutputStream(examplePath);
                    byte[] buffer = new byte[1024];
                    // Copies in 1 KB chunks; a read that returns 0 or -1 ends the copy.
                    while (true) {
                        int len = in.read(buffer);
                        if (len <= 0) {
                            break;
                        }
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                success = false;
            } catch (IOException e3) {
                e3.printStackTrace();
                success = false;
            }
            h++;
        }
        return success;
    }

    /**
     * Extracts a zip into dir, but rebases entries whose path contains '/Android' onto external
     * storage. It registers an UnzipTask, sets AppConfig.unzipState to 1 and resets progress.
     * Returns true on success. On failure it clears rootFolder and returns false, and an
     * IOException also posts message 14 to MessageCenter's handler. dir is joined to entry names
     * without a separator, so it must end with one.
     */
    public static boolean unzipFile(File source, String dir) {
        AppConfig.unzipState = 1;
        String unzipTaskId = source.getPath();
        UnzipTask task = new UnzipTask();
        task.path = unzipTaskId;
        task.status = 0;
        task.progress = 0;
        unzipTasks.put(unzipTaskId, task);
        AppConfig.unzipProgress = 0;
        rootFolder = "";
        try {
            File df = new File(dir);
            if (!df.exists()) {
                df.mkdirs();
            }
            try {
                // Starts chmod 777 on the target as a separate process without waiting for it; a
                // failure to start it is only printed.
                Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(dir).toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", new StringBuilder("folderPath = ").append(dir).toString());
            }
            // External storage root; entries whose path contains '/Android' are rebased onto it.
            String androidPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).toString();
            ZipFile zipFile = new ZipFile(source);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            long fileSize = 0;
            long totalSize = 0;
            // First pass: find the shortest folder path and sum up the file sizes
            while (entries.hasMoreElements()) {
                ZipEntry tempEntry = entries.nextElement();
                // Only directory entries compete for rootFolder. File entries add their
                // uncompressed size to totalSize, the divisor for progress.
                if (tempEntry.isDirectory()) {
                    String str = new StringBuilder(String.valueOf(dir)).append(tempEntry.getName()).toString();
                    // Keeps the shortest directory path, with '' meaning none found yet. Example:
                    // dir '/d/' with entries 'g/' and 'g/sub/' ends with '/d/g/'.
                    if (rootFolder.equals("") || str.length() < rootFolder.length()) {
                        rootFolder = str;
                        if (ConfigLoader.rootFlag) {
                            Log.e("upZipFile", new StringBuilder("root folder = ").append(rootFolder).toString());
                        }
                    }
                } else {
                    totalSize += tempEntry.getSize();
                }
            }
            // Cuts rootFolder to the part before "/Android". Example: dir "/d/" and entry
            // "g/Android/" give "/d/g/Android/"; indexOf is 4, so the result is "/d/g".
            if (rootFolder.contains("/Android")) {
                rootFolder = rootFolder.substring(0, rootFolder.indexOf("/Android"));
            }
            // Archives of 2 GB or more are read as a stream
            if (totalSize >= 2147483648L) {
                // This streaming branch never updates rootFolder; only the first pass set it.
                ZipInputStream zis = new ZipInputStream(new FileInputStream(source));
                while (true) {
                    ZipEntry ze = zis.getNextEntry();
                    if (ze == null) {
                        zis.close();
                        break;
                    }
                    if (ze.isDirectory()) {
                        if (ConfigLoader.rootFlag) {
                            Log.e("upZipFile", new StringBuilder("ze.getName() = ").append(ze.getName()).toString());
                        }
                        // Directory names containing '/Android' are rebased from that point onto
                        // external storage, and other names go under dir. Example:
                        // 'game/Android/obb/x/' becomes the external root followed by
                        // '/Android/obb/x/'.
                        String str = ze.getName().contains("/Android") ? new StringBuilder(String.valueOf(androidPath)).append(ze.getName().substring(ze.getName().indexOf("/Android"))).toString() : new StringBuilder(String.valueOf(dir)).append(ze.getName()).toString();
                        // Parent segments are rejected before any directory is made. The
                        // IllegalArgumentException ends the whole extraction through the generic
                        // catch, which returns false.
                        if (hasParentSegment(ze.getName())) {
                            throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(ze.getName()).toString());
                        }
                        // Turns each char into one byte and decodes the bytes as GB2312, which is
                        // the same conversion buildOutputFile applies to each segment.
                        String str2 = new String(str.getBytes("8859_1"), "GB2312");
                        if (ConfigLoader.rootFlag) {
                            Log.e("upZipFile", new StringBuilder("str = ").append(str2).toString());
                        }
                        // mkdir creates only the last level. Missing parents are created when
                        // buildOutputFile calls mkdirs for a file inside them.
                        new File(str2).mkdir();
                        try {
                            Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(str2).toString());
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        continue;
                    }
                    Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(ze.getName()).toString());
                    BufferedOutputStream bos;
                    // A file entry containing '/Android' keeps its name from the first '/' onward,
                    // then goes under external storage. Example: 'game/Android/obb/x/main.obb'
                    // becomes '/Android/obb/x/main.obb' under the external root.
                    if (ze.getName().contains("/Android")) {
                        String obbPath = ze.getName().substring(ze.getName().indexOf(File.separator));
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("obb file ze.getName() = ").append(buildOutputFile(androidPath, obbPath).getPath()).toString());
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(buildOutputFile(androidPath, obbPath)));
                    } else {
                        String apkPath = ze.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ze.getName() = ").append(buildOutputFile(dir, apkPath).getPath()).toString());
                        }
                        // Other files keep their whole entry name under dir. buildOutputFile
                        // creates their parent folders and throws on '..' segments.
                        bos = new BufferedOutputStream(new FileOutputStream(buildOutputFile(dir, apkPath)));
                    }
                    byte[] data = new byte[8192];
                    while (true) {
                        int count = zis.read(data);
                        if (count == -1) {
                            if (ConfigLoader.rootFlag) {
                                Log.d("upZipFile process", String.valueOf(AppConfig.unzipProgress));
                            }
                            bos.close();
                            break;
                        }
                        bos.write(data, 0, count);
                        fileSize += (long) count;
                        // Progress is cumulative over all files: after 50 MB of a 200 MB total it
                        // is 100*50/200 = 25. Multiplying by 100 before dividing gives whole
                        // percents in long arithmetic.
                        AppConfig.unzipProgress = (int) ((100 * fileSize) / totalSize);
                        task.progress = AppConfig.unzipProgress;
                    }
                }
            } else {
                // The ZipFile path asks for a fresh enumeration because the first pass used up the
                // old one.
                entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry tempEntry = entries.nextElement();
                    if (tempEntry.isDirectory()) {
                        if (ConfigLoader.rootFlag) {
                            Log.e("upZipFile", new StringBuilder("ze.getName() = ").append(tempEntry.getName()).toString());
                        }
                        String str;
                        if (tempEntry.getName().contains("/Android")) {
                            str = new StringBuilder(String.valueOf(androidPath)).append(tempEntry.getName().substring(tempEntry.getName().indexOf("/Android"))).toString();
                        } else {
                            str = new StringBuilder(String.valueOf(dir)).append(tempEntry.getName()).toString();
                            // Unlike the streaming branch, this branch can shorten rootFolder
                            // again, using only directories outside '/Android' and comparing
                            // against the value already cut at '/Android'.
                            if (rootFolder.equals("") || str.length() < rootFolder.length()) {
                                rootFolder = str;
                                if (ConfigLoader.rootFlag) {
                                    Log.e("upZipFile", new StringBuilder("root folder = ").append(rootFolder).toString());
                                }
                            }
                        }
                        if (hasParentSegment(tempEntry.getName())) {
                            throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(tempEntry.getName()).toString());
                        }
                        String str3 = new String(str.getBytes("8859_1"), "GB2312");
                        if (ConfigLoader.rootFlag) {
                            Log.e("upZipFile", new StringBuilder("str = ").append(str3).toString());
                        }
                        new File(str3).mkdir();
                        try {
                            Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(str3).toString());
                        } catch (IOException e22) {
                            e22.printStackTrace();
                        }
                        continue;
                    }
                    if (ConfigLoader.rootFlag) {
                        Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(tempEntry.getName()).toString());
                    }
                    String apkPath;
                    BufferedOutputStream dest;
                    if (tempEntry.getName().contains("/Android")) {
                        apkPath = tempEntry.getName().substring(tempEntry.getName().indexOf(File.separator));
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("obb file ze.getName() = ").append(buildOutputFile(androidPath, apkPath).getPath()).toString());
                        }
                        dest = new BufferedOutputStream(new FileOutputStream(buildOutputFile(androidPath, apkPath)));
                    } else {
                        apkPath = tempEntry.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ze.getName() = ").append(buildOutputFile(dir, apkPath).getPath()).toString());
                        }
                        dest = new BufferedOutputStream(new FileOutputStream(buildOutputFile(dir, apkPath)));
                    }
                    // Each file entry gets its own input stream from the ZipFile. Both streams are
                    // closed once read returns -1.
                    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(tempEntry));
                    byte[] data2 = new byte[8192];
                    while (true) {
                        int byteCount = bis.read(data2);
                        if (byteCount == -1) {
                            if (ConfigLoader.rootFlag) {
                                Log.d("upZipFile process", String.valueOf(AppConfig.unzipProgress));
                            }
                            bis.close();
                            dest.close();
                            break;
                        }
                        dest.write(data2, 0, byteCount);
                        fileSize += (long) byteCount;
                        AppConfig.unzipProgress = (int) ((100 * fileSize) / totalSize);
                        task.progress = AppConfig.unzipProgress;
                    }
                }
            }
            zipFile.close();
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", "finish");
            }
            return true;
        } catch (IOException e7) {
            e7.printStackTrace();
            MessageCenter.getInstance().handler.sendEmptyMessage(14);
            rootFolder = "";
            return false;
        } catch (Exception e8) {
            e8.printStackTrace();
            if (e8 != null) {
                Log.e("AppUtils_upZipFile", e8.toString());
            }
            rootFolder = "";
            return false;
        } finally {
            unzipTasks.remove(unzipTaskId);
            AppConfig.unzipState = 0;
        }
    }

    /**
     * True only for null or ''; a string of spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String val) {
        return val == null || val.equals("");
    }

    /**
     * True when pkg equals root or starts with root plus a dot, so 'com.a' matches 'com.a' and
     * 'com.a.b' but not 'com.ab'. A null pkg gives false.
     */
    public static boolean isSameOrChildPackage(String root, String pkg) {
        return pkg != null && (pkg.equals(root) || pkg.startsWith(new StringBuilder(String.valueOf(root)).append(".").toString()));
    }

    /**
     * Free bytes on the data partition: block size times available blocks. Each factor is cast to
     * long first because a product such as 4096 * 1,000,000 = 4,096,000,000 exceeds the int range.
     * Returns 0 if StatFs throws.
     */
    public static long getDataAvailableBytes() {
        long totalBytes = 0;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            totalBytes = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Exception e) {
        }
        return totalBytes;
    }

    /**
     * Returns 0 both for a missing path and for an empty file, so callers can't tell the two
     * apart.
     */
    public static long getFileLength(String filePath) {
        long length = 0;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                length = file.length();
            }
        } catch (Exception e) {
        }
        return length;
    }

    /**
     * Queries PackageManager live, unlike isAppInstalled's cache, and returns the first package in
     * list order that equals rootPackage or lies below it. Returns '' when nothing matches or
     * anything throws.
     */
    public static String findInstalledPackage(Context context, String rootPackage) {
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages.size() > 0) {
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo packageInfo = packages.get(i);
                    if (packageInfo != null) {
                        String pkg = packageInfo.packageName;
                        if (isSameOrChildPackage(rootPackage, pkg)) {
                            return pkg;
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Updates the in-memory FloatingConfig mode and sets leftStickInverted to true for whatever
     * type is passed, then stores the type. getRotationType returns -1 until this has run once.
     */
    public static void setRotationType(Context context, int type) {
        FloatingConfig.currentMode = type;
        FloatingConfig.leftStickInverted = true;
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putInt("SF_ROTATION_TYPE", type);
        editor.commit();
    }

    /**
     * Like saveIconToFile, but loads the icon of an installed package. The BitmapDrawable cast
     * throws for other drawable types; that case and a missing package are both caught silently,
     * and no icon file is written.
     */
    public static void saveAppIconByPackage(Context context, String packageName, String iconPath) {
        File file = new File(iconPath);
        if (!file.exists()) {
            PackageManager pm = context.getPackageManager();
            try {
                Bitmap bitmap = ((BitmapDrawable) pm.getPackageInfo(packageName, 4096).applicationInfo.loadIcon(pm)).getBitmap();
                File tmpFile = new File(new StringBuilder(String.valueOf(AppConfig.iconDir)).append(packageName).append(".png").toString());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                tmpFile.renameTo(file);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The key embeds the name, for example 'FIRST_GAME_TUTORIAL_com.a', so each game has its own
     * flag. isFirstGameTutorial reads it with a default of true.
     */
    public static void setFirstGameTutorial(Context context, String name, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(String.format("FIRST_GAME_TUTORIAL_%s", new Object[]{name}), val);
        editor.commit();
    }

    public static void setShellRestartTip(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TIP_SHELL_RESTART", val);
        editor.commit();
    }

    /**
     * True only when an active network exists and reports itself both available and connected. Any
     * exception counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isAvailable() || !activeNetInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extracts a .dpk archive. Apk entries go into a folder named after the archive. Entries
     * ending in icon.png or manifest.data are skipped. All other files and every directory go
     * under the external storage root by their full entry name. Bookkeeping in AppConfig,
     * unzipTasks and rootFolder works as in unzipFile.
     */
    public static boolean unzipDpk(File source, String dir) {
        AppConfig.unzipState = 1;
        String unzipTaskId = source.getPath();
        UnzipTask task = new UnzipTask();
        task.path = unzipTaskId;
        task.status = 0;
        task.progress = 0;
        unzipTasks.put(unzipTaskId, task);
        AppConfig.unzipProgress = 0;
        // The folder is dir plus the file name cut at its first '.dpk': 'game.dpk' with dir
        // '/sdcard/x/' gives '/sdcard/x/game'. dir is joined without a separator, so it must end
        // with one. The name must contain '.dpk', or substring throws out of the method.
        String folder = new StringBuilder(String.valueOf(dir)).append(source.getName().substring(0, source.getName().indexOf(".dpk"))).toString();
        rootFolder = folder;
        try {
            File df = new File(folder);
            if (!df.exists()) {
                df.mkdirs();
            }
            try {
                Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(folder).toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", new StringBuilder("folderPath = ").append(folder).toString());
            }
            String androidPath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).toString();
            ZipFile zipFile = new ZipFile(source);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            long fileSize = 0;
            long totalSize = 0;
            // Only sizes are summed here. rootFolder needs no search because it is already the dpk
            // folder.
            while (entries.hasMoreElements()) {
                ZipEntry tempEntry = entries.nextElement();
                if (!tempEntry.isDirectory()) {
                    totalSize += tempEntry.getSize();
                }
            }
            // Archives of 2 GB or more are read as a stream
            if (totalSize >= 2147483648L) {
                ZipInputStream zis = new ZipInputStream(new FileInputStream(source));
                while (true) {
                    ZipEntry ze = zis.getNextEntry();
                    if (ze == null) {
                        zis.close();
                        break;
                    }
                    if (ze.isDirectory()) {
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(ze.getName()).toString());
                        }
                        // The whole directory name is appended straight to the external storage
                        // path, without the '/Android' rebasing that unzipFile does.
                        String str = new StringBuilder(String.valueOf(androidPath)).append(ze.getName()).toString();
                        if (hasParentSegment(ze.getName())) {
                            throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(ze.getName()).toString());
                        }
                        String str2 = new String(str.getBytes("8859_1"), "GB2312");
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("str = ").append(str2).toString());
                        }
                        new File(str2).mkdir();
                        try {
                            Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(str2).toString());
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        continue;
                    }
                    if (ConfigLoader.rootFlag) {
                        Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(ze.getName()).toString());
                    }
                    BufferedOutputStream bos;
                    String apkPath;
                    // Apk entries keep their full name under the dpk folder; buildOutputFile
                    // creates any subfolders.
                    if (ze.getName().endsWith(".apk")) {
                        apkPath = ze.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ze.getName() = ").append(buildOutputFile(folder, apkPath).getPath()).toString());
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(buildOutputFile(folder, apkPath)));
                    } else if (ze.getName().endsWith("icon.png") || ze.getName().endsWith("manifest.data")) {
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ignore ze.getName() = ").append(ze.getName()).toString());
                        }
                        continue;
                    } else {
                        apkPath = ze.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("obb file ze.getName() = ").append(buildOutputFile(androidPath, apkPath).getPath()).toString());
                        }
                        // Every remaining file goes under the external storage root by its full
                        // entry name.
                        bos = new BufferedOutputStream(new FileOutputStream(buildOutputFile(androidPath, apkPath)));
                    }
                    byte[] data = new byte[8192];
                    while (true) {
                        int count = zis.read(data);
                        if (count == -1) {
                            if (ConfigLoader.rootFlag) {
                                Log.d("upZipFile process", String.valueOf(AppConfig.unzipProgress));
                            }
                            bos.close();
                            break;
                        }
                        bos.write(data, 0, count);
                        fileSize += (long) count;
                        // Uses the same cumulative percentage as unzipFile, with totalSize from
                        // the first pass.
                        AppConfig.unzipProgress = (int) ((100 * fileSize) / totalSize);
                        task.progress = AppConfig.unzipProgress;
                    }
                }
            } else {
                entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (entry.isDirectory()) {
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(entry.getName()).toString());
                        }
                        String str3 = new StringBuilder(String.valueOf(androidPath)).append(entry.getName()).toString();
                        if (hasParentSegment(entry.getName())) {
                            throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(entry.getName()).toString());
                        }
                        String str4 = new String(str3.getBytes("8859_1"), "GB2312");
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("str = ").append(str4).toString());
                        }
                        new File(str4).mkdir();
                        try {
                            Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(str4).toString());
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                        continue;
                    }
                    if (ConfigLoader.rootFlag) {
                        Log.d("upZipFile", new StringBuilder("ze.getName() = ").append(entry.getName()).toString());
                    }
                    BufferedOutputStream dest;
                    String apkPath;
                    if (entry.getName().endsWith(".apk")) {
                        apkPath = entry.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ze.getName() = ").append(buildOutputFile(folder, apkPath).getPath()).toString());
                        }
                        dest = new BufferedOutputStream(new FileOutputStream(buildOutputFile(folder, apkPath)));
                    } else if (entry.getName().endsWith("icon.png") || entry.getName().endsWith("manifest.data")) {
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("apk file ignore ze.getName() = ").append(entry.getName()).toString());
                        }
                        continue;
                    } else {
                        apkPath = entry.getName();
                        if (ConfigLoader.rootFlag) {
                            Log.d("upZipFile", new StringBuilder("obb file ze.getName() = ").append(buildOutputFile(androidPath, apkPath).getPath()).toString());
                        }
                        dest = new BufferedOutputStream(new FileOutputStream(buildOutputFile(androidPath, apkPath)));
                    }
                    BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                    byte[] data2 = new byte[8192];
                    while (true) {
                        int byteCount = bis.read(data2);
                        if (byteCount == -1) {
                            if (ConfigLoader.rootFlag) {
                                Log.d("upZipFile process", String.valueOf(AppConfig.unzipProgress));
                            }
                            bis.close();
                            dest.close();
                            break;
                        }
                        dest.write(data2, 0, byteCount);
                        fileSize += (long) byteCount;
                        AppConfig.unzipProgress = (int) ((100 * fileSize) / totalSize);
                        task.progress = AppConfig.unzipProgress;
                    }
                }
            }
            zipFile.close();
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", "finish");
            }
            return true;
        } catch (IOException e8) {
            e8.printStackTrace();
            MessageCenter.getInstance().handler.sendEmptyMessage(14);
            rootFolder = "";
            return false;
        } catch (Exception e9) {
            if (e9 != null) {
                Log.e("AppUtils_upZipFile", e9.toString());
            }
            rootFolder = "";
            return false;
        } finally {
            unzipTasks.remove(unzipTaskId);
            AppConfig.unzipState = 0;
        }
    }

    /**
     * Copies src to dest in 1 KB chunks, creating or truncating dest. A missing or zero-length
     * source copies nothing and still returns true. Only an exception while opening, reading or
     * writing returns false. Close errors during cleanup are ignored.
     */
    public static boolean copyFile(String src, String dest) {
        FileInputStream inStream = null;
        FileOutputStream fos = null;
        try {
            File old = new File(src);
            if (ConfigLoader.rootFlag) {
                Log.i("SourceFile", src);
                Log.i("TargetFile", dest);
            }
            // fos was never opened on this path, so the cleanup below closes nothing.
            if (!old.exists() || old.length() <= 0) {
                inStream = null;
            } else {
                inStream = new FileInputStream(src);
                fos = new FileOutputStream(dest);
                int bytesum = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesum2 = bytesum;
                    int byteread = inStream.read(buffer);
                    if (byteread == -1) {
                        inStream.close();
                        fos.close();
                        break;
                    }
                    bytesum = bytesum2 + byteread;
                    fos.write(buffer, 0, byteread);
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }
            return true;
        } catch (Exception e22) {
            Log.e("copyFile error!", e22.toString());
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e3) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e4) {
                }
            }
            return false;
        } catch (Throwable th2) {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e5) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e6) {
                }
            }
            throw th2;
        }
    }

    /**
     * Total size of the data partition, with the same long casts as getDataAvailableBytes to keep
     * the product out of int overflow.
     */
    public static long getDataTotalBytes() {
        long totalBytes = 0;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            totalBytes = ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
        } catch (Exception e) {
        }
        return totalBytes;
    }

    /**
     * Maps a zip entry name to a File under absFolder. Each segment is converted to GB2312, the
     * parent folders are created, and any raw or converted segment equal to '..' throws
     * IllegalArgumentException. Example: '/sdcard/d' with 'g/data/a.apk' creates
     * '/sdcard/d/g/data' and returns '/sdcard/d/g/data/a.apk'. A name made only of slashes, such
     * as '/', splits into an empty array, and the folder itself is returned.
     */
    public static File buildOutputFile(String absFolder, String zipFileNamePath) {
        String[] dirs = zipFileNamePath.split("/");
        File ret = new File(absFolder);
        if (dirs.length >= 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String substr = dirs[i];
                try {
                    // Entry names are stored in GB2312
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Checking both forms catches a '..' that is in the raw name as well as one that
                // only appears after conversion.
                if ("..".equals(substr) || "..".equals(dirs[i])) {
                    throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(zipFileNamePath).toString());
                }
                ret = new File(ret, substr);
            }
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", new StringBuilder("1ret = ").append(ret).toString());
            }
            // mkdirs runs on every call, including the calls made only to build a log message, so
            // each call can create folders on disk.
            if (!ret.exists()) {
                ret.mkdirs();
            }
            // The last segment is the file name. It is converted and checked the same way but not
            // created here, because the FileOutputStream the caller opens creates it.
            String substr2 = dirs[dirs.length - 1];
            try {
                substr2 = new String(substr2.getBytes("8859_1"), "GB2312");
                if (ConfigLoader.rootFlag) {
                    Log.d("upZipFile", new StringBuilder("substr = ").append(substr2).toString());
                }
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            if ("..".equals(substr2) || "..".equals(dirs[dirs.length - 1])) {
                throw new IllegalArgumentException(new StringBuilder("Invalid zip entry name: ").append(zipFileNamePath).toString());
            }
            ret = new File(ret, substr2);
            if (ConfigLoader.rootFlag) {
                Log.d("upZipFile", new StringBuilder("2ret = ").append(ret).toString());
            }
            return ret;
        }
        return ret;
    }

    /**
     * Splits both the raw name and its GB2312 conversion on '/' and reports any segment that is
     * exactly '..'. Example: 'a/../b/' gives true, while 'a/..b/' gives false because '..b' is not
     * a parent segment.
     */
    private static boolean hasParentSegment(String entryName) throws UnsupportedEncodingException {
        String decoded = new String(entryName.getBytes("8859_1"), "GB2312");
        for (String part : (entryName + "/" + decoded).split("/")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes '<prefix>.' and '.x9' wherever they occur in the name, not only at its ends.
     * Example: prefix 'com.a' and 'com.a.fast.x9.cfg' give 'fast.cfg'. A null file gives null.
     */
    public static String stripFileNamePrefix(File file, String prefix) {
        if (file != null) {
            return file.getName().replace(new StringBuilder(String.valueOf(prefix)).append(".").toString(), "").replace(".x9", "");
        }
        return null;
    }

    /**
     * Keeps what follows the last '/' and removes every space: '/x/my game.apk' gives
     * 'mygame.apk'. A null path returns ''.
     */
    public static String trimToFileName(String filePath) {
        if (filePath == null || filePath == "") {
            return "";
        }
        int pos = filePath.lastIndexOf("/");
        if (pos >= 0) {
            filePath = filePath.substring(pos + 1);
        }
        return filePath.replace(" ", "");
    }

    public static void setLastSysVersion(Context context, int val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putInt("LAST_SYS_VERSION", val);
        editor.commit();
    }

    /**
     * Starts ActivityX5WebView with the URL in the 'path' extra and 1 in the 'orientation' extra.
     * No new-task flag is added, so the context should be an Activity.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, ActivityX5WebView.class);
        intent.putExtra("path", url);
        intent.putExtra("orientation", 1);
        context.startActivity(intent);
    }

    /**
     * Sends an analytics event with the common fields factory, model and app version, plus the tag
     * under 'type'. The other report methods build the same base map with different extra keys.
     */
    public static void reportEventWithType(Context context, String eventId, String eventTag) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("type", eventTag);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void setShellBleRemoteTip(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TIP_SHELL_BLE_REMOTE", val);
        editor.commit();
    }

    /**
     * True only when the Wi-Fi network info exists and is connected; a connection over any other
     * network type does not count.
     */
    public static boolean isWifiConnected(Context context) {
        // getNetworkInfo can return null on devices that have no Wi-Fi.
        NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Free bytes on external storage. Returns 0 when storage is not mounted or StatFs throws.
     */
    public static long getExternalAvailableBytes() {
        long totalBytes = 0;
        try {
            if (isExternalStorageMounted()) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                totalBytes = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
            }
        } catch (Exception e) {
        }
        return totalBytes;
    }

    /**
     * Reads this app's own version name; returns '' if the lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Icons are named '<package>.png' under AppConfig.iconPath, so each package maps to one icon
     * file. buildAppInfo and saveIconToFile rely on this naming.
     */
    public static String getIconPath(String packageName) {
        return new StringBuilder(String.valueOf(AppConfig.iconPath)).append(packageName).append(".png").toString();
    }

    /**
     * Sends the start-game broadcast first, then launches the package's launcher activity with
     * flag 268435456, FLAG_ACTIVITY_NEW_TASK. If the package has no launch intent, the null intent
     * throws and is caught, so the broadcast has already gone out but nothing starts.
     */
    public static void launchApp(Context context, String pkg) {
        sendStartGameBroadcast(context, pkg);
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setAction("android.intent.action.MAIN");
            intent.setFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analytics event with the common device fields plus the Android release under 'system' and
     * the action label.
     */
    public static void reportEventWithAction(Context context, String eventId, String action) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("system", Build.VERSION.RELEASE);
        map.put("action", action);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void setAppExitTip(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("TIP_APP_EXIT", val);
        editor.commit();
    }

    /**
     * Moves oldPath into newPath as a child with the same name: '/a/b' with '/c' gives '/c/b'. A
     * file is renamed directly. A directory is recreated at the target and its entries are renamed
     * into it one by one, replacing existing targets, with subdirectories handled recursively
     * first. If listing the directory returns null, nothing is moved and the source stays.
     */
    public static void moveFolderAndFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            File newTmpFile = new File(newPath);
            if (!newTmpFile.exists()) {
                newTmpFile.mkdirs();
            }
            newTmpFile = new File(new StringBuilder(String.valueOf(newPath)).append(File.separator).append(oldFile.getName()).toString());
            if (oldFile.isDirectory()) {
                if (!newTmpFile.exists()) {
                    newTmpFile.mkdirs();
                }
                File[] files = oldFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        Log.e("move file", new StringBuilder("文件名：").append(files[i].getName()).toString());
                        if (files[i].isDirectory()) {
                            // The recursive call targets the new copy of this directory, so a
                            // child ends up at newPath/oldName/child.
                            moveFolderAndFile(files[i].getPath(), new StringBuilder(String.valueOf(newPath)).append(File.separator).append(oldFile.getName()).toString());
                            files[i].delete();
                        }
                        File destFile = new File(new StringBuilder(String.valueOf(newTmpFile.getPath())).append(File.separator).append(files[i].getName()).toString());
                        // An existing entry at the target is deleted so the moved entry takes its
                        // place.
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        files[i].renameTo(destFile);
                    }
                    // The source directory is deleted only after all its entries have been
                    // handled.
                    oldFile.delete();
                    return;
                }
                return;
            }
            oldFile.renameTo(new File(new StringBuilder(String.valueOf(newPath)).append(File.separator).append(oldFile.getName()).toString()));
        } catch (Exception e) {
            Log.e("MoveFolderAndFile", "error in rename");
            e.printStackTrace();
        }
    }

    /**
     * Total bytes on external storage. Returns 0 when storage is not mounted or StatFs throws.
     */
    public static long getExternalTotalBytes() {
        long totalBytes = 0;
        try {
            if (isExternalStorageMounted()) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                totalBytes = ((long) statFs.getBlockSize()) * ((long) statFs.getBlockCount());
            }
        } catch (Exception e) {
        }
        return totalBytes;
    }

    /**
     * Returns this app's versionCode as a string, or '' if the lookup throws.
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            versionCode = String.valueOf(packageManager.getPackageInfo(context.getPackageName(), 16384).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Broadcasts the action 'tormeren_floating_service_event' with 'start_game_event' under
     * 'action' and the package under 'pkg_name_extra'.
     */
    public static void sendStartGameBroadcast(Context context, String packageName) {
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "start_game_event");
        intent.putExtra("pkg_name_extra", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * A zero-length file counts the same as a missing one.
     */
    public static boolean fileExistsAndNotEmpty(String fileName) {
        File file = new File(fileName);
        return file.exists() && file.length() > 0;
    }

    /**
     * Looks for '<package>.<cfgName>.x9.cfg' in the cfg folder under Android/data on external
     * storage. This is the same naming that listFloatingConfigs parses. Example: 'com.a' and
     * 'fast' check for 'com.a.fast.x9.cfg'.
     */
    public static boolean configFileExists(String packageName, String cfgName) {
        String fileName = String.format("%s%s.%s.x9.cfg", new Object[]{"/Android/data/com.android.motionelf/cfg/", packageName, cfgName});
        if (new File(Environment.getExternalStorageDirectory(), fileName).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Starts chmod 777 on the path, then opens the system installer through ACTION_VIEW with the
     * package-archive MIME type and the new-task flag. Nothing opens if the file is missing or its
     * name, compared case-insensitively, doesn't end in '.apk'. Exceptions are printed.
     */
    public static void installApk(Context context, String path) {
        try {
            try {
                Runtime.getRuntime().exec(new StringBuilder("chmod 777 ").append(path).toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = new File(path);
            if (file.exists() && path.toLowerCase().endsWith(".apk")) {
                Intent intent = new Intent();
                intent.addFlags(268435456);
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Lowercases the manufacturer so the name match ignores case, and requires API level 26 or
     * higher.
     */
    public static boolean isHuaweiAndroid8() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei") && Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Returns true when the top activity of the top task belongs to another package.
     * getRunningTasks(1) asks only for that top task, and an empty list gives false.
     */
    public static boolean isAppInBackground(Context context) {
        List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            Log.i("isApplicationBroughtToBackground", topActivity.getPackageName());
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only for an existing regular file on which delete was called; directories and
     * missing paths give false.
     */
    public static boolean deleteFile(String fileName) {
        boolean ret = false;
        try {
            File file = new File(fileName);
            if (file.isFile()) {
                if (file.exists()) {
                    file.delete();
                    ret = true;
                }
            }
        } catch (Exception e) {
            if (e != null) {
                Log.e("AppUtils_.deleteFile", e.toString());
            }
        }
        return ret;
    }

    public static boolean isVersionNewer(String curVersion, String newVersion) {
        boolean ret = false;
        try {
            String[] currentVersion = curVersion.split("\\.");
            String[] latestVersion = newVersion.split("\\.");
            String[] oldVersion = new String[3];
            String[] newVersionTmp = new String[3];
            // Pad both versions to three parts
            for (int i = 0; i < 3; i++) {
                if (i < currentVersion.length) {
                    oldVersion[i] = currentVersion[i];
                } else {
                    oldVersion[i] = "0";
                }
                if (i < latestVersion.length) {
                    newVersionTmp[i] = latestVersion[i];
                } else {
                    newVersionTmp[i] = "0";
                }
            }
            int i2 = 0;
            while (i2 < 3) {
                int _oldVersion = Integer.parseInt(oldVersion[i2]);
                int _newVersion = Integer.parseInt(newVersionTmp[i2]);
                // A lower new part stops the loop and falls through to false; equal parts move on
                // to the next one.
                if (_newVersion <= _oldVersion) {
                    if (_newVersion < _oldVersion) {
                        break;
                    }
                    i2++;
                } else {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Joins brand, product and model with '@', in the form 'brand@product@model'.
     */
    public static String getDeviceInfo() {
        String boxInfo = "";
        return (((new StringBuilder(String.valueOf(boxInfo)).append(Build.BRAND).toString() + "@") + Build.PRODUCT) + "@") + Build.MODEL;
    }

    /**
     * Reads the UMENG_CHANNEL meta-data. When it is absent, the result is the four-letter string
     * 'null', not a null reference.
     */
    public static String getUmengChannel(Context context) {
        String channel = getMetaDataString(context, "UMENG_CHANNEL");
        return channel == null ? "null" : channel;
    }

    /**
     * Tries the Wi-Fi MAC (or the eth0 address when that is null), then the telephony ID, then
     * custom. A MAC that is empty or equal to one of two fixed placeholder values counts as
     * missing. custom is used only when every earlier source gave null or ''.
     */
    public static String getMacOrFallback(Context thisContext, String custom) {
        String tempMac = getWifiMacAddress(thisContext);
        if (tempMac == null || tempMac.equals("") || tempMac.equals("00:00:00:00:00:00") || tempMac.equals("02:00:00:00:00:00")) {
            tempMac = getImei(thisContext);
        }
        return (tempMac == null || tempMac.equals("")) ? custom : tempMac;
    }

    /**
     * Lists a package's extra config files: names of the form '<package>.<name>.x9.cfg' in the cfg
     * folder, excluding the package's plain '<package>.x9.cfg'. Example: 'com.a.fast.x9.cfg'
     * yields an InfoItem named 'fast', with its path as URL and selected set to true. Returns an
     * empty list when the folder doesn't exist.
     */
    public static ArrayList listFloatingConfigs(String packageName) {
        ArrayList<InfoItem> files = new ArrayList();
        File dirFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.android.motionelf/cfg/");
        if (dirFile.exists()) {
            File[] cfgFiles = dirFile.listFiles();
            for (int i = 0; i < cfgFiles.length; i++) {
                String fileName = cfgFiles[i].getName();
                if (!(fileName.equals(new StringBuilder(String.valueOf(packageName)).append(".x9.cfg").toString()) || !fileName.startsWith(new StringBuilder(String.valueOf(packageName)).append(".").toString()) || !fileName.endsWith(".x9.cfg"))) {
                    InfoItem info = new InfoItem();
                    // The name runs from just after '<package>.' up to the first '.x9.cfg'.
                    info.setName(fileName.substring(packageName.length() + 1, fileName.indexOf(".x9.cfg")));
                    info.setUrl(cfgFiles[i].getPath());
                    info.setSelected(true);
                    files.add(info);
                }
            }
        }
        return files;
    }

    public static void placeholder(String str, String i) {
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Uses RuntimeState.deviceMac as the last fallback when no hardware identifier is found.
     */
    public static String getDeviceMac(Context context) {
        return getMacOrFallback(context, RuntimeState.deviceMac);
    }

    public static void setLastAppVersionCode(Context context, String val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putString("LAST_APP_VERSIONCODE", val);
        editor.commit();
    }

    /**
     * Uses the same file filter and name extraction as listFloatingConfigs, but returns ConfigInfo
     * entries that hold the File itself, with index 0.
     */
    public static ArrayList listFloatingConfigEntries(String packageName) {
        ArrayList<ConfigInfo> files = new ArrayList();
        File dirFile = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.android.motionelf/cfg/");
        if (dirFile.exists()) {
            File[] cfgFiles = dirFile.listFiles();
            for (int i = 0; i < cfgFiles.length; i++) {
                String fileName = cfgFiles[i].getName();
                if (!(fileName.equals(new StringBuilder(String.valueOf(packageName)).append(".x9.cfg").toString()) || !fileName.startsWith(new StringBuilder(String.valueOf(packageName)).append(".").toString()) || !fileName.endsWith(".x9.cfg"))) {
                    ConfigInfo info = new ConfigInfo();
                    info.setName(fileName.substring(packageName.length() + 1, fileName.indexOf(".x9.cfg")));
                    info.setFile(cfgFiles[i]);
                    info.setIndex(0);
                    files.add(info);
                }
            }
        }
        return files;
    }

    /**
     * Renames the server binary for this device into place: the x86 build on x86 CPUs, otherwise
     * the 50 build on API 21 and later and the 40 build below that. It waits for mv, sleeps 500
     * ms, then starts chmod 777 without waiting. The result is true only when the x86 branch was
     * taken, whether or not the commands succeeded.
     */
    public static boolean moveServerBinary() {
        boolean moved = false;
        Exception e;
        try {
            Process p;
            if (CpuInfo.isX86()) {
                moved = true;
                p = Runtime.getRuntime().exec("mv /data/data/com.game.motionelf/files/motionelf_server_40_x86 /data/data/com.game.motionelf/files/motionelf_server");
            } else if (Build.VERSION.SDK_INT >= 21) {
                p = Runtime.getRuntime().exec("mv /data/data/com.game.motionelf/files/motionelf_server_50 /data/data/com.game.motionelf/files/motionelf_server");
            } else {
                p = Runtime.getRuntime().exec("mv /data/data/com.game.motionelf/files/motionelf_server_40 /data/data/com.game.motionelf/files/motionelf_server");
            }
            if (p != null) {
                p.waitFor();
            }
            Thread.sleep(500);
            Runtime.getRuntime().exec("chmod 777 /data/data/com.game.motionelf/files/motionelf_server");
        } catch (Exception e2) {
            e = e2;
            e.printStackTrace();
            return moved;
        }
        return moved;
    }

    /**
     * Returns the telephony device ID, or the SIM serial number when the ID is null or ''.
     * Exceptions are swallowed, and whatever value was gathered so far is returned.
     */
    public static String getImei(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (isNullOrEmpty(deviceId)) {
                deviceId = telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static boolean isFirstGameTutorial(Context context, String pkgName) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean(String.format("FIRST_GAME_TUTORIAL_%s", new Object[]{pkgName}), true);
    }

    public static boolean isIpAddress(String ipAddr) {
        if (ipAddr.length() < 7 || ipAddr.length() > 15 || "".equals(ipAddr)) {
            return false;
        }
        return Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}").matcher(ipAddr).find();
    }

    /**
     * Uses the MAC from the current Wi-Fi connection info and falls back to getEthernetMac only
     * when that is null.
     */
    public static String getWifiMacAddress(Context context) {
        String ret = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (ret == null) {
            return getEthernetMac(context);
        }
        return ret;
    }

    /**
     * Reads a value from this app's manifest meta-data (flag 128 makes PackageManager fill
     * metaData) and returns its toString. Returns null when the key or the bundle is absent, or
     * when the package lookup fails.
     */
    public static String getMetaData(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        String value = null;
        try {
            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), 128);
            Object obj;
            if (app == null || app.metaData == null) {
                obj = null;
            } else {
                obj = app.metaData.get(name);
            }
            if (obj == null) {
                return null;
            }
            value = obj.toString();
            return value;
        } catch (PackageManager.NameNotFoundException ex) {
            return value;
        }
    }

    public static void placeholder(String str) {
    }

    /**
     * Checks only that the renamed server file exists at its fixed path.
     */
    public static boolean isServerInstalled() {
        return new File("/data/data/com.game.motionelf/files/motionelf_server").exists();
    }

    /**
     * Tests substrings of Build.PRODUCT in order, 'a31' before 'rk31'; a product containing
     * neither gives 0.
     */
    public static int getDeviceChipType() {
        String product = Build.PRODUCT;
        if (product.contains("a31")) {
            return 1;
        }
        if (product.contains("rk31")) {
            return 4;
        }
        return 0;
    }

    /**
     * Runs cat on /sys/class/net/eth0/address and returns the first output line trimmed. Returns
     * null if there is no output or the process can't start.
     */
    public static String getEthernetMac(Context context) {
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address ");
            LineNumberReader input = new LineNumberReader(new InputStreamReader(pp.getInputStream()));
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
            return macSerial;
        } catch (IOException ex) {
            ex.printStackTrace();
            return macSerial;
        }
    }

    /**
     * Scans installed packages for an exact name match and returns its label, or '' when none
     * matches.
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < list.size(); i++) {
            PackageInfo pi = (PackageInfo) list.get(i);
            if (pi.packageName.equals(packageName)) {
                return pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        }
        return "";
    }

    /**
     * Uses the application-wide Volley queue and the floating-window listeners; a null queue sends
     * nothing.
     */
    public static void sendGetRequestViaApp(Context context, String url) {
        RequestQueue requestQueue = ApplicationApp.getInstance().getRequestQueue();
        if (requestQueue != null) {
            requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new FloatingSuccessListener(), new FloatingErrorListener()));
        }
    }

    /**
     * Defaults to true until setTipSpecialType stores false.
     */
    public static boolean getTipSpecialType(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("TIP_SPECIAL_TYPE", true);
    }

    public static void reportEventNamed(Context context, String eventId) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Passes the error text straight to MobclickAgent's error report.
     */
    public static void reportError(String error, Context context) {
        MobclickAgent.reportError(context, error);
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getBluetoothPermissionFlag(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("BLUETOOTH_PERMISSION_FLAG", true);
    }

    public static void setBluetoothPermissionFlag(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("BLUETOOTH_PERMISSION_FLAG", val);
        editor.commit();
    }

    public static boolean getLocationPermissionFlag(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("LOCATION_PERMISSION_FLAG", true);
    }

    public static void setLocationPermissionFlag(Context context, boolean val) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("LOCATION_PERMISSION_FLAG", val);
        editor.commit();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getTipsPendingFlag(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("TIPS_PENDING_FLAG", true);
    }

    /**
     * Defaults to true until setShellRestartTip stores false.
     */
    public static boolean getShellRestartTip(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("TIP_SHELL_RESTART", true);
    }

    /**
     * Analytics event with the common device fields plus the package whose local config was
     * imported.
     */
    public static void reportImportLocalConfig(Context context, String packageName) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("package", packageName);
        MobclickAgent.onEvent(context, "ImportLocalConfig", map);
    }

    public static boolean getShellBleRemoteTip(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("TIP_SHELL_BLE_REMOTE", true);
    }

    /**
     * Returns '' when no version code has been stored yet.
     */
    public static String getLastAppVersionCode(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getString("LAST_APP_VERSIONCODE", "");
    }

    public static void reportEventBasic(Context context, String eventId) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Returns 0 when setDeviceTypeDetect has never stored a value.
     */
    public static int getDeviceTypeDetect(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getInt("DEVICE_TYPE_DETECT", 0);
    }

    public static void reportHuaweiKeymappingKilled(Context context, String action) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("system", Build.VERSION.RELEASE);
        map.put("action", action);
        MobclickAgent.onEvent(context, "1103_HuaWeiAndroid8KeymappingKilled", map);
    }

    /**
     * Same field set as reportHuaweiKeymappingKilled, sent under the common game tutorial event.
     */
    public static void reportCommonGameTutorial(Context context, String action) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("system", Build.VERSION.RELEASE);
        map.put("action", action);
        MobclickAgent.onEvent(context, "1108_CommonGameTutorial", map);
    }

    /**
     * Defaults to true until setAppExitTip stores false.
     */
    public static boolean getAppExitTip(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getBoolean("TIP_APP_EXIT", true);
    }

    /**
     * Broadcasts the action 'tormeren_floating_server_event' with 'check_floating_authority' under
     * 'action' and the package under 'pkg'.
     */
    public static void sendFloatingAuthorityCheck(Context context, String packageName) {
        Intent intent = new Intent("tormeren_floating_server_event");
        intent.putExtra("action", "check_floating_authority");
        intent.putExtra("pkg", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Treats the active network as mobile data when its type is 0,
     * ConnectivityManager.TYPE_MOBILE. Unlike isNetworkAvailable, it checks isAvailable but not
     * isConnected.
     */
    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || activeNetInfo.getType() != 0) {
            return false;
        }
        return activeNetInfo.isAvailable();
    }

    /**
     * Works like getMetaData, but any exception, including one from a null metaData bundle, yields
     * null.
     */
    private static String getMetaDataString(Context context, String name) {
        String value = null;
        try {
            Object obj = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get(name);
            if (obj != null) {
                value = obj.toString();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Copies the server assets, then renames the binary only if copyAssets reported no failure.
     * The result of moveServerBinary is not used.
     */
    public static void ensureServerInstalled(Context context) {
        if (copyAssets(context, serverFileNames)) {
            moveServerBinary();
        }
    }

    public static String getVersionName(Context thisContext) {
        return getAppVersionName(thisContext);
    }

    /**
     * Returns -1 when no rotation type has been stored yet.
     */
    public static int getRotationType(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getInt("SF_ROTATION_TYPE", -1);
    }

    /**
     * Returns 0 when setLastSysVersion has never stored a value.
     */
    public static int getLastSysVersion(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getInt("LAST_SYS_VERSION", 0);
    }

    public static void reportScreenShotError(Context context) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        MobclickAgent.onEvent(context, "ThreeFingersScreenShotError", map);
    }

    /**
     * Analytics event with the common device fields plus the Android release.
     */
    public static void reportKeyMappingKilled(Context context) {
        HashMap<String, String> map = new HashMap();
        map.put("factory", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("version", getAppVersionName(context));
        map.put("system", Build.VERSION.RELEASE);
        MobclickAgent.onEvent(context, "1106_KeyMappingBeKilled", map);
    }
}
