/*
 * Lists the hot places of one theme in a SingleThemeFragment and handles row actions posted to its
 * Handler, which is given to the adapter. The theme name comes from the intent or, after
 * recreation, from the saved state, and it keys both the adapter and the fragment. Message 14
 * toggles the current user's mark on a place locally, flipping the flag and adding or removing the
 * user in the place's users and count, then sends a request tagged 201. Message 11 saves the
 * clicked position and opens the detail screen for a result, and onActivityResult applies the
 * returned mark at that position without sending a request.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.views.SingleThemeFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;
import frame.storage.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * 单个主题的活动列表
 * */
public class SingleThemeActivity extends BaseActivity{
	private RelativeLayout listContainer;
	private SingleThemeFragment listFragment;
	
	private FragmentTransaction fragmentTransaction;
	private HotPlaceAdapter listAdapter;
	/**
	 * Created once and shared with the adapter; the handler and onActivityResult edit its list in
	 * place and pass it back through setPageList.
	 */
	private PageList<HotPlace> places = new PageList<HotPlace>();
	private ImageView backButton;
	private BackClickListener backClickListener = new BackClickListener();
	private String themeName;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){
		case 1:
			// A result other than RESULT_OK leaves the list unchanged; data is read only after
			// this check.
			if(resultCode!=RESULT_OK)
				return;
			boolean markedPlace = data.getBooleanExtra(StringHelper.lookup(""), false);
			// The position that message 11 saved before opening the detail screen, or -1 if none
			// is stored.
			int modifiedPosition = SharedPrefs.getInt2(StringHelper.lookup(""),-1);
			
			// Skips a missing position or one past the end; for example, position 5 with 5 items
			// is ignored.
			if(modifiedPosition == -1 || places.getList().size() <= modifiedPosition){
				return;
			}
			HotPlace hotPlace = places.getList().get(modifiedPosition);
			// Nothing changes when the detail screen returned the same mark the row already has.
			if(markedPlace == hotPlace.isMarked()){
				return;
			}
			// Removing and then inserting at the same index replaces the entry and keeps the order
			// of the other rows.
			places.getList().remove(modifiedPosition);
			hotPlace.setMarked(markedPlace);
			Logger.log(StringHelper.lookup(""), markedPlace+"  "+modifiedPosition);
			// Each branch passes its own action string to updatePlaceUsers, which adds or removes
			// the current user. Unlike message 14, no request is sent here.
			if(markedPlace){
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				places.getList().add(modifiedPosition, updatePlaceUsers(hotPlace, StringHelper.lookup("")));
			}else{
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				places.getList().add(modifiedPosition, updatePlaceUsers(hotPlace, StringHelper.lookup("")));
			}
			
			listAdapter.setPageList(places);
			listAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		themeName = getIntent().getStringExtra(StringHelper.lookup(""));
		// A fresh start has the extra. When the extra is missing, the value written by
		// onSaveInstanceState is used instead.
		if(themeName == null){
			themeName = savedInstanceState.getString(StringHelper.lookup(""));
		}
		setContentView(R.layout.yh_date_single_theme);
		initExtras();
		checkDailyReset();
		
		initList(themeName);
	}
	
	@Override
	public void onDataReceived(ApiResponse response, int requestTag) {
		JSONObject obj = response.getJson();
		switch(requestTag){
		case 201:
			dismissLoadingDialog();
			// Tag 201 is the mark toggle. A result code of 0 is only logged; any other code shows
			// the response's message string as a toast.
			if(obj.optInt(StringHelper.lookup(""))==0){
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
			}else{
				this.showToast(obj.optString(StringHelper.lookup("")));
			}
			break;

		}
		
	}
	
	/**
	 * The action is compared with two looked-up strings: the first sends type 1, the second sends
	 * type 0, and any other action sends nothing. Both use tag 201 so that onDataReceived handles
	 * the reply.
	 */
	protected void sendDateAction(String action,long placeId){
		if(StringHelper.lookup("").equals(action)){
			RequestFactory.submitIdWithType(placeId, 1).execute(getHostActivity(), 201);
		}else if(StringHelper.lookup("").equals(action)){
			RequestFactory.submitIdWithType(placeId, 0).execute(getHostActivity(), 201);
		}
	}
	
	/**
	 * Edits the given HotPlace and returns it. In the removing branch, the loop drops only the
	 * first user whose id matches the current user and lowers the count by one; if there is no
	 * match, nothing changes. The adding branch puts the current user at index 0 and raises the
	 * count by one.
	 */
	protected HotPlace updatePlaceUsers(HotPlace dae, String action){
		List<User> users = dae.getUsers();

		if(StringHelper.lookup("").equals(action)){
			for(int i=0;i<users.size();i++){
				// Compares long values, not boxed Long identity; it reads
				// MyApplication.currentUser, which must be non-null here.
				if(MyApplication.currentUser.getUserId().longValue()==users.get(i).getUserId().longValue()){
					users.remove(i);
					dae.setUserCount(dae.getUserCount()-1);
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+users.size());
					break;
				}
			}
		}else if(StringHelper.lookup("").equals(action)){
			users.add(0, MyApplication.currentUser);
			dae.setUserCount(dae.getUserCount()+1);
		}
		
		dae.setUsers(users);
		
		return dae;
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		
		// Stored under the key that onCreate falls back to when the intent has no theme name.
		savedInstanceState.putString(StringHelper.lookup(""), themeName);
	}

	private void initList(String themeName){
		// Passes the handler so the adapter can post the messages handled below.
		listAdapter = new HotPlaceAdapter(this.getHostActivity(),places,handler,StringHelper.lookup("")+this.themeName);
		listFragment = new SingleThemeFragment(listAdapter, themeName, StringHelper.lookup("")+this.themeName);
		
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, listFragment);
		fragmentTransaction.commit();
	}
	
	/**
	 * Despite its name, only finds the list container and wires the back image.
	 */
	private void checkDailyReset(){
		listContainer = (RelativeLayout)findViewById(R.id.yh_date_theme_single_lv_rl);
		
		backButton = (ImageView)findViewById(R.id.yh_date_theme_single_back_img);
		backButton.setOnClickListener(backClickListener);
	}

	private void initExtras() {
		
	}
	
	/**
	 * Message 11 opens the detail screen for a result. Message 12 opens SameThemeDatesActivity
	 * with the id string from msg.obj as an extra. Message 13 stores the place's id, name, url and
	 * keyword in SharedPrefs and then opens InterestListActivity.
	 */
	private Handler handler = new Handler(){
		private String url;
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 11:
				this.url = (String)msg.obj;
				int clickedPosition = msg.arg1;
				SharedPrefs.saveInt(StringHelper.lookup(""), clickedPosition);
				Intent intent = new Intent(getHostActivity(),DateThemeDetailActivity.class);
				intent.putExtra(StringHelper.lookup(""), url);
				SingleThemeActivity.this.startActivityForResult(intent, 1);
				break;
			case 12:
				this.url = (String)msg.obj;
				SingleThemeActivity.this.openActivityWithFlagsAndExtra(SameThemeDatesActivity.class, StringHelper.lookup(""), url);
				break;
			case 13:
				HotPlace place = (HotPlace)msg.obj;
				this.url = place.getId()+"";
				SharedPrefs.saveString(StringHelper.lookup(""), this.url);
				SharedPrefs.saveString(StringHelper.lookup(""), place.getName());
				SharedPrefs.saveString(StringHelper.lookup(""), place.getUrl());
				SharedPrefs.saveString(StringHelper.lookup(""), place.getKeyword());
				SingleThemeActivity.this.openActivityWithFlags(InterestListActivity.class);
				break;
			case 14:
				// With no logged-in user, this relaunches the activity with a boolean extra and
				// returns before anything is toggled.
				if(MyApplication.currentUser==null){
					ActivityLauncher.launch(getHostActivity(), SingleThemeActivity.class,
							StringHelper.lookup(""), true);
					return;
				}
				int modifiedPosition = msg.arg1;
				HotPlace hotPlace = (HotPlace)msg.obj;
				
				String action = "";
				// Flips the mark and picks the action that matches the new state.
				if(hotPlace.isMarked()){
					hotPlace.setMarked(false);
					action = StringHelper.lookup("");
				}else{
					hotPlace.setMarked(true);
					action = StringHelper.lookup("");
				}
				//更新adapter中的数据
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				// The local list changes before the request is sent, so the row updates at once.
				// It is not rolled back when the reply reports failure, because onDataReceived
				// only shows a toast.
				places.getList().remove(modifiedPosition);
				places.getList().add(modifiedPosition, updatePlaceUsers(hotPlace, action));
				listAdapter.setPageList(places);
				listAdapter.notifyDataSetChanged();
				//发送请求
				sendDateAction(action, hotPlace.getId());
				break;

			}
		}
		
	};
	
	/**
	 * Used only by the back image; clicks from any other id are ignored.
	 */
	class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.yh_date_theme_single_back_img:
				finish();
				break;
				
			}
		}
		
	}

}
