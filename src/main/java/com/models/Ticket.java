/*
 * Carries nine ticket figures for one train or stop as strings, each set from the text of the
 * element of the same name by the SAX handlers; a field stays null when its element is absent.
 * Instances are attached to a TrainD, TrainL or TrainR when the enclosing ticket element closes.
 */
package com.models;

import java.io.Serializable;

public class Ticket implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Values are kept as raw element text, not parsed, so any number handling is left to the
	 * reader.
	 */
	private String yingzuo;
	private String ruanzuo;
	private String yingwoshang;
	private String yingwozhong;
	private String yingwoxia;
	private String ruanwoshang;
	private String ruanwoxia;
	private String erdeng;
	private String yideng;
	public String getYingzuo() {
		return yingzuo;
	}
	public void setYingzuo(String yingzuo) {
		this.yingzuo = yingzuo;
	}
	public String getRuanzuo() {
		return ruanzuo;
	}
	public void setRuanzuo(String ruanzuo) {
		this.ruanzuo = ruanzuo;
	}
	public String getYingwoshang() {
		return yingwoshang;
	}
	public void setYingwoshang(String yingwoshang) {
		this.yingwoshang = yingwoshang;
	}
	public String getYingwozhong() {
		return yingwozhong;
	}
	public void setYingwozhong(String yingwozhong) {
		this.yingwozhong = yingwozhong;
	}
	public String getYingwoxia() {
		return yingwoxia;
	}
	public void setYingwoxia(String yingwoxia) {
		this.yingwoxia = yingwoxia;
	}
	public String getRuanwoshang() {
		return ruanwoshang;
	}
	public void setRuanwoshang(String ruanwoshang) {
		this.ruanwoshang = ruanwoshang;
	}
	public String getRuanwoxia() {
		return ruanwoxia;
	}
	public void setRuanwoxia(String ruanwoxia) {
		this.ruanwoxia = ruanwoxia;
	}
	public String getErdeng() {
		return erdeng;
	}
	public void setErdeng(String erdeng) {
		this.erdeng = erdeng;
	}
	public String getYideng() {
		return yideng;
	}
	public void setYideng(String yideng) {
		this.yideng = yideng;
	}
	
}
