/*
 * Keeps values by key in CacheManager.cache, hands each save or remove to one background writer,
 * and on read falls back from cache to CacheManager.store, copying any value found there into
 * cache.
 */
package frame.storage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 按键保存可序列化对象：先写内存，再在后台线程按顺序写文件；读时先内存后文件
 */
public class ObjectStore<T> {

	/**
	 * One thread, so queued write tasks run one at a time in the order they were submitted.
	 */
	private static final Executor writer = Executors.newSingleThreadExecutor();

	public static void save(String key, Object value) {
		CacheManager.cache.put(key, value);
		writer.execute(new CacheWriteTask(key, value));
	}

	public static void put(String key, Object value) {
		save(key, value);
	}

	public static void remove(String key) {
		CacheManager.cache.remove(key);
		CacheManager.store.remove(key);
		// 排在已排队的写之后再删一次，免得先前的写在删除后落盘
		writer.execute(new CacheWriteTask(key, null));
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
