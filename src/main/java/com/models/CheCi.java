/*
 * Holds one parsed result from SaxParseCheCiXml: the total text read outside any train and the
 * trains gathered, set when its DataList element closes.
 */
package com.models;

import java.io.Serializable;
import java.util.List;

public class CheCi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String total;
	private List<TrainL> trainLs;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<TrainL> getTrainLs() {
		return trainLs;
	}
	public void setTrainLs(List<TrainL> trainLs) {
		this.trainLs = trainLs;
	}
	
}
