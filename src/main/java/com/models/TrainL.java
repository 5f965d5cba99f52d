package com.models;

import java.io.Serializable;
import java.util.List;

/**
 * One train parsed by SaxParseCheCiXml. The parser fills it from the text outside its stops:
 * startT, stopT, mile or time inside an R-prefixed element goes to that TrainR.
 */
public class TrainL implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String startS;//始发站名称
	private String stopS;//终点站名称
	private String style;//车次类型
	private String stops;//经停站
	private String startT;//起始时间
	private String stopT;//终点时间
	private String mile;//全程共几公里
	private String time;//全程共几小时
	private Ticket ticket;//余票信息对象
	/**
	 * Stops in document order. The parser gives each train a new list, so it is empty rather than
	 * null when the train has no R-prefixed children.
	 */
	private List<TrainR> trainRs;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getStartS() {
		return startS;
	}
	public void setStartS(String startS) {
		this.startS = startS;
	}
	public String getStopS() {
		return stopS;
	}
	public void setStopS(String stopS) {
		this.stopS = stopS;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getStops() {
		return stops;
	}
	public void setStops(String stops) {
		this.stops = stops;
	}
	public String getStartT() {
		return startT;
	}
	public void setStartT(String startT) {
		this.startT = startT;
	}
	public String getStopT() {
		return stopT;
	}
	public void setStopT(String stopT) {
		this.stopT = stopT;
	}
	public String getMile() {
		return mile;
	}
	public void setMile(String mile) {
		this.mile = mile;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public Ticket getTicket() {
		return ticket;
	}
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public List<TrainR> getTrainRs() {
		return trainRs;
	}
	public void setTrainRs(List<TrainR> trainRs) {
		this.trainRs = trainRs;
	}
	
}
