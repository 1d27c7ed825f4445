package frame.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.analytics.service.MyBackService;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsTest {

	private ShadowApplication app;

	// a clean session key (the hidden keys share ""), a fresh session start, and no service started yet
	@Before
	public void cleanSession() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		ObjectStore.remove(StringHelper.lookup(""));
		SharedPrefs.removeKey(StringHelper.lookup(""));
		app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedService() != null) {
		}
	}

	// the session must not stay under the shared "" key (the application reads another type there at its start);
	// the background writes of the last events may still be landing
	@After
	public void dropSession() throws Exception {
		for (int i = 0; i < 40; i++) {
			ObjectStore.remove(StringHelper.lookup(""));
			Thread.sleep(25);
			if (new ObjectStore<Object>().read(StringHelper.lookup("")) == null && i >= 4)
				break;
		}
	}

	// events are counted in the stored session; the 30th starts the upload service with the user
	@Test
	public void eventsRecordedAndThresholdStartsUpload() {
		for (int i = 0; i < 29; i++)
			Analytics.onEvent(i % 2 == 0 ? "a" : "b");
		LocalMicrospot session = Analytics.loadMicrospot();
		assertEquals(29, session.getEventCount());
		assertEquals(15, session.getRecords().optInt("a"));
		assertNull(app.getNextStartedService());

		Analytics.onEvent("a");
		Intent started = app.getNextStartedService();
		assertNotNull(started);
		assertEquals(MyBackService.class.getName(), started.getComponent().getClassName());
	}

	// while an upload runs, events go aside; ending the session folds them back after the uploaded ones are cleared
	@Test
	public void eventsDuringUploadSurviveRefresh() {
		Analytics.onEvent("a");
		Analytics.useAltRecord = true;
		try {
			Analytics.onEvent("b");
		} finally {
			Analytics.useAltRecord = false;
		}
		assertEquals(1, Analytics.loadMicrospot().getEventCount());
		Analytics.refreshSession();
		LocalMicrospot session = Analytics.loadMicrospot();
		assertEquals(1, session.getEventCount());
		assertEquals(1, session.getRecords().optInt("b"));
		assertEquals(0, session.getRecords().optInt("a"));
	}

	// an upload answer before any session was saved: nothing to refresh or end
	@Test
	public void refreshAndEndWithoutASession() {
		Analytics.refreshSession();
		Analytics.endSessionIfActive();
		assertNull(Analytics.loadMicrospot());
	}
}
