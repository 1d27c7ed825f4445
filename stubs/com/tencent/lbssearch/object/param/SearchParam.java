// Stand-in for the Tencent map search SDK: a place search request (keyword, area, page).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

	private String keyword;
	private Boundary boundary;
	private int pageIndex;
	private int pageSize;

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Boundary boundary) {
		this.boundary = boundary;
		return this;
	}

	public SearchParam page_index(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public SearchParam page_size(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	/** The area a search covers. */
	public interface Boundary {
	}

	/** Around a point, within a radius in metres. */
	public static class Nearby implements Boundary {
		private Location point;
		private int r;

		public Nearby point(Location point) {
			this.point = point;
			return this;
		}

		public Nearby r(int r) {
			this.r = r;
			return this;
		}
	}

	/** Inside a named region (city). */
	public static class Region implements Boundary {
		private String poi;

		public Region poi(String poi) {
			this.poi = poi;
			return this;
		}
	}
}
