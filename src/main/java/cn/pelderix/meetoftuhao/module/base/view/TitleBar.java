package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.meetoftuhao.R;

/**
 * 页面顶部标题栏（布局 yh_top_bar，各页面以 R.id.yh_top 引入）
 */
public class TitleBar {
	public View rootView;
	public View leftLayout;
	public View backView;
	public ImageView backImage;
	public View leftImageTextLayout;
	public ImageView leftImage;
	public TextView leftText;
	public View centerLayout;
	public TextView titleText;
	public RadioButton firstSegmentButton;
	public RadioButton secondSegmentButton;
	public RadioButton thirdSegmentButton;
	public View redDotView;
	public View rightLayout;
	public View rightButton;
	public ImageView rightImage;
	public ImageView iconImage;
	public ImageView createDateImage;
	public TextView finishText;

	public TitleBar(Activity activity, View rootView) {
		this.rootView = rootView;
		leftLayout = rootView.findViewById(R.id.top_main_left_ll);
		backView = rootView.findViewById(R.id.yh_top_back_ll);
		backImage = (ImageView) rootView.findViewById(R.id.yh_top_back_img);
		leftImageTextLayout = rootView.findViewById(R.id.top_segment_left_img_text_ll);
		leftImage = (ImageView) rootView.findViewById(R.id.yh_top_left_img);
		leftText = (TextView) rootView.findViewById(R.id.yh_top_left_tx);
		centerLayout = rootView.findViewById(R.id.yh_top_center_rg);
		titleText = (TextView) rootView.findViewById(R.id.yh_top_title_tx);
		firstSegmentButton = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_first_rb);
		secondSegmentButton = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_second_rb);
		thirdSegmentButton = (RadioButton) rootView.findViewById(R.id.yh_top_third_rb);
		redDotView = rootView.findViewById(R.id.yh_top_red_dot);
		rightLayout = rootView.findViewById(R.id.top_main_right_ll);
		rightButton = rootView.findViewById(R.id.yh_top_right_btn);
		rightImage = (ImageView) rootView.findViewById(R.id.yh_top_right_img);
		iconImage = (ImageView) rootView.findViewById(R.id.yh_top_icon_img);
		createDateImage = (ImageView) rootView.findViewById(R.id.top_main_cratedate_img);
		finishText = (TextView) rootView.findViewById(R.id.top_main_finish_tx);
	}

	/**
	 * 左侧返回图标和中间标题
	 */
	public void setBackAndTitle(int iconRes, String title) {
		leftLayout.setVisibility(View.VISIBLE);
		backImage.setImageResource(iconRes);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}
}
