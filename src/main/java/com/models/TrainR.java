package com.models;

import java.io.Serializable;

/**
 * One stop of a train, parsed by SaxParseCheCiXml from an R-prefixed element. Every value is the
 * element text as given, and stays null when that element is empty or absent.
 */
public class TrainR implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city;// 站名
	private String startT;// 开车时间
	private String stopT;// 停车时间
	private String mile;// 距始发站几公里
	private String time;// 距始发站几小时
	private Ticket ticket;// 从始发站到本站的票价
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
	
}
