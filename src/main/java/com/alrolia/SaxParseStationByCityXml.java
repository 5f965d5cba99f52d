/*
 * Collects a flat list of TrainD records from SAX events: each element whose name starts with R
 * becomes one TrainD, and a ticket element inside it becomes that record's Ticket. characters
 * copies the text of each known field into the open TrainD or Ticket, with no stop level.
 * endElement appends each finished TrainD to trainds in document order, and getTrainds returns
 * that list after parsing.
 */
package com.alrolia;

import com.models.Ticket;
import com.models.TrainD;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseStationByCityXml extends DefaultHandler {
	private TrainD traind;
	private Ticket ticket;
	//存放所有车次信息
	private List<TrainD> trainds = new ArrayList<TrainD>();
	private String tagName;
	private StringBuilder text = new StringBuilder();

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	        throws SAXException {
	    // Only the first letter is tested, so any element name starting with R opens a record.
	    if(qName.substring(0, 1).equals("R")){
	    	traind = new TrainD();
		}else if(qName.equals("ticket")){
			ticket = new Ticket();
		}
	    tagName=qName;
	    // Resetting here keeps one field's text from running into the next.
	    text.setLength(0);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
	    if(qName.substring(0, 1).equals("R")){
	    	trainds.add(traind);
	    	traind = null;
		}else if(qName.equals("ticket")){
			// The ticket is attached to whichever record is open when it closes.
			traind.setTicket(ticket);
			ticket = null;
		}
	    // Cleared so text between tags, such as indentation, is not appended to the last field.
	    tagName=null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
	    if(tagName!=null){
	    	// The parser may hand an element's text over in several calls: they are gathered, so
	    	// each field ends up with the whole text.
	    	String content=text.append(ch, start, length).toString();
	    	// Each chunk's call sets the field again with all text gathered so far, so the last
	    	// call leaves the full text in place.
	    	if(tagName.equals("code")){
	    		traind.setCode(content);
	    	}else if(tagName.equals("startS")){
	    		traind.setStartS(content);
	    	}else if(tagName.equals("stopS")){
	    		traind.setStopS(content);
	    	}else if(tagName.equals("style")){
	    		traind.setStyle(content);
	    	}else if(tagName.equals("stops")){
	    		traind.setStops(content);
	    	}else if(tagName.equals("startT")){
	    		traind.setStartT(content);
	    	}else if(tagName.equals("stopT")){
	    		traind.setStopT(content);	    		
	    	}else if(tagName.equals("mile")){
	    		traind.setMile(content);	    		
	    	}else if(tagName.equals("time")){
	    		traind.setTime(content);	    		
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
	    	}
	    }
	}

	/**
	 * Returns the list itself, not a copy; since it is never cleared, it grows across parses with
	 * the same handler.
	 */
	public List<TrainD> getTrainds() {
		return trainds;
	}
	
	/**
	 * Replacing the list before parsing sends the new records into the given list instead.
	 */
	public void setTrainds(List<TrainD> trainds) {
		this.trainds = trainds;
	}
	
	public String getTagName() {
		return tagName;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
}
