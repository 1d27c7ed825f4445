/*
 * Subclass that adds no behavior; its constructor passes url and key to ImageLoader.
 */
package frame.image;

/**
 * 封面图：ImageLoader的实例用法
 */
public class CoverImageLoader extends ImageLoader {

	public CoverImageLoader(String url, Object key) {
		super(url, key);
	}
}
