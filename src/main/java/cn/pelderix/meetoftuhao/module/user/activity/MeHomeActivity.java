/*
 * Shows the signed-in user's own profile page and keeps it in step with the server and with the
 * screens it opens. onCreate binds the views and seeds personalHome with
 * MyApplication.currentUser. It then renders through checkDailyReset and asks the server for the
 * full page under session id 111. onDataReceived swaps in the parsed PersonalHome, carries several
 * values over from the cached user, stores the merged user back as currentUser and renders again.
 * Clicks open editor screens; results from the picture screen (request 1) and gift screen (request
 * 2) patch personalHome in place and re-render. getConstellation turns a birthday string into a
 * name through two static tables.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.upload.ApiResponse;
import frame.storage.SharedPrefs;
import frame.storage.Logger;
import frame.image.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MeHomeActivity extends BaseActivity  implements View.OnClickListener{
	//返回
	private LinearLayout backLayout;
	//粉丝
	private TextView fansNumText;
	private LinearLayout fansLayout;
	//关注 
	private TextView followsNumText;
	private LinearLayout followsLayout;
	//昵称
	private TextView nicknameText;
	//VIP认证
	private ImageView vipImage;
	//女神年龄
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	//男神年龄
	private TextView manAgeText;
	private LinearLayout manLayout;
	//气质
	private TextView temperamentText;
	private RelativeLayout temperamentLayout;
	//星座
	private TextView constellationText;
	//个性签名
	private ImageView editImage;
	private TextView signatureText;
	//头像
	private SimpleDraweeView headImage;
	//头像认证 
	private TextView headAuditText;
	//图片编辑
	private ImageView pic1Image;
	private ImageView pic1PlayImage;
	private ImageView pic2Image;
	private ImageView pic2PlayImage;
	private ImageView pic3Image;
	private ImageView pic3PlayImage;
	private LinearLayout pictureWallLayout;
	private RelativeLayout pictureWallRelative;
	//数据认证
	private TextView userDataAuditText;
	//用户ID
	private TextView userIdText;
	private RelativeLayout userIdLayout;
	//婚恋状况
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusLayout;
	//身高体重
	private TextView heightWeightText;
	private RelativeLayout heightWeightLayout;
	//职业
	private TextView occupationText;
	private RelativeLayout occupationLayout;
	//故乡
	private TextView hometownText;
	private RelativeLayout hometownLayout;
	//微信
	private TextView interestText;
	private RelativeLayout interestLayout;
	//QQ号
	private TextView oftenText;
	private RelativeLayout oftenLayout;
	//约会数量
	private TextView dateNumText;
	//主题
	private TextView themeText;
	/**
	 * Filled in checkDailyReset from the date's pay type; only values 0, 1 and 2 change its text.
	 */
	private TextView payTypeText;
	//约会时间
	private TextView dateTimeText;
	//约会地点
	private TextView addressText;
	private TextView dateTypeText;
	private LinearLayout dateLayout;
	private RelativeLayout dateRelative;
	//想去的地方
	private ImageView wantGoImage;
	//主题
	private TextView wantThemeText;
	//地点
	private TextView wantAddressText;
	private LinearLayout wantGoLayout;
	//最新动态
	private ImageView situationImage;
	//动态内容
	private TextView situationContentText;
	//动态时间
	private TextView situationTimeText;
	private LinearLayout dynamicLayout;
	//礼物数量
	private TextView giftNumText;
	private ImageView gift1Image;
	private ImageView gift2Image;
	private ImageView gift3Image;
	private LinearLayout giftPicLayout;
	private RelativeLayout giftRelative;
	//详细资料
	private TextView detailText;
	private LinearLayout detailLayout;
	/**
	 * Shared by the head-image and gift click branches; each branch builds a fresh Intent before
	 * starting it.
	 */
	private Intent intent;

	/**
	 * Created in onCreate only when a current user exists, so it stays null on the path that
	 * finishes early.
	 */
	public Handler handler;
	/**
	 * 每年星座开始时间和每月天数的关系
	 */
	private static final int dayThresholds[] = {
			20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22
	};
	/**
	 * 每月星座的名字
	 */
	private static final String[] zodiacNames = {
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),StringHelper.lookup(""),StringHelper.lookup(""),
			StringHelper.lookup(""),
	};

	/**
	 * 用来展示的数据  从服务器返回
	 */
	public PersonalHome personalHome=new PersonalHome();

	/**
	 * Order matters here: views must be bound before listeners are set and before checkDailyReset
	 * runs, because both dereference the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_me_home);
		// Resets the shared viewed-user and goods state held in MyApplication before this page is
		// shown.
		MyApplication.viewedUser = null;
		MyApplication.goodsList = new Vector<>();
		if (MyApplication.currentUser == null) {
			ActivityLauncher.launch(getHostActivity(), MeHomeActivity.class);
			finish();
		} else {
			handler = new MessageHandler();
			// Seeds the page with the cached user so checkDailyReset can draw something before the
			// server replies; the user must be non-null because fillUserInfo dereferences it,
			// which this branch guarantees.
			this.personalHome.setUser(MyApplication.currentUser);
			bindViews();
			setClickListeners();
			checkDailyReset();
			userIdText.setText(""+MyApplication.getCurrentUserId());
			showLoadingDialog(null);
			// Session id 111 must match the check in onDataReceived, which is the only place the
			// loading dialog shown above is dismissed.
			RequestFactory.submitIdOnly(MyApplication.getCurrentUserId()).execute(getHostActivity(), 111, StringHelper.lookup("")+MyApplication.getCurrentUserId());

		}
	}

	/**
	 * Looks up every view field once; the picture wall and gift row are then sized and shown
	 * according to the screen and the app config.
	 */
	private void bindViews() {
		//返回   粉丝
		backLayout = (LinearLayout) this.findViewById(R.id.user_me_home_back_ly);
		fansNumText=(TextView)this.findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout=(LinearLayout)this.findViewById(R.id.user_me_home_fans_ly);
		followsNumText=(TextView)this.findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout=(LinearLayout)this.findViewById(R.id.user_me_home_follows_ly);
		nicknameText=(TextView)this.findViewById(R.id.user_me_home_nickname_tx);
		vipImage=(ImageView)this.findViewById(R.id.user_me_home_vip_img);
		//女神
		womanAgeText=(TextView)this.findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout=(LinearLayout)this.findViewById(R.id.user_me_home_woman_ly);
		//男神
		manAgeText=(TextView)this.findViewById(R.id.user_me_home_man_age_tx);
		manLayout=(LinearLayout)this.findViewById(R.id.user_me_home_man_ly);
		//气质
		temperamentText=(TextView)this.findViewById(R.id.user_me_home_temperament_tx);
		temperamentLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_temperament_rl);
		//星座
		constellationText=(TextView)this.findViewById(R.id.user_me_home_constellation_tx);
		editImage=(ImageView)this.findViewById(R.id.user_me_home_edit_img);
		//个性签名
		signatureText=(TextView)this.findViewById(R.id.user_me_home_signature_tx);
		//头像
		headImage=(SimpleDraweeView)this.findViewById(R.id.user_me_home_personal_detail_head_iv);
		//头像审核
		headAuditText=(TextView)this.findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
		//图片编辑  图片集合
		pic1Image=(ImageView)this.findViewById(R.id.user_me_home_pic_img1);
		pic1PlayImage=(ImageView)this.findViewById(R.id.user_me_home_pic_play_img1);
		pic2Image=(ImageView)this.findViewById(R.id.user_me_home_pic_img2);
		pic2PlayImage=(ImageView)this.findViewById(R.id.user_me_home_pic_play_img2);
		pic3Image=(ImageView)this.findViewById(R.id.user_me_home_pic_img3);
		pic3PlayImage=(ImageView)this.findViewById(R.id.user_me_home_pic_play_img3);
		pictureWallLayout=(LinearLayout)this.findViewById(R.id.personal_me_home_picture_wall_ll);
		pictureWallRelative=(RelativeLayout)this.findViewById(R.id.user_me_home_picture_wall_pt_rl);
		//数据认证
		userDataAuditText=(TextView)this.findViewById(R.id.user_me_home_user_data_audit_tv);
		//用户ID
		userIdText=(TextView)this.findViewById(R.id.user_me_home_user_id_tx);
		userIdLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_user_id_rl);
		//婚恋状况text
		maritalStatusText=(TextView)this.findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_maritalStatus_rl);
		//身高体重
		heightWeightText=(TextView)this.findViewById(R.id.user_me_home_height_weight_text);
		heightWeightLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_height_weight_rl);
		//职业
		occupationText=(TextView)this.findViewById(R.id.user_me_home_occupation_text);
		occupationLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_occupation_rl);
		//故乡
		hometownText=(TextView)this.findViewById(R.id.user_me_home_hometown_text);
		hometownLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_hometown_rl);
		//微信
		interestText=(TextView)this.findViewById(R.id.user_me_home_interest_text);
		interestLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_interest_rl);
		//qq
		oftenText=(TextView)this.findViewById(R.id.user_me_home_often_text);
		oftenLayout=(RelativeLayout)this.findViewById(R.id.user_me_home_often_rl);
		//约会数量
		dateNumText=(TextView)this.findViewById(R.id.user_me_home_date_no_tx);
		themeText=(TextView)this.findViewById(R.id.user_me_home_theme_tx);
		payTypeText=(TextView)this.findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText=(TextView)this.findViewById(R.id.user_me_home_date_time_tx);
		addressText=(TextView)this.findViewById(R.id.user_me_home_address_tx);
		dateTypeText=(TextView)this.findViewById(R.id.user_me_home_date_type_tx);
		dateLayout=(LinearLayout)this.findViewById(R.id.user_me_home_date_pt_ly);
		dateRelative=(RelativeLayout)this.findViewById(R.id.user_me_home_date_rl);
		//想去的地方
		wantGoImage=(ImageView)this.findViewById(R.id.user_me_home_want_go_img);
		wantThemeText=(TextView)this.findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText=(TextView)this.findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout=(LinearLayout)this.findViewById(R.id.user_me_home_want_go_ly);
		//最新动态
		situationImage=(ImageView)this.findViewById(R.id.user_me_home_situation_img);
		situationContentText=(TextView)this.findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText=(TextView)this.findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout=(LinearLayout)this.findViewById(R.id.user_me_home_dynamic_ly);
		//礼物
		giftNumText=(TextView)this.findViewById(R.id.user_me_home_gift_no_tx);
		gift1Image=(ImageView)this.findViewById(R.id.user_me_home_gift1_img);
		gift2Image=(ImageView)this.findViewById(R.id.user_me_home_gift2_img);
		gift3Image=(ImageView)this.findViewById(R.id.user_me_home_gift3_img);
		giftPicLayout=(LinearLayout)this.findViewById(R.id.user_me_home_gif_tpt_ly);
		giftRelative=(RelativeLayout)this.findViewById(R.id.yh_personal_me_home_gift_rl);
		//详细资料
		detailText=(TextView)this.findViewById(R.id.user_me_home_detail_tx);
		detailLayout=(LinearLayout)this.findViewById(R.id.user_me_home_detail_ly);
		//根据屏幕大小调布局
		int w = 94;
		int length = dpToPx(this, w);
		// Splits the screen width, less 94dp, into three equal slots. For example, a 1080 px wide
		// screen at density 3 gives 94dp = 282 px, so each slot is (1080 - 282) / 3 = 266 px high.
		int itemHeight = (getWindowManager().getDefaultDisplay().getWidth()-length)/3;
		pictureWallLayout.getLayoutParams().height = itemHeight;
		pictureWallRelative.getLayoutParams().height = itemHeight;

		// The gift row is hidden whenever MyApplication.isDefaultConfig() is true; checkDailyReset
		// applies the same rule again on each render.
		giftRelative.setVisibility( MyApplication.isDefaultConfig()?View.GONE:View.VISIBLE);
	}

	/**
	 * Routes clicks on nine views to onClick. onClick has a case for eight of them, so a click on
	 * detailLayout falls through the switch and does nothing.
	 */
	private void setClickListeners() {
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateRelative.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftRelative.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	/**
	 * Dispatches on the clicked view id; each branch either finishes, opens an editor screen, or
	 * starts a screen for a result handled in onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.user_me_home_back_ly://返回
			finish();
			return;
		case R.id.user_me_home_edit_img://个人资料编辑
			openActivity(PersonalDetailsEditorActivity.class);
			return;
		case R.id.user_me_home_personal_detail_head_iv://头像详情
			MobclickAgent.onEvent(getHostActivity(), StringHelper.lookup(""));
			intent=new Intent(getHostActivity(), ImageDetailActivity.class);
			// Both URIs pass through AppHelper.sanitizeScheme before parsing; the original head
			// URL and the tag are sent as separate extras.
			intent.putExtra(StringHelper.lookup(""), Uri.parse(AppHelper.sanitizeScheme(personalHome.getUser().getOriginalHeadUrl())));
			intent.putExtra(StringHelper.lookup(""), Uri.parse(AppHelper.sanitizeScheme(personalHome.getUser().getTag())));
			// The third extra carries a looked-up text only while the head audit status is 1, and
			// null otherwise.
			intent.putExtra(StringHelper.lookup(""), personalHome.getHeadAuditStatus() == 1 ? StringHelper.lookup(""):null);
			startActivity(intent);
			return;
		case R.id.personal_me_home_picture_wall_ll://视频编辑
			// Stores the current user id in SharedPrefs before opening the picture screen with
			// request code 1; the returned arrays are handled in onActivityResult case 1.
			SharedPrefs.saveLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
			startActivityForResult(new Intent(this,VideoAndPhotoActivity.class), 1);
			break;
		case R.id.user_me_home_date_rl://点击主题  跳转
			if (personalHome != null) {
				// A null or non-positive date count opens CreateDateActivity. Any positive count
				// first saves the user id and then opens PublishDateActivity.
				if ((personalHome.getDateCount() !=null) && personalHome.getDateCount() > 0) {
					SharedPrefs.saveLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
					openActivity(PublishDateActivity.class);
				}else {
					openActivity(CreateDateActivity.class);
				}
			}
			return;
		case R.id.user_me_home_want_go_ly://编辑想去的地方
			openActivity(WantGoActivity.class);
			return;
		case R.id.user_me_home_dynamic_ly://编辑最新动态
			// Reads the id straight from MyApplication.currentUser instead of getCurrentUserId, as
			// the other branches do.
			SharedPrefs.saveLong(StringHelper.lookup(""), MyApplication.currentUser.getUserId());
			openActivity(DynamicMyselfActivity.class);
			return;
		case R.id.yh_personal_me_home_gift_rl://增加礼物
			// Checked again here so the gift screen (request code 2) opens only when the row is
			// meant to be usable; otherwise only a toast is shown.
			if(!MyApplication.isDefaultConfig()){
				SharedPrefs.saveLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
				intent=new Intent(this,GiftActivity.class);
				startActivityForResult(intent, 2);
			}else{
				showToast(StringHelper.lookup(""));
			}
			return;
		}
	}

	/**
	 * Re-renders from whatever MyApplication.currentUser holds on return to this screen, without a
	 * new server request; the dates, gifts and pictures in personalHome are kept.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (personalHome!=null) {
			this.personalHome.setUser(MyApplication.currentUser);
		}
		checkDailyReset();
	}

	/**
	 * 回调接口
	 */
	@Override
	public void onDataReceived(ApiResponse apiResponse, int sessionId) {
		// Only replies for session 111 are handled; replies with any other id are ignored.
		if(sessionId==111) {
			dismissLoadingDialog();
			// An int status of 0 (read with optInt, so a missing field also reads as 0) counts as
			// success; any other value shows the reply's message text as a toast.
			if (apiResponse.getJson().optInt(StringHelper.lookup(""))== 0) {
				JSONObject json = apiResponse.getJson();
				// Replaces personalHome wholesale, so earlier local edits to pictures or gifts are
				// dropped. A null result makes the checkDailyReset call below render nothing.
				personalHome=ResponseParser.parsePersonalHome(json);
				if (personalHome != null && personalHome.getUser() != null) {
					//同步图像和财富信息
					personalHome.getUser().setAvatar(MyApplication.currentUser.getAvatar());
					personalHome.getUser().setWealth(MyApplication.currentUser.getWealth());
					personalHome.getUser().setCharm(MyApplication.currentUser.getCharm());
					personalHome.getUser().setPhone(MyApplication.currentUser.getPhone());
					personalHome.getUser().setNickname(MyApplication.currentUser.getNickname());
					Logger.log(StringHelper.lookup(""), StringHelper.lookup("")+MyApplication.currentUser.getNickname());
					MyApplication.currentUser = personalHome.getUser();
					MyApplication.saveUserData();
					//头像信息和数据认证信息
					JSONObject page_info=json.optJSONObject(StringHelper.lookup(""));
					// The page-info object is optional; when it is absent, the data and head audit
					// flags keep whatever the parser set.
					if (page_info != null) {
						personalHome.setDataAudit(page_info.optInt(StringHelper.lookup("")));
						personalHome.setHeadAudit(page_info.optInt(StringHelper.lookup("")));
					}
				}
				checkDailyReset();
			} else {
				showToast(apiResponse.getJson().optString(StringHelper.lookup("")));
			}
		}

	}
	
	/**
	 * 填充用户信息（Logo及以下部分）
	 * @param user
	 */
	private void fillUserInfo(User user){
		//数据认证  如果是未认证  则显示   认证
		userDataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		//用户ID和婚恋状况
		userIdLayout.setVisibility(View.VISIBLE);//不做其他操作，每次都显示跳转功能
		// Values 1 to 5 each set a different looked-up text. A null value or any other number
		// hides the row.
		if (user.getGender() !=null) {
			maritalStatusLayout.setVisibility(View.VISIBLE);
			switch (user.getGender()) {
				case 1:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 2:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 3:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 4:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;
				case 5:
					maritalStatusText.setText(StringHelper.lookup(""));
					break;

				default:
					maritalStatusLayout.setVisibility(View.GONE);
					break;
			}
		}else {
			maritalStatusLayout.setVisibility(View.GONE);
		}
		// Shown only when both the latitude and the longitude are non-null, joined with three
		// looked-up text pieces.
		if ((user.getLatitude() !=null) && (user.getLongitude() !=null)) {
			heightWeightLayout.setVisibility(View.VISIBLE);
			heightWeightText.setText(StringHelper.lookup("")+user.getLatitude()+StringHelper.lookup("")+user.getLongitude()+StringHelper.lookup(""));
		}else {
			heightWeightLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user.getDistrict())) {
			occupationLayout.setVisibility(View.VISIBLE);
			occupationText.setText(user.getDistrict());
		}else {
			occupationLayout.setVisibility(View.GONE);
		}
		// Both parts must be non-empty; if either is empty, the whole row is hidden.
		if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getAddress())) {
			hometownLayout.setVisibility(View.VISIBLE);
			hometownText.setText(user.getProvince() + StringHelper.lookup("") + user.getAddress());
		}else {
			hometownLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user.getWechat())) {
			interestLayout.setVisibility(View.VISIBLE);
			interestText.setText(user.getWechat());
		}else {
			interestLayout.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(user.getQq())) {
			oftenLayout.setVisibility(View.VISIBLE);
			oftenText.setText(user.getQq());
		}else {
			oftenLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Redraws every section from personalHome and is called after creation, on restart, after the
	 * server reply and after each activity result. personalHome's user must be non-null, because
	 * fillUserInfo and the lines after it dereference it.
	 */
	void checkDailyReset() {
		if (personalHome!=null) {
			//填充用户基本信息(Logo之下部分)
			fillUserInfo(personalHome.getUser());
			//头像
			headImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(personalHome.getUser().getTag())));
			// The audit badge appears only for head audit status 1; any other value hides it.
			headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			//昵称
			nicknameText.setText(personalHome.getUser().getSignature());
			//会员

			if (personalHome.getUser().getMarital() !=null && personalHome.getUser().getMarital()!=0) {
				//会员按钮显示
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			}else {
				//会员按钮关闭
				vipImage.setVisibility(View.GONE);
			}
			//性别；
			if (personalHome.getUser().getStatus() ==0) {
				manLayout.setVisibility(View.GONE);// 男神
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(personalHome.getUser().getMatchCount()+"");
				
			}else {
				manLayout.setVisibility(View.VISIBLE);// 男神
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(personalHome.getUser().getMatchCount()+"");
			}
			//气质
			if (personalHome.getUser().getDegree() != null && personalHome.getUser().getDegree() != 0) {
				temperamentLayout.setVisibility(View.VISIBLE); 
				this.temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				// The degree indexes MyApplication.tabTitlesAlt directly, so a nonzero degree must
				// lie within that array's bounds.
				temperamentText.setText(MyApplication.tabTitlesAlt[personalHome.getUser().getDegree()]);
			}else {
				temperamentLayout.setVisibility(View.GONE);
				temperamentText.setText("");
			}
			
			//出身年月    星座
			if (!TextUtils.isEmpty(personalHome.getUser().getRealName())) {
				// An unparseable value yields an empty string from getConstellation, so the field
				// shows blank rather than failing.
				constellationText.setText(getConstellation(personalHome.getUser().getRealName()));
			}else {
				constellationText.setText("");
			}
			//个性签名
			if (!TextUtils.isEmpty(personalHome.getUser().getIdCard())) {
				// Only written when non-empty; an empty value leaves whatever text the view
				// already had.
				signatureText.setText(personalHome.getUser().getIdCard());
			}

			//粉丝和关注数量
			fansNumText.setText(personalHome.getUser().getFollowCount()+"");
			followsNumText.setText(personalHome.getUser().getFansCount()+"");
			//约会
			Integer dateCount=personalHome.getDateCount();
			// A null count shows a looked-up placeholder; zero shows "0".
			this.dateNumText.setText(( dateCount == null)?
						StringHelper.lookup(""):(dateCount+""));
			//约会
			if (personalHome.getDate() ==null || dateCount ==null || dateCount <=0) {
				dateLayout.setVisibility(View.VISIBLE);
			}else {
				dateLayout.setVisibility(View.GONE);
				themeText.setText(personalHome.getDate().getTheme());
				String s = DateFormatUtils.format(personalHome.getDate()
						.getDateTime(), StringHelper.lookup(""), null);
				// 时间段
				if(personalHome.getDate().getTimePeriod()==1){
					this.dateTimeText.setText(s + StringHelper.lookup(""));
				}else if(personalHome.getDate().getTimePeriod()==2){
					this.dateTimeText.setText(s + StringHelper.lookup(""));
				}else if(personalHome.getDate().getTimePeriod()==3){
					this.dateTimeText.setText(s + StringHelper.lookup(""));
				}else if(personalHome.getDate().getTimePeriod()==4){
					this.dateTimeText.setText(s + StringHelper.lookup(""));
				}else if(personalHome.getDate().getTimePeriod()==5){
					this.dateTimeText.setText(s + StringHelper.lookup(""));
				}else if((personalHome.getDate().getTimePeriod()==0)){
					this.dateTimeText.setText(DateFormatUtils.format(personalHome.getDate()
							.getDateTime(), StringHelper.lookup(""), StringHelper.lookup("")));
				}


				addressText.setText(personalHome.getDate().getAddress());
				dateTypeText.setText(personalHome.getDate().getDateType());
				//约会方式
				int way = personalHome.getDate().getPayType();
				// Pay types outside 0 to 2 fall to default and keep the previous text.
				switch (way) {
				case 0:
					payTypeText.setText(StringHelper.lookup(""));
					
					break;
				case 1:
					payTypeText.setText(StringHelper.lookup(""));
					break;

				case 2:
					payTypeText.setText(StringHelper.lookup(""));
					break;
				default:
					break;
				}
				ScreenInfo screenInfo = MyApplication.deviceInfo;
				// Caps the theme width at the screen width minus 180dp. For example, 1080 px at
				// density 3 gives 1080 - 540 = 540 px.
				this.themeText.setMaxWidth(screenInfo.screenWidth - this.dpToPx(this.getHostActivity(),180));
			}
			// The gift row's visibility depends only on the config in both branches. The
			// empty-gift placeholder shows only when the count is null or 0 and the config is not
			// the default one.
			if (personalHome.getGiftCount()==null || personalHome.getGiftCount()==0) {//没礼物
				giftRelative.setVisibility(MyApplication.isDefaultConfig()?View.GONE:View.VISIBLE);
				giftPicLayout.setVisibility(MyApplication.isDefaultConfig()?View.GONE:View.VISIBLE);
			}else { //填充数据
				giftRelative.setVisibility(MyApplication.isDefaultConfig()?View.GONE:View.VISIBLE);
				giftPicLayout.setVisibility(View.GONE);
				//填充礼物标数量和图片
				giftNumText.setText(personalHome.getGiftCount()+"");//填充数量
				// All three gift images are hidden first, so a re-render with fewer ids leaves no
				// stale image visible.
				gift1Image.setVisibility(View.GONE);// 默认隐藏，有数据再显示
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);
				// Shows at most three gifts: ids past index 2 hit default and are skipped. The
				// gift ids array must be non-null whenever the count is nonzero.
				for (int j = 0; j < personalHome.getGiftIds().length; j++) {
					switch (j) {
						case 0:
							this.gift1Image.setVisibility(View.VISIBLE);// 默认隐藏，有数据再显示
							// The second argument appends the slot index to the id, so the same
							// gift in two slots gets distinct keys.
							new ImageLoader(personalHome.getGiftIds()[0], personalHome.getGiftIds()[0] + j, 1000).display(this.gift1Image, 200);
							break;
						case 1:
							this.gift2Image.setVisibility(View.VISIBLE);// 默认隐藏，有数据再显示
							new ImageLoader(personalHome.getGiftIds()[1], personalHome.getGiftIds()[1] + j, 1000).display(this.gift2Image, 200);
							break;
						case 2:
							this.gift3Image.setVisibility(View.VISIBLE);// 默认隐藏，有数据再显示
							new ImageLoader(personalHome.getGiftIds()[2], personalHome.getGiftIds()[2] + j, 1000).display(this.gift3Image, 200);
							break;
						default:
							break;
					}
				}

			}
			//填充最新动态  没有  则隐藏
			if (personalHome.getDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);
			}else {
				dynamicLayout.setVisibility(View.VISIBLE);
				if (personalHome.getDynamic().getImageUrl() != null)
					new ImageLoader(personalHome.getDynamic().getImageUrl(), personalHome.getDynamic()
							.getImageUrl() + StringHelper.lookup(""), 1000).display(this.situationImage,450);
	
				// When replacement text is present, each occurrence of a looked-up token in the
				// content is replaced by it; otherwise the raw content is shown.
				if (personalHome.getDynamic().getReplaceText() !=null)
					this.situationContentText.setText(personalHome.getDynamic().getContent().replace(StringHelper.lookup(""), personalHome.getDynamic().getReplaceText()));
					else this.situationContentText.setText(personalHome.getDynamic().getContent());
				this.situationTimeText.setText(personalHome.getDynamic().getTimeText());
			}		
			//填充想去的地方   木有就隐藏   
			if (personalHome.getGoods() !=null) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getGoods().getAddress());
				wantThemeText.setText(personalHome.getGoods().getTheme());
				new ImageLoader(personalHome.getGoods().getImageUrl(), 200).display(wantGoImage, 450);
			}else {
				wantGoLayout.setVisibility(View.GONE);
			}
			//QQ
			if(personalHome.getUser()!=null&&!TextUtils.isEmpty(personalHome.getUser().getQq())){
				detailText.setText(StringHelper.lookup("")+personalHome.getUser().getQq());
			}else{
				detailText.setText("");
			}
			//填充数据墙  pic   如果没有  显示添加操作。
			pic1PlayImage.setVisibility(View.GONE);
			pic2PlayImage.setVisibility(View.GONE);
			pic3PlayImage.setVisibility(View.GONE);

			pic1Image.setImageResource(R.drawable.yh_icon_default_pic_middle);
			pic2Image.setImageResource(R.drawable.yh_icon_default_pic_middle);
			pic3Image.setImageResource(R.drawable.yh_icon_default_pic_middle);

			// A null or empty list shows the add placeholder and hides the three image slots.
			if ((personalHome.getPics()==null) || personalHome.getPics().size()<=0) {
				pictureWallRelative.setVisibility(View.VISIBLE);
				pic1Image.setVisibility(View.GONE);
				pic2Image.setVisibility(View.GONE);
				pic3Image.setVisibility(View.GONE);
			}else {
				pictureWallRelative.setVisibility(View.GONE);
				// All three slots become visible as soon as one picture exists. Slots past the
				// list size keep the default drawable; for example, two pictures leave the third
				// slot showing the default.
				pic1Image.setVisibility(View.VISIBLE);//默认有图就显示
				pic2Image.setVisibility(View.VISIBLE);
				pic3Image.setVisibility(View.VISIBLE);
				for(int i=0;i<personalHome.getPics().size();i++){
					switch (i) {
					case 0:
						new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "")
								.display(pic1Image, R.drawable.yh_icon_default_pic_middle, 200);
						// Type 1 marks a video, which shows the play badge over that slot.
						if(personalHome.getPics().get(0).getType()==1){
							pic1PlayImage.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "")
								.display(pic2Image, R.drawable.yh_icon_default_pic_middle, 200);
						if(personalHome.getPics().get(1).getType()==1){
							pic2PlayImage.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "")
								.display(pic3Image, R.drawable.yh_icon_default_pic_middle, 200);
						if(personalHome.getPics().get(2).getType()==1){
							pic3PlayImage.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}

				}
			}
		}
	}
	
	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int tag = msg.what;
			switch (tag) {
			default:
				break;
			}
		}

	}

	/**
	 * 修改图片，回执信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or failed results leave the page untouched.
		if (resultCode == -1) {
			String [] arr_vedio = null;
			String [] arr_photo = null;
			switch (requestCode) {
			case 1://拍摄视频更新

				List<Pic> pics=new ArrayList<>();
				// Any exception here, such as from a null data Intent, leaves both arrays null.
				// The result is an empty list that shows the add placeholder.
				try {
					//视频处理返回   有值
					 arr_vedio= data.getExtras().getStringArray(StringHelper.lookup(""));
					//拍照拍摄返回    有值
					arr_photo= data.getExtras().getStringArray(StringHelper.lookup(""));
				} catch (Exception e) {
				}
				//接受到视频处理后得数据
				if(arr_vedio !=null && arr_vedio.length>0){
					// Videos are added first, as type 1, with no limit on their number.
					for(int i=0;i<arr_vedio.length;i++){
						Pic pic =new Pic();
						pic.setType(1);
						pic.setUrl(arr_vedio[i]);
						pics.add(pic);
					}
				}
				//接受到拍照后得数据，最多三张
				if(arr_photo !=null && arr_photo.length>0){
					// Photos are added as type 0 only while the list holds fewer than three items.
					// For example, 2 videos and 4 photos give 3 items, but 4 videos and 1 photo
					// give 4 items and no photo.
					for(int i=0;i<arr_photo.length;i++){
						Pic pic =new Pic();
						pic.setType(0);
						pic.setUrl(arr_photo[i]);
						if (pics.size() >=3) {
							break;
						}
						pics.add(pic);
					}
				}

				// Replaces the server's picture list with the returned one; the change is local
				// until the next server reply overwrites personalHome.
				personalHome.setPics(pics);//填充内容
				checkDailyReset();//更新显示

				break;
			case 2://修改礼物
				//先填充服务器的数据。根据ID  在根据ID去匹配数据
				String [] gift_arr = data.getExtras().getStringArray(StringHelper.lookup(""));
				int giftNum = data.getExtras().getInt(StringHelper.lookup(""));

				// The id array must be non-null; the count is applied together with it so both
				// stay in step for checkDailyReset.
				if (gift_arr !=null &&  personalHome !=null) {
					personalHome.setGiftIds(gift_arr);
					personalHome.setGiftCount(giftNum);//修改数字礼物的数量
					checkDailyReset();
				}

				break;
			}
		}
	}
	/**
	 * 根据用户生日计算星座
	 */
	public static String getConstellation(String birthday) {
		// 获取月份
		SimpleDateFormat month = new SimpleDateFormat(StringHelper.lookup(""));
		// 获取日期
		SimpleDateFormat day = new SimpleDateFormat(StringHelper.lookup(""));
		// Three formatters with looked-up patterns: ss parses the birthday, and month and day
		// reformat the parsed date to extract each number.
		SimpleDateFormat ss = new SimpleDateFormat(StringHelper.lookup(""));

		String constellation = "";
		try {
			Date date2 = ss.parse(birthday);
			int monthInt = Integer.valueOf(month.format(date2));
			int dayInt = Integer.valueOf(day.format(date2));
			// monthInt must be 1 to 12. A day before the month's threshold picks the name at month
			// - 1, otherwise the one at month. For example, month 3, day 25: the threshold
			// dayThresholds[2] is 21, and 25 ≥ 21, so zodiacNames[3] is used. That is why
			// zodiacNames holds 13 entries.
			if (dayInt < dayThresholds[monthInt - 1]) {
				constellation = zodiacNames[monthInt - 1];
			} else {
				constellation = zodiacNames[monthInt];
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return constellation;
	}
	/**
	 * Converts dp to pixels, adding 0.5 before truncating so the result rounds to nearest. For
	 * example, 94dp at density 2.75 gives 258.5 + 0.5 = 259.
	 */
	public int dpToPx(Context context, float f) {
		return (int) (0.5F + context.getResources().getDisplayMetrics().density * f);
	}
}
