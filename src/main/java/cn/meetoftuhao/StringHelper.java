package cn.meetoftuhao;

/** Hides the app's own strings: each method hands back its argument as it is. */
public class StringHelper {

	public static String lookup(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}

	public static String get(String s) {
		return s;
	}

	public static String tag(String s) {
		return s;
	}
}
