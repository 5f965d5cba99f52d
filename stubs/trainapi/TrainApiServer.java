/*
 * Stand-in for the train API server that TrainTimeBiz asks (stationNonstop.jsp, station.jsp,
 * checi.jsp), which can't be had here. It computes each answer from the timetable in
 * timetable.txt beside it. Run it alone with a port as its argument; the app's URLs reach it
 * through the standard Java proxy setting (http.proxyHost, http.proxyPort).
 */
package trainapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrainApiServer {
	private static final String[] SEATS = { "yingzuo", "ruanzuo", "yingwoshang", "yingwozhong",
			"yingwoxia", "ruanwoshang", "ruanwoxia", "erdeng", "yideng" };

	private static class Train {
		String code;
		String style;
		double[] prices = new double[SEATS.length];
		List<Stop> stops = new ArrayList<Stop>();

		Stop last() {
			return stops.get(stops.size() - 1);
		}
	}

	/**
	 * arrive and depart are null where there is none; arriveAt and departAt count minutes from the
	 * first day's 0:00, and stand at the other time where there is none.
	 */
	private static class Stop {
		String city;
		String arrive;
		String depart;
		int km;
		int arriveAt;
		int departAt;
	}

	/** A part of a run, from stop a to a later stop b. */
	private static class Run {
		Train train;
		Stop a;
		Stop b;

		Run(Train train, Stop a, Stop b) {
			this.train = train;
			this.a = a;
			this.b = b;
		}
	}

	private final List<Train> trains;

	private TrainApiServer(List<Train> trains) {
		this.trains = trains;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Serves on 127.0.0.1 at port, or at a free port for 0; the server tells which. */
	public static HttpServer start(int port) throws IOException {
		TrainApiServer api = new TrainApiServer(readTimetable());
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", api::handle);
		server.start();
		return server;
	}

	private static List<Train> readTimetable() throws IOException {
		List<Train> trains = new ArrayList<Train>();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				TrainApiServer.class.getResourceAsStream("timetable.txt"), StandardCharsets.UTF_8));
		try {
			Train train = null;
			int last = 0;
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (line.startsWith("#")) {
					continue;
				} else if (f[0].isEmpty()) {
					train = null;
				} else if (train == null) {
					train = new Train();
					train.code = f[0];
					train.style = f[1];
					for (int i = 0; i < SEATS.length; i++) {
						train.prices[i] = Double.parseDouble(f[2 + i]);
					}
					trains.add(train);
					last = 0;
				} else {
					Stop stop = new Stop();
					stop.city = f[0];
					stop.arrive = f[1].equals("-") ? null : f[1];
					stop.depart = f[2].equals("-") ? null : f[2];
					stop.km = Integer.parseInt(f[3]);
					stop.arriveAt = later(last, stop.arrive == null ? stop.depart : stop.arrive);
					stop.departAt = last = later(stop.arriveAt, stop.depart == null ? stop.arrive : stop.depart);
					train.stops.add(stop);
				}
			}
		} finally {
			in.close();
		}
		return trains;
	}

	/** Minutes of the first time at clock that is not before last. */
	private static int later(int last, String clock) {
		String[] hm = clock.split(":");
		int minutes = (last / 1440) * 1440 + Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		return minutes < last ? minutes + 1440 : minutes;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		readParams(exchange.getRequestURI().getRawQuery(), params);
		readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String path = exchange.getRequestURI().getPath();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DataList>");
		if (path.endsWith("/checi.jsp")) {
			checi(params, xml);
		} else if (path.endsWith("/stationNonstop.jsp")) {
			stationNonstop(params, xml);
		} else if (path.endsWith("/station.jsp")) {
			station(params, xml);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = xml.append("</DataList>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void readParams(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Every train whose code starts with checi, with its stops. */
	private void checi(Map<String, String> params, StringBuilder xml) {
		String key = params.getOrDefault("checi", "").toUpperCase(Locale.ROOT);
		List<Train> found = new ArrayList<Train>();
		for (Train train : trains) {
			if (train.code.toUpperCase(Locale.ROOT).startsWith(key)) {
				found.add(train);
			}
		}
		found.sort(Comparator.comparing((Train train) -> train.code));
		xml.append("<total>").append(found.size()).append("</total>");
		for (int i = 0; i < found.size(); i++) {
			Train train = found.get(i);
			List<Stop> stops = train.stops;
			Stop first = stops.get(0);
			xml.append("<L").append(i + 1).append('>');
			run(new Run(train, first, train.last()), xml);
			for (int j = 0; j < stops.size(); j++) {
				Stop stop = stops.get(j);
				xml.append("<R").append(j + 1).append('>');
				element("city", stop.city, xml);
				element("stopT", stop.arrive == null ? "" : stop.arrive, xml);
				element("startT", stop.depart == null ? "" : stop.depart, xml);
				element("mile", String.valueOf(stop.km - first.km), xml);
				element("time", span(first.departAt, stop.arriveAt), xml);
				ticket(new Run(train, first, stop), xml);
				xml.append("</R").append(j + 1).append('>');
			}
			xml.append("</L").append(i + 1).append('>');
		}
	}

	/** Every train that stops at chufa and later at daoda, from there to there. */
	private void stationNonstop(Map<String, String> params, StringBuilder xml) {
		List<Run> runs = new ArrayList<Run>();
		for (Train train : trains) {
			Stop a = null;
			for (Stop stop : train.stops) {
				if (a == null && stop.city.equals(params.get("chufa"))) {
					a = stop;
				} else if (a != null && stop.city.equals(params.get("daoda"))) {
					runs.add(new Run(train, a, stop));
					break;
				}
			}
		}
		if ("distance".equals(params.get("orderStyle"))) {
			runs.sort(Comparator.comparingInt((Run run) -> run.b.km - run.a.km));
		}
		page(runs, "D", params, xml);
	}

	/** The whole run of every train that stops at chezhan. */
	private void station(Map<String, String> params, StringBuilder xml) {
		List<Run> runs = new ArrayList<Run>();
		for (Train train : trains) {
			for (Stop stop : train.stops) {
				if (stop.city.equals(params.get("chezhan"))) {
					runs.add(new Run(train, train.stops.get(0), train.last()));
					break;
				}
			}
		}
		page(runs, "R", params, xml);
	}

	/** The runs from the start-th, counted from 1, and num of them at most. */
	private static void page(List<Run> runs, String tag, Map<String, String> params, StringBuilder xml) {
		int from = Math.min(runs.size(), Integer.parseInt(params.getOrDefault("start", "1")) - 1);
		int to = Math.min(runs.size(), from + Integer.parseInt(params.getOrDefault("num", "100")));
		for (int i = from; i < to; i++) {
			xml.append('<').append(tag).append(i - from + 1).append('>');
			run(runs.get(i), xml);
			xml.append("</").append(tag).append(i - from + 1).append('>');
		}
	}

	private static void run(Run run, StringBuilder xml) {
		element("code", run.train.code, xml);
		element("startS", run.a.city, xml);
		element("stopS", run.b.city, xml);
		element("style", run.train.style, xml);
		element("stops", String.valueOf(run.train.stops.size()), xml);
		element("startT", run.a.depart, xml);
		element("stopT", run.b.arrive, xml);
		element("mile", String.valueOf(run.b.km - run.a.km), xml);
		element("time", span(run.a.departAt, run.b.arriveAt), xml);
		ticket(run, xml);
	}

	/** Each class's full-run price for the run's share of the km, with one decimal; 0 for none. */
	private static void ticket(Run run, StringBuilder xml) {
		double share = (double) (run.b.km - run.a.km) / run.train.last().km;
		xml.append("<ticket>");
		for (int i = 0; i < SEATS.length; i++) {
			double price = run.train.prices[i];
			element(SEATS[i], price == 0 ? "0" : String.format(Locale.ROOT, "%.1f", price * share), xml);
		}
		xml.append("</ticket>");
	}

	/** H:MM from one minute count to another. */
	private static String span(int from, int to) {
		int minutes = to - from;
		return minutes / 60 + ":" + String.format(Locale.ROOT, "%02d", minutes % 60);
	}

	private static void element(String name, String text, StringBuilder xml) {
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}
}
