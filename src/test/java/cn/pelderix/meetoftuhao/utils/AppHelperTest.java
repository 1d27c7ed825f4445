package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;

import cn.pelderix.meetoftuhao.parser.ResponseParser;

@RunWith(AppTestRunner.class)
public class AppHelperTest {

	@Before
	public void loggedIn() throws Exception {
		MyApplication.currentUser = ResponseParser.parseUser2(new JSONObject("{\"\":{\"\":1}}"));
	}

	// a price above the coin balance needs a recharge (the reply and date screens show "go charge")
	@Test
	public void aPriceAboveTheBalanceNeedsARecharge() {
		MyApplication.currentUser.setBalance(10);
		assertTrue(AppHelper.exceedsUpperBound(20));
		assertFalse(AppHelper.exceedsUpperBound(10));
		assertFalse(AppHelper.exceedsUpperBound(Double.NaN));
	}

	// a date price with cents and no free balance yet: nothing is deductible, and nothing throws
	@Test
	public void deductionOfAPriceWithCents() {
		assertEquals(0, AppHelper.computeLimitedValue(12.5));
	}

	// amounts are shown without ".0" when whole and rounded to two places otherwise
	@Test
	public void amountsAreFormatted() {
		assertEquals("3", AppHelper.formatDecimal(3.0));
		assertEquals("2.46", AppHelper.formatDecimal(2.456));
		assertEquals("0", AppHelper.formatDecimal(Double.NaN));
	}

	// the chat's daily checks compare calendar days
	@Test
	public void datesAreComparedByDay() {
		Calendar morning = Calendar.getInstance();
		morning.set(2020, Calendar.MARCH, 2, 8, 0, 0);
		Calendar evening = Calendar.getInstance();
		evening.set(2020, Calendar.MARCH, 2, 22, 0, 0);
		Calendar nextDay = Calendar.getInstance();
		nextDay.set(2020, Calendar.MARCH, 3, 1, 0, 0);

		assertTrue(AppHelper.isSameDay(morning.getTime(), evening.getTime()));
		assertFalse(AppHelper.isSameDay(evening.getTime(), nextDay.getTime()));
		assertFalse(AppHelper.isSameDay(null, nextDay.getTime()));
		assertTrue(AppHelper.compareDates(morning.getTime(), nextDay.getTime()) < 0);
		assertEquals(0, AppHelper.compareDates(morning.getTime(), morning.getTime()));

		Date parsed = AppHelper.parseDate("2020-03-02", "yyyy-MM-dd");
		assertTrue(AppHelper.isSameDay(morning.getTime(), parsed));
		assertNull(AppHelper.parseDate("tomorrow", "yyyy-MM-dd"));
		assertNull(AppHelper.parseDate("2020-03-02", ""));
	}

	// a message's extra is read as JSON only when it is a JSON object
	@Test
	public void onlyAJsonObjectIsValidJson() {
		assertTrue(AppHelper.isValidJson("{\"\":1}"));
		assertFalse(AppHelper.isValidJson(""));
		assertFalse(AppHelper.isValidJson(null));
		assertFalse(AppHelper.isValidJson("[1]"));
		assertFalse(AppHelper.isValidJson("hi"));
	}
}
