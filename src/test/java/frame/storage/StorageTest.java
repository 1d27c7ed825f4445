package frame.storage;

import static org.junit.Assert.assertEquals;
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

	// a removal right after a save is not undone by the save's background write, even when that write lands late
	@Test
	public void objectStoreRemoveRightAfterSaveStaysRemoved() throws Exception {
		synchronized (CacheManager.store) {
			ObjectStore.save("removed-key", "a");
			ObjectStore.remove("removed-key");
		}
		Thread.sleep(500);
		CacheManager.cache.clear();
		assertNull(new ObjectStore<Object>().read("removed-key"));
	}
}
