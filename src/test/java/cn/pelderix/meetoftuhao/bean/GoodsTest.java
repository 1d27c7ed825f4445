package cn.pelderix.meetoftuhao.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.parser.ResponseParser;

/**
 * The goods the logged-in user has in use: the gift screen (GiftActivity) puts one in use with setStatus under
 * getGoodsKey, the package screen (PackageActivity) reads getUseState and takes it off under getType, and the
 * login answer keys the map with getKey.
 */
@RunWith(AppTestRunner.class)
public class GoodsTest {

	@Test
	public void goodsPutInUseOnTheGiftScreenAreTheOnesThePackageScreenTakesOff() throws Exception {
		User user = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
		Goods goods = new Goods();
		goods.setType(3);

		goods.setStatus(1);
		user.goods.put(goods.getGoodsKey(), goods);
		assertEquals(1, goods.getUseState());
		assertSame(goods, user.goods.get(goods.getKey()));

		goods.setUseState(0);
		user.goods.remove(goods.getType());
		assertTrue(user.goods.isEmpty());
	}
}
