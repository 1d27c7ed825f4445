/*
 * Lets the user pick a province and then a city on two linked wheels, and reports both to a
 * listener when the confirm button is pressed. The province wheel is filled from
 * MyApplication.optionNames. Clicking a province stores its name in selectedProvince and refills
 * the city wheel with the array that MyApplication.loadProvinceData returns for that name. Confirm
 * reports the stored province together with the city wheel's current value. Cancel, or a touch
 * outside, closes the dialog without a callback. setListener must be called before confirm is
 * pressed.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {
	private Button cancelButton, sureButton;
	private WheelView provinceWheel,cityWheel;
	private View contentView;
	private Window window = null;
	private OnHometownSelectedListener listener;
	/**
	 * This is the province reported on confirm. Only the province wheel's now-item click replaces
	 * it, so until such a click it keeps this initial lookup value.
	 */
	private String selectedProvince=StringHelper.lookup("");
	
	public HometownDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		contentView = ((context.getSystemService(LayoutInflater.class)).inflate(R.layout.yh_user_personaldetail_hometowndialog, 
				null));
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// This must run after setContentView so that both the buttons and the wheels are found in
		// the inflated tree.
		initViews();
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the listener is never told.
				dismiss();
			}
		});
		
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The province is the name stored by the last province click, but the city is read
				// from the wheel at the moment confirm is pressed.
				listener.onHometownSelected(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}

	void initViews() {
		cancelButton=(Button)findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton=(Button)findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		
		// The wheels are found through contentView directly, while the buttons use the dialog's
		// lookup. Both search the same tree installed by setContentView.
		provinceWheel=(WheelView)contentView.findViewById(R.id.provincewheel);
		cityWheel=(WheelView)contentView.findViewById(R.id.citywheel);
		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.optionNames));
		provinceWheel.setCurrentItem(MyApplication.optionNames.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// Picking a province reloads the city wheel with that province's cities
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			@Override
			public void onNowItemClick(String coure) {
				selectedProvince=coure;
				// The same province key fetches the city array twice, once for the adapter and
				// once for its length, so both fetches need to yield the same array size.
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.loadProvinceData().get(coure)));
				cityWheel.setCurrentItem(MyApplication.loadProvinceData().get(coure).length);
				
			}
		});
		// Fills the city wheel before any province click. It uses the same StringHelper.lookup
		// argument that initialises selectedProvince.
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.loadProvinceData().get(StringHelper.lookup(""))));
		cityWheel.setCurrentItem(MyApplication.loadProvinceData().get(StringHelper.lookup("")).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	public void setListener(OnHometownSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the stored province name and the city wheel's current value. It is never called on
	 * cancel.
	 */
	public interface OnHometownSelectedListener {
		void onHometownSelected (String province,String city);
	}
}
