// Stand-in for the kiwiapp pay SDK: the initialisation callback (ProGuard-renamed class "a").
package cn.kiwiapp.sdk_core;

public interface a_2 {

	/** ready */
	void a();

	/** failed */
	void a(String message);
}
