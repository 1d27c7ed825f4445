package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of AppointmentMessage results with a hasMore flag and a page number.
 */
public class CityDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	private List<AppointmentMessage> messages;
	private int page;

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<AppointmentMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<AppointmentMessage> messages) {
		this.messages = messages;
	}

	/**
	 * getNextPage, setNextPage and setPage all use the one page field, so setPage(3) makes this
	 * return 3.
	 */
	public int getNextPage() {
		return page;
	}

	public void setNextPage(int page) {
		this.page = page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
