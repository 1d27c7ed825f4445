/*
 * Subclass that adds no behavior; both constructors pass their arguments straight to ImageLoader.
 */
package frame.image;

/**
 * 头像：ImageLoader的实例用法
 */
public class AvatarLoader extends ImageLoader {

	public AvatarLoader(String url, Object key) {
		super(url, key);
	}

	public AvatarLoader(String url, Object key, int n) {
		super(url, key, n);
	}
}
