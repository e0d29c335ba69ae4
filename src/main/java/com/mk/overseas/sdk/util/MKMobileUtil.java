/*
 * Gathers device, app and network facts for the SDK: app package and version, OS version, screen
 * size and density, maker and model, cellular generation, Android ID, Wi-Fi IP, MAC address and
 * app label. Most methods take their Context from MKOverseasSDK.getInstance().getContext(), so the
 * SDK must hold a context before they run. Package name and version fields are loaded together by
 * setVersionInfo and cached in static fields, while screen size is re-read on every call. The MAC
 * lookup picks a source by SDK level, and on 6.0 and above falls back to a second source when the
 * first gives nothing.
 */
package com.mk.overseas.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mk.overseas.sdk.MKOverseasSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MKMobileUtil {

	private static String packageName;
	private static int versionCode;
	private static String versionName;
	private static String systemVersion;
	private static int screenWidthIntPx = 0;
	private static int screenHeightIntPx = 0;
	private static final String IMEIKEY = "sohuclient";
	private static String blankTag = "";

	private static String imei;
	private static String tmDevice;
	private static String androidId;
	private static String tmSerial;
	private static String tmPhone;

	public static String getSystemVersion() {
		if (systemVersion == null) {
			systemVersion = android.os.Build.VERSION.RELEASE;
			android.util.Log.i("System Version = ", systemVersion);
		}
		return systemVersion;
	}

	public static int getVersionCode() {
		// 0 stands for not loaded; if the package lookup failed the field stays 0, so every call
		// retries setVersionInfo.
		if (versionCode == 0) {
			setVersionInfo();
		}
		return versionCode;
	}

	public static String getVersionName() {
		if (versionName == null) {
			setVersionInfo();
		}
		return versionName;
	}

	public static String getPackageName() {
		if (packageName == null)
			setVersionInfo();
		return packageName;
	}

	public static void setVersionInfo() {
		android.content.pm.PackageInfo pki;
		// Assigned outside the try so the package name is kept even when getPackageInfo throws; on
		// that failure the version fields keep their previous values and only an error is logged.
		packageName = MKOverseasSDK.getInstance().getContext().getPackageName();
		try {
			pki = MKOverseasSDK.getInstance().getContext().getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_CONFIGURATIONS);
			versionCode = pki.versionCode;
			versionName = pki.versionName;
			android.util.Log.i("Version Code = ", versionCode + "");
			android.util.Log.i("Version Name = ", versionName);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			android.util.Log.e("Exception:", e.getMessage());
		}
	}

	public static String getStringVersionCode() {
		// Inserts a dot before the last digit, then before the second-to-last digit of the
		// original code: 1234 becomes 123.4 and then 12.3.4, and 123 becomes 1.2.3. With a
		// one-digit code the second offset is negative and insert throws.
		StringBuffer newVersionCode = new StringBuffer(getVersionCode() + "");
		newVersionCode.insert(newVersionCode.length() - 1, ".");
		newVersionCode.insert(newVersionCode.length() - 3, ".");
		return newVersionCode.toString();
	}

	public static int getScreenWidthIntPx() {
		setScreenSize();
		return screenWidthIntPx;
	}

	public static int getScreenHeightIntPx() {
		setScreenSize();
		return screenHeightIntPx;
	}

	public static void setScreenSize() {
		android.view.Display display = ((WindowManager) MKOverseasSDK.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidthIntPx = display.getWidth();
		screenHeightIntPx = display.getHeight();
	}

	// 获取屏幕信息
	public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * dp转px
	 * 
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics metrics = getDeviceDisplayMetrics(MKOverseasSDK.getInstance().getContext());
		// scaledDensity includes the user's font scale, so the result grows with the system text
		// size; adding 0.5 before truncating rounds to nearest, e.g. 10 dp at 2.75 gives 27.5 +
		// 0.5 = 28 px.
		float fpx = dp * metrics.scaledDensity;
		int px = (int) (fpx + 0.5f);
		return px;
	}

	/**
	 * 获取 设备制造商
	 * 
	 * @return
	 */
	public static String getManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 获取 当前系统 SDK 版本号
	 *
	 * @return
	 */
	public static int getSystemSdk() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取 制造商及型号
	 * 
	 * @return
	 */
	public static String getProductType() {
		return getManufacturer() + android.os.Build.MODEL;
	}

	public static String getNetType() {

		String tempNetType = "";
		TelephonyManager mTelephonyManager = (TelephonyManager) MKOverseasSDK.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Classifies the telephony data network type; any code not listed, including unknown,
		// falls to the default and is reported as wifi, so that label does not show that Wi-Fi is
		// actually connected.
		int newWorkType = mTelephonyManager.getNetworkType();
		Log.d("type=", "" + newWorkType);
		switch (newWorkType) {// 网络类型
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_GSM:
			tempNetType = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			tempNetType = "3G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			tempNetType = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_NR:
			tempNetType = "5G";
			break;
		default:
			tempNetType = "wifi";
		}
		return tempNetType;

	}

	public static String getAndroidId() {
		return Settings.Secure.getString(MKOverseasSDK.getInstance().getContext().getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	public static String getClientIP() {
        WifiManager wifiManager = (WifiManager) MKOverseasSDK.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // formatIpAddress turns the IPv4 integer of the current Wi-Fi connection into dotted form;
        // an address of 0 comes out as 0.0.0.0.
        String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        return ip;
	}

	/**
	 * 获取mac地址(适配所有Android版本)
	 * 
	 * @return
	 */
	public static String getMac() {
		String macAddress;
		// Below 6.0 the MAC comes from WifiManager; on 6.0 exactly, the interface list is tried
		// first and the sysfs files second; above 6.0, the interface list first and WifiManager
		// second. Any path can end in null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			macAddress = getMacBySystemInterface(MKOverseasSDK.getInstance().getContext());
		} else {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {// android6.0
				macAddress = getMacByJavaAPI();
				if (TextUtils.isEmpty(macAddress)) {
					macAddress = getMacShell();
				}
			} else {
				macAddress = getMacByJavaAPI();
				if(TextUtils.isEmpty(macAddress)){
					macAddress = getMacBySystemInterface(MKOverseasSDK.getInstance().getContext());
				}
			}
		}

		return macAddress;
	}
	
	/**
	 * 根据wifi获取本地mac
	 *
	 * @return
	 */
	@SuppressLint("HardwareIds")
	private static String getMacBySystemInterface(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Returns an empty string only when no WifiManager is available; otherwise the connection
		// info's value is passed through unchanged.
		return wifiManager != null ? wifiManager.getConnectionInfo().getMacAddress() : "";
	}
	
	/**
	 * 遍历循环所有的网络接口，取第一个 wlan0 或 eth0 接口的地址
	 *
	 * @return
	 */
	public static String getMacByJavaAPI() {
		String macSerial = null;
		try {
			Enumeration<NetworkInterface> nif = NetworkInterface.getNetworkInterfaces();
			while (nif.hasMoreElements()) {
				NetworkInterface intf = nif.nextElement();
				// Stops at the first interface named wlan0 or eth0; if that one has no hardware
				// address the loop ends and null is returned without trying the other name.
				if (intf.getName().equals("wlan0") || intf.getName().equals("eth0")) {
					byte[] mac = intf.getHardwareAddress();
					if (mac == null || mac.length == 0) {
						break;
					}
					StringBuilder buf = new StringBuilder();
					for (int idx = 0; idx < mac.length; idx++)
						buf.append(String.format("%02X:", mac[idx]));
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					macSerial = buf.toString().toLowerCase(Locale.getDefault());
					break;
				}
			}
		} catch (Exception e) {
		}
		// Any exception while listing interfaces is swallowed, leaving null.
		return macSerial;
	}
	
	public static String getMacShell() {
		try {
			String[] macAddress = new String[3];
			macAddress[0] = "/sys/class/net/wlan0/address";
			macAddress[1] = "/sys/class/net/eth0/address";
			macAddress[2] = "/sys/devices/virtual/net/wlan0/address";
			// Tries the three sysfs files in order and returns the first line of the first
			// readable one; an empty first line still counts as found.
			for (int i = 0; i < 3; i++) {
				String mac = reaMac(macAddress[i]);
				if (mac != null) {
					return mac;
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	private static String reaMac(String path) {
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		String macAddress = null;
		try {
			fileReader = new FileReader(path);
			bufferedReader = new BufferedReader(fileReader, 1024);
			// Only the first line is read; a missing or unreadable file yields null, and both
			// readers are closed in finally either way.
			macAddress = bufferedReader.readLine();
		} catch (Exception e) {
		} finally {

			try {
				if (fileReader != null) {
					fileReader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e) {
			}
		}

		return macAddress;
	}
	
	// 获取APP名字
	public static synchronized String getAppName() {
		Context context = MKOverseasSDK.getInstance().getContext();
		// Returns null when the SDK has no context yet or when the label lookup throws.
		if (context == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
