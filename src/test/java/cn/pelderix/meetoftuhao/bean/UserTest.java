package cn.pelderix.meetoftuhao.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.parser.ResponseParser;

/**
 * The User bean's names as the screens join them: the profile screen of another user reads the personal-home
 * answer under its own names, and the call screen reads an incoming caller's mode as getMode.
 */
@RunWith(AppTestRunner.class)
public class UserTest {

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
}
