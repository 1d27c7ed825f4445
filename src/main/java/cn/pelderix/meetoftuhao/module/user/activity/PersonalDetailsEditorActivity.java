/*
 * Lets the signed-in user review and edit their profile while working on a separate User copy
 * (userEdit) seeded from MyApplication.currentUser in onCreate. Each row either opens a picker
 * dialog or swaps a TextView for an EditText, and dialog callbacks and focus-loss handlers write
 * the chosen value into both the row's label and userEdit. Saving sends userEdit with request code
 * 112; onDataReceived then merges the server's parsed user into currentUser through mergeUser,
 * persists it and finishes. The avatar takes its own path: camera or album, then a crop activity,
 * then an upload with code 222 that updates currentUser directly. Leaving with unsaved differences
 * asks whether to submit first.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.FemaleTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaleTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.MediaPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * Network results arrive in onDataReceived with the request code given to each execute call: 121
 * for the config value, 112 for profile updates, 222 for avatar uploads, and 111 for a flow that
 * also navigates onward.
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

	private LinearLayout rootLayout, finishLayout, backLayout;
	private RelativeLayout headLayout, sexLayout, nicknameLayout, birthdayLayout, signatureLayout, maritalLayout,
			pointLayout, heightWeightLayout, occupationLayout, interestLayout, oftenLayout;
	/**
	 * Underlines beneath the five inline-edit fields; focusListener colors each with subject_color
	 * while its field has focus and with newbar afterwards.
	 */
	private View nicknameDivider, signatureDivider, interestDivider, oftenDivider, occupationDivider;
	private SimpleDraweeView headImage;
	private EditText nicknameEdit, signatureEdit, occupationEdit, interestEdit, oftenEdit;
	private TextView sexHintText, sexText, nicknameText, birthdayHintText, birthdayText, signatureText,
			maritalHintText, maritalText, pointHintText, pointText, heightWeightHintText, heightText, weightText,
			occupationText, hometownHintText, hometownText, interestText,
			oftenText;
	private SexDialog sexDialog;
	private MediaPickerDialog headDialog;
	/**
	 * Static, unlike the other views, and reassigned by checkDailyReset each time an instance is
	 * created.
	 */
	public static RelativeLayout hometownLayout;
	private BirthdayDialog birthdayDialog;
	private MaritalStatusDialog maritalDialog;
	private FemaleTemperamentDialog pointDialog;
	private MaleTemperamentDialog pointSecondDialog;
	private HeightWeightDialog heightWeightDialog;
	private HometownDialog hometownDialog;
	/**
	 * Value read from the response to request 121, which onCreate starts; it stays null until that
	 * response arrives and is passed to BirthdayDialog whenever the birthday row is opened.
	 */
	private String storedValue;
	/**
	 * Working copy that every dialog and edit field writes into; it is what updateUserInfo sends,
	 * and handleBackPress2 compares it against currentUser to detect unsaved changes. currentUser
	 * itself changes only when a server response is merged.
	 */
	private User userEdit = new User();
	/**
	 * Set to true after a successful avatar upload (code 222).
	 */
	private Boolean avatarUpdated = false;
	/**
	 * Activity to open after a successful request 111, read from the launching intent; when the
	 * extra is absent HomeActivity is used instead.
	 */
	private Class redirectClass;
	/**
	 * Last known height and weight, seeded from currentUser's latitude and longitude and updated
	 * by the height/weight dialog; both must be non-null for that dialog to be pre-filled.
	 */
	private Double heightValue, weightValue;
	/**
	 * Formats heightValue and weightValue when pre-filling the height/weight dialog's fields.
	 */
	private Format heightFormat = new DecimalFormat(StringHelper.lookup(""));
	/**
	 * Absolute path of the last image handed to the upload, taken from either the crop output or
	 * the saved bitmap file.
	 */
	private String imagePath;
	/**
	 * Source image for cropPhoto: the camera's target file set in openCamera, or the album file
	 * returned by PhotoSelectorActivity.
	 */
	private Uri photoUri;
	/**
	 * Output file of the crop activity, created with a timestamped name in cropPhoto and uploaded
	 * when result code 4 returns.
	 */
	private File cameraFile;
	/**
	 * Set by mergeUser when the server's signature differs from currentUser's; when true after a
	 * successful update, the Rong IM user-info cache and AdHelper are refreshed.
	 */
	private boolean userInfoChanged;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before checkDailyReset binds views, and views must be bound
		// before the rest of onCreate fills them.
		setContentView(R.layout.yh_user_personaldetail_editor);
		// Requests the config value early (code 121) so storedValue can be ready before the
		// birthday dialog is opened.
		RequestFactory.submitEmptyConfig().execute(getHostActivity(), 121);
		// Binds every view and attaches clickListener and focusListener.
		checkDailyReset();

		redirectClass = (Class) getIntent().getSerializableExtra(StringHelper.lookup(""));

		// Removes the click listener that checkDailyReset just attached, so tapping the sex row
		// opens no dialog and the sex shown stays the one loaded from currentUser.
		sexLayout.setOnClickListener(null);

		// Copies only the editable fields; fields such as tag, remark or balance stay unset in
		// userEdit.
		userEdit.setStatus(MyApplication.currentUser.getStatus());
		userEdit.setSignature(MyApplication.currentUser.getSignature());
		userEdit.setRealName(MyApplication.currentUser.getRealName());
		userEdit.setIdCard(MyApplication.currentUser.getIdCard());
		userEdit.setDegree(MyApplication.currentUser.getDegree());
		userEdit.setGender(MyApplication.currentUser.getGender());
		userEdit.setLatitude(MyApplication.currentUser.getLatitude());
		userEdit.setLongitude(MyApplication.currentUser.getLongitude());
		userEdit.setDistrict(MyApplication.currentUser.getDistrict());
		userEdit.setProvince(MyApplication.currentUser.getProvince());
		userEdit.setAddress(MyApplication.currentUser.getAddress());
		userEdit.setWechat(MyApplication.currentUser.getWechat());
		userEdit.setQq(MyApplication.currentUser.getQq());

		// The avatar URL comes from the user's tag field, passed through AppHelper.sanitizeScheme
		// before parsing.
		headImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(MyApplication.currentUser.getTag())));

		sexHintText.setVisibility(View.GONE);
		sexText.setVisibility(View.VISIBLE);
		// Only status 0 and 1 produce a label; any other value leaves sexText empty, which the
		// finish button then treats as a missing sex.
		if (MyApplication.currentUser.getStatus() == 0) {
			sexText.setText(StringHelper.lookup(""));
		} else if (MyApplication.currentUser.getStatus() == 1) {
			sexText.setText(StringHelper.lookup(""));
		}
		// The nickname row shows the signature field as plain text; its EditText appears only
		// after the row is tapped.
		nicknameText.setVisibility(View.VISIBLE);
		nicknameEdit.setVisibility(View.GONE);
		nicknameText.setText(MyApplication.currentUser.getSignature());
		// This and the following empty-branch checks leave the row's hint showing when the stored
		// value is null or empty, and otherwise replace the hint with the stored value.
		if (MyApplication.currentUser.getRealName() == null || "".equals(MyApplication.currentUser.getRealName())) {

		} else {
			birthdayHintText.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(MyApplication.currentUser.getRealName());
		}
		if (MyApplication.currentUser.getIdCard() == null || "".equals(MyApplication.currentUser.getIdCard())) {

		} else {
			signatureEdit.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(MyApplication.currentUser.getIdCard());
		}
		// Height and weight are stored in the latitude and longitude fields and are shown only
		// when both are present; the same pair seeds heightValue and weightValue for the dialog.
		if (MyApplication.currentUser.getLatitude() == null || MyApplication.currentUser.getLongitude() == null) {

		} else {
			heightText.setVisibility(View.VISIBLE);
			heightWeightHintText.setVisibility(View.GONE);
			heightText.setText(
					StringHelper.lookup("") + MyApplication.currentUser.getLatitude() + StringHelper.lookup(""));
			weightText.setText(
					StringHelper.lookup("") + MyApplication.currentUser.getLongitude() + StringHelper.lookup(""));
			heightValue = MyApplication.currentUser.getLatitude();
			weightValue = MyApplication.currentUser.getLongitude();
		}
		if (MyApplication.currentUser.getDistrict() == null || "".equals(MyApplication.currentUser.getDistrict())) {

		} else {
			occupationEdit.setVisibility(View.GONE);
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(MyApplication.currentUser.getDistrict());
		}
		// The hometown is shown as province, a separator and address, and needs a non-null
		// province and a non-empty address.
		if (MyApplication.currentUser.getProvince() == null || MyApplication.currentUser.getAddress() == null
				|| "".equals(MyApplication.currentUser.getAddress())) {

		} else {
			hometownHintText.setVisibility(View.VISIBLE);
			hometownHintText.setVisibility(View.GONE);
			hometownText.setText(
					MyApplication.currentUser.getProvince() + StringHelper.lookup("") + MyApplication.currentUser.getAddress());
		}
		if (MyApplication.currentUser.getWechat() == null || "".equals(MyApplication.currentUser.getWechat())) {

		} else {
			interestEdit.setVisibility(View.GONE);
			interestText.setVisibility(View.VISIBLE);
			interestText.setText(MyApplication.currentUser.getWechat());
		}
		if (MyApplication.currentUser.getQq() == null || "".equals(MyApplication.currentUser.getQq())) {

		} else {
			oftenEdit.setVisibility(View.GONE);
			oftenText.setVisibility(View.VISIBLE);
			oftenText.setText(MyApplication.currentUser.getQq());
		}
		// Gender 0 counts as unset, like null. Values 1 to 5 each pick a label; any other value
		// hides the hint but leaves maritalText empty.
		if (MyApplication.currentUser.getGender() == null || MyApplication.currentUser.getGender() == 0) {

		} else {
			maritalHintText.setVisibility(View.GONE);
			maritalText.setVisibility(View.VISIBLE);
			switch (MyApplication.currentUser.getGender())
			{
			case 1:
				maritalText.setText(StringHelper.lookup(""));
				break;
			case 2:
				maritalText.setText(StringHelper.lookup(""));
				break;
			case 3:
				maritalText.setText(StringHelper.lookup(""));
				break;
			case 4:
				maritalText.setText(StringHelper.lookup(""));
				break;
			case 5:
				maritalText.setText(StringHelper.lookup(""));
				break;
			}
		}
		// Degree 0 counts as unset. Any other value is used directly as an index into
		// MyApplication.tabTitlesAlt, so it must lie within that array's bounds.
		if (MyApplication.currentUser.getDegree() == null || MyApplication.currentUser.getDegree() == 0) {

		} else {
			pointHintText.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			pointText.setText(MyApplication.tabTitlesAlt[MyApplication.currentUser.getDegree()]);
		}
		
	}

	/**
	 * Drives the avatar flow by request code: 1 (camera) and 3 (album) both lead into cropPhoto
	 * with code 4, and 4 uploads the cropped file; 2 takes a bitmap from the result extras
	 * instead. Results other than RESULT_OK are ignored, so a cancelled step ends the flow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: // 拍照结果
					// photoUri already points at the file the camera wrote, set in openCamera.
					cropPhoto(720, 720, 4);
					break;
				case 3: // 查看相册
					// The album picker returns the chosen file path as a string extra; if building
					// the URI or starting the crop throws, a toast is shown instead.
					String path = data.getStringExtra(StringHelper.lookup(""));
					try {
						photoUri = Uri.fromFile(new File(path));
						cropPhoto(720, 720, 4);
					} catch (Exception e) {
						showToast(StringHelper.lookup(""));
					}
					break;
				case 4: // 裁剪后
					// cameraFile is the output file named in cropPhoto; the upload uses request
					// code 222 so onDataReceived can apply the new avatar.
					if (cameraFile != null) {
						imagePath = cameraFile.getAbsolutePath();
						showLoadingDialog(StringHelper.lookup(""));
						RequestFactory.uploadImageWithId(cameraFile, MyApplication.getCurrentUserId(), MyApplication.getCurrentUserName()).execute(getHostActivity(), 222, StringHelper.lookup(""));
					}
					break;
				case 2:
					// Code 2 receives the image as a Bitmap parcelable in the extras; it is
					// written as a PNG at quality 100 into a file under MyApplication.externalDir,
					// creating missing parent directories, and that file is uploaded the same way
					// as a cropped photo.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable(StringHelper.lookup(""));
						String SDPATH = MyApplication.externalDir;
						try {
							File appDir = new File(SDPATH, StringHelper.lookup(""));
							appDir.getParentFile().mkdirs();
							FileOutputStream fos = new FileOutputStream(appDir);
							photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
							imagePath = appDir.getAbsolutePath();
							showLoadingDialog(StringHelper.lookup(""));
							RequestFactory.uploadImageWithId(appDir, MyApplication.getCurrentUserId(), MyApplication.getCurrentUserName())
								.execute(getHostActivity(), 222, StringHelper.lookup(""));
						} catch (Exception e) {
							e.printStackTrace();
							showToast(StringHelper.lookup(""));
						}
					}
					break;
			}
		}
	}

	/**
	 * Cases that showed a loading indicator dismiss it, then treat optInt of the status field
	 * equal to 0 as success; optInt returns 0 when the key is missing, so a response without that
	 * field also counts as success. Failures show the server's message.
	 */
	@Override
	public void onDataReceived(ApiResponse answer, int requestCode) {
		JSONObject json = answer.getJson();
		switch (requestCode) {
			// Adopts the parsed user only when no currentUser exists yet, then overwrites its id
			// and avatar with saved values, merges the response and saves. It then initialises the
			// Rong listeners and opens redirectClass or HomeActivity with the activities above it
			// cleared.
			case 111:
				dismissLoadingDialog();
				if (answer.getJson().optInt(StringHelper.lookup("")) == 0) {
					// The two toasts differ only by whether userDataConfig is present and enabled.
					if (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isEnabled()) {
						showToast(StringHelper.lookup(""));
					} else {
						showToast(StringHelper.lookup(""));
					}
					User user = ResponseParser.parseUser2(json);
					if (MyApplication.currentUser == null) {
						MyApplication.currentUser = user;
					}
					// getSavedLong and getSavedString supply the id and avatar, replacing whatever
					// the parsed user held.
					MyApplication.currentUser.setUserId(MyApplication.getSavedLong());
					MyApplication.currentUser.setAvatar(MyApplication.getSavedString());
					MyApplication.currentUser.setPhone(answer.getJson().optString(StringHelper.lookup("")));
					mergeUser(user);
					MyApplication.saveUserData();
					MyApplication.initRongListeners();
					if (redirectClass != null) {
						openActivityClearTop(redirectClass);
					} else {
						openActivityClearTop(HomeActivity.class);
					}
					finish();
				} else {
					showToast(answer.getString(StringHelper.lookup("")));
				}
				break;
			case 112: // 更新用户信息
				dismissLoadingDialog();
				if (answer.getJson().optInt(StringHelper.lookup("")) == 0) {
					if (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isEnabled()) {
						showToast(StringHelper.lookup(""));
					} else {
						showToast(StringHelper.lookup(""));
					}
					// mergeUser must run before the userInfoChanged check below, because that is
					// where the flag gets set.
					User user = ResponseParser.parseUser2(json);
					mergeUser(user);
					// The phone is taken from the top-level response, not from the parsed user.
					MyApplication.currentUser.setPhone(answer.getJson().optString(StringHelper.lookup("")));
					MyApplication.saveUserData();
					if (userInfoChanged) {
						// The Rong IM cache entry uses the user id as a string, the signature as
						// the display name and the tag as the avatar URI.
						RongIM.getInstance().refreshUserInfoCache(
							new UserInfo(MyApplication.currentUser.getUserId() + "", MyApplication.currentUser.getSignature(), Uri.parse(MyApplication.currentUser.getTag())));
						AdHelper.refresh();
					}
					finish();
				} else {
					showToast(answer.getString(StringHelper.lookup("")));
				}
				break;
			// Only stores and logs the value; no loading indicator was shown for this request.
			case 121:
				storedValue = answer.getJson().optString(StringHelper.lookup(""));
				Logger.log(StringHelper.lookup(""), storedValue);
				break;
			case 222: // 上传头像
				dismissLoadingDialog();
				if (answer.getJson().optInt(StringHelper.lookup("")) == 0) {
					// The returned avatar URL is stored in both tag and remark, saved to shared
					// preferences under two keys and shown in headImage; Rong IM's cache is
					// refreshed at once rather than waiting for userInfoChanged.
					avatarUpdated = true;
					String avatar = answer.getJson().optString(StringHelper.lookup(""));
					String thumb = avatar;
					SharedPrefs.saveString(StringHelper.lookup(""), avatar);
					MyApplication.currentUser.setTag(thumb);
					MyApplication.currentUser.setRemark(avatar);
					// optString never returns null (an absent key gives an empty string), so this
					// check passes and phone is replaced by whatever optString returns.
					String phone = answer.getJson().optString(StringHelper.lookup(""));
					if(phone != null) {
						MyApplication.currentUser.setPhone(phone);
					}

					MyApplication.saveUserData();
					SharedPrefs.saveString(StringHelper.lookup(""), thumb);
					if (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isEnabled()) {
						showToast(StringHelper.lookup(""));
					} else {
						showToast(StringHelper.lookup(""));
					}

					headImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(thumb)));
					RongIM.getInstance().refreshUserInfoCache(
							new UserInfo(MyApplication.currentUser.getUserId() + "", MyApplication.currentUser.getSignature(), Uri.parse(thumb)));
					AdHelper.refresh();
				} else {
					showToast(answer.getString(StringHelper.lookup("")));
				}
				break;
		}
	}
	
	/**
	 * Starts a capture activity with result code 1, naming a timestamped file under
	 * MyApplication.externalDir as its output and keeping that URI in photoUri for cropPhoto. If
	 * no activity handles the intent, the exception is only printed and nothing else happens.
	 */
	private void openCamera() {
		Intent intent = new Intent(StringHelper.lookup(""));
		photoUri = Uri.fromFile(
			new File(MyApplication.externalDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup("")));
		intent.putExtra(StringHelper.lookup(""), photoUri);
		try {
			intent.putExtra(StringHelper.lookup(""), true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the in-app album picker with result code 3, passing the boolean extra as false.
	 */
	private void openPhotoSelector() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra(StringHelper.lookup(""), false);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Creates a fresh timestamped output file in cameraFile, then asks the package manager whether
	 * any activity handles the crop intent; if none does, it shows a toast and starts nothing.
	 * Otherwise it passes an aspect pair of 1 and 1, the output size (720 by 720 from both
	 * callers), the output URI and JPEG as the format, and the result returns through requestCode
	 * (4).
	 */
	private void cropPhoto(int width, int height, int requestCode) {
		cameraFile = new File(MyApplication.externalDir,
			StringHelper.lookup("") + String.valueOf(System.currentTimeMillis()) + StringHelper.lookup(""));
		Uri savefile = Uri.fromFile(cameraFile);
		Intent intent = new Intent(StringHelper.lookup(""));
		intent.setDataAndType(photoUri, StringHelper.lookup(""));
		intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			Toast.makeText(this, StringHelper.lookup(""), Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra(StringHelper.lookup(""), 1);
			intent.putExtra(StringHelper.lookup(""), 1);
			intent.putExtra(StringHelper.lookup(""), width);
			intent.putExtra(StringHelper.lookup(""), height);
			intent.putExtra(StringHelper.lookup(""), true);
			intent.putExtra(StringHelper.lookup(""), true);
			intent.putExtra(StringHelper.lookup(""), savefile);
			intent.putExtra(StringHelper.lookup(""), false);
			intent.putExtra(StringHelper.lookup(""), Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Delegates only; nothing in this activity reacts to the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shared handler for every row and the finish button, dispatched on the clicked view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moving focus to the root first makes any open EditText lose focus, so focusListener
			// copies its text into userEdit and its label before the checks below read them.
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			rootLayout.requestFocus();
			switch (v.getId()) {
				case R.id.personaldetail_editor_finish_ll:
					try {
						// Failures from the input method service are swallowed, so a missing
						// keyboard never blocks the submit.
						InputMethodManager imm = getSystemService(InputMethodManager.class);
						imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
					} catch (Exception e) {
					}

					// Both the sex label and the nickname label must be non-empty to submit;
					// otherwise the missing row or rows get the error background and a toast
					// explains.
					if (sexText.getText().toString().equals("") && nicknameText.getText().toString().equals("")) {
						Toast.makeText(PersonalDetailsEditorActivity.this, StringHelper.lookup(""), Toast.LENGTH_LONG)
								.show();
						sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
						nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
					} else if (nicknameText.getText().toString().equals("") == false
							&& sexText.getText().toString().equals("") == false) {
						showProgress(StringHelper.lookup(""), "");
						// Degree 0 is turned into null before sending, so an unset temperament is
						// not sent as 0.
						if (userEdit.getDegree() != null && userEdit.getDegree() == 0) {
							userEdit.setDegree(null);
						}
						RequestFactory.updateUserInfo(MyApplication.getCurrentUserId(),
							MyApplication.getCurrentUserName(), userEdit).execute(getHostActivity(), 112);
					} else if (sexText.getText().toString().equals("")) {
						Toast.makeText(PersonalDetailsEditorActivity.this, StringHelper.lookup(""), Toast.LENGTH_LONG)
								.show();
						sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
					} else {
						Toast.makeText(PersonalDetailsEditorActivity.this, StringHelper.lookup(""), Toast.LENGTH_LONG)
								.show();
						nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
					}
					break;
				case R.id.personaldetail_editor_head_rl:
					// 头像编辑
					headDialog = new MediaPickerDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					// The dialog reports its choice as a string; one value opens the camera,
					// another the album picker, and any other does nothing.
					headDialog.setListener(new MediaPickerDialog.MediaPickListener() {
						@Override
						public void onSelected(String media) {
							if (TextUtils.equals(media, StringHelper.lookup(""))) {
								openCamera();
							} else if (TextUtils.equals(media, StringHelper.lookup(""))) {
								openPhotoSelector();
							}
						}
					});
					if (headDialog.isShowing() == false) {
						headDialog.show();
					}
					break;
				case R.id.personaldetail_editor_sex_rl:
					// Changing sex invalidates the temperament choice, because the point row
					// offers a different dialog per sex, so the label, hint and userEdit's degree
					// are cleared first.
					if (!pointHintText.getText().toString().equals("")
							|| userEdit.getDegree() != null) {
						pointHintText.setVisibility(View.VISIBLE);
						pointHintText.setText("");
						pointText.setText("");
						userEdit.setDegree(null);
					}
					// Resets the error background that a failed submit may have set.
					sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
					sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					sexDialog.setListener(new SexDialog.OnSexSelectedListener() {
						@Override
						public void onSexSelected(String sex) {
							sexHintText.setVisibility(View.GONE);
							sexText.setText(sex);
							// Status becomes 1 only for one specific label and 0 for every other
							// choice.
							if (sex.equals(StringHelper.lookup(""))) {
								userEdit.setStatus(1);
							} else {
								userEdit.setStatus(0);
							}
						}
					});
					if (sexDialog.isShowing() == false) {
						sexDialog.show();
					}
					break;
				case R.id.personaldetail_editor_nickname_rl:
					// 昵称
					nicknameEdit.setVisibility(View.VISIBLE);
					nicknameText.setVisibility(View.GONE);
					// Each inline row hides its label, copies the label's text into the EditText,
					// focuses it and shows the keyboard; focusListener reverses this when focus
					// leaves.
					nicknameEdit.setText(nicknameText.getText().toString());
					nicknameEdit.setFocusable(true);
					nicknameEdit.setFocusableInTouchMode(true);
					nicknameEdit.requestFocus();
					PersonalDetailsEditorActivity.this.showKeyboard(nicknameEdit);
					break;
				case R.id.personaldetail_editor_birthday_rl:
					// Falls back to a default value when currentUser has no stored real name, then
					// passes it with storedValue to the dialog.
					String realName;
					if (MyApplication.currentUser.getRealName() != null
							&& !"".equals(MyApplication.currentUser.getRealName())) {
						realName = MyApplication.currentUser.getRealName();
					} else {
						realName = StringHelper.lookup("");
					}
					birthdayDialog = new BirthdayDialog(PersonalDetailsEditorActivity.this, R.style.Dialog, storedValue,
							realName);
					birthdayDialog.setListener(new BirthdayDialog.DateSelectListener() {
						@Override
						public void onSelected(StringBuffer birthDay) {
							birthdayHintText.setVisibility(View.GONE);
							birthdayText.setText(birthDay);
							// The dialog's StringBuffer is turned into a String before storing.
							userEdit.setRealName(birthDay + "");
						}
					});
					if (birthdayDialog.isShowing() == false) {
						birthdayDialog.show();
					}
					break;
				case R.id.personaldetail_editor_signature_rl:
					signatureEdit.setVisibility(View.VISIBLE);
					signatureText.setVisibility(View.GONE);
					signatureEdit.setText(signatureText.getText().toString());
					signatureEdit.setFocusable(true);
					signatureEdit.setFocusableInTouchMode(true);
					signatureEdit.requestFocus();
					PersonalDetailsEditorActivity.this.showKeyboard(signatureEdit);
					break;
				case R.id.personaldetail_editor_maritalstatus_rl:
					maritalDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					maritalDialog.setListener(new MaritalStatusDialog.OnMaritalStatusSelectedListener() {
						@Override
						public void onMaritalStatusSelected(String marital, int emotion) {
							maritalHintText.setVisibility(View.GONE);
							maritalText.setText(marital);
							userEdit.setGender(emotion);
						}
					});
					if (maritalDialog.isShowing() == false) {
						maritalDialog.show();
					}
					break;
				case R.id.personaldetail_editor_piont_rl:
					// the dialog offered depends on the selected sex
					if (sexText.getText().toString().equals(StringHelper.lookup(""))) {
						pointDialog = new FemaleTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
						pointDialog.setListener(new FemaleTemperamentDialog.OnTemperamentSelectedListener() {
							@Override
							public void onTemperamentSelected(String point, Integer pointType) {
								pointHintText.setVisibility(View.GONE);
								pointText.setText(point);
								// Both temperament dialogs store their numeric type into degree
								// the same way; 0 is later treated as unset.
								userEdit.setDegree(pointType);
							}
						});

						if (pointDialog.isShowing() == false) {
							pointDialog.show();
						}
					} else if (sexText.getText().toString().equals(StringHelper.lookup(""))) {
						pointSecondDialog = new MaleTemperamentDialog(PersonalDetailsEditorActivity.this,
								R.style.Dialog);
						pointSecondDialog.setListener(new MaleTemperamentDialog.OnTemperamentSelectedListener() {
							@Override
							public void onTemperamentSelected(String point, Integer pointType) {
								pointHintText.setVisibility(View.GONE);
								pointText.setText(point);
								userEdit.setDegree(pointType);
							}
						});
						if (pointSecondDialog.isShowing() == false) {
							pointSecondDialog.show();
						}
					} else {
						// Reached when sexText matches neither label, including when it is empty.
						Toast.makeText(PersonalDetailsEditorActivity.this, StringHelper.lookup(""), Toast.LENGTH_LONG)
								.show();
					}
					break;
				case R.id.personaldetail_editor_heightweight_rl:
					// 身高/体重
					heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					if (heightValue != null && weightValue != null) {
						heightWeightDialog.heightEdit.setText(heightFormat.format(heightValue));
						heightWeightDialog.weightEdit.setText(heightFormat.format(weightValue));
					}
					heightWeightDialog.setListener(new HeightWeightDialog.HeightWeightListener() {
						@Override
						public void onSelected(String height, String weight) {
							// Only a complete pair is applied; if either field is left empty
							// nothing changes. Labels use String.valueOf, so an entered 170 is
							// shown as 170.0, while the dialog pre-fill uses heightFormat.
							if ("".equals(height) == false && "".equals(weight) == false) {
								heightWeightHintText.setVisibility(View.GONE);
								heightValue = Double.valueOf(height);
								weightValue = Double.valueOf(weight);
								heightText.setText(
										StringHelper.lookup("") + String.valueOf(heightValue) + StringHelper.lookup(""));
								userEdit.setLatitude(Double.valueOf(height));
								weightText.setText(
										StringHelper.lookup("") + String.valueOf(weightValue) + StringHelper.lookup(""));
								userEdit.setLongitude(Double.valueOf(weight));
							}
						}
					});
					if (heightWeightDialog.isShowing() == false) {
						heightWeightDialog.show();
					}
					break;
				case R.id.personaldetail_editor_interest_rl:
					interestEdit.setVisibility(View.VISIBLE);
					interestText.setVisibility(View.GONE);
					interestEdit.setText(interestText.getText().toString());
					interestEdit.setFocusable(true);
					interestEdit.setFocusableInTouchMode(true);
					interestEdit.requestFocus();
					PersonalDetailsEditorActivity.this.showKeyboard(interestEdit);
					break;
				case R.id.personaldetail_editor_often_rl:
					oftenEdit.setVisibility(View.VISIBLE);
					oftenText.setVisibility(View.GONE);
					oftenEdit.setText(oftenText.getText().toString());
					oftenEdit.setFocusable(true);
					oftenEdit.setFocusableInTouchMode(true);
					oftenEdit.requestFocus();
					PersonalDetailsEditorActivity.this.showKeyboard(oftenEdit);
					break;
				case R.id.personaldetail_editor_occupation_rl:
					// 职业
					occupationEdit.setVisibility(View.VISIBLE);
					occupationText.setVisibility(View.GONE);
					occupationEdit.setText(occupationText.getText().toString());
					occupationEdit.setFocusable(true);
					occupationEdit.setFocusableInTouchMode(true);
					occupationEdit.requestFocus();
					PersonalDetailsEditorActivity.this.showKeyboard(occupationEdit);
					break;
				case R.id.personaldetail_editor_hometown_rl:
					// 故乡
					if (hometownDialog == null) {
						hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
						hometownDialog.setListener(new HometownDialog.OnHometownSelectedListener() {
							@Override
							public void onHometownSelected(String hometown, String address) {
								hometownHintText.setVisibility(View.GONE);
								hometownText.setText(hometown + StringHelper.lookup("") + address);
								userEdit.setProvince(hometown);
								userEdit.setAddress(address);
							}
						});
						hometownDialog.show();
					} else {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (hometownDialog.isShowing() == false) {
									hometownDialog.show();
								}
							}
						}, 500);
					}
					break;
			}
		}
	};

	/**
	 * Handles the five inline EditTexts; backLayout is also given this listener, but its id
	 * matches no case, so nothing happens for it.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
				case R.id.personaldetail_editor_nickname_edt:
					if (hasFocus) {
						nicknameDivider.setBackgroundColor(getResources().getColor(R.color.subject_color));
					} else {
						// Only the nickname is trimmed and passed through AppHelper.cleanText; the
						// other fields are copied as typed. The editor is hidden again only when
						// its text is non-empty, so an emptied field stays open as an EditText.
						String signature = nicknameEdit.getText().toString().trim();
						nicknameText.setText(AppHelper.cleanText(signature));
						userEdit.setSignature(AppHelper.cleanText(signature));
						if ("".equals(nicknameEdit.getText().toString()) == false) {
							nicknameEdit.setVisibility(View.GONE);
							nicknameText.setVisibility(View.VISIBLE);
						}
						nicknameDivider.setBackgroundColor(getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_signature_edt:
					if (hasFocus) {
						signatureDivider.setBackgroundColor(getResources().getColor(R.color.subject_color));
					} else {
						signatureText.setText(signatureEdit.getText().toString());
						userEdit.setIdCard(signatureEdit.getText().toString());
						if ("".equals(signatureEdit.getText().toString()) == false) {
							signatureEdit.setVisibility(View.GONE);
							signatureText.setVisibility(View.VISIBLE);
						}
						signatureDivider.setBackgroundColor(getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_interest_edt:
					if (hasFocus) {
						interestDivider.setBackgroundColor(getResources().getColor(R.color.subject_color));
					} else {
						interestText.setText(interestEdit.getText().toString());
						userEdit.setWechat(interestEdit.getText().toString());
						if ("".equals(interestEdit.getText().toString()) == false) {
							interestEdit.setVisibility(View.GONE);
							interestText.setVisibility(View.VISIBLE);
						}
						interestDivider.setBackgroundColor(getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_often_edt:
					if (hasFocus) {
						oftenDivider.setBackgroundColor(getResources().getColor(R.color.subject_color));
					} else {
						oftenText.setText(oftenEdit.getText().toString());
						userEdit.setQq(oftenEdit.getText().toString());
						if ("".equals(oftenEdit.getText().toString()) == false) {
							oftenEdit.setVisibility(View.GONE);
							oftenText.setVisibility(View.VISIBLE);
						}
						oftenDivider.setBackgroundColor(getResources().getColor(R.color.newbar));
					}
					break;
				case R.id.personaldetail_editor_occupation_edt:
					if (hasFocus) {
						occupationDivider.setBackgroundColor(getResources().getColor(R.color.subject_color));
					} else {
						occupationText.setText(occupationEdit.getText().toString());
						userEdit.setDistrict(occupationEdit.getText().toString());
						if ("".equals(occupationEdit.getText().toString()) == false) {
							occupationEdit.setVisibility(View.GONE);
							occupationText.setVisibility(View.VISIBLE);
						}
						occupationDivider.setBackgroundColor(getResources().getColor(R.color.newbar));
					}
					break;
			}
		}
	};

	/**
	 * Binds the layout's views and wires them: clickListener for the rows and the finish button,
	 * focusListener for the EditTexts, and handleBackPress2 for the back control. It must run
	 * after setContentView and before any view field is used.
	 */
	void checkDailyReset() {
		nicknameDivider = findViewById(R.id.personaldetail_editor_nickname_view);
		signatureDivider = findViewById(R.id.personaldetail_editor_signature_view);
		interestDivider = findViewById(R.id.personaldetail_editor_interest_view);
		oftenDivider = findViewById(R.id.personaldetail_editor_often_view);
		occupationDivider = findViewById(R.id.personaldetail_editor_occupation_view);

		backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackPress2();
			}
		});
		rootLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		rootLayout.setOnClickListener(clickListener);
		finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);
		headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
		headLayout.setOnClickListener(clickListener);
		headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEdit.setOnFocusChangeListener(focusListener);
		nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEdit.setOnFocusChangeListener(focusListener);
		signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);
		maritalLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalLayout.setOnClickListener(clickListener);
		maritalHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
		weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
		occupationLayout.setOnClickListener(clickListener);
		occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEdit.setOnFocusChangeListener(focusListener);
		occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);
		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);
		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEdit.setOnFocusChangeListener(focusListener);
		interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEdit.setOnFocusChangeListener(focusListener);
		oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
	}

	/**
	 * Flags 0 request the keyboard with no extra options; callers focus the view first.
	 */
	void showKeyboard(View view) {
		InputMethodManager inputManager = getSystemService(InputMethodManager.class);
		inputManager.showSoftInput(view, 0);
	}

	/**
	 * Every key press passes through here; the back key is routed to handleBackPress2, and
	 * super.onKeyDown is not called for any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				handleBackPress2();
				break;
		}
		return false;
	}

	/**
	 * Hides the keyboard and moves focus to the root so any open EditText commits into userEdit,
	 * then compares userEdit.describe() with currentUser.describe(). A difference, or a non-empty
	 * signature in userEdit that differs from currentUser's, opens showExitConfirm; otherwise the
	 * activity finishes.
	 */
	void handleBackPress2() {
		try {
			InputMethodManager imm = getSystemService(InputMethodManager.class);
			imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
		} catch (Exception e) {
		}
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		
		// ask before leaving when the edited profile differs from the saved one
		if(!userEdit.describe().equals(MyApplication.currentUser.describe())) {
			showExitConfirm();
		} else if(userEdit.getSignature() != null && !userEdit.getSignature().equals("")){
			if(!TextUtils.equals(userEdit.getSignature(), MyApplication.currentUser.getSignature())) {
				showExitConfirm();
			} else {
				finish();
			}
		} else {			
			finish();
		}
	}
	
	/**
	 * Confirm submits userEdit as request 112, and the activity finishes only when onDataReceived
	 * sees success; cancel dismisses the dialog and finishes without sending anything.
	 */
	void showExitConfirm() {
		final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, R.style.Dialog);
		confirmDialog.setMessage(StringHelper.lookup(""));
		confirmDialog.cancelButton.setText(StringHelper.lookup(""));
		confirmDialog.confirmButton.setText(StringHelper.lookup(""));
		confirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
			@Override
			public void onConfirm() {
				showProgress(StringHelper.lookup(""), "");
				// Same degree 0 to null step as the finish button.
				if (userEdit.getDegree() != null && userEdit.getDegree() == 0) {
					userEdit.setDegree(null);
				}
				RequestFactory.updateUserInfo(MyApplication.getCurrentUserId(),
						MyApplication.getCurrentUserName(), userEdit).execute(getHostActivity(), 112);
			}
		});
		confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
		});
		confirmDialog.show();
	}
	
	/**
	 * Copies fields from the server's parsed user into currentUser, skipping strings that are null
	 * or empty and Doubles that are null or NaN, so a sparse response does not blank those fields.
	 * The signature is compared before it is overwritten, which sets userInfoChanged; the flag is
	 * never reset here. A null responseUser changes nothing, and currentUser must be non-null
	 * otherwise.
	 */
	void mergeUser(User responseUser) {
		if(responseUser != null && !TextUtils.equals(MyApplication.currentUser.getSignature(), responseUser.getSignature())) {
			userInfoChanged = true;
		}
		if (responseUser != null) {
			if(!TextUtils.isEmpty(responseUser.getSignature()))
				MyApplication.currentUser.setSignature(responseUser.getSignature());
			if(!TextUtils.isEmpty(responseUser.getRealName())) 
				MyApplication.currentUser.setRealName(responseUser.getRealName());
			if(!TextUtils.isEmpty(responseUser.getIdCard()))
				MyApplication.currentUser.setIdCard(responseUser.getIdCard());
			// Appending "" never gives an empty string (null becomes "null"), so gender and degree
			// are copied from every non-null response, null values included.
			if(!TextUtils.isEmpty(responseUser.getGender() + "")) 
				MyApplication.currentUser.setGender(responseUser.getGender());
			if(!TextUtils.isEmpty(responseUser.getDegree() + "")) 
				MyApplication.currentUser.setDegree(responseUser.getDegree());
			if(responseUser.getLatitude() != null && !Double.isNaN(responseUser.getLatitude())) 
				MyApplication.currentUser.setLatitude(responseUser.getLatitude());
			if(responseUser.getLongitude() != null && !Double.isNaN(responseUser.getLongitude())) 
				MyApplication.currentUser.setLongitude(responseUser.getLongitude());
			if(!TextUtils.isEmpty(responseUser.getWechat())) 
				MyApplication.currentUser.setWechat(responseUser.getWechat());
			if(!TextUtils.isEmpty(responseUser.getQq()))
				MyApplication.currentUser.setQq(responseUser.getQq());
			if(!TextUtils.isEmpty(responseUser.getDistrict())) 
				MyApplication.currentUser.setDistrict(responseUser.getDistrict());
			if(!TextUtils.isEmpty(responseUser.getAddress())) 
				MyApplication.currentUser.setAddress(responseUser.getAddress());
			if(!TextUtils.isEmpty(responseUser.getProvince())) 
				MyApplication.currentUser.setProvince(responseUser.getProvince());
			// Wealth and charm are not edited on this screen but are refreshed from the response
			// too.
			if(responseUser.getWealth() != null && !Double.isNaN(responseUser.getWealth())) 
				MyApplication.currentUser.setWealth(responseUser.getWealth());
			if(responseUser.getCharm() != null && !Double.isNaN(responseUser.getCharm())) 
				MyApplication.currentUser.setCharm(responseUser.getCharm());
			if(!TextUtils.isEmpty(responseUser.getTag())) 
				MyApplication.currentUser.setTag(responseUser.getTag());
			if(!TextUtils.isEmpty(responseUser.getRemark())) 
				MyApplication.currentUser.setRemark(responseUser.getRemark());
			if(responseUser.getMarital() != null) 
				MyApplication.currentUser.setMarital(responseUser.getMarital());
			if(responseUser.getBalance() != null) 
				MyApplication.currentUser.setBalance(responseUser.getBalance());
			if(responseUser.getMatchCount() != null) 
				MyApplication.currentUser.setMatchCount(responseUser.getMatchCount());
		}
	}

	/**
	 * Consumes Enter and D-pad center before any view sees them, so they neither add lines to the
	 * EditTexts nor click a focused row; all other keys are dispatched normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return true;
			default:
				return super.dispatchKeyEvent(event);
		}
	}

}
