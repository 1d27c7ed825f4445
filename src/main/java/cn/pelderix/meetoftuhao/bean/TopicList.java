/*
 * Serializable page of Topic entries with a hasMore flag and a boxed lastId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasMore;
	/**
	 * Null until setLastId runs, because that setter takes a primitive long; unboxing it earlier
	 * throws NullPointerException.
	 */
	private Long lastId;
	private List<Topic> topics;

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public Long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

}
