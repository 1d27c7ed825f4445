// Stand-in for the Tencent map search SDK: a place search answer, its list of places.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {

	public List<SearchResultData> data = new ArrayList<SearchResultData>();

	/** One place found. */
	public static class SearchResultData {
		public String title;
		public Location location;
	}
}
