/*
 * Holds one page of dynamic posts together with its current page number, next page number and a
 * hasMore flag, each stored as given. The primitives start at 0 or false, so an unset list reports
 * no more pages and a next page of 0.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currentPage;
	private List<Dynamic> dynamics;
	private boolean hasMore;
	private int nextPage;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<Dynamic> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

}
