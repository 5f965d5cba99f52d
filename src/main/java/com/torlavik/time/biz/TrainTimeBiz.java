/*
 * Fetches train timetable data over HTTP and parses each XML reply with a SAX handler into model
 * objects. getStation queries trains between two stations, and getStationAll repeats that query
 * for the plain departure name and four direction-suffixed names, then merges the results.
 * getStationByDG narrows those results to codes starting with D or G. getStationByCity and
 * getCheCi query by station and by train number. Every query builds a fresh parser with external
 * entities and DTD loading turned off, and IO or parse failures come back as null.
 */
package com.torlavik.time.biz;

import com.models.CheCi;
import com.models.TrainD;
import com.alrolia.SaxParseCheCiXml;
import com.alrolia.SaxParseStationByCityXml;
import com.alrolia.SaxParseStationXml;
import com.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TrainTimeBiz {

	/**
	 * Turns off external general entities, external parameter entities and external DTD loading on
	 * the reader, and must run before parse; setFeature throws SAXException for a feature the
	 * parser does not recognise, which each caller's catch block turns into null.
	 */
	private static void disableExternalEntities(XMLReader reader)
			throws SAXException {
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * Merges the trains to strcode2 from strcode and from strcode with 东, 南, 西 and 北 appended, in
	 * that order. Only codes from the plain-name query go into codes, so suffixed results are
	 * checked against that set alone. A query that fails (null) adds nothing.
	 */
	public List<TrainD> getStationAll(String strcode, String strcode2)
			throws Exception {
		// Keyed by train code; only membership is checked, so the value just repeats the key.
		Map<String,String> codes=new HashMap<String, String>();
		List<TrainD> all=new ArrayList<TrainD>();
		List<TrainD> station = getStation(strcode, strcode2);
		if (station != null && station.size() > 0) {
			for (TrainD trainD : station) {
				all.add(trainD);
				codes.put(trainD.getCode(), trainD.getCode());
			}
		}
		// Each suffixed name is a separate getStation call and so a separate HTTP request, making
		// five requests in sequence per call.
		List<TrainD> stationDong = getStation(strcode+"东", strcode2);
		if (stationDong != null && stationDong.size() > 0) {
			for (TrainD trainD : stationDong) {
				if(!codes.containsKey(trainD.getCode())){
					all.add(trainD);
				}
			}
		}
		List<TrainD> stationNan = getStation(strcode+"南", strcode2);
		if (stationNan != null && stationNan.size() > 0) {
			for (TrainD trainD : stationNan) {
				if(!codes.containsKey(trainD.getCode())){
					all.add(trainD);
				}
			}
		}
		List<TrainD> stationXi = getStation(strcode+"西", strcode2);
		if (stationXi != null && stationXi.size() > 0) {
			for (TrainD trainD : stationXi) {
				if(!codes.containsKey(trainD.getCode())){
					all.add(trainD);
				}
			}
		}
		List<TrainD> stationBei = getStation(strcode+"北", strcode2);
		if (stationBei != null && stationBei.size() > 0) {
			for (TrainD trainD : stationBei) {
				if(!codes.containsKey(trainD.getCode())){
					all.add(trainD);
				}
			}
		}
		return all;
	}
	/*** 获取从A到B的对应车次类型高铁动车数据 **/
	public List<TrainD> getStationByDG(String strcode, String strcode2)
			throws Exception {
		// getStationAll never returns null, always at least an empty list, so no null check is
		// needed here.
		List<TrainD> items = getStationAll(strcode, strcode2);
		List<TrainD> temp=new ArrayList<TrainD>();
		if(items.size()>0){
			for(int i=0;i<items.size();i++){
				TrainD d = items.get(i);
				// Keeps a train when the first character of its code is D or G, e.g. G101 kept and
				// K123 dropped; an empty code would make substring throw.
				if (d.getCode().substring(0, 1).equals("D")
						|| d.getCode().substring(0, 1).equals("G")) {
					temp.add(d);
				} 
			}
			return temp;
		}
		return temp;
	}
	/** 获取从A到B的车次数据 **/
	public List<TrainD> getStation(String strcode, String strcode2)
			throws Exception {
		try {
			// num is 100 here, against 1000 in the by-station query.
			Map<String, String> params = new HashMap<String, String>();
			params.put("chufa", strcode);
			params.put("daoda", strcode2);
			params.put("orderStyle", "distance");
			params.put("fcheci", "1");
			params.put("fchepiao", "6");
			params.put("fchezhan", "13");
			params.put("start", "1");
			params.put("num", "100");
			String result = StreamUtils.sendRequestByHttpClient(
					"http://train.api.qunar.com/stationNonstop.jsp", params,
					"UTF-8");

			/** 1.创建SAXParserFactory解析器的工厂实例 **/
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				/** 2.创建SAXParser解析器对象 **/
				XMLReader reader = factory.newSAXParser().getXMLReader();
				disableExternalEntities(reader);
				SaxParseStationXml handler = new SaxParseStationXml();
				reader.setContentHandler(handler);
				// The whole reply is held as a String and parsed from memory; the handler's list
				// is read only after parse returns.
				reader.parse(new InputSource(new StringReader(result)));

				return handler.getTrainds();
			} catch (Exception e) {
				// Any parser setup or parse failure yields null, which getStationAll treats as
				// contributing no trains.
				return null;
			}
		
 
		} catch (IOException e) {
			// An IOException from the request is likewise mapped to null.
			return null;
		}
	}
 
	/***
	 * 根据城市获取改站 中返回的车次
	 */
	public List<TrainD> getStationByDG(String city)
			throws Exception {
		// Unlike getStationAll, getStationByCity can return null, hence the null check below; the
		// D/G first-letter test matches the two-station version.
		List<TrainD> items = getStationByCity(city);
		List<TrainD> temp=new ArrayList<TrainD>();
		if(items!=null&&items.size()>0){
			for(int i=0;i<items.size();i++){
				TrainD d = items.get(i);
				if (d.getCode().substring(0, 1).equals("D")
						|| d.getCode().substring(0, 1).equals("G")) {
					temp.add(d);
				} 
			}
			return temp;
		}
		return temp;
	}
	
	/***
	 * 根据城市获取改站 中返回的车次
	 */
	public List<TrainD> getStationByCity(String strcode) throws Exception {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("chezhan", strcode);
			params.put("fcheci", "1");
			params.put("fchepiao", "6");
			params.put("fchezhan", "13");
			params.put("start", "1");
			params.put("num", "1000");

			String result = StreamUtils.sendRequestByHttpClient(
					"http://train.api.qunar.com/station.jsp", params, "UTF-8");

			/** 1.创建SAXParserFactory解析器的工厂实例 **/
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				/** 2.创建SAXParser解析器对象 **/
				XMLReader reader = factory.newSAXParser().getXMLReader();
				disableExternalEntities(reader);
				SaxParseStationByCityXml handler = new SaxParseStationByCityXml();
				reader.setContentHandler(handler);
				reader.parse(new InputSource(new StringReader(result)));

				return handler.getTrainds();
			} catch (Exception e) {
				// Errors are printed and control falls through to the final return null, rather
				// than returning inside the catch.
				System.out.println("Exception:" + e.toString());
			}
		} catch (IOException e) {
			System.out.println("IOException:" + e.toString());
		}
		return null;
	}

	public CheCi getCheCi(String key) {
		try {
			// The key is appended to the URL as given, with no encoding applied here.
			String checiURL = "http://train.api.qunar.com/checi.jsp?checi=";
			InputStream in = StreamUtils.getInputStreamFromUrl(checiURL + key);

			/** 1.创建SAXParserFactory解析器的工厂实例 **/
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				/** 2.创建SAXParser解析器对象 **/
				XMLReader reader = factory.newSAXParser().getXMLReader();
				disableExternalEntities(reader);
				SaxParseCheCiXml handler = new SaxParseCheCiXml();
				reader.setContentHandler(handler);
				// Parses straight from the stream, whereas the station queries read the reply into
				// a String first.
				reader.parse(new InputSource(in));

				return handler.getCheci();
			} catch (Exception e) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}
}
