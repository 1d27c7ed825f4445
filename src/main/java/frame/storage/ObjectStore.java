package frame.storage;

/**
 * 按键保存可序列化对象：先写内存，再在后台线程写文件；读时先内存后文件
 */
public class ObjectStore<T> {

	public static void save(String key, Object value) {
		CacheManager.cache.put(key, value);
		new Thread(new CacheWriteTask(key, value)).start();
	}

	public static void put(String key, Object value) {
		save(key, value);
	}

	public static void remove(String key) {
		CacheManager.cache.remove(key);
		CacheManager.store.remove(key);
	}

	@SuppressWarnings("unchecked")
	public T read(String key) {
		if (CacheManager.cache.containsKey(key)) {
			return (T) CacheManager.cache.get(key);
		}
		Object value = CacheManager.store.get(key);
		if (value != null) {
			CacheManager.cache.put(key, value);
		}
		return (T) value;
	}

	public T get(String key) {
		return read(key);
	}

	public T load(String key) {
		return read(key);
	}
}
