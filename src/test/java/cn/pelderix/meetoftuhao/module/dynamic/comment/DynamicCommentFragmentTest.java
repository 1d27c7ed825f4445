package cn.pelderix.meetoftuhao.module.dynamic.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishTask;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

/**
 * The post feed: DynamicMyselfActivity (opened from the own home page) hosting DynamicCommentFragment.
 * Every action changes the post locally at once, then sends its request (which fails here: no server).
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DynamicCommentFragmentTest {

	private DynamicMyselfActivity activity;
	private DynamicCommentFragment fragment;

	@Before
	public void openOwnFeed() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		MyApplication.selectedDynamic = null;
		// as MeHomeActivity does before opening the feed
		SharedPrefs.saveLong("", MyApplication.currentUser.getUserId());
		activity = Robolectric.buildActivity(DynamicMyselfActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicMyselfActivity.class)).setup().get();
		idle();
		fragment = (DynamicCommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.dynamic_host_container);
		// a page of one post as the server answers it (every hidden JSON name is ""); its text is empty: a post
		// with text stops at DynamicListAdapter:198, Color.parseColor of a hidden colour
		fragment.onDataReceived(new ApiResponse("{\"\":[{\"\":\"\"}]}"), 1);
		// neither feed parser reads a post's type (DynamicListAdapter switches on it): give it the type
		// PublishTask gives a text post
		post().setType(2);
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private View row() {
		return fragment.adapter.getView(0, null, fragment.listView);
	}

	private Dynamic post() {
		return fragment.adapter.getPageList().get(0);
	}

	@Test
	public void aPageOfPostsIsListed() {
		assertNotNull(fragment);
		assertEquals(1, fragment.adapter.getPageList().size());
		assertEquals(0L, post().getDynamicId().longValue());
		assertEquals(View.GONE, fragment.headerView.getVisibility());
	}

	// like, then unlike: the count and the likers follow at once
	@Test
	public void likeTogglesTheCountAndTheLikers() {
		row().findViewById(R.id.dynamic_item_like_ly).performClick();
		idle();
		assertTrue(post().isLiked());
		assertEquals(1, post().getLikeCount());
		assertEquals(MyApplication.getCurrentUserId(), post().getLikeUsers().get(0).getUserId());

		row().findViewById(R.id.dynamic_item_like_ly).performClick();
		idle();
		assertFalse(post().isLiked());
		assertEquals(0, post().getLikeCount());
		assertTrue(post().getLikeUsers().isEmpty());
	}

	// turned (the activity recreated), the feed comes back: the system first brings back the old list through the
	// empty constructor, without the user's id
	@Test
	public void feedSurvivesRecreation() {
		ActivityController<DynamicMyselfActivity> controller = Robolectric.buildActivity(DynamicMyselfActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DynamicMyselfActivity.class)).setup();
		controller.recreate();
		idle();
		assertNotNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.dynamic_host_container));
	}

	// comment: the input opens, the comment is added first with the count raised;
	// then deleting one's own comment (confirm dialog) takes it out again
	@Test
	public void commentThenDeleteOwnComment() {
		row().findViewById(R.id.dynamic_item_comment_ly).performClick();
		// (no delayed messages: with no soft keyboard here, the layout watcher would close the input again)
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View input = fragment.rootView.findViewById(R.id.comment_ly);
		assertEquals(View.VISIBLE, input.getVisibility());
		((EditText) fragment.rootView.findViewById(R.id.editText)).setText("hi");
		fragment.rootView.findViewById(R.id.dynamic_frament_send_btn).performClick();
		idle();
		assertEquals(1, post().getCommentCount());
		DynamicComment comment = (DynamicComment) post().getComments().get(0);
		// (normalizeComment's pattern is hidden: "" puts a space between all characters)
		assertEquals(fragment.normalizeComment("hi"), comment.getContent());

		ViewGroup comments = (LinearLayout) row().findViewById(R.id.dynamic_item_comments_list_ly);
		comments.getChildAt(0).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_prompt_confirm_btn).performClick();
		assertEquals(0, post().getCommentCount());
		assertTrue(post().getComments().isEmpty());
	}

	// a tap on the post opens its detail screen with the post
	@Test
	public void tapOnPostOpensDetail() {
		row().findViewById(R.id.dynamic_item_action_ly).performClick();
		idle();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(DynamicDetailActivity.class.getName(), started.getComponent().getClassName());
	}

	// report: a loading dialog while the request runs; the request fails here (no server), and the failure path
	// closes the dialog
	@Test
	public void reportFailureClosesTheLoadingDialog() throws Exception {
		row().findViewById(R.id.dynamic_item_report_img).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof android.app.ProgressDialog);
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(Shadows.shadowOf(loading).hasBeenDismissed());
	}

	// back on the own feed after publishing: the post PublishTask built goes first in the list
	@Test
	public void publishedPostGoesFirstOnResume() throws Exception {
		PublishStateBean state = new PublishStateBean();
		state.setContent("");
		state.setTopics(new ArrayList<String>());
		new PublishTask(state).onResponse(new ApiResponse("{\"\":0}"), 333);
		Dynamic published = MyApplication.selectedDynamic;
		fragment.onPause();
		fragment.onResume();
		assertSame(published, post());
		assertEquals(2, fragment.adapter.getPageList().size());
		assertNull(MyApplication.selectedDynamic);
	}

	// a tap on another user's comment opens the input as a reply to that user; the reply is added first
	@Test
	public void replyToAnotherUsersComment() {
		DynamicComment other = new DynamicComment();
		other.setUserId("9");
		other.setNickname("n");
		other.setContent("x");
		post().getComments().add(other);
		post().setCommentCount(1);
		ViewGroup comments = (LinearLayout) row().findViewById(R.id.dynamic_item_comments_list_ly);
		comments.getChildAt(0).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		EditText input = (EditText) fragment.rootView.findViewById(R.id.editText);
		assertEquals("9", input.getTag());
		assertEquals("n", input.getHint().toString());
		input.setText("yo");
		fragment.rootView.findViewById(R.id.dynamic_frament_send_btn).performClick();
		assertEquals(2, post().getCommentCount());
		assertEquals(fragment.normalizeComment("yo"), ((DynamicComment) post().getComments().get(0)).getContent());
		assertSame(other, post().getComments().get(1));
	}
}
