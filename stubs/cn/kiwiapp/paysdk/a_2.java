// Stand-in for the kiwiapp pay SDK: the payment result callback (ProGuard-renamed class "a").
package cn.kiwiapp.paysdk;

public interface a_2 {

	/** paid */
	void a(String message);

	/** failed */
	void a(String code, String desc);
}
