/*
 * Subclass that adds no behavior; its constructor passes url and key to ImageLoader.
 */
package frame.image;

/**
 * 图片：ImageLoader的实例用法
 */
public class ImageDisplayer extends ImageLoader {

	public ImageDisplayer(String url, Object key) {
		super(url, key);
	}
}
