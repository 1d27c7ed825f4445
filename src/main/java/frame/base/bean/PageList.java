/*
 * Accumulates paged items in a Vector along with a hasMore flag and a next-page key. replace
 * resets all three from a fresh page, append extends the list and takes the new page's flag and
 * key, and prepend inserts at the front and leaves both unchanged. Several getters and setters are
 * aliases that forward to a single underlying method.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * 分页数据：当前已有的条目，是否还有下一页，下一页的游标key（页码或最后一条的id）
 */
public class PageList<T> implements Serializable {

	private Vector<T> list = new Vector<T>();
	private boolean hasMore;
	public String key;

	public Vector<T> getList() {
		return list;
	}

	public void setList(Vector<T> list) {
		this.list = list;
	}

	public Vector<T> getItems() {
		return list;
	}

	public void setItems(Vector<T> items) {
		setList(items);
	}

	/**
	 * Only size treats a null list as empty; get, the remove methods and the merge methods need a
	 * non-null list.
	 */
	public int size() {
		return list == null ? 0 : list.size();
	}

	public int getCount() {
		return size();
	}

	public T get(int position) {
		return list.get(position);
	}

	public T getItem(int position) {
		return get(position);
	}

	public void removeItem(T item) {
		list.remove(item);
	}

	public void removeAt(int position) {
		list.remove(position);
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setHasNext(boolean hasNext) {
		setHasMore(hasNext);
	}

	public void setCursor(String cursor) {
		this.key = cursor;
	}

	public void setNextPage(int page) {
		this.key = String.valueOf(page);
	}

	public void setPage(int page) {
		setNextPage(page);
	}

	public void setPageNum(int page) {
		setNextPage(page);
	}

	/**
	 * 刷新：用新的一页替换全部
	 */
	public void replace(PageList<T> page) {
		// Copying into a new Vector means later changes to page's list do not reach this one.
		list = new Vector<T>(page.getList());
		hasMore = page.hasMore();
		key = page.key;
	}

	/**
	 * 加载更多：接在后面，游标跟随新的一页
	 */
	public void append(PageList<T> page) {
		list.addAll(page.getList());
		hasMore = page.hasMore();
		key = page.key;
	}

	/**
	 * 新的条目插在前面，游标不变
	 */
	public void prepend(PageList<T> page) {
		list.addAll(0, page.getList());
	}
}
