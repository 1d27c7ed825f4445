/*
 * Process-wide cache state in two static parts: cache, a synchronized in-memory map, and store,
 * which serializes each value into a file named by the MD5 of its key under the app's files
 * directory. put, get and remove all lock the same FileStore, so their file operations never
 * overlap.
 */
package frame.storage;

import frame.base.FrameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ObjectStore的两级缓存：内存表cache和写到应用目录文件的store
 */
class CacheManager {

	static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

	static final FileStore store = new FileStore();

	static class FileStore {

		private File fileOf(String key) {
			return new File(FrameApplication.getInstance().getFilesDir(), CryptoUtils.hash(key));
		}

		// 没有键的对象只留在内存表里
		synchronized void put(String key, Object value) {
			if (key == null) {
				return;
			}
			// Storing null deletes the file, so a later get returns null, the same as for a key
			// that was never stored.
			if (value == null) {
				remove(key);
				return;
			}
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
				// The value must be Serializable; if it is not, writeObject throws and the failure
				// is only logged.
				out.writeObject(value);
			} catch (Exception e) {
				Logger.log(CacheManager.class.getSimpleName(), String.valueOf(e));
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (Exception e) {
				}
			}
		}

		synchronized Object get(String key) {
			if (key == null) {
				return null;
			}
			File file = fileOf(key);
			if (!file.exists()) {
				return null;
			}
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(new FileInputStream(file));
				return in.readObject();
			} catch (Exception e) {
				// Any I/O or deserialization error is logged and treated as a miss.
				Logger.log(CacheManager.class.getSimpleName(), String.valueOf(e));
				return null;
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (Exception e) {
				}
			}
		}

		synchronized void remove(String key) {
			if (key == null) {
				return;
			}
			fileOf(key).delete();
		}
	}
}
