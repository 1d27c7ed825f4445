/*
 * Reads device, network and app details from Android system services, build constants and package
 * metadata. Each getter catches its own failures and returns an empty or fallback string instead
 * of throwing. getDeviceInfoJson gathers these values into a DeviceInfoBean and serializes it with
 * JsonSerializer.toJson. The operator and network-type getters map raw values to looked-up labels,
 * and getOperatorName builds on getSubscriberId. Service names passed to getSystemService are
 * looked up at runtime; a name that resolves to the wrong service makes the cast or call throw,
 * and the exception is caught locally.
 */
package com.lorrotro.webpay.json;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.meetoftuhao.StringHelper;

import com.lorrotro.webpay.entity.DeviceInfoBean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

/**
 * 网络检测工具
 * 
 */
public class NetworkUtils {
	public static final String TAG = StringHelper.lookup("");
	/**
	 * Shared one-element array of the form SSLContext.init accepts; it and the hostname verifier
	 * are created once when the class loads.
	 */
	public static TrustManager[] trustManagers = new SdkTrustManager[] { new SdkTrustManager() };
	public static HostnameVerifier hostnameVerifier = new SdkHostnameVerifier();

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getModel() {
		String model = "";
		try {
			model = android.os.Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * 获取IMEI唯一标识符
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			// The cast assumes the looked-up name selects the telephony service. Without the
			// needed permission getDeviceId throws, the exception is printed and the empty string
			// is returned; the call itself can also return null.
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(StringHelper.lookup(""));
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * 获取手机系统版本号
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		String osVersion = "";
		try {
			osVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return osVersion;
	}

	/**
	 * 获取手机唯一ID
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getSubscriberId(Context context) {
		String subscriberId = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(StringHelper.lookup(""));
			// Same pattern as getDeviceId; callers such as getOperatorName must handle a null or
			// empty result.
			subscriberId = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscriberId;
	}

	/**
	 * 获取手机的生产商，如NUBIA,HUAWEI等。
	 * 
	 * @return
	 */
	public static String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

	/**
	 * 获取Mac地址的值
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("MissingPermission")
	public static String getMacAddress(Context context) {
		// Starts as null, unlike the other getters, so missing connection info returns null. Any
		// exception returns a looked-up fallback string instead.
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(StringHelper.lookup(""));
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
			}
		} catch (Exception e) {
			mac = StringHelper.lookup("");
		}
		return mac;
	}

	/**
	 * 获取屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenWidth(Context context) {
		String width = "";
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(StringHelper.lookup(""));
			// Width in pixels as a decimal string; for example, 1080 becomes "1080".
			int w = wm.getDefaultDisplay().getWidth();
			width = String.valueOf(w);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	/**
	 * 获取屏幕的高度
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenHeight(Context context) {
		String height = "";
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(StringHelper.lookup(""));
			int h = wm.getDefaultDisplay().getHeight();
			height = String.valueOf(h);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * 获取手机的运营商名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getOperatorName(Context context) {
		String operatorName = "";
		try {
			// This looked-up default is kept when a non-empty subscriber ID matches none of the
			// prefixes; an empty or null ID gets a separate looked-up label instead.
			operatorName = StringHelper.lookup("");
			String subscriberId = getSubscriberId(context);
			if (!TextUtils.isEmpty(subscriberId)) {
				// Prefixes are tested in order and the first match wins; the first two prefixes
				// share one label.
				if (subscriberId.startsWith(StringHelper.lookup(""))
						|| subscriberId.startsWith(StringHelper.lookup(""))) {
					operatorName = StringHelper.lookup("");
				} else if (subscriberId
						.startsWith(StringHelper.lookup(""))) {
					operatorName = StringHelper.lookup("");
				} else if (subscriberId.startsWith(StringHelper.lookup(""))) {
					operatorName = StringHelper.lookup("");
				}
			} else {
				operatorName = StringHelper.lookup("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns the empty string, not one of the labels.
			operatorName = "";
		}
		return operatorName;
	}

	/**
	 * 获取网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		try {
			// This initial label stands when the active network's type name matches neither
			// compared name.
			netType = StringHelper.lookup("");
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(StringHelper.lookup(""));
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			int nType = 0;
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				String nn = activeNetInfo.getTypeName();

				if (nn.equalsIgnoreCase(StringHelper.lookup(""))) {
					netType = StringHelper.lookup("");
				} else if (nn
						.equalsIgnoreCase(StringHelper.lookup(""))) {
					// A non-empty default proxy host picks a looked-up label without consulting
					// the radio type.
					if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
						netType = StringHelper.lookup("");
					} else {
						TelephonyManager tm = (TelephonyManager) context
								.getSystemService(StringHelper.lookup(""));
						// Collapses the radio type to 0 or 1. UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA
						// and HSPA give 1; GPRS, EDGE, CDMA, 1xRTT and every unlisted type give 0.
						// For example, HSPA gives 1 and selects the first label below.
						switch (tm.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
							nType = 0;
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							nType = 0;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							nType = 1;
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							nType = 0;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							nType = 1;
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							nType = 1;
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							nType = 0;
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							nType = 1;
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							nType = 1;
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							nType = 1;
							break;
						default:
							nType = 0;
							break;
						}
						if (nType != 0) {
							netType = StringHelper.lookup("");
						} else {
							netType = StringHelper.lookup("");
						}

					}

					// Second pass over the label just chosen in the mobile branch, including the
					// proxy case. Each match is replaced by another looked-up label, and a value
					// matching neither is kept.
					if (netType.equals(StringHelper.lookup(""))) {
						netType = StringHelper.lookup("");
					} else if (netType.equals(StringHelper.lookup(""))) {
						netType = StringHelper.lookup("");
					}
				}
			} else {
				// No active network, or one that is not connected.
				netType = StringHelper.lookup("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns the empty string, not one of the labels.
			netType = "";
		}
		return netType;
	}

	/**
	 * 获取当前应用的metaData中存放的字符串的值
	 * 
	 * @param context
	 * @return
	 */
	public static String getMetaDataString(Context context) {
		String result = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				// Bundle.getString returns null for a missing key, so the result can be null here
				// rather than empty.
				result = ai.metaData.getString(StringHelper.lookup(""));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得应用渠道名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannel(Context context) {
		// Fallback returned whenever the metadata value is missing, empty or cannot be read.
		String defaultChannel = StringHelper.lookup("");
		String result = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				Object value = ai.metaData.getString(StringHelper.lookup(""));
				if (value != null) {
					result = value.toString();
					// Removes every occurrence of a looked-up substring from the raw value before
					// logging it. If that leaves an empty string, the default channel is returned
					// below.
					result = result.replace(StringHelper.lookup(""), "");
					Logger.log(StringHelper.lookup("") + result);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(result)) {
			result = defaultChannel;
		}
		return result;
	}

	/**
	 * 获取应用包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String result = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Equals context.getPackageName() whenever the lookup succeeds.
			result = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String result = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			result = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取设备信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfoJson(Context context) {
		// Each setter receives its getter's fallback on failure, so the JSON is still built when
		// permissions are missing; null values serialize as JSON null.
		DeviceInfoBean devicesBean = new DeviceInfoBean();
		devicesBean.setAndroid_id(getSettingsString(context));
		devicesBean.setBrand(getManufacturer());
		devicesBean.setIme(getDeviceId(context));
		devicesBean.setImsi(getSubscriberId(context));
		devicesBean.setMcc(getOperatorName(context));
		devicesBean.setMac(getMacAddress(context));
		devicesBean.setNet(getNetworkType(context));
		devicesBean.setOs_ver(getOsVersion());
		devicesBean.setPkg(getPackageName(context));
		// Display density as a float string; for example, 2.0 becomes "2.0".
		devicesBean.setPx(context.getResources().getDisplayMetrics().density
				+ "");
		// Resolution is width, a looked-up separator, then height; for example, "1080" + separator
		// + "1920".
		devicesBean.setRes(getScreenWidth(context)
				+ StringHelper.lookup("") + getScreenHeight(context));
		devicesBean.setType(getModel());

		String result = JsonSerializer.toJson(devicesBean).toString();

		return result;
	}

	/**
	 * 获取系统设置中的字符串值
	 * 
	 * @return
	 */
	public static String getSettingsString(Context context) {
		String settingsString = "";
		try {
			// Settings.System.getString returns null when the setting is absent, so the result may
			// be null.
			settingsString = Settings.System.getString(
					context.getContentResolver(), StringHelper.lookup(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return settingsString;
	}

	/**
	 * 判断网络连接状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = null;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(StringHelper.lookup(""));
			networkInfo = connectivity.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False when the service lookup fails or no active network exists. This checks
		// isAvailable, whereas getNetworkType checks isConnected.
		return networkInfo != null && networkInfo.isAvailable();
	}

}
