/*
 * Runnable that logs the key, then puts the same key and value into CacheManager.cache and then
 * into CacheManager.store.
 */
package frame.storage;

import cn.meetoftuhao.StringHelper;

class CacheWriteTask implements Runnable {

	public String key;
	public Object value;

	public CacheWriteTask(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+key);
		CacheManager.cache.put(key, value);
		CacheManager.store.put(key, value);
	}

}
