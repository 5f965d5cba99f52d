/*
 * Tests the data layer directly: the TrainTimeBiz queries against the local train API server that
 * AppTest routes requests to, and the station SAX handlers against hand-written XML. Each test
 * calls one method and checks the returned model objects field by field.
 */
package com.torlavik.time.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrolia.SaxParseStationByCityXml;
import com.alrolia.SaxParseStationXml;
import com.models.CheCi;
import com.models.TrainD;
import com.models.TrainL;
import com.models.TrainR;
import com.torlavik.time.search.AppTest;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class TrainTimeBizTest extends AppTest {

	@Test
	public void getStationAllAddsOnlyTheSuffixedStationsOtherTrains() throws Exception {
		// K149 leaves 上海 and stops at 上海南 on its way: it is found under both names.
		List<TrainD> all = new TrainTimeBiz().getStationAll("上海", "杭州");
		// K149 is listed once even though it matches under 上海 and under 上海南, so a train found
		// under two station names is not listed twice. The list order is also checked.
		assertEquals(2, all.size());
		assertEquals("K149", all.get(0).getCode());
		assertEquals("上海", all.get(0).getStartS());
		assertEquals("T81", all.get(1).getCode());
		assertEquals("上海南", all.get(1).getStartS());
	}

	@Test
	public void failedQueriesGiveEmptyLists() throws Exception {
		// serverDown points the proxy at a closed port, so every request fails to connect. The
		// queries are expected to return empty lists instead of throwing.
		serverDown();
		assertEquals(0, new TrainTimeBiz().getStationAll("北京", "上海").size());
		assertEquals(0, new TrainTimeBiz().getStationByDG("北京").size());
	}

	@Test
	public void saxParseCheCiXmlGivesTheFirstFieldsToTheTrainAndTheLaterOnesToItsStops() {
		CheCi checi = new TrainTimeBiz().getCheCi("K149");
		// total is kept as the reply's text, a string, not a number.
		assertEquals("1", checi.getTotal());
		TrainL train = checi.getTrainLs().get(0);
		assertEquals("09:00", train.getStartT());
		assertEquals("11:40", train.getStopT());
		assertEquals("201", train.getMile());
		assertEquals("2:40", train.getTime());
		assertEquals("28.0", train.getTicket().getYingzuo());

		List<TrainR> stops = train.getTrainRs();
		assertEquals(3, stops.size());
		assertEquals("上海", stops.get(0).getCity());
		// The first stop has no arrival, so its stopT stays null even though the reply holds an
		// empty element for it. The last stop's startT is null in the same way.
		assertNull(stops.get(0).getStopT());
		assertEquals("09:00", stops.get(0).getStartT());
		TrainR shanghaiNan = stops.get(1);
		assertEquals("09:20", shanghaiNan.getStopT());
		assertEquals("09:30", shanghaiNan.getStartT());
		// mile and time count from the first stop: 15 km, and 09:00 to 09:20 gives 0:20.
		assertEquals("15", shanghaiNan.getMile());
		assertEquals("0:20", shanghaiNan.getTime());
		assertEquals("2.1", shanghaiNan.getTicket().getYingzuo());
		assertNull(stops.get(2).getStartT());
	}

	@Test
	public void stationParsersKeepTheWholeTextOfAFieldThatComesInParts() throws Exception {
		// The parser hands the text before a character reference and the reference apart.
		SaxParseStationXml station = new SaxParseStationXml();
		// Each handler is given a one-row reply under its own row tag, D1 or R1.
		parse(station, "D1");
		assertEquals("北京南", station.getTrainds().get(0).getStartS());
		assertEquals("553.0", station.getTrainds().get(0).getTicket().getErdeng());
		SaxParseStationByCityXml byCity = new SaxParseStationByCityXml();
		parse(byCity, "R1");
		assertEquals("北京南", byCity.getTrainds().get(0).getStartS());
		assertEquals("553.0", byCity.getTrainds().get(0).getTicket().getErdeng());
	}

	/**
	 * Puts a numeric character reference inside the startS and erdeng texts. The SAX parser may
	 * then hand a value over in several characters calls, and the expected values need both parts
	 * joined.
	 */
	private static void parse(DefaultHandler handler, String row) throws Exception {
		String xml = "<DataList><" + row + "><code>G1</code><startS>北京&#21335;</startS>"
				+ "<ticket><erdeng>55&#51;.0</erdeng></ticket></" + row + "></DataList>";
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}
}
