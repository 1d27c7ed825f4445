/*
 * Checks that InterestAdapter empties a recycled row's head image. It builds two interests, only
 * the first with a tag set on its user. It then asks getView for the second row while passing the
 * first row's view back as the view to reuse.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.AppTestRunner;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;

@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InterestAdapterTest {

	// a row recycled for a user without a head picture no longer shows the previous user's picture
	@Test
	public void aRecycledRowDropsThePreviousUsersHead() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Interest withHead = new Interest();
		withHead.setUser(new User());
		// Only the first user gets a tag; the second user's tag is never set, which is the case
		// where the reused row must drop its picture.
		withHead.getUser().setTag("http://127.0.0.1/head.png");
		Interest withoutHead = new Interest();
		withoutHead.setUser(new User());
		InterestAdapter adapter = new InterestAdapter(activity, Arrays.asList(withHead, withoutHead),
				new Handler(Looper.getMainLooper()));
		FrameLayout parent = new FrameLayout(activity);
		View row = adapter.getView(0, null, parent);
		ImageView head = (ImageView) row.findViewById(R.id.interest_item_head_img);
		// A known drawable goes on the head view, so the null check can pass only if the second
		// getView clears it.
		head.setImageDrawable(new ColorDrawable(0xff0000ff));

		adapter.getView(1, row, parent);
		assertNull(head.getDrawable());
	}
}
