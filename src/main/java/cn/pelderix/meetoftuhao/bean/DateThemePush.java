/*
 * Carries a push time and a list of date themes. getAnchorId returns the boxed pushTime that
 * setPushTime stores, so it is null until that setter runs.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long pushTime;
	private List<DateTheme> themes;

	public Long getAnchorId() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public List<DateTheme> getTheme() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

}
