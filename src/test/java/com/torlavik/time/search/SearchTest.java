/*
 * Runs each of the three searches end to end against the local train API server and reads the list
 * screen that results: the header, the codes in order and fields of chosen rows. It also checks
 * the toasts for searches that find nothing and for searches made after the server stops
 * answering. The expected values follow from the server's timetable.
 */
package com.torlavik.time.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Arrays;

import org.junit.Test;

public class SearchTest extends AppTest {

	@Test
	public void zhanZhanSearchListsTrainsOfEveryStationOfTheCity() {
		MainActivity main = launch();
		searchZhanZhan(main, "北京", "上海");
		ZhanZhanListActivity list = next(main, ZhanZhanListActivity.class);
		// The count in the header equals the number of rows, four here.
		assertEquals("北京 - 上海(共4趟车次)", text(list.findViewById(R.id.txt_betinToEnd)));
		// Trains from other stations of the city are included, such as G1 from 北京南 in row 2.
		assertEquals(Arrays.asList("D321", "T109", "G1", "G101"), codes(list));
		View d321 = row(list, R.id.list_zhanzhan, 0);
		assertEquals("21:23", text(d321.findViewById(R.id.txt_zhanzhan_item_beginTime)));
		assertEquals("07:13", text(d321.findViewById(R.id.txt_zhanzhan_item_endTime)));
		assertEquals("全程1463公里", text(d321.findViewById(R.id.txt_zhanzhan_item_juli)));
		// 21:23 to 07:13 the next day is 1440 − 1283 + 433 = 590 minutes, shown as 9小时50分.
		assertEquals("9小时50分", text(d321.findViewById(R.id.txt_zhanzhan_item_shi)));
		assertEquals("北京南", text(row(list, R.id.list_zhanzhan, 2).findViewById(R.id.txt_zhanzhan_item_beginCity)));

		// Ticking check_zhanzhan and searching again with the same text leaves T109 out.
		tap(main, R.id.check_zhanzhan);
		tap(main, R.id.btn_search_zhanzhan);
		assertEquals(Arrays.asList("D321", "G1", "G101"), codes(next(main, ZhanZhanListActivity.class)));
	}

	@Test
	public void cheCiSearchListsTrainsWhoseCodeStartsSo() {
		MainActivity main = launch();
		searchCheCi(main, "G1");
		CheCiListActivity list = next(main, CheCiListActivity.class);
		// Matching is by code prefix, so G101 is listed along with G1.
		assertEquals("有关G1的车次(共2趟)", text(list.findViewById(R.id.txt_betinToEnd)));
		assertEquals(Arrays.asList("G1", "G101"), codes(list));
		View g101 = row(list, R.id.list_zhanzhan, 1);
		assertEquals("北京南", text(g101.findViewById(R.id.txt_zhanzhan_item_beginCity)));
		assertEquals("上海", text(g101.findViewById(R.id.txt_zhanzhan_item_endCity)));
		assertEquals("5小时40分", text(g101.findViewById(R.id.txt_zhanzhan_item_shi)));
	}

	@Test
	public void stationSearchListsTrainsStoppingThere() {
		MainActivity main = launch();
		searchStation(main, "北京");
		ZhanDianListActivity list = stationList(main);
		assertEquals("共找到有关北京的车次2趟", text(list.findViewById(R.id.txt_betinToEnd)));
		assertEquals(Arrays.asList("D321", "T109"), codes(list));

		// With check_station ticked, the same station gives one train instead of two.
		tap(main, R.id.check_station);
		tap(main, R.id.btn_search_station);
		assertEquals("共找到有关北京的车次1趟", text(stationList(main).findViewById(R.id.txt_betinToEnd)));
	}

	/** ZhanDianListActivity reads its extras on a thread of its own before it fills the screen. */
	private static ZhanDianListActivity stationList(MainActivity main) {
		ZhanDianListActivity list = next(main, ZhanDianListActivity.class);
		// The header stays empty until that thread fills the screen, so non-empty text marks the
		// list as ready.
		await(() -> text(list.findViewById(R.id.txt_betinToEnd)).length() > 0);
		return list;
	}

	@Test
	public void searchesThatFindNothingSaySo() {
		MainActivity main = launch();
		searchZhanZhan(main, "北京", "广州");
		// The empty result comes back on the app's threads, so the test polls for the toast
		// instead of reading the latest one at once.
		awaitToast("没有找到相关信息");
		searchCheCi(main, "X9");
		awaitToast("没有找到关于X9的信息");
		searchStation(main, "广州");
		awaitToast("没有找到有关广州的信息");
	}

	@Test
	public void failedSearchesSaySoAfterOnesThatFound() throws Exception {
		MainActivity main = launch();
		searchZhanZhan(main, "北京", "上海");
		next(main, ZhanZhanListActivity.class);
		searchCheCi(main, "G1");
		next(main, CheCiListActivity.class);
		// The box is ticked before the first station search, so the later retry repeats that exact
		// query.
		tap(main, R.id.check_station);
		searchStation(main, "北京");
		next(main, ZhanDianListActivity.class);

		// With the server gone, each search button reruns its last input. Each must give the same
		// toast as finding nothing.
		serverDown();
		tap(main, R.id.btn_search_zhanzhan);
		awaitToast("没有找到相关信息");
		tap(main, R.id.btn_search_checi);
		awaitToast("没有找到关于G1的信息");
		tap(main, R.id.btn_search_station);
		awaitToast("没有找到有关北京的信息");
		// None of the failed searches may start a list screen. The earlier screens were already
		// taken off the queue by next.
		assertNull(shadowOf(main).peekNextStartedActivity());
	}
}
