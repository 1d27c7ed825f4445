/*
 * Serializable data holder for one picture of a dynamic: its URLs, local path, size, type values
 * and a UI selected flag. PictureGridAdapter reads and sets that flag. Some fields have only
 * setters in this class, and some only getters. Several accessor pairs are aliases that share one
 * field.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {

	/**
	 * A fixed id keeps older serialized objects readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String createTime;
	private double height;
	private int id;
	private String localUrl;
	private int order;
	private String path;
	private int picType;
	private String previewUrl;
	/**
	 * Screen selection state; it is not marked transient, so it is serialized along with the data.
	 */
	private boolean selected;
	private int size;
	private String thumbUrl;
	private int type;
	private String url;
	private String videoUrl;
	private double width;

	public String getCreateTime() {
		return createTime;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getId() {
		return id;
	}

	/**
	 * Narrowing cast to int keeps only the low 32 bits: 4294967297 is stored as 1.
	 */
	public void setId(long id) {
		this.id = (int) id;
	}

	/**
	 * Returns the field written by setPath.
	 */
	public String getImagePath() {
		return path;
	}

	/**
	 * getImageUrl and getUrl read the same field, and setImageUrl and setUrl write it.
	 */
	public String getImageUrl() {
		return url;
	}

	public void setImageUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSize() {
		return size;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	/**
	 * Alias of setThumbUrl; both write thumbUrl.
	 */
	public void setThumbnailUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

}
