/*
 * Serializable page of DateTheme entries with a hasMore flag and a page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	private int nextPage;
	private List<DateTheme> themes;

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * Returns nextPage, the field that setNextPage and setPage both write, so the later of those
	 * two calls decides the result.
	 */
	public int getPage() {
		return nextPage;
	}

	public void setPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public List<DateTheme> getThemes() {
		return themes;
	}

	public void setThemes(List<DateTheme> themes) {
		this.themes = themes;
	}

}
