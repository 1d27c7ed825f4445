/*
 * Shows the same province and city wheels as the hometown picker, but with the cancel button
 * hidden and a looked-up heading text, and reports the choice through its own HometownListener.
 * Province names come from MyApplication.themeNames and city lists from
 * MyApplication.loadListDataA(). Tapping a province stores it and refills the city wheel. The sure
 * button sends that province with the current city value.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownTextDialog extends Dialog {
	private HometownListener listener;
	private TextView textView;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private Button cancelButton;
	private Button sureButton;
	private Window window = null;
	/**
	 * selectedProvince keeps its looked-up default until a province is tapped. initialCity picks
	 * the first city list from the map.
	 */
	private String selectedProvince = StringHelper.lookup("");
	private String initialCity = StringHelper.lookup("");
	public android.view.View contentView;

	/**
	 * The chained constructor has already run initViews with the default key. The second call
	 * rebuilds the city wheel for areaValue, and the buttons it finds again keep their click
	 * listeners.
	 */
	public HometownTextDialog(Context context, int theme, String areaValue) {
		this(context,theme);
		initialCity = areaValue;
		initViews();
	}

	/**
	 * This constructor does not call setCanceledOnTouchOutside, so outside touches follow the
	 * dialog's default.
	 */
	public HometownTextDialog(Context context, int theme) {
		super(context, theme);
		LayoutInflater inflater = context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
		// The listener is attached even though initViews has hidden this button, so it only takes
		// effect if the button is shown again.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener must be set before sure is tapped. The province reported is the
				// last one tapped, not the one the wheel shows.
				listener.onSelected(selectedProvince,
						cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	void initViews() {
		textView = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
		provinceWheel.setAdapter(new ArrayWheelAdapter(
				MyApplication.themeNames));
		provinceWheel
				.setCurrentItem(MyApplication.themeNames.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// With cancel gone, sure is the only button that closes the dialog.
		cancelButton.setVisibility(View.GONE);
		// The heading is replaced on every initViews run with the same looked-up text.
		textView.setText(StringHelper.lookup(""));
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {

			@Override
			public void onNowItemClick(String val) {
				// Only a tap updates selectedProvince, and the city wheel is reloaded from the
				// list stored under that name.
				selectedProvince = val;
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication
						.loadListDataA().get(val)));
				cityWheel.setCurrentItem(MyApplication.loadListDataA()
						.get(val).length);
			}
		});
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.loadListDataA().get(initialCity)));
		cityWheel.setCurrentItem(MyApplication.loadListDataA().get(initialCity).length);

		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public void setListener(HometownListener listener) {
		this.listener = listener;
	}

	public interface HometownListener {
		void onSelected(String province, String city);
	}

}
