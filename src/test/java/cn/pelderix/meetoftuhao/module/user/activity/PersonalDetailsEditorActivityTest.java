/*
 * Checks that the profile editor, given a save answer, copies the answer's signature into a
 * current user whose signature is null and then closes itself. The current user is static app
 * state, set directly before the editor opens.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.ApiResponse;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalDetailsEditorActivityTest {

	// a user without a signature yet (as after sign-up) saves the profile: the answer's signature is taken
	@Test
	public void savedProfileMergesIntoAUserWithoutSignature() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		// Clearing the signature sets up the case under test, since the parsed user otherwise has
		// one.
		MyApplication.currentUser.setSignature(null);
		PersonalDetailsEditorActivity editor = open(PersonalDetailsEditorActivity.class);
		// Passes the answer straight to the editor as request 112, with no network call; the
		// sample's value 0 becomes the signature as text.
		editor.onDataReceived(new ApiResponse("{\"\":{\"\":0}}"), 112);
		assertEquals("0", MyApplication.currentUser.getSignature());
		assertTrue(editor.isFinishing());
	}
}
