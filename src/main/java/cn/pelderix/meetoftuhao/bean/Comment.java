package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/** The metrics answer (ResponseParser.parseMetrics): six values in answer order; the first is the rate. */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double[] values = new Double[6];

	public void setValue(int index, Double value) {
		values[index] = value;
	}

	public Double getRate() {
		return values[0];
	}
}
