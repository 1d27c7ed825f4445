package cn.pelderix.meetoftuhao.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.parser.ResponseParser;

/**
 * A dynamic's like: the parser sets it as praise, the detail screen (DynamicDetailFragment2) reads and toggles it
 * as zan, the feed's item (DynamicItemHolder) and DynamicDetailFragment read it as like and praise num.
 */
@RunWith(AppTestRunner.class)
public class DynamicTest {

	// a liked post from the answer shows as liked on the detail screen and in the feed
	@Test
	public void aParsedLikeShowsOnTheDetailAndInTheFeed() throws Exception {
		Dynamic dynamic = ResponseParser.parseDynamic(new JSONObject("{\"\":{\"\":true}}"));
		assertTrue(dynamic.isZan());
		assertTrue(dynamic.isLiked());
		assertSame(dynamic.getZanUsers(), dynamic.getLikeUsers());
	}

	// a like taken back on the detail screen shows in the feed's item: state, count and likers
	@Test
	public void aLikeToggledOnTheDetailShowsInTheFeed() throws Exception {
		Dynamic dynamic = ResponseParser.parseDynamic(new JSONObject("{\"\":{\"\":2}}"));
		assertEquals(2, dynamic.getLikeCount());
		dynamic.setZan(true);
		dynamic.setZanCount(dynamic.getZanCount() + 1);
		dynamic.getZanUsers().add(new User());
		assertTrue(dynamic.isLiked());
		assertEquals(3, dynamic.getLikeCount());
		assertEquals(3, dynamic.getPraiseNum());
		assertEquals(1, dynamic.getLikeUsers().size());

		dynamic.setLiked(false);
		dynamic.setLikeCount(dynamic.getLikeCount() - 1);
		assertFalse(dynamic.isZan());
		assertEquals(2, dynamic.getZanCount());
	}
}
