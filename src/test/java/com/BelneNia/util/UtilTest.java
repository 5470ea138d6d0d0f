/*
 * Runs under Robolectric, which supplies the Android framework classes on the JVM. Each test
 * builds its own input inline and asserts on what the utility returns, so no test depends on
 * another or on the order they run in.
 */
package com.BelneNia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.BelneNia.Base.CommonGetData;
import com.BelneNia.Base.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ParseUtil, TimeUtil.dayToNow, CommonGetData and Utils' samples, one rule a test. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * The JSON round trip, the list parse and the two-decimal price checks below fill in these
	 * public fields.
	 */
	public static class Bean {
		public String title;
		public int count;
	}

	@Test
	public void beanAndListGoToJsonTextAndBack() {
		Bean b = new Bean();
		b.title = "小白菜";
		b.count = 2;
		Bean back = ParseUtil.parseJsonStrToBean(ParseUtil.parseBeanToJsonStr(b), Bean.class);
		assertEquals("小白菜", back.title);
		assertEquals(2, back.count);
		List<Bean> l = ParseUtil.parseToList("[{\"title\":\"a\",\"count\":1},{\"title\":\"b\",\"count\":3}]", Bean.class);
		assertEquals(3, l.get(1).count);
		// Checks both edges of the round trip: a null bean gives empty text rather than an
		// exception, and empty text gives a null bean.
		assertEquals("", ParseUtil.parseBeanToJsonStr(null));
		assertNull(ParseUtil.parseJsonStrToBean("", Bean.class));
	}

	@Test
	public void dataCodeInfoAndLocationAreReadWithDefaultsOnBadText() {
		String reply = "{\"Code\":1,\"Info\":\"成功\",\"data\":\"x\",\"result\":{\"addressComponent\":"
				+ "{\"city\":\"广州市\",\"district\":\"天河区\"}}}";
		assertEquals("x", ParseUtil.parseSpecifiedDataContent(reply));
		assertEquals(1, ParseUtil.parseStatus(reply));
		assertEquals("成功", ParseUtil.parseInfo(reply));
		// City and district under result.addressComponent come back joined with no separator.
		assertEquals("广州市天河区", ParseUtil.parseLocation(reply).toString());
		// The key's case matters: lowercase "code" is not read as the status, so the result falls
		// back to 0.
		assertEquals(0, ParseUtil.parseStatus("{\"code\":1}"));
		assertEquals("", ParseUtil.parseInfo("not json"));
	}

	@Test
	public void sampleListsHoldOnlyTheirEntries() throws Exception {
		JSONArray hot = new JSONObject(Utils.NEW_JSON).getJSONArray("hotlist");
		assertEquals(7, hot.length());
		// Index 6 is the last of the seven entries and holds a real object.
		assertFalse(hot.isNull(6));
		List<Map<String, Object>> houses = JsonTools.listKeyMaps("list", Utils.HOUSE_JSON);
		assertEquals(8, houses.size());
		assertEquals("assets://ic_8.jpg", houses.get(7).get("picture"));
	}

	@Test
	public void dayToNowShowsJustNowMinutesHoursThenTheDate() {
		long now = System.currentTimeMillis(), min = 60 * 1000;
		assertEquals("刚刚", TimeUtil.dayToNow(now - 20 * 1000));
		assertEquals("5分钟前", TimeUtil.dayToNow(now - 5 * min - 1000));
		// 150 minutes is two and a half hours, and the expected "2" shows that hours are rounded
		// down. The 599-minute case below stays in the hour range.
		assertEquals("2小时前", TimeUtil.dayToNow(now - 150 * min));
		assertEquals("9小时前", TimeUtil.dayToNow(now - 599 * min));
		// 600 minutes and one second is past the hour range, so the expected text is built with
		// the same date pattern from the same instant.
		long old = now - 600 * min - 1000;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)), TimeUtil.dayToNow(old));
	}

	@Test
	public void rowValuesReadAsNumbersAndPricesWithTwoDecimals() {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("buy_count", "3");
		row.put("product_price", 2.5);
		CommonGetData d = new CommonGetData(row);
		// The row holds the string "3", which is still read as the number 3.
		assertEquals(3, d.toInt("buy_count"));
		assertEquals(2.5f, d.toFloat("product_price"), 0);
		assertEquals("2.50", d.toStrPrice("product_price"));
		// With two keys, the price is multiplied by the count: 2.5 × 3 = 7.5, shown as "7.50".
		assertEquals("7.50", d.toStrPrice("product_price", "buy_count"));
		assertEquals(0, d.toInt("none"));
		assertEquals("", d.toStrPrice("none"));
	}
}
