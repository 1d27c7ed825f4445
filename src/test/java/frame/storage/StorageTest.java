package frame.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StorageTest {

	// what ObjectStore saves is written to a file in the background and read back once the memory table is gone
	@Test
	public void objectStoreReadsBackFromFileAfterMemoryCleared() throws Exception {
		ArrayList<String> value = new ArrayList<String>();
		value.add("a");
		ObjectStore.save("store-key", value);
		Object read = null;
		for (int i = 0; i < 100 && read == null; i++) {
			Thread.sleep(20);
			CacheManager.cache.clear();
			read = new ObjectStore<ArrayList<String>>().read("store-key");
		}
		assertEquals(value, read);
		assertTrue(CacheManager.cache.containsKey("store-key"));

		ObjectStore.remove("store-key");
		CacheManager.cache.clear();
		assertNull(new ObjectStore<Object>().read("store-key"));
	}

	// the alias getters give the caller's default when the key holds another type, the value when it holds theirs
	@Test
	public void aliasGettersGiveDefaultOnAnotherType() {
		SharedPrefs.saveString("pref-key", "s");
		assertEquals(5, SharedPrefs.getInt2("pref-key", 5));
		assertEquals(0, SharedPrefs.getInt3("pref-key"));
		assertEquals(7L, SharedPrefs.getLong3("pref-key", 7L));
		assertTrue(SharedPrefs.getBoolean3("pref-key", true));
		assertFalse(SharedPrefs.isFlagSet("pref-key"));
		assertEquals("s", SharedPrefs.getString3("pref-key"));

		SharedPrefs.saveInt("pref-key", 3);
		assertEquals(3, SharedPrefs.getInt2("pref-key", 5));
		assertEquals("d", SharedPrefs.getString2("pref-key", "d"));
		assertNull(SharedPrefs.getString3("pref-key"));
	}
}
