package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import frame.base.bean.PageList;

/**
 * Sample server answers parsed into the beans the app's main jobs read. Every hidden JSON name is "", so a sample
 * answer holds one value under the one name, at each level the parser reads.
 */
@RunWith(AppTestRunner.class)
public class ResponseParserTest {

	private static JSONObject answer(String json) throws Exception {
		return new JSONObject(json);
	}

	// the login answer: the user the whole app runs as, with its goods map
	@Test
	public void aLoginAnswerGivesTheCurrentUser() throws Exception {
		User user = ResponseParser.parseUser2(answer("{\"\":{\"\":1}}"));
		assertEquals(Long.valueOf(1), user.getUserId());
		assertEquals("1", user.getSignature());
		assertEquals("1", user.getTag());
		assertEquals(1.0, user.getWealth(), 0);
		assertEquals(1.0, user.getCharm(), 0);
		assertEquals(Integer.valueOf(1), user.getConstellation());
		assertNotNull(user.goods);
		assertTrue(user.goods.isEmpty());
	}

	// the nearby/search user pages: one row per user, and no next page unless the answer says so
	@Test
	public void aUserPageGivesItsRows() throws Exception {
		PageList<User> page = ResponseParser.parseUserPage(answer("{\"\":[{\"\":7},{\"\":8}]}"));
		assertEquals(2, page.getCount());
		User first = page.getItem(0);
		assertEquals(Long.valueOf(7), first.getUserId());
		assertEquals("7", first.getNickname());
		assertEquals("7", first.getAvatarUrl());
		assertEquals(7.0, first.getDistance(), 0);
		assertEquals(Long.valueOf(8), page.getItem(1).getUserId());
		assertFalse(page.hasMore());
	}

	// the date list: each date with its creator, whose name and head the list shows
	@Test
	public void aCityDateAnswerGivesTheDatesWithTheirCreators() throws Exception {
		CityDate cityDate = ResponseParser.parseCityDate(answer("{\"\":[{\"\":{\"\":3}}]}"));
		assertEquals(1, cityDate.getMessages().size());
		AppointmentMessage date = cityDate.getMessages().get(0);
		assertEquals(Long.valueOf(3), date.getCreator().getUserId());
		assertEquals("3", date.getCreator().getNickName());
		assertEquals("3", date.getCreator().getHeadUrl());
		assertFalse(cityDate.hasMore());
	}

	// a dynamic's detail: the post, its counts and its (absent) author and lists
	@Test
	public void aDynamicAnswerGivesThePost() throws Exception {
		Dynamic dynamic = ResponseParser.parseDynamic(answer("{\"\":{\"\":12}}"));
		assertEquals(Long.valueOf(12), dynamic.getDynamicId());
		assertEquals("12", dynamic.getContent());
		assertEquals(12, dynamic.getCommentNum());
		assertEquals(12, dynamic.getZanCount());
		assertNotNull(dynamic.getUser());
		assertTrue(dynamic.getZanUsers().isEmpty());
		assertTrue(dynamic.getPictures().isEmpty());
	}

	// the feed: each row a post with its author
	@Test
	public void aDynamicPageGivesThePostsWithTheirAuthors() throws Exception {
		PageList<Dynamic> page = ResponseParser.parseDynamicPage(answer("{\"\":[{\"\":{\"\":5}}]}"));
		assertEquals(1, page.getCount());
		assertEquals(Long.valueOf(5), page.getItem(0).getUser().getUserId());
		assertFalse(page.hasMore());
	}

	// the package: one row per goods; a row holds its sender as an object, so under the one hidden name the
	// goods' own numbers read 0 (not in use) and its name is the object's text
	@Test
	public void aGoodsPageGivesItsRows() throws Exception {
		PageList<Goods> page = ResponseParser.parseGoodsPage2(answer("{\"\":[{\"\":{\"\":4}},{\"\":{\"\":5}}]}"));
		assertEquals(2, page.getCount());
		assertEquals("{\"\":4}", page.getItem(0).getName());
		assertEquals(0, page.getItem(0).getUseState());
		assertFalse(page.hasMore());
	}

	// the gift list of a date: goods with their prices; no gifts give no list, which the date screens test for
	@Test
	public void aGiftListGivesTheGoodsWithTheirPrices() throws Exception {
		Goods gift = ResponseParser.parseGoodsList(answer("{\"\":[{\"\":6}]}")).get(0);
		assertEquals(6, gift.getId());
		assertEquals("6", gift.getName());
		assertEquals(6.0, gift.getPrice(), 0);
		assertEquals(null, ResponseParser.parseGoodsList(answer("{}")));
	}

	// the voice recharge screen: the tags it offers, read back under the names the pay screens order them by
	@Test
	public void payTagsGiveTheProductAndItsPrice() throws Exception {
		Vector<PayTag> tags = ResponseParser.parsePayTags(answer("{\"\":[{\"\":9},{\"\":10}]}"));
		assertEquals(2, tags.size());
		assertEquals(9, tags.get(0).getTagCode());
		assertEquals("9", tags.get(0).getFcoinAmount());
		assertEquals("10", tags.get(1).getName());
		assertTrue(ResponseParser.parsePayTags(answer("{}")).isEmpty());
	}

	// the call answers: the call state is read as code, status or id
	@Test
	public void aCallAnswerGivesItsStateUnderEachNameTheScreensRead() throws Exception {
		Agora agora = ResponseParser.parseAgoraWithId(answer("{\"\":3}"));
		assertEquals(3, agora.getCode());
		assertEquals(3, agora.getStatus());
		assertEquals(3, agora.getId());
		assertEquals("3", agora.getChannelName());
	}
}
