/*
 * Renders one row per User in a paged follow list, using a ViewHolder cached in each row's tag so
 * recycled rows skip the findViewById calls. Each bind fills the avatar, texts, sex badge, VIP
 * label and degree label from the User. It shows exactly one of three buttons, chosen by rank.
 * Button taps do no work here: they post message 226, 227 or 228 carrying the User to the Handler
 * supplied by the host. Tapping the row opens either the own-profile or the other-user profile
 * screen. getCacheName, getCacheKey and getItemKey supply the keys BasePageAdapter is given for
 * this list.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.bean.User;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.storage.SharedPrefs;

/**
 * 关注列表
 */
public class FollowListAdapter extends BasePageAdapter<User> {

	/**
	 * This is the host's Handler; it receives the follow, cancel and friend button messages.
	 */
	private Handler messageHandler;
	private Context context;
	
	public FollowListAdapter(Context context, PageList<User> list, Handler messageHandler,String tag) {
		super(context, list, tag);
		this.messageHandler = messageHandler;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_follows_item, null);

			viewHolder.cancelButton = (Button) convertView.findViewById(R.id.follow_item_cancle_btn);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.accept_item_name_tx);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.accept_item_age_tx);
			viewHolder.signText = (TextView) convertView.findViewById(R.id.accept_item_sign_tx);
			viewHolder.followButton = (Button) convertView.findViewById(R.id.follow_item_follow_btn);
			viewHolder.friendButton = (Button) convertView.findViewById(R.id.follow_item_friend_btn);
			viewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.accept_item_head_img);
			viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.accept_item_vip_img);
			viewHolder.temperamentText = (TextView) convertView.findViewById(R.id.blacklist_item_temperament_tx);
			viewHolder.sexBackground = (LinearLayout) convertView.findViewById(R.id.accept_item_sex_sketch_bg_fbg);
			viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.accept_item_sex_img);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The item is declared final so the click listeners created below capture this position's
		// User.
		final User user = getPageItem(position);
		
		// The avatar URI string comes from getTag and is passed through AppHelper.sanitizeScheme
		// before parsing.
		viewHolder.headImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(user.getTag())));
		viewHolder.nameText.setText(""+user.getSignature());
		viewHolder.ageText.setText(""+user.getMatchCount());
		viewHolder.signText.setText(""+user.getIdCard());
		
		// Status 0 sets the woman icons and 1 sets the man icons; other values change neither
		// view.
		if(user.getStatus()==0)
		{
			viewHolder.sexBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			viewHolder.sexImage.setImageResource(R.drawable.icon_sex_woman);
			
		}else if(user.getStatus()==1)
		{
			viewHolder.sexBackground.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			viewHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		
		// getMarital is checked for null before the > 0 comparison, because unboxing a null
		// Integer would throw.
		if(user.getMarital()!=null && user.getMarital()>0){
			viewHolder.vipImage.setVisibility(View.VISIBLE);
			viewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else {
			viewHolder.vipImage.setVisibility(View.GONE);
		}
		
		// getDegree is used directly as an index into MyApplication.tabTitlesAlt, so it must be a
		// valid index into that array.
		if(user.getDegree()!=null){
			viewHolder.temperamentText.setVisibility(View.VISIBLE);
			viewHolder.temperamentText.setText(MyApplication.tabTitlesAlt[user.getDegree()]);
		}else {
			viewHolder.temperamentText.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// If no user is logged in, the tap does nothing.
				if(MyApplication.currentUser!=null)
				{
					// The ids are compared through longValue, because == on two Long objects would
					// compare references, not values.
					if(user.getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()){
						intent.setClass(context, MeHomeActivity.class);
						context.startActivity(intent);
					}else {
						// The tapped user's id is stored in SharedPrefs before OthersHomeActivity
						// is started.
						SharedPrefs.saveLong(StringHelper.decode(""), user.getUserId());
						intent.setClass(context, OthersHomeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});

		// All three buttons are hidden first because rows are recycled; then exactly one is shown.
		// Rank 2 shows the friend button, rank 0 the cancel button and any other rank the follow
		// button.
		viewHolder.followButton.setVisibility(View.GONE);
		viewHolder.cancelButton.setVisibility(View.GONE);
		viewHolder.friendButton.setVisibility(View.GONE);
		
		if(user.getRank()==2)
		{
			viewHolder.friendButton.setVisibility(View.VISIBLE);
		}
		else if(user.getRank()==0){
			viewHolder.cancelButton.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.followButton.setVisibility(View.VISIBLE);
		}

		//相互关注
		viewHolder.friendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 228 with the User as obj is what the host Handler receives for the
				// mutual-follow button.
				Message message2 = messageHandler.obtainMessage(228);
				message2.obj = user;
				messageHandler.sendMessage(message2);
			}
		});

		//取消关注
		viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 226 marks a cancel-follow tap.
				Message message1 = messageHandler.obtainMessage(226);
				message1.obj = user;
				messageHandler.sendMessage(message1);
			}
		});

		//关注
		viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 227 marks a follow tap.
				Message message2 = messageHandler.obtainMessage(227);
				message2.obj = user;
				messageHandler.sendMessage(message2);
			}
		});
		return convertView;
	}

	@Override
	public String getCacheName() {
		return StringHelper.decode("");
	}

	@Override
	public String getItemKey(User item) {
		// Each item is keyed by its userId as a string, so two entries with the same userId share
		// one key.
		return "" + item.getUserId();
	}
	
	@Override
	public String getCacheKey() {
		// The cache key is taken from the key of the PageList this adapter was built with.
		return getPageList().key;
	}

	class ViewHolder{
		private TextView nameText,ageText,signText;
		private Button followButton,cancelButton,friendButton;
		private SimpleDraweeView headImage;
		private ImageView vipImage;
		private TextView temperamentText;
		private LinearLayout sexBackground;
		private ImageView sexImage;
	}


}
