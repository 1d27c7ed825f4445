/*
 * Drives the form for publishing a date. The user picks a type, a date and time slot, a place, a
 * payment split, a car option, a theme and an optional photo, and the activity turns those choices
 * into a CreateDate bean that it sends to the server. Choosing a type requests recommended places
 * (task 51), which fill a horizontal list; tapping a place posts message 111 to placeHandler,
 * which copies that place's address, coordinates and picture into the shared fields. Publishing
 * validates the form and then takes one of three routes: it uploads the photo first (task 333) and
 * then submits (task 112), it submits directly, or, when the free quota is used up, it stores the
 * bean in ObjectStore and routes to the VIP or paid flow. A place and type restored from
 * SharedPrefs in onCreate lock those fields, and a successful submit clears them again.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.MediaPickerDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventTracker;
import frame.image.BitmapUtils;
import frame.upload.ApiResponse;
import frame.storage.AssetReader;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's click-state callback so that RecommendPlaceAdapter can tell this screen
 * to ignore the next item click in the place list.
 */
public class CreateDateActivity extends BaseActivity implements RecommendPlaceAdapter.OnClickStateListener {
    private LinearLayout topLayout;
    private Button dateButton;
    private ImageView backButton;
    /**
     * Set through onClickStateChanged. While this flag or ignoreNextClick is true, the next item
     * click in the place list is swallowed and both flags are reset.
     */
    boolean ignoreItemClick;
    private boolean ignoreNextClick;
    private SolveHLvScrollView contentScroll;
    private LinearLayout placeListLayout;
    private HorizontalListView placeListView;
    private RecommendPlaceAdapter placeAdapter;
    private RelativeLayout picContainer;
    private RelativeLayout uploadPicLayout;
    private SimpleDraweeView picView;
    private Button timeButton;
    private Button issueButton;
    private Button addressButton;
    private DateSelectDialog dateDialog;
    private TimeSelectDialog timePickerDialog;
    private DateTypeDialog dateTypeDialog;

    private TextView payTypeAllView;
    private TextView payTypeMeView;
    private TextView payTypeYouView;
    private TextView byCarView;
    private HashMap<String, String> optionMap = new HashMap<String, String>();
    WindowManager windowManager;

    private EditText dateTypeInput;
    private EditText themeInput;
    private EditText addressInput;

    private RelativeLayout dateTypeLayout;
    private LinearLayout descLayout;

    private String emptyText = "";

    /**
     * Picture path restored from SharedPrefs in onCreate. When it is non-empty, checkDailyReset
     * shows it in picView.
     */
    private String savedPicPath;
    /**
     * Path returned by SelectImgActivity (request 4). It is decoded into the bitmap shown in
     * picView.
     */
    private String uploadedPath;
    /**
     * 2 is recorded by the paytypeA view, 0 by paytypeMe and 1 by paytypeYou. fillCreateDate
     * copies the current value into createDate.payType.
     */
    private int payType = 2;
    /**
     * Either 0 or 1, flipped by each tap on the bycar view and copied into the bean by
     * fillCreateDate.
     */
    private int byCar = 0;

    /**
     * The patterns come from StringHelper. minutesUntilDate needs dateTimeFormat to accept the
     * date button text, a space and the time button text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringHelper.lookup(""));
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringHelper.lookup(""));

    /**
     * One bean is reused for every attempt. fillCreateDate overwrites its fields from the current
     * form, so it runs right before each submit or ObjectStore put.
     */
    private CreateDate createDate = new CreateDate();
    private int dateTypeIndex;
    /**
     * -1 means no slot has been picked. fillCreateDate maps -1, 0, 1 and 2 to timeType 1, 3, 4 and
     * 5.
     */
    private int timeIndex = -1;
    /**
     * Position in dateOptions. It stays -1 until checkDailyReset sets it to 0, and index 0 makes
     * fillCreateDate ignore the chosen slot.
     */
    private int dateIndex = -1;
    /**
     * Today formatted with dateFormat alone. It is written to dateButton when option 1 is picked,
     * in place of that option's suffixed label.
     */
    private String todayText;
    private ArrayList<String> dateOptions = null;

    /**
     * Shared with placeAdapter. Message 111 changes the selection flags of its entries, and task
     * 51 replaces it with a freshly parsed list that setupPlaceList(true) hands to the adapter.
     */
    private List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();

    /**
     * Receives messages from RecommendPlaceAdapter, which is given this handler in setupPlaceList.
     * msg.obj is the tapped RecommendPlace and arg1 is its position in placeList.
     */
    private Handler placeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Toggles selection of the tapped place. Tapping the selected place clears it and
                // reopens the address field; tapping any other place selects only that one.
                case 111:
                    RecommendPlace place = (RecommendPlace) msg.obj;
                    int placeIdx = msg.arg1;
                    if (place.isSelected()) {
                        place.setSelected(false);
                        // Removing and re-adding the same object at placeIdx keeps its position
                        // and leaves the list length unchanged.
                        placeList.remove(placeIdx);
                        placeList.add(placeIdx, place);
                        // Clearing placeIdText and both coordinates makes fillCreateDate send
                        // placeId 0 and fall back to mapLatitude and mapLongitude.
                        placeIdText = null;
                        addressInput.setText("");
                        addressInput.setHint(StringHelper.lookup(""));
                        latitudeText = null;
                        longitudeText = null;
                        addressText = null;
                        addressButton.setEnabled(true);
                        addressInput.setText("");
                        // Restores typing, which the select branch turns off with TYPE_NULL.
                        addressInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        picView.setTag(StringHelper.lookup(""));
                        setPhotoVisible(false);
                    } else {
                        // Single selection: every set flag is cleared and only placeIdx is marked,
                        // so exactly one place is selected after the loop when placeIdx is in
                        // range.
                        for (int i = 0; i < placeList.size(); i++) {
                            if (placeList.get(i).isSelected() == true) {
                                placeList.get(i).setSelected(false);
                            }
                            if (i == placeIdx) {
                                placeList.get(i).setSelected(true);
                            }
                        }
                        // An id of 0 is stored as null, so fillCreateDate sends placeId 0.
                        // Coordinates are kept as strings and become null when the place has none.
                        placeIdText = place.getId() == 0 ? null : place.getId() + "";
                        addressInput.setText(place.getName());
                        latitudeText = place.getLatitude() == null ? null : place.getLatitude() + "";
                        longitudeText = place.getLongitude() == null ? null : place.getLongitude() + "";
                        addressText = place.getAddress();
                        addressInput.setInputType(InputType.TYPE_NULL);
                        // The address button stays usable only when both coordinates exist; a
                        // click then opens DateMapActivity for this place.
                        addressButton.setEnabled(hasBothValues(latitudeText, longitudeText) ? true : false);
                        setPhotoVisible(true);
                        picView.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getPicUrl())));
                        picView.setTag(StringHelper.lookup(""));
                    }
                    // The adapter reads the selection flags straight from placeList, so it has to
                    // be notified after they change.
                    placeAdapter.notifyDataSetChanged();
                    picView.requestLayout();
                    // Posted so it runs after the new layout. The target is descLayout's screen y
                    // minus the scroll view's height, clamped at 0. For example, y 1800 with a
                    // 1200 px scroll view scrolls to 600.
                    contentScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);
                            int minY = location[1] - contentScroll.getMeasuredHeight();
                            minY = minY < 0 ? 0 : minY;
                            contentScroll.smoothScrollTo(0, minY);
                        }
                    });
                    break;

                case 112:
                    RecommendPlace place1 = (RecommendPlace) msg.obj;
                    int placeIdx1 = msg.arg1;
                    // Hides the whole recommended-place block.
                    placeListLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * One listener serves every tappable view bound in checkDailyReset and dispatches on the view
     * id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.createdate_dateType_rl:
                    // The dialog is built here only if checkDailyReset did not already build it.
                    // Picking a non-empty value fills the type field and requests places for that
                    // type index.
                    if (dateTypeDialog == null) {
                        dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        dateTypeDialog.setOnDateTypeSelectListener(new DateTypeDialog.OnDateTypeSelectListener() {
                            @Override
                            public void onSelect(String value, Integer index) {
                                dateTypeIndex = index;
                                if (!"".equals(value)) {
                                    dateTypeInput.setText(value);
                                    dateTypeInput.setEnabled(true);
                                    loadDateType(dateTypeIndex);
                                }
                            }
                        });
                    }
                    dateTypeDialog.show();


                    break;
                case R.id.createdate_back_img:
                    finish();
                    break;
                // 点击图片上传
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // A new picker is built on each tap. The chosen label is compared with
                    // looked-up strings to start either the camera path (request 1) or the gallery
                    // path (request 3); any other choice does nothing.
                    MediaPickerDialog mediaPickerDialog = new MediaPickerDialog(CreateDateActivity.this, R.style.Dialog);
                    mediaPickerDialog.show();
                    mediaPickerDialog.setListener(new MediaPickerDialog.MediaPickListener() {
                        @Override
                        public void onSelected(String choice) {
                            if (TextUtils.equals(choice, StringHelper.lookup(""))) {
                                takePhoto();
                            } else if (TextUtils.equals(choice, StringHelper.lookup(""))) {
                                pickPhoto();
                            }
                        }
                    });

                    break;
                case R.id.createdate_paytypeA_tx:
                    // The three payment views act as a radio group. The tapped view gets the
                    // checkbox2 background and the default_text color, the other two get checkbox1
                    // and default_checkbox2, and payType records 2.
                    payTypeAllView.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeMeView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeAllView.setTextColor(getResources().getColor(R.color.default_text));
                    payTypeMeView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 2;
                    break;
                case R.id.createdate_paytypeMe_tx:
                    // Same radio update with paytypeMe marked; payType records 0.
                    payTypeAllView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeView.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeYouView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeAllView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeView.setTextColor(getResources().getColor(R.color.default_text));
                    payTypeYouView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 0;
                    break;
                case R.id.createdate_paytypeYou_tx:
                    // Same radio update with paytypeYou marked; payType records 1.
                    payTypeAllView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeMeView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payTypeYouView.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payTypeAllView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeMeView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payTypeYouView.setTextColor(getResources().getColor(R.color.default_text));
                    payType = 1;
                    break;
                // 点击日期
                case R.id.createdate_date_btn:
                    // dateDialog and timePickerDialog are built in checkDailyReset, which runs
                    // before any click can arrive.
                    dateDialog.show();
                    break;
                // 点击时间
                case R.id.createdate_time_btn:
                    timePickerDialog.show();
                    break;
                // 点击地址
                case R.id.createdate_address_btn:
                    // With an address and both coordinates, set by a tapped place or restored from
                    // prefs, DateMapActivity is opened on that point. Otherwise MapActivity is
                    // started for a result that arrives as request 3333. Double.parseDouble throws
                    // on a non-numeric coordinate string.
                    if (!TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(latitudeText) && !TextUtils.isEmpty(longitudeText)) {
                        Intent intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
                        intent.putExtra(StringHelper.lookup(""), Double.parseDouble(latitudeText));
                        intent.putExtra(StringHelper.lookup(""), Double.parseDouble(longitudeText));
                        intent.putExtra(StringHelper.lookup(""), addressText);
                        intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CreateDateActivity.this, MapActivity.class);
                        startActivityForResult(intent, 3333);
                    }
                    break;
                // 点击是否自驾车
                case R.id.createdate_bycar_tx:
                    // Flips byCar between 0 and 1 and swaps the view's color and background to
                    // match.
                    if (byCar == 1) {
                        byCarView.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarView.setBackgroundResource(R.drawable.yh_default_checkbox1);
                        byCar = 0;
                    } else {
                        byCarView.setTextColor(getResources().getColor(R.color.default_text));
                        byCarView.setBackgroundResource(R.drawable.yh_default_checkbox2);
                        byCar = 1;
                    }
                    break;
                // 发布
                case R.id.createdate_issue_btn:
                    // Nothing is sent unless validateForm passes. The progress message shown next
                    // is dismissed either on the quota branches below or in onDataReceived.
                    if (validateForm()) {
                        showProgressMessage(StringHelper.lookup(""));
                        // The upload route needs both the tag match on picView and a non-null
                        // imageFile. Without a local imageFile the plain submit below is used
                        // whatever the tag says.
                        if (StringHelper.lookup("").equals((String) picView.getTag()) && imageFile != null) {
                            // Quota rule: a free limit of -1 means unlimited; otherwise publishing
                            // is allowed while the limit is greater than the created count. For
                            // example, limit 3 with count 2 passes, but count 3 goes to
                            // routeByVip.
                            if (MyApplication.userDataConfig.getFreeDateLimit() == -1
                                    || MyApplication.userDataConfig.getFreeDateLimit() > MyApplication.userDataConfig.getCreatedDateCount()) {
                                try {
                                    // The upload is task 333. Its success handler stores
                                    // payReceipt and then submits the date as task 112.
                                    RequestFactory.uploadFileWithType(imageFile).execute(getHostActivity(),
                                            333, StringHelper.lookup(""));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Over quota: the filled bean and the image file are put into
                                // ObjectStore, an event is reported, and routeByVip chooses the
                                // next screen.
                                dismissLoadingDialog();
                                fillCreateDate();
                                ObjectStore.put(StringHelper.lookup(""), imageFile);
                                ObjectStore.put(StringHelper.lookup(""), createDate);
                                cn.pelderix.meetoftuhao.utils.EventTracker.reportSettingsEvents();
                                routeByVip();
                            }
                        } else {
                            Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
                                    + MyApplication.userDataConfig.getFreeDateLimit() + StringHelper.lookup("")
                                    + MyApplication.userDataConfig.getCreatedDateCount());
                            if (MyApplication.userDataConfig.getFreeDateLimit() == -1
                                    || MyApplication.userDataConfig.getFreeDateLimit() > MyApplication.userDataConfig.getCreatedDateCount()) {
                                fillCreateDate();
                                // Direct submit as task 112. The result is handled in
                                // onDataReceived.
                                RequestFactory.submitDate(createDate).execute(getHostActivity(), 112, StringHelper.lookup(""));
                            } else {
                                dismissLoadingDialog();
                                fillCreateDate();
                                ObjectStore.put(StringHelper.lookup(""), createDate);
                                cn.pelderix.meetoftuhao.utils.EventTracker.reportSettingsEvents();
                                routeByVip();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs two guards first. Without a current user the login screen opens; a user with invite
     * status 0 and no invitation code is sent to bind one. Both guards finish this screen.
     * Otherwise the prefs are read before checkDailyReset, which uses addressText, placeIdText,
     * latitudeText, longitudeText, savedPicPath and dateTypeValue to set the initial form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startLogin(getHostActivity(), CreateDateActivity.class);
            finish();
        }
        else if (MyApplication.currentUser.getInviteStatus() == 0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            openActivity(BindInvitationCodeActivity.class);
            finish();
        }
        else {
            ObjectStore.remove(StringHelper.lookup(""));
            ObjectStore.remove(StringHelper.lookup(""));
            addressText = SharedPrefs.getString2(StringHelper.lookup(""), null);
            placeIdText = SharedPrefs.getString2(StringHelper.lookup(""), null);
            latitudeText = SharedPrefs.getString2(StringHelper.lookup(""), null);
            longitudeText = SharedPrefs.getString2(StringHelper.lookup(""), null);
            savedPicPath = SharedPrefs.getString2(StringHelper.lookup(""), null);
            dateTypeValue = SharedPrefs.getString2(StringHelper.lookup(""), null);
            // The layout must be set before checkDailyReset and setupPlaceList, because both look
            // up views from it.
            setContentView(R.layout.yh_date_createdate);
            checkDailyReset();
            setupPlaceList(false);
        }
    }

    /**
     * When the current intent carries the matching looked-up extra, this screen opens
     * DetailTestActivitiy and finishes. The extra is nulled first so that a later resume with the
     * same intent does not repeat the jump.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.equals(getIntent().getStringExtra(StringHelper.lookup("")), StringHelper.lookup(""))) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            openActivity(DetailTestActivitiy.class);
            getIntent().putExtra(StringHelper.lookup(""), (Serializable) null);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in the onResume that follows return this intent rather than
        // the one that first started the activity.
        setIntent(intent);
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
    }

    /**
     * Requests recommended places for the type index as task 51, but only when a network is
     * available. Without one, no dialog is shown and the place list stays as it is.
     */
    private void loadDateType(int typeIndex) {
        if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
            showLoadingDialog(StringHelper.lookup(""));
            RequestFactory.submitTextNumber(MyApplication.getSavedAvatarUrl(), typeIndex).execute(getHostActivity(), 51, StringHelper.lookup(""));
        }
    }

    /**
     * Local photo chosen through the camera (request 1) or the gallery (request 3). Whether it is
     * set decides if publishing uploads first.
     */
    private File imageFile;
    /**
     * Output location handed to the camera intent. It is read back when request 1 returns.
     */
    private Uri photoUri;
    /**
     * This field, placeIdText, latitudeText and longitudeText describe the tapped or restored
     * place as strings, with null or empty meaning none.
     */
    private String addressText;
    private String placeIdText;
    private String latitudeText;
    private String longitudeText;
    /**
     * Coordinates returned by MapActivity (request 3333). fillCreateDate uses them whenever either
     * place coordinate is missing.
     */
    private String mapLongitude;
    private String mapLatitude;
    private String dateTypeValue;
    private String themeName;
    /**
     * Filled from a successful task 111 response. payToken and themeName, together with payReceipt
     * from task 333, are copied into the bean by fillCreateDate.
     */
    private String payOrderId;
    private String payCode;
    private String payToken;
    private String payReceipt;
    /**
     * True when a saved address and place id were both restored. The type is then locked to
     * dateTypeValue and the type dialog is not opened at start.
     */
    private boolean hasSavedAddress = false;

    /**
     * Returns true only when neither argument is null or empty. The place handler passes the
     * latitude and longitude strings.
     */
    protected boolean hasBothValues(String address, String coord) {
        return !TextUtils.isEmpty(address) && !TextUtils.isEmpty(coord);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view, wires clickListener and sets the starting form state: a restored or open
     * address, the date list, the type and time dialogs, and any saved picture.
     */
    void checkDailyReset() {
        descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
        placeListLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
        picContainer = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picView = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        picView.setOnClickListener(clickListener);
        picView.setTag(StringHelper.lookup(""));
        topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
        contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
        backButton = (ImageView) findViewById(R.id.createdate_back_img);
        backButton.setOnClickListener(clickListener);

        windowManager = getWindowManager();
        // 选择日期
        dateButton = (Button) findViewById(R.id.createdate_date_btn);
        dateButton.setOnClickListener(clickListener);
        // 时间
        timeButton = (Button) findViewById(R.id.createdate_time_btn);
        timeButton.setOnClickListener(clickListener);
        // 发布
        issueButton = (Button) findViewById(R.id.createdate_issue_btn);
        issueButton.setOnClickListener(clickListener);
        // 选择地点
        addressButton = (Button) findViewById(R.id.createdate_address_btn);
        addressButton.setOnClickListener(clickListener);

        payTypeAllView = (TextView) findViewById(R.id.createdate_paytypeA_tx);
        payTypeAllView.setOnClickListener(clickListener);

        payTypeMeView = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
        payTypeMeView.setOnClickListener(clickListener);

        payTypeYouView = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
        payTypeYouView.setOnClickListener(clickListener);

        byCarView = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarView.setOnClickListener(clickListener);

        addressInput = (EditText) findViewById(R.id.createdate_address_et);
        // A restored place needs both an address and a place id. The address text is then shown
        // and fixed with TYPE_NULL, and the map button is enabled only when a coordinate is
        // missing.
        if (TextUtils.isEmpty(addressText) || TextUtils.isEmpty(placeIdText)) {
        } else {
            hasSavedAddress = true;
            addressInput.setText(addressText);
            addressInput.setInputType(InputType.TYPE_NULL);
            if (TextUtils.isEmpty(latitudeText) || TextUtils.isEmpty(longitudeText)) {
                addressButton.setEnabled(true);
            } else {
                addressButton.setEnabled(false);
            }
        }

        dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
        dateTypeLayout.setOnClickListener(clickListener);
        dateTypeInput = (EditText) findViewById(R.id.createdate_dateType_et);

        themeInput = (EditText) findViewById(R.id.createdate_theme_et);

        // Builds dateOptions with 15 entries. Index 0 is a looked-up label with no date, index 1
        // is today plus a suffix, and indexes 2 to 14 are the next 13 days. Because Calendar is
        // lenient by default, a day past the month's end rolls over, so the 31st plus one becomes
        // the 1st.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        String dateText = StringHelper.lookup("");
        dateButton.setText(dateText);
        dateIndex = 0;
        dateOptions = new ArrayList<String>();
        dateOptions.add(dateText);
        dateOptions.add(dateFormat.format(calendar.getTime()) + StringHelper.lookup(""));
        todayText = dateFormat.format(calendar.getTime());
        for (int i = 0; i < 13; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            dateOptions.add(dateFormat.format(calendar.getTime()));
        }
        dateDialog = new DateSelectDialog(CreateDateActivity.this, R.style.Dialog, dateOptions);
        dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onSelect(String value, Integer index) {
                dateIndex = index;
                dateButton.setText(value);
                if (index == 0) {
                    timeButton.setVisibility(View.GONE);
                } else if (index == 1) {
                    timeButton.setVisibility(View.VISIBLE);
                    dateButton.setText(todayText);
                } else {
                    timeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        timeButton.setText(StringHelper.lookup(""));

        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
        optionMap.put(StringHelper.lookup(""), StringHelper.lookup(""));

        // Without a restored place the type dialog opens at once. With one, dateTypeValue must
        // parse to a valid index into MyApplication.tagNames, or parseInt or the array access
        // throws, and the type field is then frozen.
        if (!hasSavedAddress) {
            dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
            dateTypeDialog.setOnDateTypeSelectListener(new DateTypeDialog.OnDateTypeSelectListener() {
                @Override
                public void onSelect(String value, Integer index) {
                    dateTypeIndex = index;
                    if (!"".equals(value)) {
                        dateTypeInput.setText(value);
                        dateTypeInput.setEnabled(true);
                        loadDateType(dateTypeIndex);
                    }
                }
            });
            dateTypeDialog.show();
        } else {
            dateTypeIndex = Integer.parseInt(dateTypeValue);
            dateTypeInput.setText(MyApplication.tagNames[dateTypeIndex]);
            dateTypeInput.setInputType(InputType.TYPE_NULL);
            dateTypeInput.setEnabled(false);
            // Removing the listener stops a locked type from being changed through the dialog.
            dateTypeLayout.setOnClickListener(null);
        }

        timePickerDialog = new TimeSelectDialog(CreateDateActivity.this, R.style.Dialog);
        timePickerDialog.setOnTimeSelectListener(new TimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onSelect(String value, Integer index) {
                timeIndex = index;
                if (index == -1) {
                    timeButton.setText(StringHelper.lookup(""));
                } else {
                    timeButton.setText(value);
                }
            }
        });

        // The picture height is 312/720 of the screen width, so a 1080 px wide screen gives 468
        // px.
        if (!TextUtils.isEmpty(savedPicPath)) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            ((RelativeLayout.LayoutParams) picContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
            picContainer.getLayoutParams().height = 312 * MyApplication.deviceInfo.screenWidth / 720;
            picView.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(savedPicPath)));
            picView.setTag(StringHelper.lookup(""));
            picView.setClickable(true);
            picView.setVisibility(View.VISIBLE);
        }
        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + placeListLayout.getScrollY());
    }

    /**
     * With false, it creates the adapter bound to placeList and placeHandler. With true, called
     * after task 51, it passes the new list to the existing adapter, shows the block and installs
     * the item click handler, so the false call has to come first.
     */
    private void setupPlaceList(boolean addItems) {
        if (!addItems) {
            placeListView = (HorizontalListView) findViewById(R.id.hlv);
            placeAdapter = new RecommendPlaceAdapter(this, placeHandler, placeList);
            placeListView.setAdapter(placeAdapter);
        } else {
            placeAdapter.setData(placeList);
            placeListLayout.setVisibility(View.VISIBLE);
            placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A click is honored only when neither ignore flag is set. A suppressed click
                    // resets both flags, so one click is swallowed for each request from the
                    // adapter.
                    if (!ignoreItemClick && !ignoreNextClick) {
                        // The intent opens DateThemeDetailActivity with the tapped place's id as a
                        // string.
                        if (!placeList.isEmpty()) {
                            Intent intent = new Intent(getHostActivity(), DateThemeDetailActivity.class);
                            intent.putExtra(StringHelper.lookup(""),
                                    placeList.get(position).getId() + "");
                            intent.putExtra(StringHelper.lookup(""), false);
                            // REORDER_TO_FRONT brings an existing detail instance forward instead
                            // of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    } else {
                        ignoreItemClick = false;
                        ignoreNextClick = false;
                    }
                }
            });
        }
    }

    /**
     * With true, it hides the upload placeholder and shows picView as a square as wide as the
     * screen, with no container margins. With false, it shows the placeholder, hides picView and
     * gives the container a 15 dp bottom margin.
     */
    private void setPhotoVisible(boolean photoVisible) {
        if (photoVisible) {
            uploadPicLayout.setVisibility(View.GONE);
            picView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) picContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
            picView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
            picView.getLayoutParams().width = MyApplication.deviceInfo.screenWidth;
        } else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) picContainer.getLayoutParams()).setMargins(0, 0, 0,
                    MyApplication.deviceInfo.dpToPx(15));
        }
    }


    /**
     * Non-premium users go to VipActivity with this class passed as an extra; premium users go to
     * ChargeCreateDateActivity.
     */
    protected void routeByVip() {
        if (!MyApplication.isPremiumUser()) {
            openActivityWithClassExtra(VipActivity.class, StringHelper.lookup(""),
                    CreateDateActivity.class);
        } else {
            openActivity(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Copies the current form into createDate, including the pay fields gathered by tasks 111 and
     * 333. Each call overwrites what the previous call wrote.
     */
    public void fillCreateDate() {
        // An empty or null placeIdText gives 0; Long.parseLong throws on non-numeric text.
        createDate.placeId = !TextUtils.isEmpty(placeIdText) ? Long.parseLong(placeIdText) : 0L;
        createDate.dateType = dateTypeIndex;

        createDate.theme = themeInput.getText().toString();

        String amPmStr = "";
        // timeType from the slot: none (-1) gives 1, and index 0, 1 or 2 gives 3, 4 or 5. Any
        // other index keeps the previous timeType with an empty suffix.
        if (timeIndex == -1) {
            amPmStr = StringHelper.lookup("");
            createDate.timeType = 1;
        } else if (timeIndex == 0) {
            amPmStr = StringHelper.lookup("");
            createDate.timeType = 3;
        } else if (timeIndex == 1) {
            amPmStr = StringHelper.lookup("");
            createDate.timeType = 4;
        } else if (timeIndex == 2) {
            amPmStr = StringHelper.lookup("");
            createDate.timeType = 5;
        }

        // Date option 0 overrides timeType to 2 and sends the date seven days from now plus a
        // looked-up suffix. For example, the 28th of a 30-day month gives the 5th of the next
        // month.
        if (dateIndex == 0) {
            createDate.timeType = 2;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            createDate.dateTime = dateFormat.format(calendar.getTime()) + StringHelper.lookup("");
        } else {
            // Otherwise the date shown on the button is sent with the slot suffix appended.
            createDate.dateTime = dateButton.getText().toString() + amPmStr;
        }

        createDate.address = addressInput.getText().toString();
        // If either place coordinate is missing, both values come from the MapActivity result, and
        // both stay null when no map pick happened.
        if (TextUtils.isEmpty(longitudeText) || TextUtils.isEmpty(latitudeText)) {
            createDate.latitude = mapLatitude;
            createDate.longitude = mapLongitude;
        } else {
            createDate.latitude = latitudeText;
            createDate.longitude = longitudeText;
        }

        createDate.dateTypeName = dateTypeInput.getText().toString();
        createDate.payType = payType;
        createDate.byCar = byCar;
        createDate.payToken = payToken;
        createDate.themeName = themeName;
        createDate.payReceipt = payReceipt;
    }

    /**
     * Runs the checks in order and shows a toast only for the first failure: type chosen, time not
     * in the past, at most 43200 minutes (30 days) ahead, address given, and a theme that is not
     * blank.
     */
    Boolean validateForm() {
        Boolean validValue = false;
        if (dateTypeInput.getText().toString().equals("")) {
            showToast(StringHelper.lookup(""));
        } else if (minutesUntilDate() < 0) {
            showToast(StringHelper.lookup(""));
        } else if (minutesUntilDate() > 43200) {
            showToast(StringHelper.lookup(""));
        } else if (addressInput.getText().toString().equals("")) {
            showToast(StringHelper.lookup(""));
        } else if (trimSpaces(themeInput.getText().toString().trim()).equals("")) {
            showToast(StringHelper.lookup(""));
        } else {
            validValue = true;
        }
        return validValue;
    }

    /**
     * Parses the date and time button texts, joined by a space, with dateTimeFormat. It subtracts
     * now, cut to that format's precision by formatting and then parsing, and divides by 60000 to
     * get whole minutes; a choice two hours ahead gives 120. Text the format cannot parse yields
     * 0, which passes both range checks in validateForm.
     */
    long minutesUntilDate() {
        long limits = 0;
        Date chooseDate = null;
        Date todayDate = null;
        try {
            chooseDate = dateTimeFormat.parse(dateButton.getText().toString() + " "
                    + timeButton.getText().toString());
            todayDate = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());
            limits = (chooseDate.getTime() - todayDate.getTime()) / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limits;
    }

    /**
     * Only RESULT_OK is handled. The camera (1) and gallery (3) results both set imageFile and
     * start SelectImgActivity as request 4, whose returned path is decoded and shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 3333) {
                Bundle bundle = data.getExtras();
                // Map pick: the coordinates go to mapLatitude and mapLongitude, and the returned
                // address text fills the address field.
                mapLatitude = bundle.getString(StringHelper.lookup(""));
                mapLongitude = bundle.getString(StringHelper.lookup(""));
                addressInput.setText(bundle.getString(StringHelper.lookup("")));
            } else if (requestCode == 1) {
                // The camera file path is taken from photoUri, set in takePhoto, not from the
                // returned intent.
                String filePath = AssetReader.getPath(getHostActivity(), photoUri);
                imageFile = new File(filePath);
                Intent intent = new Intent(this, SelectImgActivity.class);
                intent.putExtra(StringHelper.lookup(""), imageFile.getPath());
                startActivityForResult(intent, 4);
            } else if (requestCode == 3) {
                String uri = data.getStringExtra(StringHelper.lookup(""));
                try {
                    // The returned path is URL-decoded before it is passed on. A null path string
                    // makes new File throw, which is caught and shown as a toast.
                    imageFile = new File(uri);
                    Logger.log(StringHelper.lookup(""), Uri.decode(imageFile.getPath()) + "");
                    Intent intent2 = new Intent(this, SelectImgActivity.class);
                    intent2.putExtra(StringHelper.lookup(""), Uri.decode(imageFile.getPath()));
                    startActivityForResult(intent2, 4);
                } catch (Exception e) {
                    showToast(StringHelper.lookup(""));
                }
            } else if (requestCode == 2) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The bitmap is written as a PNG at quality 100 into a file under
                    // MyApplication.externalDir, and mkdirs creates the parent directory first.
                    Bitmap photo = (Bitmap) extras.getParcelable(StringHelper.lookup(""));
                    FileOutputStream fileOutputStream = null;
                    try {
                        File avatarFile = new File(MyApplication.externalDir, StringHelper.lookup(""));
                        avatarFile.getParentFile().mkdirs();
                        fileOutputStream = new FileOutputStream(avatarFile);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(StringHelper.lookup(""));
                    }
                }
            } else if (requestCode == 4) {
                uploadedPath = data.getStringExtra(StringHelper.lookup(""));
                Logger.log(StringHelper.lookup(""), uploadedPath + "");
                // The new picture is shown only when imageFile is set, so a result without an
                // earlier camera or gallery pick changes nothing.
                if (imageFile != null) {
                    Bitmap bitmap = BitmapUtils.decodeFile(uploadedPath);
                    picView.setVisibility(View.VISIBLE);
                    picView.setImageBitmap(bitmap);
                    picView.setTag(StringHelper.lookup(""));
                    setPhotoVisible(true);
                }
            }
        }
    }

    /**
     * Routes network results by task id: 111 and 333 are steps before the submit, 112 is the
     * submit itself, and 51 is the recommended places. Each one reads an integer status from the
     * JSON, proceeds on 0 and otherwise shows a message string from the response.
     */
    @Override
    public void onDataReceived(ApiResponse response, int taskId) {
        if (taskId == 111) {
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                // The pay-related strings kept here are copied into the bean by the fillCreateDate
                // call just below, before the submit.
                themeName = response.getJson().optString(StringHelper.lookup(""));
                payOrderId = response.getJson().optString(StringHelper.lookup(""));
                payCode = response.getJson().optString(StringHelper.lookup(""));
                payToken = response.getJson().optString(StringHelper.lookup(""));

                fillCreateDate();
                RequestFactory.submitDate(createDate).execute(getHostActivity(), 112, StringHelper.lookup(""));
            } else {
                dismissLoadingDialog();
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (taskId == 112) {
            // Dismissed before the status check, so the dialog closes on failure too.
            dismissLoadingDialog();
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                // The success toast differs when the user data says audit is required.
                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isAuditRequired()) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(StringHelper.lookup(""));
                }
                // Saves a long from the response and the current user id, then clears the restored
                // place fields in prefs and in memory so the next form starts open.
                SharedPrefs.saveLong(StringHelper.lookup(""),
                        response.getJson().optLong(StringHelper.lookup("")));
                SharedPrefs.saveLong(StringHelper.lookup(""), MyApplication.getCurrentUserId());
                SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                SharedPrefs.saveString(StringHelper.lookup(""), null);
                addressText = null;
                longitudeText = null;
                latitudeText = null;
                placeIdText = null;
                savedPicPath = null;
                hasSavedAddress = false;

                openActivity(DetailTestActivitiy.class);
                // The created count feeds the quota check in the publish handler, so it is
                // incremented and persisted before this screen finishes.
                MyApplication.userDataConfig.setCreatedDateCount(MyApplication.userDataConfig.getCreatedDateCount() + 1);
                MyApplication.saveUserData();
                cn.pelderix.meetoftuhao.utils.EventTracker.reportMineEvents();
                EventTracker.trackEvent45();
                finish();
            } else {
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (taskId == 333) {
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                // Upload succeeded. The returned string becomes payReceipt, which fillCreateDate
                // copies into the bean before the submit.
                payReceipt = response.getJson().optString(StringHelper.lookup(""));
                fillCreateDate();
                RequestFactory.submitDate(createDate).execute(getHostActivity(), 112, StringHelper.lookup(""));
            } else {
                dismissLoadingDialog();
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
        } else if (taskId == 51) {
            dismissLoadingDialog();
            if (response.getJson().optInt(StringHelper.lookup("")) == 0) {
                // A non-empty parsed list replaces placeList and is shown; a null or empty result
                // hides the block.
                placeList = ResponseParser.parseRecommendPlaces(response.getJson());
                if (placeList != null && placeList.size() > 0) {
                    setupPlaceList(true);
                } else {
                    placeListLayout.setVisibility(View.GONE);
                }
            } else {
                showToast(response.getJson().optString(StringHelper.lookup("")));
            }
            Logger.log(StringHelper.lookup(""), placeListLayout.getScrollY() + "");
        }
    }

    @Override
    public void onErrorCode(int errCode) {
        // After the base handling, any error code hides the recommended-place block.
        super.onErrorCode(errCode);
        placeListLayout.setVisibility(View.GONE);
    }


    protected String trimSpaces(String input) {
        // Replaces every match of a looked-up regular expression with a single space. validateForm
        // applies this to the already trimmed theme and treats an empty result as missing.
        return input.replaceAll(StringHelper.lookup(""), " ");
    }

    // 拍照
    private void takePhoto() {
        // currentTimeMillis in the file name gives each capture its own file, and photoUri keeps
        // that file for the request 1 result. If no activity handles the intent, the exception is
        // caught and nothing starts.
        Intent intent = new Intent(StringHelper.lookup(""));
        photoUri = Uri.fromFile(new File(MyApplication.externalDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis())
                + StringHelper.lookup("")));
        intent.putExtra(StringHelper.lookup(""), photoUri);
        try {
            intent.putExtra(StringHelper.lookup(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 选择照片
    private void pickPhoto() {
        // The selector gets false for a looked-up option. Its result arrives as request 3, with
        // the path as a string extra.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringHelper.lookup(""), false);
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ENTER and DPAD_CENTER are consumed on both key down and key up, so they never reach the
        // focused view; every other key takes the normal dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Called by RecommendPlaceAdapter with the two suppression flags that the item click handler
     * reads and resets.
     */
    @Override
    public void onClickStateChanged(boolean ignoreItemClick0, boolean ignoreNextClick0) {
        ignoreItemClick = ignoreItemClick0;
        ignoreNextClick = ignoreNextClick0;
    }
}
