package cn.meetoftuhao;

/** Hides the app's own strings: hands back its argument as it is. */
public class a_2 {

	public static String a(String s) {
		return s;
	}
}
