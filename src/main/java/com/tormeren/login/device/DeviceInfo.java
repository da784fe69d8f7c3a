/*
 * Gathers device identifiers: a brand, product and model string, a MAC address from Wi-Fi with an
 * eth0 fallback, an uppercase MD5 hex digest, and an AES-encrypted, URL-encoded string. All
 * methods are static and independent of each other.
 */
package com.tormeren.login.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URLEncoder;
import java.security.MessageDigest;

import com.tormeren.login.support.AesCrypto;

public class DeviceInfo {

    public static String getDeviceModel() {
        String dm = "";

        // Joined with '@' in the form BRAND@PRODUCT@MODEL.
        dm += Build.BRAND;
        dm += "@";
        dm += Build.PRODUCT;
        dm += "@";
        dm += Build.MODEL;
        return dm;
    }

    public static String getMacAddress2(Context ctx) {
        // 取手机Mac地址
        String mac = "";
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        mac = info.getMacAddress();
        // Falls back to the wired interface when Wi-Fi reports no address; the result is null if
        // both fail.
        if (mac == null) mac = readEthernetMac(ctx);
        return mac; // 00:11:22:33:44:55
    }

    public static String encodeUrl(String url) {
        // The one-argument encode uses the platform default charset, so the encrypted text is
        // escaped for use in a URL.
        return URLEncoder.encode(AesCrypto.encrypt(url));
    }

    public static String readEthernetMac(Context ctx) {
        String mac = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/eth0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Returns the first line of output, trimmed; no output or an IOException leaves the
            // result null.
            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    mac = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mac;
    }

    public static final String md5Hex(String data) {
        String ret = null;

        char[] HEX_VALUES = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        try {
            // Uses the platform default charset, so non-ASCII input is hashed as that charset's
            // bytes.
            byte[] bytes = data.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] digest = md5.digest();
            // Create Hex String

            int size = digest.length;
            char[] hexchars = new char[size * 2];
            int index = 0;
            for (byte b : digest) {
                // The mask removes sign extension: byte 0xA7 becomes int 0xFFFFFFA7, and shifting
                // then masking yields 0xA, giving 'A', then '7' from the low nibble.
                hexchars[index++] = HEX_VALUES[(b >>> 4) & 0x0F];
                hexchars[index++] = HEX_VALUES[b & 0x0F];
            }
            ret = new String(hexchars);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
