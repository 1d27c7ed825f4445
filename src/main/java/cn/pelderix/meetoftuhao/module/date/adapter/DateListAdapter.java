/*
 * Feeds a ListView with appointment messages. Each row is drawn as a theme carousel, an ad card or
 * a normal appointment card, chosen by comparing the message description with looked-up strings.
 * getView inflates a layout once per recycled view and keeps its child views in a holder stored as
 * the view's tag; later calls read the holder back and only rebind data. Most taps and long
 * presses become Handler messages (what 35, 36, 37, 10 and 1) for the owner to act on. Avatar taps
 * and address taps start activities directly. On the normal card, the time and address are split
 * across up to three text lines by measuring them with the TextView's Paint against widths taken
 * from the screen width.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single shared list of messages. titleWidth, contentBreakIndex and itemHeight are
 * overwritten on every normal-row bind, so they only ever hold the values of the last row bound.
 */
public class DateListAdapter extends BaseAdapter {
    /**
     * Row type codes. ListView uses them as indexes into its recycle bins, so every code
     * getItemViewType returns must be below getViewTypeCount.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_THEME = 1;
    private final int TYPE_AD = 2;
    private final int TYPE_OTHER = 3;
    /**
     * Never null after construction: the constructor swaps a null list for an empty one, and
     * setMessages ignores null.
     */
    private List<AppointmentMessage> messages;
    /**
     * Receives every event posted by the rows. The meaning of each what code is decided by the
     * Handler's owner.
     */
    private Handler handler;
    private Context context;
    private LayoutInflater inflater;
    private float titleWidth;        //标题宽度
    private int contentBreakIndex;    //内容换行位置
    private int screenWidth;        //屏幕宽度
    private int cardWidth;
    /**
     * Added to the content width when the time/address text overflows its first line. The
     * constructor multiplies the screen width by 0, so the widened width equals the normal one.
     */
    private int extraWidth;
    private int itemHeight;

    /**
     * A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
     */
    public DateListAdapter(Context context, List<AppointmentMessage> messages, Handler handler) {
        this.handler = handler;
        if (messages == null) {
            messages = new ArrayList<>();
        }
        this.messages = messages;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Read once here; every later width calculation uses this cached screen width in pixels.
        screenWidth = MyApplication.deviceInfo.widthPixels;
        cardWidth = MyApplication.deviceInfo.heightPixels * (MyApplication.deviceInfo.dpToPx(90) / 288); //按比例计算卡片宽度
        extraWidth = screenWidth * 0; //标题2如果超出固定范围，这个变量用于更改范围
    }

    @Override
    public int getItemViewType(int i) {
        // The theme test runs first and wins. A description matching neither looked-up string
        // gives a normal row.
        if (StringHelper.lookup("").equals(messages.get(i).getDescription())) {
            return TYPE_THEME;
        }
        if (StringHelper.lookup("").equals(messages.get(i).getDescription())) {
            return TYPE_AD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest code getItemViewType can return (2);
        // otherwise ListView's recycler indexes out of range.
        return 3;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the holder that matches typeCode is filled in. The other two stay null, which is
        // why each later branch touches only its own holder.
        ItemViewHolder normalViewHolder = null;
        ThemeViewHolder themeViewHolder = null;
        AdViewHolder adViewHolder = null;

        int typeCode = getItemViewType(position);
        // A fresh view is inflated per type and its holder saved as the tag. Because the adapter
        // reports view types, a recycled convertView always comes from a row of the same type, so
        // the casts below hold.
        if (convertView == null) {
            switch (typeCode) {
                case TYPE_THEME:
                    // Inflating with a null root means the layout's own root layout_ attributes
                    // are not applied. The ad layout instead passes parent with false, which keeps
                    // them.
                    convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
                    themeViewHolder = new ThemeViewHolder();
                    themeViewHolder.themeContainer = (RelativeLayout) convertView.findViewById(R.id.dateList_item_theme_rl);
                    themeViewHolder.themePager = (ViewPager) convertView.findViewById(R.id.dateList_item_theme_viewpager);
                    themeViewHolder.themeDots = (LinearLayout) convertView.findViewById(R.id.dateList_item_themes_dot_ly);

                    convertView.setTag(themeViewHolder);
                    break;
                case TYPE_NORMAL:
                    convertView = inflater.inflate(R.layout.yh_date_list_item, null);
                    normalViewHolder = new ItemViewHolder();
                    normalViewHolder.msgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
                    normalViewHolder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
                    normalViewHolder.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
                    normalViewHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
                    normalViewHolder.nickNameText = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
                    normalViewHolder.auditText = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
                    normalViewHolder.themeOneText = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
                    normalViewHolder.themeTwoText = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
                    normalViewHolder.timeText = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
                    normalViewHolder.addressText = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
                    normalViewHolder.doWhatText = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
                    normalViewHolder.goldNumText = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
                    normalViewHolder.replyNumText = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
                    normalViewHolder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
                    normalViewHolder.ageText = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
                    normalViewHolder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
                    normalViewHolder.distanceText = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
                    normalViewHolder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
                    normalViewHolder.browseNumText = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
                    normalViewHolder.commentsNumText = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
                    normalViewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
                    normalViewHolder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);

                    normalViewHolder.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
                    normalViewHolder.goldBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
                    normalViewHolder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
                    normalViewHolder.dateImageLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
                    normalViewHolder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);


                    normalViewHolder.contentText = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
                    normalViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
                    normalViewHolder.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
                    normalViewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
                    normalViewHolder.themeThreeText = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
                    normalViewHolder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
                    normalViewHolder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
                    //报名按钮
                    normalViewHolder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
                    normalViewHolder.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
                    normalViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
                    RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(cardWidth, -1);
                    convertView.setTag(normalViewHolder);

                    break;
                case TYPE_AD:
                    convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);

                    adViewHolder = new AdViewHolder();
                    adViewHolder.adImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
                    adViewHolder.adName = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
                    adViewHolder.adDescription = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);

                    convertView.setTag(adViewHolder);
                    break;
            }
        } else {
            // Reused view: the holder set at inflation is read back from the tag, skipping every
            // findViewById.
            switch (typeCode) {
                case TYPE_THEME:
                    themeViewHolder = (ThemeViewHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adViewHolder = (AdViewHolder) convertView.getTag();
                    break;
                case TYPE_NORMAL:
                    normalViewHolder = (ItemViewHolder) convertView.getTag();
                    break;
            }
        }
        final AppointmentMessage message = messages.get(position);

        switch (typeCode) {

            case TYPE_THEME:
                final List<DateTheme> themeList = message.getDateThemes();
                // A null or empty theme list hides the row with GONE, but it still takes a list
                // position.
                if (themeList != null && themeList.size() > 0) {
                    convertView.setVisibility(View.VISIBLE);

                    // The height keeps a 672:312 ratio to the screen width minus 20dp. For
                    // example, with width 1080 and dpToPx(20)=60, (1080-60)*312/672 = 473 in int
                    // arithmetic.
                    themeViewHolder.themeContainer.getLayoutParams().height = (MyApplication.deviceInfo.widthPixels - MyApplication.deviceInfo.dpToPx(20)) * 312 / 672;
                    // A new pager adapter is built on each bind, and the page is reset to 0 so a
                    // recycled row never starts mid-carousel.
                    ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(context, handler, themeList);
                    themeViewHolder.themePager.setAdapter(themePagerAdapter);
                    themeViewHolder.themePager.setCurrentItem(0);

                    int count = themeList.size();

                    // Dots appear only for two or more themes. buildDots empties the dot layout
                    // first, so rebinding a recycled row does not stack extra dots.
                    if (count > 1) {
                        themeViewHolder.themeDots.setVisibility(View.VISIBLE);
                        List<ImageView> dots = buildDots(count, themeViewHolder.themeDots);
                        // setOnPageChangeListener replaces the previous listener, so only the dot
                        // list built in this bind is updated on page changes.
                        themeViewHolder.themePager.setOnPageChangeListener(new DotPageChangeListener(count, dots));
                    } else {
                        themeViewHolder.themeDots.setVisibility(View.GONE);
                    }
                } else {
                    convertView.setVisibility(View.GONE);
                }
                break;
            case TYPE_AD:
                final Ad ad = message.getAd();
                // A message without an Ad hides the row. Empty image, title or description values
                // skip their setter, so the recycled view keeps what it showed before.
                if (ad != null) {
                    convertView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(ad.getImageUrl())) {
                        adViewHolder.adImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(ad.getImageUrl())));
                    }

                    if (!TextUtils.isEmpty(ad.getTitle())) {
                        adViewHolder.adName.setText(ad.getTitle());
                    }

                    if (!TextUtils.isEmpty(ad.getDescription())) {
                        adViewHolder.adDescription.setText(ad.getDescription());
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts what 37 with the Ad as obj; the Handler's owner decides what a
                            // tap on an ad does.
                            handler.obtainMessage(37, ad).sendToTarget();
                        }
                    });

                } else {
                    convertView.setVisibility(View.GONE);
                }
                break;
            case TYPE_NORMAL:
                // A tap on the card posts what 35 with the whole message as obj.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(35, message).sendToTarget();
                    }
                });

                // The button is shown by default, then restyled. A join count of 1 takes
                // precedence over status, and a null status hides the button. A status outside 0
                // to 6 matches no case, so the text and background from the recycled row stay.
                normalViewHolder.dateButton.setVisibility(View.VISIBLE);
                // getJoinCount is compared against null first, so unboxing it for == 1 cannot
                // throw.
                if (message.getJoinCount() != null && message.getJoinCount() == 1) {
                    normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                    normalViewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                } else if (message.getStatus() != null) {
                    switch (message.getStatus()) {
                        case 0: {
                            normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                            normalViewHolder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
                        }
                        break;
                        case 1: {
                            normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                            normalViewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        }
                        break;
                        case 2: {
                            normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                            normalViewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        }
                        break;
                        case 3: {
                            normalViewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                            normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                        }
                        break;
                        // Statuses 4, 5 and 6 share the same text and background.
                        case 4:
                        case 5:
                        case 6: {
                            normalViewHolder.dateButtonText.setText(StringHelper.lookup(""));
                            normalViewHolder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                        }
                        break;
                    }
                } else {
                    normalViewHolder.dateButton.setVisibility(View.GONE);
                }

                // The button posts what 36 with the row position (boxed) as obj, not the message,
                // so the receiver must look the item up in its own list.
                normalViewHolder.dateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Logger.log(StringHelper.lookup(""),
                                StringHelper.lookup(""));
                        handler.obtainMessage(36, position).sendToTarget();
                    }
                });

                // A long press posts what 10 with the position as arg1 and the message as obj.
                // Returning true consumes the event, so the card's click listener does not also
                // fire.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handler.obtainMessage(10, position, 0, message).sendToTarget();
                        return true;
                    }
                });
                if (message.getMaxCount() == 1) {
                    normalViewHolder.videoLayout.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.videoLayout.setVisibility(View.GONE);
                }

                // The note value is used as an image URL. Only null hides the image block; any
                // other value goes through prefixedOrDefault before loading.
                String iconUrl = message.getNote();
                if (iconUrl != null) {
                    normalViewHolder.dateImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(iconUrl)));
                    normalViewHolder.dateImageLayout.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.dateImageLayout.setVisibility(View.GONE);
                }

                // The description is set before measuring, so titleWidth reflects this row's text
                // and not the recycled one's.
                normalViewHolder.doWhatText.setText(message.getDescription());
                titleWidth = measureTextWidth(normalViewHolder.doWhatText, normalViewHolder.doWhatText.getText().toString());
                // The first line gets what is left beside the title. For example, with screen
                // 1080, titleWidth 300 and dpToPx(174)=522, theme1Width is 258. With
                // dpToPx(166)=498, the content lines get 1080-498=582.
                int theme1Width = (int) (screenWidth - titleWidth - MyApplication.deviceInfo.dpToPx(174));  //时间地址宽度
                int theme2Width = screenWidth - MyApplication.deviceInfo.dpToPx(166);        //内容宽度


                // Every normal card is forced to a fixed 164dp height, whatever its text.
                itemHeight = MyApplication.deviceInfo.dpToPx(164);     //设定整个item高度
                normalViewHolder.outRelativeLayout.getLayoutParams().height = itemHeight;

                String theme1String = message.getAddress();
                // The combined string is end time, then a tab, then address when the address is
                // non-empty; otherwise it is the end time alone.
                String theme2String = message.getEndTime();      //时间
                String theme3String;
                if (!TextUtils.isEmpty(theme1String)) {
                    theme2String = theme2String + "\t" + theme1String;
                }

                Paint paintTitle = normalViewHolder.themeOneText.getPaint();  //计算一行能容纳的标题长度
                // breakText returns how many leading characters fit in theme1Width. For example,
                // if 10 of 25 characters fit, the first line gets characters 0 to 9 and
                // theme3String keeps the remaining 15.
                int breakIndex = paintTitle.breakText(theme2String, true, theme1Width, null);
                String theme1 = theme2String.substring(0, breakIndex);
                theme3String = theme2String.substring(breakIndex, theme2String.length());
                // Measures how much of the remainder fits on the second line, using the same Paint
                // so all three lines share one text size.
                contentBreakIndex = paintTitle.breakText(theme3String, true, theme2Width, null);//计算主题二一行能容纳的标题长度
                // If the whole remainder fits, only two lines are used and the third-line layout
                // is hidden.
                if (contentBreakIndex == theme3String.length()) {   //判断是否可以容纳进一行
                    normalViewHolder.themeThreeLayout.setVisibility(View.GONE);
                    String content = theme3String.substring(0, contentBreakIndex);  //不超过一行
                    normalViewHolder.themeTwoText.setMaxWidth(theme2Width);
                    normalViewHolder.themeOneText.setMaxWidth(theme1Width);
                    normalViewHolder.themeOneText.setText(theme1);
                    normalViewHolder.themeTwoText.setText(content);

                } else if (contentBreakIndex < theme3String.length()) {
                    normalViewHolder.themeThreeLayout.setVisibility(View.VISIBLE);       //显示主题三
                    contentBreakIndex = paintTitle.breakText(theme3String, true, theme2Width + extraWidth, null);//计算加宽后主题二一行能容纳的长度
                    String content1 = theme3String.substring(0, contentBreakIndex);  //超过一行，主题二
                    String content2 = theme3String.substring(contentBreakIndex, theme3String.length());  //剩余部分，主题三
                    normalViewHolder.themeTwoText.setMaxWidth(theme2Width + extraWidth);
                    normalViewHolder.themeOneText.setMaxWidth(theme1Width);
                    normalViewHolder.themeThreeText.setMaxWidth(theme2Width + extraWidth );
                    normalViewHolder.themeOneText.setText(theme1);
                    normalViewHolder.themeTwoText.setText(content1);
                    normalViewHolder.themeThreeText.setText(content2);

                }

                // The audit label is shown only when sortIndex equals 1.
                normalViewHolder.nickNameText.setText(message.getCreator().getNickName());
                normalViewHolder.auditText.setVisibility(message.getSortIndex() == 1 ? View.VISIBLE : View.GONE);
                int agedate = message.getCreator().getAge();
                normalViewHolder.ageText.setText(String.valueOf(agedate));
                // Sex 0 selects the woman drawables; any other value selects the man drawables.
                if (message.getCreator().getSex() == 0) {
                    normalViewHolder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
                    normalViewHolder.sexImage.setImageResource(R.drawable.icon_sex_woman);

                } else {
                    normalViewHolder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
                    normalViewHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
                }
                if (message.getCreator().getVipLevel() > 0) {
                    normalViewHolder.vipImage.setVisibility(View.VISIBLE);
                    normalViewHolder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
                } else {
                    normalViewHolder.vipImage.setVisibility(View.GONE);
                }
                if (message.getCreator().getTagIndex() != null) {
                    // tagIndex is used directly as an index into MyApplication.tabTitlesAlt, so it
                    // must be within that array's bounds.
                    String TagName = MyApplication.tabTitlesAlt[message.getCreator().getTagIndex()];
                    normalViewHolder.tagText.setText(TagName);
                    normalViewHolder.tagText.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.tagText.setVisibility(View.GONE);
                }
                // A viewCount of 1 to 5 appends a looked-up suffix to the formatted time. 0 uses a
                // separate two-argument format. Any other value leaves the recycled row's time
                // text in place.
                String time = DateFormatUtils.format(message.getDateTime(), StringHelper.lookup(""), null);
                if (message.getViewCount() == 1) {
                    normalViewHolder.timeText.setText(time + StringHelper.lookup(""));
                } else if (message.getViewCount() == 2) {
                    normalViewHolder.timeText.setText(time + StringHelper.lookup(""));
                } else if (message.getViewCount() == 3) {
                    normalViewHolder.timeText.setText (time + StringHelper.lookup(""));
                } else if (message.getViewCount() == 4) {
                    normalViewHolder.timeText.setText(time + StringHelper.lookup(""));
                } else if (message.getViewCount() == 5) {
                    normalViewHolder.timeText.setText(time + StringHelper.lookup(""));
                } else if (message.getViewCount() == 0) {
                    normalViewHolder.timeText.setText(DateFormatUtils.format(message.getDateTime(), StringHelper.lookup(""), StringHelper.lookup("")));
                }
                // A non-zero duration styles the address as a link and makes msgLayout open the
                // theme detail, with the duration passed as the id. Zero clears the background
                // (resource 0), sets the other colour and removes the listener, so a recycled row
                // does not keep the old link.
                if (message.getDuration() != 0) {
                    normalViewHolder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                    normalViewHolder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                    AddressClickListener addressClickListener = new AddressClickListener(message.getDuration());
                    normalViewHolder.msgLayout.setOnClickListener(addressClickListener);
                } else {
                    normalViewHolder.addressText.setBackgroundResource(0);
                    normalViewHolder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                    normalViewHolder.msgLayout.setOnClickListener(null);
                }
                normalViewHolder.addressText.setText(message.getCity());

                normalViewHolder.doWhatText.setText(message.getDescription());

                // A zero price hides the gold block and uses the plain backgrounds. Otherwise
                // longValue drops any fraction, so 12.9 is shown as 12 inside the date_goldNum
                // format.
                if (message.getPrice() == 0) {
                    normalViewHolder.goldBg.setVisibility(View.GONE);

                    normalViewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
                    normalViewHolder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);

                } else {
                    String goldNumText = String.format(context.getResources().getString(R.string.date_goldNum), "" + message.getPrice().longValue());
                    normalViewHolder.goldNumText.setText(goldNumText);
                    normalViewHolder.goldBg.setVisibility(View.VISIBLE);


                    normalViewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
                    normalViewHolder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
                }
                // A null or NaN distance shows 0.0. Otherwise the value is divided by 1000 before
                // formatting, so 2500 becomes formatDecimal(2.5).
                Double distance = message.getCreator().getDistance();
                String distanceStr = String.format(context.getResources().getString(R.string.sponor_distance),
                        distance == null || Double.isNaN(distance) ? Double.valueOf(0.0) : AppHelper.formatDecimal(distance / 1000));
                normalViewHolder.distanceText.setText(distanceStr);

                // The status icon is shown only for creators whose userType is 5.
                if (message.getCreator().getUserType() == 5) {
                    normalViewHolder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.statusIcon.setVisibility(View.GONE);
                }
                normalViewHolder.browseNumText.setText("" + message.getStartHour());
                // A minAge above 10 shows a fixed looked-up text; 10 or below shows the number
                // itself.
                if (message.getMinAge() > 10) {
                    normalViewHolder.replyNumText.setText (StringHelper.lookup(""));
                } else {
                    normalViewHolder.replyNumText.setText (message.getMinAge()+"");
                }
                normalViewHolder.commentsNumText.setText( "" + message.getEndHour());

                // Stored in a field that is overwritten on every bind; the avatar click listener
                // below does not read it.
                avatarUrl = AppHelper.prefixedOrDefault(message.getCreator().getAvatar());
                normalViewHolder.headImage.setImageURI(Uri.parse(avatarUrl));
                normalViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The creator's user id travels to OthersHomeActivity only through
                        // SharedPrefs, since the Intent carries no extras. That is why it is saved
                        // before startActivity.
                        SharedPrefs.saveLong(StringHelper.lookup(""), message.getCreator().getUserId());
                        Intent intent = new Intent(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                });

                // Posts what 1 whenever row 0 is bound while the stored flag is true (default
                // true), so it can fire again on each rebind of the first row.
                if (SharedPrefs.getBoolean3(StringHelper.lookup(""), true)
                        && position == 0) {
                    handler.obtainMessage(1).sendToTarget();
                }

                break;
        }

        // The type switch has no default, so the returned view carries only what the matching
        // branch bound.
        return convertView;
    }

    private String avatarUrl;

    /**
     * Caches the carousel views of a theme row; stored as the tag of views inflated from the theme
     * layout.
     */
    class ThemeViewHolder {
        private ViewPager themePager;
        private RelativeLayout themeContainer;
        private LinearLayout themeDots;
    }

    /**
     * Caches the child views of a normal card so rebinding does no findViewById. It is filled only
     * when the normal layout is inflated.
     */
    public static class ItemViewHolder {
        public SimpleDraweeView headImage;
        public TextView nickNameText;
        private TextView auditText;
        private TextView ageText;
        private ImageView sexImage;
        private TextView distanceText;
        public TextView timeText;
        public TextView addressText;
        public TextView doWhatText;
        private LinearLayout dateButton;
        private TextView dateButtonText;
        public TextView goldNumText;
        public TextView replyNumText;
        private TextView browseNumText;
        private TextView commentsNumText;
        private RatingBar ratingBar;
        private RatingBar lowRatingBar;
        private LinearLayout sketchBg;
        private LinearLayout goldBg;
        public TextView tagText;
        private LinearLayout msgLayout;
        private ImageView vipImage;
        private ImageView carImage;
        public ImageView carThreeImage;
        private LinearLayout videoLayout;
        private RelativeLayout dateImageLayout;
        private SimpleDraweeView dateImage;
        public LinearLayout outLayout;
        public RelativeLayout outRelativeLayout;
        public LinearLayout contentLayout;
        public TextView themeOneText;
        public TextView themeTwoText;
        public TextView contentText;
        public TextView themeThreeText;
        public LinearLayout themeThreeLayout;
        public RelativeLayout bottomLayout;
        private ImageView statusIcon;
    }

    /**
     * Caches the image and two text views of an ad row.
     */
    class AdViewHolder {
        private SimpleDraweeView adImage;
        private TextView adName;
        private TextView adDescription;
    }

    /**
     * Uses the TextView's own Paint, so text size and typeface match what will be drawn. The
     * result is in pixels and excludes padding.
     */
    public float measureTextWidth(TextView textView, String text) {
        Paint paint = textView.getPaint();
        float width = paint.measureText(text);
        return width;
    }

    /**
     * Captures the id at bind time. Each normal-row bind with a non-zero duration creates a new
     * instance, so a recycled row never opens the previous row's detail.
     */
    class AddressClickListener implements View.OnClickListener {
        long addressId = 0;

        public AddressClickListener(long addressId) {
            this.addressId = addressId;
        }

        @Override
        public void onClick(View v) {
            // Starts DateThemeDetailActivity with the id converted to a String under a looked-up
            // extra key.
            ActivityLauncher.start(context, DateThemeDetailActivity.class, StringHelper.lookup(""), "" + addressId);
        }
    }

    /**
     * Keeps the dot list built in the same bind. dotCount equals the number of pages, so page
     * positions index the list directly.
     */
    class DotPageChangeListener implements ViewPager.OnPageChangeListener {
        List<ImageView> dots;
        int dotCount;

        public DotPageChangeListener(int count, List<ImageView> dots) {
            this.dotCount = count;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks the selected dot, then resets every other dot. This relies on position always
            // being below dots.size(), which holds because both come from the same theme count.
            dots.get(position).setImageResource(R.drawable.home_dot_focused);//点点选中
            for (int i = 0; i < dotCount; i++) {
                if (i != position) {
                    dots.get(i).setImageResource(R.drawable.home_dot_normal);//点点正常
                }
            }
        }
    }

    /**
     * Clears the container, then adds count square dots of 6dp each, with the first one marked as
     * selected to match page 0.
     */
    private List<ImageView> buildDots(int count, LinearLayout dotLayout) {
        List<ImageView> dots = new ArrayList<ImageView>();
        dotLayout.removeAllViews();
        int width = MyApplication.deviceInfo.dpToPx(6);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);

            if (i == 0) {
                imageView.setImageResource(R.drawable.home_dot_focused);//选中状态
            } else {
                imageView.setImageResource(R.drawable.home_dot_normal);//正常状态
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the gap is 8 px on each side regardless of screen
            // density, unlike the dp-based dot size.
            layoutParams.setMargins(8, 0, 8, 0);//设置间隔
            layoutParams.width = width;
            layoutParams.height = width;
            imageView.setLayoutParams(layoutParams);

            dotLayout.addView(imageView);//添加一个点点
            dots.add(imageView);
        }
        return dots;
    }

    /**
     * 更新数据
     */
    public void setMessages(List<AppointmentMessage> messages) {
        // A null argument keeps the current list. The new list is kept by reference, so a caller's
        // later changes show up on the next notify.
        if (messages != null) this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * 位置有效时刷新列表
     */
    public void refreshItem(int index) {
        // Refreshes only when index is below the list size. notifyDataSetChanged then rebinds
        // every visible row, not just that one.
        if (messages != null && messages.size() >= index + 1)
            notifyDataSetChanged();
    }
}
