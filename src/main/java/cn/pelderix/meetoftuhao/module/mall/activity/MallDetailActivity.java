/*
 * Shows a goods list for the entry held in MyApplication.jumpMall, with tabs for default, new and
 * two price sort modes and a popup for a sex filter. Each tab or filter change builds a new
 * GoodsListFragment from the current sortMode and sexFilter and replaces it into the container.
 * Purchases run through one Handler shared with DetailAdapter and GoodsDialog: its message codes
 * open the buy dialog, pick a gift recipient through ChoiceFollowActivity (result code 222), open
 * recharge, or submit request 411. A successful 411 response updates the cached user's balance and
 * charm, and for a gift also sends a RongIM rich message.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.DetailAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.search.SearchBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.GoodsDialog;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity{
	private LinearLayout defaultLayout,newLayout,sexLayout,priceLayout;
	 private TextView defaultText,newText,priceText,sexText;
	 private ImageView priceImage,sexImage;
	 private SearchBar headHolder;
	 /**
	  * sortMode is 0 for default, 1 for new and 2 or 3 for the two price states; sexFilter starts
	  * at 2, the all option. Both are passed to each new fragment.
	  */
	 private int sortMode;
	 private int sexFilter=2;
	 private PageList<Goods> goodsList;
	 private DetailAdapter goodsAdapter;
	 private GoodsListFragment goodsFragment;
	 private FragmentTransaction fragmentTransaction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, login is started and the activity finishes, so no views or
		// fragment are created.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startLogin(getHostActivity(), MallDetailActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_mall_detail);
			headHolder = new SearchBar(getHostActivity(),
					findViewById(R.id.mall_head));			
			defaultText=(TextView)findViewById(R.id.mall_detail_default_tx);
		    newText=(TextView)findViewById(R.id.mall_detail_new_tx);
		    priceText=(TextView)findViewById(R.id.mall_detail_price_tx);
		    sexText=(TextView)findViewById(R.id.mall_detail_sex_tx);
		   
		    defaultLayout=(LinearLayout)findViewById(R.id.mall_detail_default_ly);
		    newLayout=(LinearLayout)findViewById(R.id.mall_detail_new_ly);
		    priceLayout=(LinearLayout)findViewById(R.id.mall_detail_price_ly);
		    sexLayout=(LinearLayout)findViewById(R.id.mall_detail_sex_ly);
		    priceImage=(ImageView)findViewById(R.id.mall_detail_price_img);
	    	sexImage=(ImageView)findViewById(R.id.mall_detail_sex_img);
	    	// String concatenation turns a null title into the text "null" instead of throwing.
	    	headHolder.titleText.setText(""+MyApplication.jumpMall.title);
	    	headHolder.searchButton.setVisibility(View.GONE);
	    	defaultLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resetTabs();
					defaultText.setTextColor(Color.parseColor(StringHelper.lookup("")));
					sortMode=0;
					 checkDailyReset();
					
				}
			});
	    	newLayout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					resetTabs();
					newText.setTextColor(Color.parseColor(StringHelper.lookup("")));
					sortMode=1;
					checkDailyReset();
				}
			});
	    	priceLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is read before resetTabs, because resetTabs forces it back to 1.
					// First tap: no tag, so mode 2, icon price2, tag 2. Second tap: tag 2, so mode
					// 3, icon price3, tag 1. A third tap returns to mode 2, and tapping another
					// tab in between restarts at mode 2.
					int tag=1;
					if (priceText.getTag() == null) {
						priceText.setTag(1);						
					}else {
						 tag = (Integer) priceText.getTag();
					}
					resetTabs();								
					priceText.setTextColor(Color.parseColor(StringHelper.lookup("")));
					if (tag == 1) {						
						priceImage.setBackgroundResource(R.drawable.yh_mall_price2);
						priceText.setTag(2);	
					    sortMode=2;
					    checkDailyReset();
						
				    }else if (tag == 2) {
					   priceImage.setBackgroundResource(R.drawable.yh_mall_price3);
					   priceText.setTag(1);		
					   sortMode=3;
					   checkDailyReset();
				}
			}
			});
	    	 sexLayout.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The tag holds the current sex filter, defaulting to 2 (all), and is passed
					// to the popup so it can hide the option already chosen.
					int tag = 2;
					if (sexLayout.getTag() == null) {
						sexLayout.setTag(2);
					}
					else {
						 tag = (Integer) sexLayout.getTag();
					}					
					createSexPopup(tag).showAsDropDown(sexLayout);
				}
			});
	    	 // The adapter receives the handler so list items can post buy messages. The handler
	    	 // field is initialised during construction, so it already exists here. The first
	    	 // fragment uses sortMode 0 and sexFilter 2.
	    	 goodsList = new PageList<Goods>();
	    	 goodsAdapter = new DetailAdapter(getHostActivity(), goodsList,handler);	    	
	    	 goodsFragment = new GoodsListFragment(goodsAdapter,sortMode,sexFilter);
	    	 fragmentTransaction = getSupportFragmentManager().beginTransaction();
	    	 fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
	    	 fragmentTransaction.commit();
		}	   
	   
	}
	@Override
	protected void onStart() {
		super.onStart();
	
	}
	@Override
	protected void onDestroy() {
		// When the stored flag reads true (or is absent, since the default is true), it is saved
		// as false before the activity is destroyed.
		if (SharedPrefs.getBoolean3(StringHelper.lookup(""),true)) {
			SharedPrefs.saveBoolean(StringHelper.lookup(""),false);
	   }	
		super.onDestroy();
	}
	/**
	 * Rebuilds the list by creating a new fragment with the current sortMode and sexFilter and
	 * replacing the old one; the same adapter is reused across fragments.
	 */
	private void checkDailyReset() {
		 goodsFragment = new GoodsListFragment(goodsAdapter,sortMode,sexFilter);
		 fragmentTransaction = getSupportFragmentManager().beginTransaction();
		 fragmentTransaction.replace(R.id.mall_detail_rl, goodsFragment);
		 fragmentTransaction.commit();
	}
	/**
	 * Restores the three sort tabs' colours and puts the price toggle back to tag 1 with icon
	 * price1; the sex tab is left unchanged.
	 */
	private void resetTabs() {
		 defaultText.setTextColor(Color.parseColor(StringHelper.lookup("")));
	     newText.setTextColor(Color.parseColor(StringHelper.lookup("")));
	     priceText.setTextColor(Color.parseColor(StringHelper.lookup("")));
	     priceText.setTag(1);
	     priceImage.setBackgroundResource(R.drawable.yh_mall_price1);
	}
	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		// Any nonzero status shows the server message as a toast whatever the request code, and
		// only the success path of 411 changes state.
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		int result = json.optInt(StringHelper.lookup(""));
		if (result != 0) {
			showToast(""+json.optString(StringHelper.lookup("")));
		}
		switch(requestCode) {
		case 411:
			if(result == 0) {
				// The balance is reduced locally by the matching price: payType 0 deducts
				// diamonds, payType 1 deducts points. For example 500 diamonds minus a price of
				// 120 leaves 380.
				if(buyDialog.payType == 0) {
					MyApplication.currentUser.setDiamonds(MyApplication.currentUser.getDiamonds() - selectedGoods.getDiamondPrice());
				}else if(buyDialog.payType == 1) {
					MyApplication.currentUser.setPoints(MyApplication.currentUser.getPoints() - selectedGoods.getPointPrice());
				}
				// A target id of -1 means the buyer keeps the goods; any other id is a gift.
				if(buyDialog.targetUserId == -1L) {
			showToast(StringHelper.lookup(""));
					goodsAdapter.refresh();
				} else {
					// When the gift goes to the user whose profile is being viewed, the goods are
					// appended to the shared MyApplication.goodsList, which is created as a Vector
					// on first use.
					if(targetUserId != null && MyApplication.viewedUser != null) {
						if(targetUserId.longValue() == MyApplication.viewedUser.getUserId().longValue()) {
							if(MyApplication.goodsList == null) {
								MyApplication.goodsList = new Vector<Goods>();
							}
							MyApplication.goodsList.add(selectedGoods);
						}
					}
				   showToast(StringHelper.lookup(""));
					
					// The org.json optLong calls yield 0 when a key is absent, and both ids are
					// passed into the message extra.
					long orderId = json.optLong(StringHelper.lookup(""));
					long commoditySellId = json.optLong(StringHelper.lookup(""));
					sendRichMessage(orderId,commoditySellId);
					goodsAdapter.refresh();
				}
		     // Charm is replaced by the server value rather than adjusted locally, and
		     // saveUserData then persists it together with the balance change made above.
		     MyApplication.currentUser.setCharm(json.optInt(StringHelper.lookup("")));
				MyApplication.saveUserData();
				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Wraps the bought goods in a RichContentMessage with the order JSON as its extra. It is sent
	 * as a private message to chosenUser's id only while RongIM is connected and chosenUser is
	 * non-null; otherwise nothing is sent. The callback shows a toast on success and on error.
	 */
	protected void sendRichMessage(long orderId,long commoditySellId) {
		String extra = buildMessageExtra(selectedGoods,orderId,commoditySellId);
		String aliasName = StringHelper.lookup("");
				RichContentMessage richContentMessage = RichContentMessage.obtain(selectedGoods.getName(), aliasName, selectedGoods.getImageUrl());
				richContentMessage.setExtra(extra);
				if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					if (chosenUser != null) {
						RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ""+chosenUser.getUserId().longValue(),
								richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
									@Override
									public void onSuccess(Integer o) {
										handleSent(o);
									}
									public void handleSent(Integer messageId) {
									showToast(StringHelper.lookup(""));
									}
									@Override
									public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
										showToast(StringHelper.lookup(""));
									}
								}, null);
					}
				}
			}
	
	/**
	 * Puts nine key/value pairs describing the buyer, order and goods into a JSON object; if a put
	 * throws, the exception is printed and the pairs added so far are still returned.
	 */
	private String buildMessageExtra(Goods goods,long orderId,long commoditySellId) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringHelper.lookup(""), StringHelper.lookup(""));
			json.put(StringHelper.lookup(""), MyApplication.currentUser.getAccountId());
			json.put(StringHelper.lookup(""), orderId);
			json.put(StringHelper.lookup(""), commoditySellId);
			json.put(StringHelper.lookup(""), goods.getName());
			json.put(StringHelper.lookup(""), goods.getTitle());
			json.put(StringHelper.lookup(""), goods.getImageUrl());
			json.put(StringHelper.lookup(""), goods.getPointPrice());
			json.put(StringHelper.lookup(""), goods.getDiamondPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * type is the current filter: 2 hides the all row, 1 hides the man row, and 0 hides the woman
	 * row and the man divider. The sex icon shows the close image while the popup is open and is
	 * reset on dismiss. Each option stores its value, updates the label, closes the popup and
	 * rebuilds the list.
	 */
	private PopupWindow createSexPopup(int type) {		
		View sexLayout=LayoutInflater.from(getHostActivity()).inflate(R.layout.yh_mall_sex_pop, null, false);
		final PopupWindow popupWindow=new PopupWindow(sexLayout,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		LinearLayout manRl=(LinearLayout)sexLayout.findViewById(R.id.sex_pop_man_rl);
		LinearLayout allRl=(LinearLayout)sexLayout.findViewById(R.id.sex_pop_all_rl);
		LinearLayout womanRl=(LinearLayout)sexLayout.findViewById(R.id.sex_pop_woman_rl);
		View manLine=sexLayout.findViewById(R.id.sex_pop_man_line);
		if (type == 2) {
			allRl.setVisibility(View.GONE);
		}
		else if (type ==1) {
			manRl.setVisibility(View.GONE);
		}
		else if (type ==0) {
			womanRl.setVisibility(View.GONE);
			manLine.setVisibility(View.GONE);
		}
		sexImage.setImageResource(R.drawable.yh_img_close);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sexImage.setImageResource(R.drawable.yh_img_open);
			}
		});
		//0为女，1为男
		manRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The local inflated view named sexLayout shadows the field, so the qualified name
				// is needed to tag the tab rather than the popup content.
				MallDetailActivity.this.sexLayout.setTag(1);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter=1;
				checkDailyReset();
			}
		});
		womanRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MallDetailActivity.this.sexLayout.setTag(0);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter=0;
				checkDailyReset();
				
			}
		});
		allRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MallDetailActivity.this.sexLayout.setTag(2);
				sexText.setText(StringHelper.lookup(""));
				popupWindow.dismiss();
				sexFilter=2;
				checkDailyReset();
				
			}
		});
		// A non-null background lets the focusable popup close on outside touches and Back on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
		
	}
	/**
	 * Only an OK result for code 222 is handled: the chosen user becomes both the gift recipient
	 * and the dialog's target. A cancelled pick leaves the dialog as it was.
	 */
	@Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(resultCode == RESULT_OK) {
                        switch(requestCode) {
                                case 222:
                                        chosenUser = (User) data.getSerializableExtra(StringHelper.lookup(""));
                                        buyDialog.targetUserId = chosenUser.getUserId();
                                        buyDialog.setUser(chosenUser);

                                        break;

                        }

                }

        }
	  /**
	   * Swallows both the down and up events of the D-pad centre and Enter keys, and passes every
	   * other key to normal dispatch.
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
	private GoodsDialog buyDialog;
	private Goods selectedGoods;
	/**
	 * Initialised at construction from the viewed profile, so rich messages go to that user unless
	 * a pick in ChoiceFollowActivity replaces it.
	 */
	private User chosenUser=MyApplication.viewedUser;
	private Long targetUserId;//赠送对象id

	/**
	 * Created as a field with the default constructor, so it runs on the looper of the thread that
	 * built the activity. DetailAdapter and GoodsDialog post the message codes handled below.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 111 and 112 store the goods from msg.obj and open a GoodsDialog in mode 1 or
			// mode 0; without a logged-in user, login is started instead.
			case 111:
				if(MyApplication.currentUser == null) {
					ActivityLauncher.startLogin(getHostActivity(), null);

				} else {
					selectedGoods = (Goods) msg.obj;
					buyDialog = new GoodsDialog(getHostActivity(),
							R.style.Dialog, 1,
							selectedGoods, handler);
					buyDialog.show();
				}
				break;

			case 112:
				if(MyApplication.currentUser == null) {
					ActivityLauncher.startLogin(getHostActivity(), null);

				} else {
					selectedGoods = (Goods) msg.obj;
					buyDialog = new GoodsDialog(getHostActivity(),
							R.style.Dialog, 0,
							selectedGoods, handler);
					buyDialog.show();
				}
				break;
			// Opens the recipient picker with the selected goods attached; the result comes back
			// to onActivityResult as code 222.
			case 235:

				Intent intent = new Intent(getHostActivity(),
						ChoiceFollowActivity.class);
				intent.putExtra(StringHelper.lookup(""),
						selectedGoods);
				startActivityForResult(intent,
						222);
				break;
			case 400:
				// Both branches open RechargeVoiceActivity and pass this class as an extra.
				int lvl = (Integer) msg.obj;
				if(lvl == 1) {
					//直接跳去充值界面
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), MallDetailActivity.class);
				} else {
					openActivityWithClassExtra(RechargeVoiceActivity.class, StringHelper.lookup(""), MallDetailActivity.class);
				}

				break;

			// msg.obj is the target id as a Long, with -1 meaning the buyer, so only a real id
			// overwrites targetUserId. arg1 and arg2 are forwarded unchanged, and the fifth
			// argument, 1 here and 2 under 412, sets the two cases apart.
			case 411:
				showLoadingDialog(StringHelper.lookup(""));
				if(((Long) msg.obj).longValue() != -1L) {
					targetUserId = (Long) msg.obj;
				}
				RequestFactory.submitTransferRecord(selectedGoods.getId(), msg.arg1, msg.arg2, (Long)msg.obj, 1,0L).send(getHostActivity(), 411, StringHelper.lookup(""));
				break;

			case 412:
				showLoadingDialog(StringHelper.lookup(""));
				if(((Long) msg.obj).longValue() != -1L) {
					targetUserId = (Long) msg.obj;
				}
				// The request is sent with code 411 as well, so both purchase paths share the
				// single 411 branch in onDataReceived.
				RequestFactory.submitTransferRecord(selectedGoods.getId(), msg.arg1, msg.arg2, (Long) msg.obj, 2,0L).send(getHostActivity(), 411, StringHelper.lookup(""));

				break;
			}
		}

	};

}
