/*
 * Fixed array of strings read by index; getItem throws outside 0..length-1, so WheelView maps
 * indexes first.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮的数据:字符串数组
 */
public class ArrayWheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
