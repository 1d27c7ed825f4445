/*
 * Reports whether the device has an active network that says it is available; with no active
 * network it returns false instead of failing.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.meetoftuhao.StringHelper;

public class NetworkUtil {
	private static ConnectivityManager connectivityManager;

	// 判断网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		connectivityManager = context.getSystemService(ConnectivityManager.class);
		boolean networkAvailable=(connectivityManager.getActiveNetworkInfo()!=null)?connectivityManager.getActiveNetworkInfo().isAvailable():false;
		return  networkAvailable;
	}

}
