/*
 * Serializable answer choice whose option text is read through both getContent and getTitle.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String answer;
	private Long id;
	private String option;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getContent() {
		return option;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOption(String option) {
		this.option = option;
	}

	/**
	 * Boxed Long: null until setId is called, after which it holds the given value.
	 */
	public Long getOptionId() {
		return id;
	}

	public String getTitle() {
		return option;
	}

}
