/*
 * Builds a CheCi from SAX events: an element whose name starts with L opens a TrainL and a fresh
 * stop list, one starting with R opens a TrainR, ticket opens a Ticket, and DataList opens the
 * CheCi itself. characters routes each known field's text to the innermost open object, and uses
 * which of trainL and trainR are null to tell a train's fields from a stop's. endElement closes
 * each object into its parent, and when DataList closes the gathered trains are attached to the
 * CheCi, which getCheci then returns.
 */
package com.alrolia;

import com.models.CheCi;
import com.models.Ticket;
import com.models.TrainL;
import com.models.TrainR;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseCheCiXml extends DefaultHandler {
	private CheCi checi;
	private TrainL trainL;
	private Ticket ticket;
	private TrainR trainR;
	//存放家长车次班次时间目的地
	private List<TrainL> trainLs = new ArrayList<TrainL>();
	//存放途经站下车时间
	private List<TrainR> trainRs = null;
	/**
	 * Name of the element most recently started; it is cleared at every end tag, so characters
	 * ignores whitespace that falls between elements.
	 */
	private String tagName;
	/**
	 * Text of the current element read so far; it is emptied at each start tag.
	 */
	private StringBuilder text = new StringBuilder();

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	        throws SAXException {
	    // Only the first letter is tested, so any element name beginning with L opens a train; the
	    // same holds for R and stops below.
	    if(qName.substring(0, 1).equals("L")){
	    	trainL = new TrainL();
	    	// Each train gets its own stop list, which is handed to it when the train closes.
	    	trainRs = new ArrayList<TrainR>();
		}else if(qName.equals("ticket")){
			ticket = new Ticket();
		}else if(qName.substring(0, 1).equals("R")){
			trainR = new TrainR();
		}else if(qName.equals("DataList")){
			checi = new CheCi();
		}
	    tagName=qName;
	    text.setLength(0);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
	    if(qName.substring(0, 1).equals("L")){
	    	trainL.setTrainRs(trainRs);
	    	trainLs.add(trainL);
	    	// Nulling trainL means later total text counts as list-level, per the check in
	    	// characters.
	    	trainRs = null;
	    	trainL = null;
		}else if(qName.equals("ticket")){
			// The first ticket closed within a train goes to the train, and any later one goes to
			// the stop open at that moment; e.g. a train's own ticket followed by two stops'
			// tickets gives each of the three one ticket.
			if(null == trainL.getTicket()){
				trainL.setTicket(ticket);
			}else{
				trainR.setTicket(ticket);
			}
			ticket = null;
		}else if(qName.substring(0, 1).equals("R")){
			trainRs.add(trainR);
			trainR = null;
		}else if(qName.equals("DataList")){
			// trainLs is created once with the handler and never cleared, so trains from a second
			// document parsed by the same instance are appended to the same list.
			checi.setTrainLs(trainLs);
		}
	    // Clearing the tag name stops text after an end tag, such as indentation, from being
	    // appended to the last field.
	    tagName=null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
	    if(tagName!=null){
	    	// The parser may hand an element's text over in several calls: they are gathered, so
	    	// each field ends up with the whole text. Text outside a train is the list's.
	    	String content=text.append(ch, start, length).toString();
	    	if(tagName.equals("total")){
	    		if(null == trainL){
	    			checi.setTotal(content);
	    		}
	    	}else if(tagName.equals("code")){
	    		// Train-only fields: text outside a stop is the train's, and text under the same
	    		// name inside a stop is dropped.
	    		if(null == trainR){
	    			trainL.setCode(content);
	    		}
	    	}else if(tagName.equals("startS")){
	    		if(null == trainR){
	    			trainL.setStartS(content);
	    		}
	    	}else if(tagName.equals("stopS")){
	    		if(null == trainR){
	    			trainL.setStopS(content);
	    		}
	    	}else if(tagName.equals("style")){
	    		if(null == trainR){
	    			trainL.setStyle(content);
	    		}
	    	}else if(tagName.equals("stops")){
	    		if(null == trainR){
	    			trainL.setStops(content);
	    		}
	    	}else if(tagName.equals("startT")){
	    		// startT text outside a stop is the train's own, and inside a stop it belongs to
	    		// that stop. The same applies to stopT, mile and time.
	    		if(null == trainR){
	    			trainL.setStartT(content);
	    		}else{
	    			trainR.setStartT(content);
	    		}
	    	}else if(tagName.equals("stopT")){
	    		if(null == trainR){
	    			trainL.setStopT(content);
	    		}else{
	    			trainR.setStopT(content);
	    		}
	    	}else if(tagName.equals("mile")){
	    		if(null == trainR){
	    			trainL.setMile(content);
	    		}else{
	    			trainR.setMile(content);
	    		}
	    	}else if(tagName.equals("time")){
	    		if(null == trainR){
	    			trainL.setTime(content);
	    		}else{
	    			trainR.setTime(content);
	    		}
	    	}else if(tagName.equals("yingzuo")){
	    		ticket.setYingzuo(content);	    		
	    	}else if(tagName.equals("ruanzuo")){
	    		ticket.setRuanzuo(content);
	    	}else if(tagName.equals("yingwoshang")){
	    		ticket.setYingwoshang(content);   	
	    	}else if(tagName.equals("yingwozhong")){
	    		ticket.setYingwozhong(content);
	    	}else if(tagName.equals("yingwoxia")){
	    		ticket.setYingwoxia(content);	    		
	    	}else if(tagName.equals("ruanwoshang")){
	    		ticket.setRuanwoshang(content);
	    	}else if(tagName.equals("ruanwoxia")){
	    		ticket.setRuanwoxia(content);
	    	}else if(tagName.equals("erdeng")){
	    		ticket.setErdeng(content);
	    	}else if(tagName.equals("yideng")){
	    		ticket.setYideng(content);
	    	}else if(tagName.equals("city")){
	    		// city has no train-level form: its text goes only to the current stop.
	    		trainR.setCity(content);
	    	}
	    }
	}

	/**
	 * Null until a DataList element starts; its train list is set only when DataList ends.
	 */
	public CheCi getCheci() {
		return checi;
	}

	public void setCheci(CheCi checi) {
		this.checi = checi;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
}
