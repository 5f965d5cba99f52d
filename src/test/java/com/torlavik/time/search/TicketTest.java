/*
 * Follows a train from a result row to its ticket dialog and to its list of stops. In the
 * station-to-station list, a row opens a ticket dialog whose more button starts
 * TrainRListActivity. A checi result row starts TrainRListActivity directly, and a stop row there
 * shows that stop's tickets. trainWithoutStopsSaysSo builds the intent by hand with an empty stop
 * list.
 */
package com.torlavik.time.search;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.models.TrainL;
import com.models.TrainR;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class TicketTest extends AppTest {

	@Test
	public void zhanZhanRowShowsTheTicketsThenTheTrainsStops() throws Exception {
		MainActivity main = launch();
		searchZhanZhan(main, "北京", "上海");
		ZhanZhanListActivity list = next(main, ZhanZhanListActivity.class);
		// Row 2 is G1, which leaves from 北京南.
		row(list, R.id.list_zhanzhan, 2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("G1车票信息", text(dialog.findViewById(R.id.ticket_title)));
		// A price of 0 in the reply is shown as having no ticket.
		assertEquals("硬座:无票", text(dialog.findViewById(R.id.ticket_yingzuo)));
		assertEquals("二等:553.0元", text(dialog.findViewById(R.id.ticket_erdeng)));
		assertEquals("一等:933.0元", text(dialog.findViewById(R.id.ticket_yideng)));

		dialog.findViewById(R.id.btn_more).performClick();
		TrainRListActivity train = next(list, TrainRListActivity.class);
		assertHeader(train, "G1", "北京南", "高速动车", "4小时28分", "上海");
		assertEquals(3, ((ListView) train.findViewById(R.id.r_list)).getAdapter().getCount());

		// With the server down, the stop screen still opens but shows a retry toast. It therefore
		// loads the stops after it starts.
		serverDown();
		dialog.findViewById(R.id.btn_more).performClick();
		next(list, TrainRListActivity.class);
		awaitToast("请再试一次，铁道部网络繁忙，你懂的！");
	}

	@Test
	public void cheCiRowShowsTheTrainsStops() {
		TrainRListActivity train = trainOfCheCi("T109");
		// The header time 12小时08分 matches the span 12:08 set as the train's time.
		assertHeader(train, "T109", "北京", "特快", "12小时08分", "上海");
		assertEquals(4, ((ListView) train.findViewById(R.id.r_list)).getAdapter().getCount());
		View nanjing = row(train, R.id.r_list, 2);
		assertEquals("南京", text(nanjing.findViewById(R.id.zhangming)));
		// 南京 arrives at 05:31 and leaves at 05:39. Its distance and elapsed time count from the
		// first stop.
		assertEquals("05:31", text(nanjing.findViewById(R.id.tingcheshijian)));
		assertEquals("05:39", text(nanjing.findViewById(R.id.kaicheshijian)));
		assertEquals("1150km", text(nanjing.findViewById(R.id.juli)));
		assertEquals("9:26", text(nanjing.findViewById(R.id.xingcheshijian)));
	}

	@Test
	public void stopRowShowsItsTickets() {
		TrainRListActivity train = trainOfCheCi("T109");
		row(train, R.id.r_list, 2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("南京 车票信息", text(dialog.findViewById(R.id.ticket_title)));
		// Each price is the train's full-run price times the stop's share of the total distance.
		// 软座 has a price of 0, so it shows as having no ticket.
		assertEquals("硬座:140.7元", text(dialog.findViewById(R.id.ticket_yingzuo)));
		assertEquals("软座:无票", text(dialog.findViewById(R.id.ticket_ruanzuo)));
		assertEquals("软卧(下):390.7元", text(dialog.findViewById(R.id.ticket_ruanwoxia)));
	}

	@Test
	public void trainWithoutStopsSaysSo() {
		// Only the code, the time and an empty stop list are set, and that is enough to reach the
		// toast.
		TrainL l = new TrainL();
		l.setCode("T109");
		l.setTime("12:08");
		l.setTrainRs(new ArrayList<TrainR>());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainRListActivity.class);
		// The TrainL is passed as a Serializable extra under the key l.
		intent.putExtra("l", l);
		Robolectric.buildActivity(TrainRListActivity.class, intent).setup();
		awaitToast("没有找到关于T109的更多信息！");
	}

	private static TrainRListActivity trainOfCheCi(String code) {
		MainActivity main = launch();
		searchCheCi(main, code);
		CheCiListActivity list = next(main, CheCiListActivity.class);
		// Row 0 holds the first train whose code starts with the query.
		row(list, R.id.list_zhanzhan, 0).performClick();
		return next(list, TrainRListActivity.class);
	}

	private static void assertHeader(TrainRListActivity train, String code, String begin, String style,
			String time, String end) {
		assertEquals(code, text(train.findViewById(R.id.txt_l_code)));
		assertEquals(begin, text(train.findViewById(R.id.txt_l_begin)));
		assertEquals(style, text(train.findViewById(R.id.txt_l_style)));
		assertEquals(time, text(train.findViewById(R.id.txt_l_time)));
		assertEquals(end, text(train.findViewById(R.id.txt_l_endCity)));
	}
}
