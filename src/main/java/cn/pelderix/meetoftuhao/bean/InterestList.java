/*
 * Holds one page of interests with a hasMore flag and a page cursor. setHasMore and setHasNext
 * write the same flag. setPage and setNextCursor write the same page value that getNextCursor
 * returns; for example, setPage(2) makes getNextCursor return 2.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	private List<Interest> interests;
	private long page;

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setHasNext(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setInterests(List<Interest> interests) {
		this.interests = interests;
	}

	public List<Interest> getItems() {
		return interests;
	}

	public long getNextCursor() {
		return page;
	}

	public void setNextCursor(long page) {
		this.page = page;
	}

	public void setPage(long page) {
		this.page = page;
	}

}
