/*
 * Exercises the gift, backpack, follows, black list, places-to-go, exchange-code, invitation-code
 * and phone-binding screens with the helpers shared from LoginActivityTest. Gift screens learn
 * whose gifts to show from a user id written to SharedPrefs before opening, so own and other
 * users' views are told apart by that value. Loading screens are checked by waiting for their
 * request's failure toast, and title lists by reading the latest PopupWindow from the application
 * shadow. A current user is set before each test, and the paused main looper runs posted work only
 * when a test or helper idles it.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.awaitFailure;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.click;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.open;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.started;
import static cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserList;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

/** Gifts, backpack, follows/fans, black list, places to go, and the small account screens the Mine tab reaches. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftActivityTest {

	/**
	 * Sets a current user before each test; openGifts and the id comparisons below read its user
	 * id.
	 */
	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// the opener (MeHome / OthersHome) stores whose gifts to show, then opens the screen
	private static Activity openGifts(long userId) {
		// Written before open() so GiftActivity reads it while starting; an id equal to the
		// current user's shows the own-gifts view.
		SharedPrefs.saveLong(StringHelper.lookup(""), userId);
		return open(GiftActivity.class);
	}

	@Test
	public void ownGiftsLoadFailBackAndFilterByType() throws Exception {
		Activity gifts = openGifts(MyApplication.currentUser.getUserId());
		// Passing 0 waits for the first toast since the screen opened, which is the load failure.
		awaitFailure(0);
		assertEquals(View.GONE, gifts.findViewById(R.id.personal_gift_ent_store_iv).getVisibility());
		click(gifts, R.id.personal_gift_main_title_ll);
		// PopupWindows are tracked on the application shadow, not on the activity, so the latest
		// one is read there.
		PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(filter);
		assertTrue(filter.isShowing());
		click(gifts, R.id.personal_gift_main_return_ll);
		assertTrue(gifts.isFinishing());
		// The return button sets RESULT_OK before finishing, so the opener gets an OK result.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gifts).getResultCode());
	}

	// a type picked in the title's list closes the list and shows that type's gifts
	@Test
	public void pickingAGiftTypeClosesTheList() {
		Activity gifts = openGifts(MyApplication.currentUser.getUserId());
		click(gifts, R.id.personal_gift_main_title_ll);
		assertFalse(pickSecondType().isShowing());
	}

	// the title's list, as its rows answer a tap
	static PopupWindow pickSecondType() {
		// Shared by the gift and backpack tests, whose title lists use the same list id.
		PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) filter.getContentView().findViewById(R.id.yh_market_main_pop_lv);
		// getView builds the row for position 1 and clicks it directly, so the row's own click
		// handling must close the list, not ListView's item click.
		types.getAdapter().getView(1, null, types).performClick();
		// Dismissal may be posted; idling before returning lets the caller assert the popup is
		// closed.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return filter;
	}

	@Test
	public void anotherUsersGiftsOfferTheStore() {
		// Adding 1 guarantees an id that differs from the current user's, which shows the store
		// icon.
		Activity gifts = openGifts(MyApplication.currentUser.getUserId() + 1);
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.personal_gift_ent_store_iv).getVisibility());
		click(gifts, R.id.personal_gift_ent_store_iv);
		assertEquals(MallActivity.class.getName(), started(gifts));
	}

	@Test
	public void backpackLoadsFailsBackAndSellsNothingWhenEmpty() throws Exception {
		Activity pack = open(PackageActivity.class);
		awaitFailure(0);
		// Baseline taken after the load failure, so the next assertion counts only the toast
		// caused by selling with an empty backpack.
		int toasts = ShadowToast.shownToastCount();
		click(pack, R.id.package_sell_btn);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
		click(pack, R.id.package_black_main_title_ll);
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void pickingABackpackTypeClosesTheList() {
		Activity pack = open(PackageActivity.class);
		click(pack, R.id.package_black_main_title_ll);
		assertFalse(pickSecondType().isShowing());
	}

	@Test
	public void followsAndFansTabsTurnThePager() {
		Activity follows = open(MyFollowsActivity.class);
		ViewPager pager = (ViewPager) follows.findViewById(R.id.follows_viewpager);
		click(follows, R.id.follows_myfans_btn);
		// The fans button turns the pager to page 1 and the follows button back to page 0.
		assertEquals(1, pager.getCurrentItem());
		click(follows, R.id.follows_myfollows_btn);
		assertEquals(0, pager.getCurrentItem());
		click(follows, R.id.follows_back_ly);
		assertTrue(follows.isFinishing());
	}

	// picking a followed user (for a gift): opened without goods there is no limit prompt; the list fails back
	@Test
	public void choiceOfFollowedUserLoadsAndFailsBack() throws Exception {
		Activity choice = open(ChoiceFollowActivity.class);
		// Opened with no goods extra, so the limit prompt stays hidden.
		assertEquals(View.GONE, choice.findViewById(R.id.choice_promt_ll).getVisibility());
		awaitFailure(0);
		assertFalse(choice.isFinishing());
	}

	// turned (recreated by the system), the screen puts its list back
	@Test
	public void choiceOfFollowedUserIsRecreated() {
		ChoiceFollowActivity choice = Robolectric.buildActivity(ChoiceFollowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChoiceFollowActivity.class)).setup().recreate().get();
		assertTrue(choice.getSupportFragmentManager().findFragmentById(R.id.choice_myfollows_rl) instanceof GoodsUserList);
	}

	@Test
	public void blackListLoadsAndFailsBack() throws Exception {
		Activity black = open(BlackListActivity.class);
		awaitFailure(0);
		assertFalse(black.isFinishing());
	}

	@Test
	public void placesToGoLoadAndFailBack() throws Exception {
		Activity wantGo = open(WantGoActivity.class);
		// the list asks the server half a second after opening
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		awaitFailure(0);
		click(wantGo, R.id.wantgo_top_back_ly);
		assertTrue(wantGo.isFinishing());
	}

	@Test
	public void exchangeCodeNeedsACodeThenFailsBack() throws Exception {
		Activity exchange = open(ExchangeCodeActivity.class);
		click(exchange, R.id.yh_user_exchange_code_btn);
		// An empty code gives one toast and no dialog, so nothing is sent.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
		type(exchange, R.id.yh_user_exchange_code_et, "ABC123");
		click(exchange, R.id.yh_user_exchange_code_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure();
		assertFalse(loading.isShowing());
		assertFalse(exchange.isFinishing());
	}

	// opened after phone binding as PhoneBoundActivity opens it, with the flag that shows the skip
	@Test
	public void invitationCodeSkipsToDatesOrFailsBack() throws Exception {
		Intent afterBinding = new Intent(RuntimeEnvironment.getApplication(), BindInvitationCodeActivity.class);
		afterBinding.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		afterBinding.putExtra("", true);
		// Built by hand rather than with open() because open() cannot add flags or extras.
		Activity bind = Robolectric.buildActivity(BindInvitationCodeActivity.class, afterBinding).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_invitation_code_skip_tv).getVisibility());
		click(bind, R.id.bind_invitation_code_skip_tv);
		// Skipping starts DateListActivity; the screen stays usable for the code submission below.
		assertEquals(DateListActivity.class.getName(), started(bind));
		type(bind, R.id.bind_invitation_code_edt, "INV1");
		click(bind, R.id.bind_invitation_code_btn);
		Dialog loading = ShadowDialog.getLatestDialog();
		awaitFailure();
		assertFalse(loading.isShowing());
	}

	// the number is checked against a hidden pattern ("" here): no typed number passes, nothing is sent
	@Test
	public void phoneBindingChecksTheNumberFirst() {
		Activity bound = open(PhoneBoundActivity.class);
		click(bound, R.id.phone_bound_verification_btn);
		// An empty number is refused with the first toast.
		assertEquals(1, ShadowToast.shownToastCount());
		type(bound, R.id.phone_bound_phone_edt, "13800000000");
		click(bound, R.id.phone_bound_verification_btn);
		assertEquals(2, ShadowToast.shownToastCount());
		// The button stays enabled after a rejected number, so no code request or countdown began.
		assertTrue(bound.findViewById(R.id.phone_bound_verification_btn).isEnabled());
		click(bound, R.id.phone_bound_complete_btn);
		// Completing without a valid number gives a third toast and no dialog, so nothing is sent.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
