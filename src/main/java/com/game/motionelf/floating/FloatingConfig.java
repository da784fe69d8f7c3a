/*
 * Holds the floating overlay's shared settings as static fields, plus static lookups that turn
 * key, function and mode codes into labels, icons and resource strings. The static initializer
 * fills the fixed tables. getDefaultKeyMappings builds fresh KeyBinding objects from one table on
 * every call, while getControlModes fills the shared controlModeList only once.
 * showConnectionStatus and showDisconnected share connectionNotified, so each connect and each
 * disconnect is toasted once through FloatingWindow.instance. The file helpers place configs in
 * the app's cfg directory on external storage.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Environment;

import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.R;
import com.game.motionelf.floating.panel.ButtonSettings;
import com.game.motionelf.floating.panel.KeyBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FloatingConfig {
   public static boolean gyroEnabled = false;
   public static boolean vibrationEnabled = false;
   public static boolean touchEnabled = true;
   public static boolean debugMode = false;
   public static String deviceName = "";
   public static String runMode = "";
   public static String profileName = "";
   public static boolean modeChanged = false;
   public static int currentMode = 0;
   public static boolean leftStickInverted = false;
   public static boolean rightStickInverted = false;
   public static boolean triggerSwapped = false;
   public static int sensitivity = 0;
   public static boolean autoHideEnabled = true;
   public static String lastConfigName = "";
   public static String lastDeviceTag = "";
   /**
    * Set once a connect toast has been shown and cleared by showDisconnected. While it is set,
    * showConnectionStatus does nothing and showDisconnected may fire.
    */
   public static boolean connectionNotified = false;
   public static boolean forbiddenLoaded = false;
   /**
    * Defaults for a 1280x720, 160 dpi screen with unit scales; nothing in this class changes them.
    */
   public static int screenWidth = 1280;
   public static int screenHeight = 720;
   public static float scaleFactor = 1.0F;
   public static float screenDpi = 160.0F;
   public static float widthScale = 1.0F;
   public static float heightScale = 1.0F;
   public static final String[] defaultKeyMappings;
   public static final String[] controlModeConfigs;
   /**
    * Starts empty and is filled lazily by getControlModes; every caller gets this same instance.
    */
   public static ArrayList controlModeList;
   /**
    * Each of these tables holds two strings that share a leading code and end in 0 and 1.
    */
   public static final String[] commands230;
   public static final String[] commands232;
   public static final String[] commands231;
   public static final String[] commands234;

   // A true useGenericIcon picks the shared disabled icon instead of the key's own one.
   public static int getKeyIconRes(String deviceName, int keyCode, boolean useGenericIcon) {
      // Returns a nonzero icon only for keys 15, 18, 19, 20 and 37 to 42. With a null or empty
      // name, each of these keys gets its normal icon. With a real name, a key gets a disabled
      // icon only where isKeyEnabled would report it off, and 0 otherwise. For example, a name
      // lacking both checked substrings gives btn_c_disable for key 37 and 0 for key 15.
      int iconRes = R.drawable.all_disable;
      if (deviceName != null && !deviceName.equals("")) {
         // Keys 37 to 42 are off for every name lacking this substring; the test ignores case.
         if (!deviceName.toLowerCase().contains("apex")) {
            switch(keyCode) {
            case 37:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_c_disable;
               }
               return iconRes;
            case 38:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_z_disable;
               }
               return iconRes;
            case 39:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_m1_disable;
               }
               return iconRes;
            case 40:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_m2_disable;
               }
               return iconRes;
            case 41:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_m3_disable;
               }
               return iconRes;
            case 42:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_m4_disable;
               }
               return iconRes;
            default:
               break;
            }
         }

         // Also reached when the first block found no match, so a name can disable keys from both
         // groups.
         if (deviceName.toLowerCase().contains("wee")) {
            switch(keyCode) {
            case 15:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_r3_disable;
               }
               return iconRes;
            case 18:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_back_disable;
               }
               return iconRes;
            case 19:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_home_disable;
               }
               return iconRes;
            case 20:
               if (!useGenericIcon) {
                  iconRes = R.drawable.btn_menu_disable;
               }
               return iconRes;
            default:
               break;
            }
         }
      } else {
         switch(keyCode) {
         case 15:
            return R.drawable.btn_r3;
         case 18:
            return R.drawable.btn_back;
         case 19:
            return R.drawable.btn_home;
         case 20:
            return R.drawable.btn_menu;
         case 37:
            return R.drawable.btn_c;
         case 38:
            return R.drawable.btn_z;
         case 39:
            return R.drawable.btn_m1;
         case 40:
            return R.drawable.btn_m2;
         case 41:
            return R.drawable.btn_m3;
         case 42:
            return R.drawable.btn_m4;
         default:
            break;
         }
      }

      // Any other key, and any checked key still enabled for this name, has no icon.
      return 0;
   }

   /**
    * Adds the .x9.cfg suffix unless the name already ends with it in any case, then prepends the
    * prefix and a dot. Prefix "p" with "race" gives p.race.x9.cfg, and with "Race.X9.CFG" gives
    * p.Race.X9.CFG. A null name throws NullPointerException.
    */
   public static File getCfgFile(String prefix, String name) {
      String fileName;
      if (!name.toLowerCase().endsWith(".x9.cfg")) {
         fileName = String.valueOf(name) + ".x9.cfg";
      } else {
         fileName = name;
      }

      // Resolves under the same cfg directory that ensureForbiddenConfig creates; this method does
      // not create it.
      return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/" + prefix + "." + fileName);
   }

   public static String getKeyName(int keyCode) {
      String keyName;
      switch(keyCode) {
      case 0:
         keyName = "上键";
         break;
      case 1:
         keyName = "右键";
         break;
      case 2:
         keyName = "下键";
         break;
      case 3:
         keyName = "左键";
         break;
      case 4:
         keyName = "A键";
         break;
      case 5:
         keyName = "B键";
         break;
      case 6:
         keyName = "SELECT键";
         break;
      case 7:
         keyName = "X键";
         break;
      case 8:
         keyName = "Y键";
         break;
      case 9:
         keyName = "START键";
         break;
      case 10:
         keyName = "LB键";
         break;
      case 11:
         keyName = "RB键";
         break;
      case 12:
         keyName = "LT键";
         break;
      case 13:
         keyName = "RT键";
         break;
      case 14:
         keyName = "左摇杆下压键";
         break;
      case 15:
         keyName = "右摇杆下压键";
         break;
      case 16:
         keyName = "左摇杆";
         break;
      case 17:
         keyName = "右摇杆";
         break;
      case 18:
         keyName = "BACK键";
         break;
      case 19:
         keyName = "HOME键";
         break;
      case 20:
         keyName = "MENU键";
         break;
      case 21:
         keyName = "LT+A键";
         break;
      case 22:
         keyName = "LT+B键";
         break;
      case 23:
         keyName = "LT+X键";
         break;
      case 24:
         keyName = "LT+Y键";
         break;
      case 25:
         keyName = "LT+RB键";
         break;
      case 26:
         keyName = "LT+RT键";
         break;
      case 27:
         keyName = "右摇杆上键";
         break;
      case 28:
         keyName = "右摇杆右键";
         break;
      case 29:
         keyName = "右摇杆下键";
         break;
      case 30:
         keyName = "右摇杆左键";
         break;
      // Codes 0 to 30 are named by the outer switch. Any other code takes the unknown label unless
      // the inner switch matches 37 to 42, 242 or 243; the last two reuse the stick names of 16
      // and 17.
      default:
         keyName = "未知";
         switch(keyCode) {
         case 37:
            keyName = "C键";
            break;
         case 38:
            keyName = "Z键";
            break;
         case 39:
            keyName = "M1键";
            break;
         case 40:
            keyName = "M2键";
            break;
         case 41:
            keyName = "M3键";
            break;
         case 42:
            keyName = "M4键";
            break;
         case 242:
            keyName = "左摇杆";
            break;
         case 243:
            keyName = "右摇杆";
         }
      }

      return keyName;
   }

   public static String getDeviceTip(Context context, int type) {
      String tip;
      switch(type) {
      case 1:
         tip = context.getResources().getString(R.string.str_config_key_41);
         break;
      case 2:
         tip = context.getResources().getString(R.string.str_config_key_42);
         break;
      case 3:
         tip = context.getResources().getString(R.string.str_config_key_43);
         break;
      // Only types 1 to 3 have a tip; any other type yields an empty string, not null.
      default:
         tip = "";
      }

      return tip;
   }

   /**
    * The angle only matters for function 27, where each multiple of 45 from 0 to 315 picks one of
    * eight strings. For example, (27, 90) gives str_config_key_7. (27, 30) and any unlisted
    * function fall back to the no-description text.
    */
   public static String getKeyDescription(Context context, int function, int angle) {
      String description;
      switch(function) {
      case 1:
         description = context.getResources().getString(R.string.str_config_key_1);
         break;
      case 2:
         description = context.getResources().getString(R.string.str_config_key_13);
         break;
      case 4:
         description = context.getResources().getString(R.string.str_config_key_14);
         break;
      case 20:
         description = context.getResources().getString(R.string.str_config_key_20);
         break;
      case 21:
         description = context.getResources().getString(R.string.str_config_key_2);
         break;
      case 22:
         description = context.getResources().getString(R.string.str_config_key_3);
         break;
      case 23:
         description = context.getResources().getString(R.string.str_config_key_4);
         break;
      case 27:
         switch(angle) {
         case 0:
            description = context.getResources().getString(R.string.str_config_key_5);
            return description;
         case 45:
            description = context.getResources().getString(R.string.str_config_key_6);
            return description;
         case 90:
            description = context.getResources().getString(R.string.str_config_key_7);
            return description;
         case 135:
            description = context.getResources().getString(R.string.str_config_key_8);
            return description;
         case 180:
            description = context.getResources().getString(R.string.str_config_key_9);
            return description;
         case 225:
            description = context.getResources().getString(R.string.str_config_key_10);
            return description;
         case 270:
            description = context.getResources().getString(R.string.str_config_key_11);
            return description;
         case 315:
            description = context.getResources().getString(R.string.str_config_key_12);
            return description;
         default:
            description = "暂无说明";
            return description;
         }
      case 122:
         description = context.getResources().getString(R.string.str_config_key_122);
         break;
      default:
         description = "暂无说明";
      }

      return description;
   }

   /**
    * Builds new KeyBinding objects on every call, so one caller's changes never reach another
    * caller's list.
    */
   public static ArrayList getDefaultKeyMappings() {
      ArrayList list = new ArrayList();

      for(int index = 0; index < defaultKeyMappings.length; ++index) {
         String mapping = defaultKeyMappings[index];
         list.add(new KeyBinding(mapping));
      }

      return list;
   }

   /**
    * Does nothing once a connect toast has been shown or when no FloatingWindow exists. The first
    * branch needs a non-empty device name. If that name is empty, the second branch is not tried,
    * so nothing happens until a later call.
    */
   public static void showConnectionStatus(Context context) {
      if (!connectionNotified && FloatingWindow.instance != null) {
         if (RuntimeState.connected && RuntimeState.x9Ty == 1) {
            if (!RuntimeState.deviceName.equals("")) {
               String format = context.getResources().getString(R.string.str_ble_connected);
               FloatingWindow.instance.sendToast(String.format(format, RuntimeState.deviceName));
               connectionNotified = true;
            }
         } else if (RuntimeState.x9 == 1 && RuntimeState.x9Ty == 0 && RuntimeState.driver > 0) {
            String message = context.getResources().getString(R.string.str_24g_connected);
            FloatingWindow.instance.sendToast(message);
            connectionNotified = true;
         }

         if (connectionNotified) {
            boolean bleConnected;
            boolean dongleConnected;
            // The flags follow x9Ty only when x9 is 1: type 0 marks the dongle link and type 1 the
            // BLE link. A BLE toast shown while x9 is not 1 therefore reports both flags as false.
            if (RuntimeState.x9 == 1) {
               if (RuntimeState.x9Ty == 0) {
                  bleConnected = false;
                  dongleConnected = true;
               } else if (RuntimeState.x9Ty == 1) {
                  bleConnected = true;
                  dongleConnected = false;
               } else {
                  bleConnected = false;
                  dongleConnected = false;
               }
            } else {
               bleConnected = false;
               dongleConnected = false;
            }

            // Runs only on the call that just set connectionNotified, so the request goes out once
            // per connection.
            AppUtils.requestGameHall(FloatingWindow.instance.getRequestQueue(), false, 2, dongleConnected, false, false, bleConnected, context, true);
         }
      }

   }

   /**
    * The whole string must be digits, and the star also lets an empty string match. "12" and ""
    * give true, while "-1" and "1.5" give false.
    */
   public static boolean isNumeric(String text) {
      return Pattern.compile("[0-9]*").matcher(text).matches();
   }

   /**
    * Null or empty names enable every key. Otherwise keys 37 to 42 are off unless the name
    * contains the first substring, and keys 15, 18, 19 and 20 are off when it contains the second.
    * Both tests ignore case, and getKeyIconRes follows the same rules.
    */
   public static boolean isKeyEnabled(String deviceName, int keyCode) {
      if (deviceName != null && !deviceName.equals("")) {
         if (!deviceName.toLowerCase().contains("apex")) {
            switch(keyCode) {
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
               return false;
            default:
               break;
            }
         }

         if (deviceName.toLowerCase().contains("wee")) {
            switch(keyCode) {
            case 15:
            case 18:
            case 19:
            case 20:
               return false;
            default:
               break;
            }
         }
      }

      return true;
   }

   /**
    * Mode numbers do not follow resource numbers: mode 2 maps to str_config_js_5 and mode 9 to
    * str_config_js_4. Modes 7, 8 and any unlisted value give the no-description text.
    */
   public static String getJsDescription(Context context, int mode) {
      String description;
      switch(mode) {
      case 1:
         description = context.getResources().getString(R.string.str_config_js_1);
         break;
      case 2:
         description = context.getResources().getString(R.string.str_config_js_5);
         break;
      case 3:
         description = context.getResources().getString(R.string.str_config_js_2);
         break;
      case 4:
         description = context.getResources().getString(R.string.str_config_js_3);
         break;
      case 5:
         description = context.getResources().getString(R.string.str_config_js_6);
         break;
      case 6:
         description = context.getResources().getString(R.string.str_config_js_7);
         break;
      case 7:
      case 8:
      default:
         description = "暂无说明";
         break;
      case 9:
         description = context.getResources().getString(R.string.str_config_js_4);
      }

      return description;
   }

   /**
    * Fills the list only while it is empty, so later calls return the same list object without
    * rebuilding it. If a caller empties the list, the next call refills it in table order.
    */
   public static ArrayList getControlModes() {
      if (controlModeList.size() <= 0) {
         for(int index = 0; index < controlModeConfigs.length; ++index) {
            String config = controlModeConfigs[index];
            ButtonSettings settings = new ButtonSettings(config);
            controlModeList.add(settings);
         }
      }

      return controlModeList;
   }

   /**
    * Toasts only if a connect toast was shown, then clears the flag so the next connection is
    * announced again.
    */
   public static void showDisconnected(Context context) {
      if (connectionNotified && FloatingWindow.instance != null) {
         FloatingWindow.instance.sendToast(context.getResources().getString(R.string.str_gamepad_disconnected));
         connectionNotified = false;
      }

   }

   public static void reset(Context context) {
   }

   /**
    * True in debug mode or when runMode is exactly "test_keymapping"; the comparison is
    * case-sensitive.
    */
   public static boolean isTestMode() {
      return debugMode || runMode.equals("test_keymapping");
   }

   /**
    * Null and empty names give false. Otherwise it runs a case-insensitive substring test, the
    * same one isKeyEnabled uses for keys 15, 18, 19 and 20.
    */
   public static boolean isWeeDevice(String name) {
      boolean isWee = false;
      if (name != null && !name.equals("")) {
         isWee = name.toLowerCase().contains("wee");
      }

      return isWee;
   }

   // Copies the bundled forbidden config to external storage on first use.
   public static File ensureForbiddenConfig(Context context) {
      File cfgDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/");
      // If the directory cannot be created, opening the output stream below throws and the method
      // returns null.
      if (!cfgDir.exists()) {
         cfgDir.mkdirs();
      }

      File forbiddenFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/forbidden.x9.cfg");
      // An existing file is returned as is, without comparing it to the asset; the copy runs only
      // while the file is missing.
      if (!forbiddenFile.exists()) {
         try {
            InputStream input = context.getAssets().open("cfg/forbidden.cfg");
            OutputStream output = new FileOutputStream(forbiddenFile);
            byte[] buffer = new byte[1024];

            while(true) {
               int read = input.read(buffer);
               // read returns -1 at end of stream; a 0 result also ends the copy here.
               if (read <= 0) {
                  input.close();
                  output.close();
                  break;
               }

               output.write(buffer, 0, read);
            }
         } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller the copy failed. Any exception from opening the asset or from
            // writing ends up here.
            forbiddenFile = null;
         }
      }

      return forbiddenFile;
   }

   static {
      // Each entry is three comma fields ending in a label. The leading codes are exactly the
      // function codes getKeyDescription handles, and the eight code-27 entries carry its eight
      // angles.
      defaultKeyMappings = new String[]{"1,0,触屏点击", "21,1536,体感按键", "22,70,左摇杆关联", "23,70,右摇杆关联", "20,0,CF射击", "27,0,上划屏", "27,45,右上划屏", "27,90,右划屏", "27,135,右下划屏", "27,180,下划屏", "27,225,左下划屏", "27,270,左划屏", "27,315,左上划屏", "2,3,连续点击", "4,0,取消技能键", "122,90,摇杆智能关联"};
      // Each entry has five comma fields ending in a label; each leading code from 1 to 6 has a
      // text in getJsDescription.
      controlModeConfigs = new String[]{"1,0,5,0,摇杆模式", "3,0,0,0,划屏模式", "4,22,15,0,视角模式", "2,0,0,0,按键模式", "5,100,5,0,边缘模式", "6,0,0,0,指向性模式"};
      // Left empty here; getControlModes fills it from controlModeConfigs on first use.
      controlModeList = new ArrayList();
      commands230 = new String[]{"230,0", "230,1"};
      commands232 = new String[]{"232,0", "232,1"};
      commands231 = new String[]{"231,0", "231,1"};
      commands234 = new String[]{"234,0", "234,1"};
   }
}
