package cn.pelderix.meetoftuhao.bean;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.parser.ResponseParser;

/**
 * The User bean's names as the screens join them: the profile screen of another user reads the personal-home
 * answer under its own names, and the call screen reads the call mode, set by its openers under other names, as
 * getMode after the user has crossed the intent.
 */
@RunWith(AppTestRunner.class)
public class UserTest {

	private static User viaIntent(User user) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(user);
		out.close();
		return (User) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	// another user's page (OthersHomeActivity) reads what the personal-home answer sets, under its own names
	@Test
	public void theProfilePageReadsThePersonalHomeUnderItsNames() throws Exception {
		PersonalHome home = ResponseParser.parsePersonalHome(new JSONObject("{\"\":{\"\":5}}"));
		User user = home.getUser();
		assertEquals("5", user.getNickname());
		assertEquals(Integer.valueOf(5), user.getSex());
		assertEquals(Integer.valueOf(5), user.getAge());
		assertEquals(Integer.valueOf(5), user.getVip());
		assertEquals("5", user.getOccupation());
		assertEquals("5", user.getHometownProvince());
		assertEquals("5", user.getHometownCity());
		assertEquals("5", user.getLargeAvatarUrl());
		assertEquals("5", user.getLastActiveTime());
		assertEquals(Integer.valueOf(5), home.getDateCount());
		assertEquals("5", home.getDate().getTheme());
		assertEquals("5", home.getDate().getDateTime());
		assertEquals("5", home.getWantGo().getTheme());
		assertEquals("5", home.getGoods().getImageUrl());
		assertEquals("5", home.getDynamic().getTimeText());
	}

	// a call opened from a chat (setType) or from a profile (setCallType) is an outgoing call to the call screen,
	// which reads getMode of the user it is handed in the intent
	@Test
	public void theCallModeSetByEachOpenerIsReadByTheCallScreen() throws Exception {
		User fromChat = new User();
		fromChat.setType(1);
		assertEquals(1, viaIntent(fromChat).getMode());

		User fromProfile = ResponseParser.parsePersonalHome(new JSONObject("{\"\":{\"\":5}}")).getUser();
		fromProfile.setCallType(1);
		assertEquals(1, viaIntent(fromProfile).getMode());
	}

	// an incoming call carries the caller as JSON: the call screen answers when its mode is 1 and shows the
	// caller's name (signature) and head (tag)
	@Test
	public void anIncomingCallersUserGivesTheModeNameAndHead() throws Exception {
		User caller = ResponseParser.parseUser(new JSONObject("{\"\":1}"));
		assertEquals(1, caller.getMode());
		assertEquals("1", caller.getSignature());
		assertEquals("1", caller.getTag());
		assertEquals(Long.valueOf(1), caller.getUserId());
	}

	// the logged-in user, goods map included, is kept and handed on as a whole
	@Test
	public void theLoggedInUserWithItsGoodsCrossesAnIntent() throws Exception {
		User user = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		Goods goods = new Goods();
		goods.setType(2);
		goods.setUseState(1);
		user.goods.put(goods.getKey(), goods);
		User copy = viaIntent(user);
		assertEquals(Long.valueOf(1), copy.getUserId());
		assertEquals(1, copy.goods.get(2).getUseState());
	}
}
