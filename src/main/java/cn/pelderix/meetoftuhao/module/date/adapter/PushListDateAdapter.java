/*
 * Binds paged appointment messages to list rows and handles their taps; BasePageAdapter supplies
 * the items, and this class supplies per-item and cache keys. Both constructors derive pixel
 * widths from MyApplication.deviceInfo; only the four-argument one sets the handler that receives
 * a what=36 message with the row position when the date button is tapped. getView first sets the
 * date button from the item's joinCount and status and hides it on the user's own posts. It then
 * splits the end-time and address text across up to three TextViews by measuring how many
 * characters fit each width. It also fills in the creator's details, price, distance, stars and
 * counts. Tapping a row stores the item's ids in SharedPrefs and opens DetailTestActivitiy;
 * tapping the message area opens a theme detail screen only when the item's duration is non-zero.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.FrameActivity;
import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.Serializable;

/*********************约会 页面 列表Adapter部分*******************/
public class PushListDateAdapter extends BasePageAdapter<AppointmentMessage> implements Serializable {
    /**
     * Field initialisers run after the super constructor returns, so the inherited context is
     * already set when this inflater is created.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    private int screenWidth;
    private int tagWidth;
    private String imageUrl;

    private float textWidth;
    private FrameActivity activity;
    private int extraWidth;
    private int secondLineLength;
    private int itemHeight;
    private Handler handler;

    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String cacheName) {
        super(activity, pageList, cacheName);
        this.activity = (FrameActivity) activity;
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        screenWidth = screenInfo.width;
        // Integer arithmetic: dpToPx(90) is divided by 288 before the multiplication, so for
        // example a result of 270 gives 270/288 = 0 and a tagWidth of 0.
        tagWidth = screenInfo.height * (MyApplication.deviceInfo.dpToPx(90) / 288) ;
        // Multiplying by 0 makes this 0, so the second and third theme lines get exactly
        // fristLine_tv2 pixels.
        extraWidth = screenWidth*0;
    }
    /**
     * 约会处理末尾约会按钮 需要
     * @param activity
     * @param pageList
     * @param cacheName
     * @param handler
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String cacheName,Handler handler){
        super(activity,pageList,cacheName);
        this.activity = (FrameActivity) activity;
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        screenWidth = screenInfo.width;
        tagWidth = screenInfo.height * (MyApplication.deviceInfo.dpToPx(90) / 288) ;
        extraWidth = screenWidth*0;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.msgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
            viewHolder.tagView = (TextView) convertView.findViewById(R.id.dateList_item_tag);
            viewHolder.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
            viewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
            viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
            viewHolder.auditView = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
            viewHolder.themeOneView = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
            viewHolder.themeTwoView = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
            viewHolder.doWhatView = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
            viewHolder.goldNumView = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
            viewHolder.replyNumView = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
            viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
            viewHolder.ageView = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
            viewHolder.distanceView = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
            viewHolder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
            viewHolder.browseNumView = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
            viewHolder.commentsNumView = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
            viewHolder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
            viewHolder.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
            viewHolder.goldNumBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);

            viewHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
            viewHolder.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
            viewHolder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
            viewHolder.outRelative = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
            viewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
            viewHolder.themeThreeView = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
            viewHolder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
            viewHolder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
            viewHolder.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);

            viewHolder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tagWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AppointmentMessage message = getPageItem(position);
   /*
   * 根据接口返回的约会邀约状态 进行 约会按钮 填充
   * */
        viewHolder.dateButton.setVisibility(View.VISIBLE);
        // Hides the date button on posts created by the current user; MyApplication.currentUser is
        // dereferenced here, so it must be non-null while the list is bound.
        if(message.getCreator().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            viewHolder.dateButton.setVisibility(View.GONE);
        }
        // getJoinCount returns a boxed value, so it is null-checked first; a joinCount of 1 takes
        // precedence over the status switch.
        Boolean mBoolValue = message.getJoinCount()!=null && message.getJoinCount() == 1;
        if (mBoolValue) {
            viewHolder.dateButtonText.setText(StringHelper.lookup(""));
            viewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
        }
   else
   {  if (message.getStatus() != null) {
       // Status 0 gets the x_yh_date_listitem_btn background and statuses 1 to 6 get the cancel
       // shape; any other value leaves the text and background from the previous binding, and a
       // null status hides the button.
       switch (message.getStatus()) {
           case 0:
               viewHolder.dateButtonText.setText(StringHelper.lookup(""));
               viewHolder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
               break;
           case 1:
               viewHolder.dateButtonText.setText(StringHelper.lookup(""));
               viewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
               break;
           case 2:
               viewHolder.dateButtonText.setText(StringHelper.lookup(""));
               viewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
               break;
           case 3:
               viewHolder.dateButtonText.setText(StringHelper.lookup(""));
               viewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
               break;
           case 4:
           case 5:
           case 6:
               viewHolder.dateButtonText.setText(StringHelper.lookup(""));
               viewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
               break;
       }
   }
       else {

          viewHolder.dateButton.setVisibility(View.GONE);
       }
   }
        viewHolder.dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringHelper.lookup(""),StringHelper.lookup(""));
                // The position is sent boxed as the message object with what 36.
                handler.obtainMessage(36,Integer.valueOf(position)).sendToTarget();
            }
        });
        // The detail screen receives the item's update time, creator id and a looked-up string
        // through shared preferences; the intent itself carries only FLAG_ACTIVITY_CLEAR_TOP and
        // the target class.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, DetailTestActivitiy.class);
                SharedPrefs.saveLong(StringHelper.lookup(""), message.getUpdateTime());
                SharedPrefs.saveLong(StringHelper.lookup(""), message.getCreator().getUserId());
                SharedPrefs.saveString(StringHelper.lookup(""), StringHelper.lookup(""));
                context.startActivity(intent);
            }
        });
        // A maxCount of exactly 1 shows the video marker; any other value hides it.
        if(message.getMaxCount() == 1){
            viewHolder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoLayout.setVisibility(View.GONE);
        }
        String note = message.getNote();
        if (note != null) {
            // The note is used as an image path, expanded by AppHelper.prefixedOrDefault before
            // Fresco loads it; a null note hides the image block.
            viewHolder.dateImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(note)));
            viewHolder.dateImgLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateImgLayout.setVisibility(View.GONE);

        }
        message.getMaxAge();
        viewHolder.doWhatView.setText(message.getDescription());
        // Pixel width of the description in doWhatView's current paint, used to size the first
        // theme line next to it.
        textWidth = measureTextWidth(viewHolder.doWhatView, message.getDescription());
        // Space left on the first line beside the description. Example: screen 1080, text 200 and
        // dpToPx(174) of 522 give 1080 - 200 - 522 = 358 pixels.
        int views = (int) (screenWidth - textWidth - MyApplication.deviceInfo.dpToPx(174));
        // Full width for the second and third lines, for example 1080 - 498 = 582 when dpToPx(166)
        // is 498.
        int fristLine_tv2 = screenWidth - MyApplication.deviceInfo.dpToPx(166);
        // Every row gets a fixed height of 164dp, converted with this class's own density-based
        // dpToPx.
        itemHeight = dpToPx(context, 164);
        viewHolder.outRelative.getLayoutParams().height = itemHeight;

        String address = message.getAddress();
        String theme = message.getEndTime();
        // The end time alone is used when the address is null or empty; otherwise the address is
        // appended after a tab.
        theme = (TextUtils.isEmpty(address) ) ? theme : theme + "\t" + address;
        Paint tp1 = viewHolder.themeOneView.getPaint();
        // breakText measures forward and returns how many leading characters fit within views
        // pixels; that count is the split point.
        int endIndex1 = tp1.breakText(theme, true, views, null);// 返回截取的过程;返回的是截取字符数

        String sub_start = theme.substring(0, endIndex1);//第一行数据
        String sub_end = theme.substring(endIndex1, theme.length());
        // The count of remaining characters that fit within the second-line width.
        int endIndex2 = tp1.breakText(sub_end, true, fristLine_tv2 + extraWidth, null);// 返回的是第二行截取的过程;返回的是截取字符数
        secondLineLength = endIndex2;
        // Example: a 30-character theme with 12 fitting on line one leaves 18; if all 18 fit on
        // line two, the third line is hidden.
        if (endIndex2 == sub_end.length())//第一行+第二行数据＝所有数据（活动地址　＋　主题）
        {
            viewHolder.themeThreeLayout.setVisibility(View.GONE);
            String sub_endIndex2 = sub_end.substring(0, endIndex2);
            viewHolder.themeTwoView.setMaxWidth(fristLine_tv2);
            viewHolder.themeOneView.setMaxWidth(views);
            viewHolder.themeOneView.setText(sub_start);
            viewHolder.themeTwoView.setText(sub_endIndex2);
        } else if (endIndex2 < sub_end.length())//第一行+第二行数据＜所有数据（活动地址　＋　主题）
        {
            viewHolder.themeThreeLayout.setVisibility(View.VISIBLE);
            // Called with the same arguments as endIndex2, so it yields the same split; everything
            // after it goes to the third line with no further measuring.
            int endIndex3 = tp1.breakText(sub_end, true, fristLine_tv2 + extraWidth, null);
            String sub_endIndex3 = sub_end.substring(0, endIndex3);
            String sub_endIndex4 = sub_end.substring(endIndex3, sub_end.length());
            viewHolder.themeTwoView.setMaxWidth(fristLine_tv2 + extraWidth);
            viewHolder.themeOneView.setMaxWidth(views);
            viewHolder.themeThreeView.setMaxWidth(fristLine_tv2+extraWidth);
            viewHolder.themeOneView.setText(sub_start);
            viewHolder.themeTwoView.setText(sub_endIndex3);
            viewHolder.themeThreeView.setText(sub_endIndex4);
        }
        viewHolder.nickNameView.setText(message.getCreator().getNickName());
        // The audit label shows only when sortIndex is 1.
        viewHolder.auditView.setVisibility(message.getSortIndex()==1?View.VISIBLE:View.GONE);
        int age = message.getCreator().getAge();
        viewHolder.ageView.setText(String.valueOf(age));
        if (message.getCreator().getSex() == 0) {//0为性别女，1为性别男
            viewHolder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            viewHolder.sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            viewHolder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            viewHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
        }
        if (message.getCreator().getVipLevel() > 0) {
            viewHolder.vipImage.setVisibility(View.VISIBLE);
            viewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            viewHolder.vipImage.setVisibility(View.GONE);
        }
        // 标签
        if(message.getCreator().getTagIndex() !=null) {
            // tagIndex is used directly as an array index, so it must be within tabTitlesAlt's
            // bounds.
            String tagTam = MyApplication.tabTitlesAlt[message.getCreator().getTagIndex()];
            viewHolder.tagView.setText(tagTam);
            viewHolder.tagView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tagView.setVisibility(View.GONE);
        }


        // viewCount 1 to 5 append a looked-up suffix to the formatted date, and 0 uses a separate
        // format call; other values keep the text from the row's previous item.
        String timeEnd = DateFormatUtils.format(message.getDateTime(),StringHelper.lookup(""), null);
        if ((message.getViewCount() == 1)) {
            viewHolder.timeView.setText(timeEnd + StringHelper.lookup(""));
        } else if ((message.getViewCount() == 2)) {
            viewHolder.timeView.setText(timeEnd + StringHelper.lookup(""));
        } else if ((message.getViewCount() == 3)) {
            viewHolder.timeView.setText(timeEnd + StringHelper.lookup(""));
        } else if ((message.getViewCount() == 4)) {
            viewHolder.timeView.setText(timeEnd + StringHelper.lookup(""));
        } else if ((message.getViewCount() == 5)) {
            viewHolder.timeView.setText(timeEnd + StringHelper.lookup(""));
        }else if ((message.getViewCount() == 0)){
            viewHolder.timeView.setText(DateFormatUtils.format(message.getDateTime(),StringHelper.lookup(""),StringHelper.lookup("")));
        }
        Logger.log(StringHelper.lookup(""),StringHelper.lookup("")+message.getDuration());
        // A non-zero duration styles the address and makes the message area open
        // DateThemeDetailActivity with the duration as the theme id. For zero, the background and
        // listener are cleared so a recycled row does not keep them.
        if (message.getDuration() !=0) {
            viewHolder.addressView.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            viewHolder.addressView.setTextColor(Color.parseColor(StringHelper.lookup("")));
            ThemeDetailClickListener detailClickListener = new ThemeDetailClickListener(message.getDuration());
            viewHolder.msgLayout.setOnClickListener(detailClickListener);
        }else {
            viewHolder.addressView.setBackgroundResource(0);
            viewHolder.addressView.setTextColor(Color.parseColor(StringHelper.lookup("")));
            viewHolder.msgLayout.setOnClickListener(null);
        }

        viewHolder.addressView.setText(message.getCity());
        // A price of 0 hides the gold badge and uses the plain backgrounds; otherwise the price,
        // truncated to a long, fills the date_goldNum format.
        if (message.getPrice() == 0) {
            viewHolder.goldNumBg.setVisibility(View.GONE);
            viewHolder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
            viewHolder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
        } else {
            String goldNum = activity.getResources().getString(R.string.date_goldNum);
            String format = String.format(goldNum, "" + message.getPrice().longValue());
            viewHolder.goldNumView.setText(format);
            viewHolder.goldNumBg.setVisibility(View.VISIBLE);
            viewHolder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
            viewHolder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
        }
        String distance = activity.getResources().getString(R.string.sponor_distance);
        // formatDistance divides by 1000 and rounds to two decimals: 1234.5 becomes 1.2345,
        // Math.round(123.45) gives 123, and the shown text is "1.23".
        String format = String.format(distance, formatDistance(message.getCreator().getDistance()));
        viewHolder.distanceView.setText(format);
        // A star level of 0 is shown as 1. Negative levels take the else branch and show the low
        // rating bar with the absolute value, so -2 displays two stars.
        int stars = message.getCreator().getStarLevel()==0? 1:message.getCreator().getStarLevel();
        if (stars >= 0) {
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.lowRatingBar.setVisibility(View.GONE);
            viewHolder.ratingBar.setNumStars(5);
            viewHolder.ratingBar.setRating(stars);
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
            viewHolder.lowRatingBar.setVisibility(View.VISIBLE);
            viewHolder.lowRatingBar.setNumStars(Math.abs(stars));
            viewHolder.lowRatingBar.setRating(Math.abs(stars));
        }
        viewHolder.browseNumView.setText(message.getStartHour()+"");

        // A minAge above 10 shows a fixed looked-up text; otherwise the number is shown, so 12
        // shows the text and 7 shows "7".
        if(message.getMinAge()>10)
        {
            viewHolder.replyNumView.setText(StringHelper.lookup(""));
        }
        else
        {
            viewHolder.replyNumView.setText(message.getMinAge()+"");
        }
        viewHolder.commentsNumView.setText(message.getEndHour()+"");

        // 头像
        imageUrl =AppHelper.prefixedOrDefault(message.getCreator().getHeadUrl());

        viewHolder.headImage.setImageURI(Uri.parse(imageUrl));
        return convertView;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; 164dp at density 3
     * gives 492 + 0.5, which is 492.
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public String getCacheKey() {
        // Cache entries are keyed by the key of the current page list.
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringHelper.lookup("");
    }

    private String formatDistance(Double distance) {
        Double kmNum = Double.valueOf(distance / 1000);
        kmNum = Double.valueOf(Math.round(kmNum * 100) / 100.0);
        return String.valueOf(kmNum);
    }

    /**
     * Static, so holders keep no reference to the adapter; they are created once per inflated row
     * and kept in the row's tag.
     */
    public static class ViewHolder {
        private LinearLayout msgLayout;
        private LinearLayout outLayout;
        private SimpleDraweeView headImage;
        private TextView nickNameView;
        private TextView auditView;
        private TextView themeOneView;
        private TextView themeTwoView;
        private TextView timeView;
        private TextView addressView;
        private TextView doWhatView;
        private TextView goldNumView;
        private TextView replyNumView;
        private ImageView sexImage;
        private TextView ageView;
        private ImageView vipImage;
        private TextView distanceView;
        private ImageView carImage;
        private TextView browseNumView;
        private TextView commentsNumView;
        private RatingBar ratingBar;
        private RatingBar lowRatingBar;
        private LinearLayout sketchBg;
        private LinearLayout goldNumBg;
        private LinearLayout videoLayout;
        private RelativeLayout dateImgLayout;
        private SimpleDraweeView dateImage;

        private TextView tagView;
        public TextView themeThreeView;
        public ImageView carThreeImage;
        private TextView contentView;
        public RelativeLayout outRelative;
        private LinearLayout contentLayout;
        private RelativeLayout bottomLayout;
        public LinearLayout themeThreeLayout;
        private LinearLayout dateButton;
        private TextView dateButtonText;
    }
    @Override
    public String getItemKey(AppointmentMessage message) {
        return String.valueOf("" + message.getUpdateTime());
    }
    /**
     * Returns a width in pixels using the view's paint, so it reflects that view's text size and
     * typeface.
     */
    public float measureTextWidth(TextView textView, String strContent) {
        return textView.getPaint().measureText(strContent);
    }
    /**
     * A new instance is created on each bind, capturing that item's duration as the theme id.
     */
    class ThemeDetailClickListener implements View.OnClickListener {
        long themeId = 0;

        public ThemeDetailClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {

            // The theme id is passed as a string extra under a looked-up key.
            ActivityLauncher.startWithExtra(context, DateThemeDetailActivity.class,StringHelper.lookup(""), "" + themeId);
        }
    }

}
