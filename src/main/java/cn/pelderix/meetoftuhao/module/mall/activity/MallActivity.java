/*
 * Builds the mall home screen from three grids. The category grid is filled locally with twelve
 * fixed entries, while the commodity and special grids are filled from one server request.
 * onCreate sends a user with no session to login and closes; otherwise it inflates the layout,
 * sizes the category grid, shows a loading dialog and submits request code 111. When that response
 * reaches onDataReceived, two lists are parsed from the same JSON and bound to new adapters, or a
 * toast shows the server message.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Commodity;
import cn.pelderix.meetoftuhao.module.mall.adapter.CategoryAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.CommodityAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.SpecialAdapter;
import cn.pelderix.meetoftuhao.module.mall.search.SearchBar;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.upload.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallActivity extends BaseActivity {
	private GridView categoryGrid;
	private MyGridView commodityGrid;
	private MyGridView specialGrid;

	private List<CategoryItem> categories;

	private List<Brand> specialItems;
	private List<Commodity> commodities;

	private CategoryAdapter categoryAdapter;
	private CommodityAdapter commodityAdapter;
	private SpecialAdapter specialAdapter;
	private int gridHeight;
	private int gap;

	/**
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
	 * cast truncates, which rounds positive values to the nearest pixel; for example 20 dp at
	 * density 1.5 gives 30.5, cast to 30.
	 */
	public int dpToPx(Context cxt, float dp) {
		DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
		int px = (int) ((dp * dm.density) + 0.5f);
		return px;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no logged-in user, login is started with this class as its target and the activity
		// finishes, so none of the views below are ever set up.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startLogin(getHostActivity(), MallActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_main);

			categoryGrid = (GridView) findViewById(R.id.mall_commodity_gridview);
			commodityGrid = (MyGridView) findViewById(R.id.mall_brand_gridview);
			specialGrid = (MyGridView) findViewById(R.id.mall_special_gridview);

			SearchBar searchBar = new SearchBar(getHostActivity(),
					findViewById(R.id.mall_head));
			searchBar.titleText.setText(StringHelper
					.lookup(""));
			searchBar.searchButton.setVisibility(View.GONE);
			gap = dpToPx(MallActivity.this, 28);
			gap = dpToPx(MallActivity.this, 20);
			// Integer division truncates before the multiply; for example a width of 1080 gives
			// 360, times 4 is 1440, and 20 dp at density 3 (60.5 cast to 60) leaves 1380.
			gridHeight = ((getWindowManager().getDefaultDisplay().getWidth() / 3) * 4)
					- gap;
			// The cast requires the grid's parent to be a LinearLayout; the height is changed on
			// the existing params object during onCreate, before the first layout pass.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) categoryGrid.getLayoutParams();
			lp.height = gridHeight;
			categories = new ArrayList<CategoryItem>();

			// Each entry pairs a category id with an icon and a label, with every count starting
			// at 0; ids are added out of numeric order, so list position and id differ, for
			// example the second entry has id 6.
			categories.add(new CategoryItem(1,
					R.drawable.profile_garment_icon_head, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(6,
					R.drawable.profile_garment_icon_shoulder, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(3,
					R.drawable.profile_garment_icon_coat, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(7,
					R.drawable.profile_garment_icon_hand, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(5,
					R.drawable.profile_garment_icon_foot, StringHelper
							.lookup(""), 0));

			categories.add(new CategoryItem(4,
					R.drawable.profile_garment_icon_leg, StringHelper
							.lookup(""), 0));

			categories.add(new CategoryItem(2,
					R.drawable.profile_garment_icon_neck, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(8,
					R.drawable.profile_garment_icon_trinket, StringHelper
							.lookup(""), 0));

			categories.add(new CategoryItem(9,
					R.drawable.profile_garment_icon_pet, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(10,
					R.drawable.profile_garment_icon_house, StringHelper
							.lookup(""), 0));

			categories.add(new CategoryItem(11,
					R.drawable.profile_garment_icon_car, StringHelper
							.lookup(""), 0));
			categories.add(new CategoryItem(12,
					R.drawable.profile_garment_icon_more, StringHelper
							.lookup(""), 0));
			categoryAdapter = new CategoryAdapter(MallActivity.this, categories);

			// A transparent selector removes the press highlight on the category and commodity
			// grids; the special grid keeps its default selector.
			categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			categoryGrid.setAdapter(categoryAdapter);
			commodityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

			// The dialog shown here is dismissed in onDataReceived for every request code, before
			// the status is checked.
			showLoadingDialog(null);
			RequestFactory.submitBasic().send(getHostActivity(),
					111,
					StringHelper.lookup(""));
		}
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		JSONObject json = response.getJson();
		dismissLoadingDialog();
		switch (requestCode) {
		case 111:
			// A status of 0 means success; both lists come from the same JSON object, and the
			// adapters are recreated on every successful response.
			if (json.optInt(StringHelper.lookup("")) == 0) {
				commodities = ResponseParser.parseNameValuePairs(json);
				commodityAdapter = new CommodityAdapter(MallActivity.this,
						commodities);
				commodityGrid.setAdapter(commodityAdapter);

				specialItems = ResponseParser.parseTitleValuePairs(json);
				specialAdapter = new SpecialAdapter(MallActivity.this,
						specialItems);
				specialGrid.setAdapter(specialAdapter);

			} else
				showToast(json.optString(StringHelper.lookup("")));
			break;

		default:
			break;
		}
	}

	/**
	 * A non-static inner class, so every instance is tied to a MallActivity; it holds plain public
	 * fields that the category adapter reads.
	 */
	public class CategoryItem {
		
		public int categoryId;
		public int iconRes;
		public String label;
		public int count;

		public CategoryItem(int cid, int res, String label, int count) {
			this.categoryId = cid;
			this.iconRes = res;
			this.label = label;
			this.count = count;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
	 /**
	  * Consumes both the down and up events of the D-pad centre and Enter keys, so they never
	  * reach any view; all other keys go through normal dispatch.
	  */
	 @Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	switch (event.getKeyCode()) {
	            case KeyEvent.KEYCODE_DPAD_CENTER:
	            case KeyEvent.KEYCODE_ENTER:
	    			return true;
				default:
					return super.dispatchKeyEvent(event);
				}
}

}
