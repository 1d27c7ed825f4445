/*
 * Binds paged AppointmentExtra records into list rows, styling each row by its rank and sending
 * user actions to the Handler given at construction. getView reuses rows through a ViewHolder kept
 * in the view tag. It then sets status, action button, unread count, time and address from the
 * rank, read state, count, score, place type and place id. Each action becomes a Handler message
 * whose what code names the action and whose obj is normally the row's item, so the owning screen
 * decides what happens. The cache key comes from the page list's key with a fixed cache name, and
 * items have no key of their own.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.AppointmentExtra;
import cn.pelderix.meetoftuhao.utils.DateFormatUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends BasePageAdapter<AppointmentExtra> {

    /**
     * The same Context given to the superclass, kept to read colour resources while rows are
     * bound.
     */
    private Context context2;
    /**
     * Receives every click and long-press message built with obtainMessage(...).sendToTarget().
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Display width in pixels, read once in the constructor and used only to cap the theme text
     * width.
     */
    int screenWidth;

    public DateListAdapter2(Handler handler, Context context, PageList<AppointmentExtra> pageList) {
        super(context, pageList);
        this.handler = handler;
        context2 = context;
        //从activity获取实例
        this.inflater = LayoutInflater.from(context);
        // Looking up WindowManager by class needs API level 23 or later; the width is taken from
        // the default display here and is not read again.
        WindowManager wm = context.getSystemService(WindowManager.class);
        screenWidth = wm.getDefaultDisplay().getWidth();

    }

    /**
     * Because rows are recycled, a view property set for one item stays on the row until another
     * bind sets it again, which is why some properties are reset before the rank branches.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //判断是否缓存
        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            //通过layoutInflater实例化布局
            convertView = inflater.inflate(R.layout.yh_date_createdatelist_item, null);

            viewHolder = new ViewHolder();
            //实例化选项
            viewHolder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
            //约会状态
            viewHolder.statusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
            //约会主题
            viewHolder.themeText = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
            //日期时间
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
            //地址
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
            //按钮
            viewHolder.buttonText = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
            viewHolder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
            //消息数量
            viewHolder.msgCountText = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);

            //缓存viewHolder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset to the default colour first, because rank 0 with read state 1 and rank 3 change
        // it, and a recycled row would otherwise keep that colour.
        viewHolder.statusText.setTextColor(context2.getResources().getColor(R.color.subject_color));
        // Only ranks 0, 2 and 3 have a branch; for any other rank the status, button and unread
        // views keep whatever the recycled row last showed.
        if (getPageItem(position).getRank() == 0) {
            viewHolder.outerLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));
            // A fresh params object on each bind, so the status block's position depends only on
            // the current rank: a 13dp left margin with a top margin of 20dp, 34dp or 48dp for
            // rank 0, 2 or 3.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            //设置外边框
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            // Rank 0 shows the small category icon from MyApplication.categoryIconsSmall, looked
            // up by the appointment's category; ranks 2 and 3 use categoryIconsPressed instead.
            viewHolder.statusLayout.setLayoutParams(params);
            //标签icon
            viewHolder.statusImage.setImageResource(MyApplication.categoryIconsSmall.get(getPageItem(position).getAppointment().getCategory()));

            //判断状态
            if (getPageItem(position).getAppointment().getReadState() == 1) {
                // Read state 1 gets its own text and the yellow colour; any other value keeps the
                // colour reset at the top.
                viewHolder.statusText.setText(StringHelper.lookup(""));
                viewHolder.statusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));

            } else {
                viewHolder.statusText.setText(StringHelper.lookup(""));
            }

            // Hidden first and shown again below only when the unread count is above 0.
            viewHolder.msgCountText.setVisibility(View.GONE);
            //未读数大于0时
            if (getPageItem(position).getCount() > 0) {
                //约会有消息时，显示未读数
                viewHolder.msgCountText.setVisibility(View.VISIBLE);
                //未读消息
                viewHolder.msgCountText.setText("" + getPageItem(position).getCount());
                // With unread messages the action button appears, and its click sends what 33 with
                // the item as obj.
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                // Text, colour and the sure-style background are all set here because ranks 2 and
                // 3 give the same recycled button other backgrounds.
                viewHolder.buttonText.setText(StringHelper.lookup(""));
                viewHolder.buttonText.setTextColor(Color.parseColor(StringHelper.lookup("")));
                viewHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
                viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        handler.obtainMessage(33, getPageItem(position)).sendToTarget();
                    }
                });
            } else {
                // A count of 0 or less hides both the button and the unread count.
                viewHolder.buttonLayout.setVisibility(View.GONE);
                viewHolder.msgCountText.setVisibility(View.GONE);
            }
            // This listener sends what 37. The long-click listener set after the rank branches
            // replaces it on the same view, so this one stays attached only until then.
            viewHolder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    handler.obtainMessage(37, getPageItem(position)).sendToTarget();
                    return true;
                }
            });
        }else if (getPageItem(position).getRank() == 2){
            viewHolder.outerLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rank 2 drops the status block 34dp from the top.
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            viewHolder.statusLayout.setLayoutParams(params);

            viewHolder.statusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(position).getAppointment().getCategory()));

            viewHolder.statusText.setText(StringHelper.lookup(""));


            // The button is shown and then hidden again when score is 1. Any other score gets the
            // right-style button, whose click sends what 51 with the item.
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.msgCountText.setVisibility(View.GONE);
                    if (getPageItem(position).getScore() == 1){
                        viewHolder.buttonLayout.setVisibility(View.GONE);
                    }else {
                        viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                        viewHolder.buttonText.setText(StringHelper.lookup(""));
                        viewHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                        viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                handler.obtainMessage(51, getPageItem(position)).sendToTarget();
                            }
                        });
                    }

        }else if (getPageItem(position).getRank() == 3) {
            viewHolder.outerLayout.setBackgroundColor(Color.parseColor(StringHelper.lookup("")));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Rank 3 drops the status block 48dp and, like rank 0 with read state 1, overrides the
            // status colour reset above.
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            viewHolder.statusLayout.setLayoutParams(params);

            viewHolder.statusImage.setImageResource(MyApplication.categoryIconsPressed.get(getPageItem(position).getAppointment().getCategory()));

            viewHolder.statusText.setTextColor(Color.parseColor(StringHelper.lookup("")));
            viewHolder.statusText.setText(StringHelper.lookup(""));

            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
            viewHolder.buttonText.setText(StringHelper.lookup(""));
            // Sets the button text back to the default subject colour that rank 0 rows may have
            // changed.
            viewHolder.buttonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
            viewHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
            viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Log.e(StringHelper.lookup(""), StringHelper.lookup(""));
                    // Unlike the other actions, this message also carries the row position in
                    // arg1, with 0 in arg2.
                    handler.obtainMessage(52, position, 0, getPageItem(position)).sendToTarget();
                }
            });

            viewHolder.msgCountText.setVisibility(View.GONE);
        }

        // Formatted once with a null third argument and reused as the prefix for place types 1 to
        // 5. Type 0 formats the time again with two patterns, and any other type leaves the
        // previous row's time text.
        String addressStr = DateFormatUtils.format(getPageItem(position).getAppointment().getTime(),StringHelper.lookup(""), null);
        if (getPageItem(position).getAppointment().getPlaceType() == 1) {
            viewHolder.timeText.setText(addressStr + StringHelper.lookup(""));
        } else if (getPageItem(position).getAppointment().getPlaceType() == 2) {
            viewHolder.timeText.setText(addressStr + StringHelper.lookup(""));
        } else if (getPageItem(position).getAppointment().getPlaceType() == 3) {
            viewHolder.timeText.setText(addressStr + StringHelper.lookup(""));
        } else if (getPageItem(position).getAppointment().getPlaceType() == 4) {
            viewHolder.timeText.setText(addressStr + StringHelper.lookup(""));
        } else if (getPageItem(position).getAppointment().getPlaceType() == 5) {
            viewHolder.timeText.setText(addressStr + StringHelper.lookup(""));
        } else if (getPageItem(position).getAppointment().getPlaceType() == 0) {
            viewHolder.timeText.setText(DateFormatUtils.format(getPageItem(position).getAppointment().getTime(),StringHelper.lookup(""),  StringHelper.lookup("")));
        }
        // A non-zero place id gets the address background; for 0L, setBackgroundResource(0) clears
        // it so a recycled row does not keep it.
        if (getPageItem(position).getAppointment().getPlaceId() != 0L) {
            viewHolder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            viewHolder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));

        } else {
            viewHolder.addressText.setBackgroundResource(0);
            viewHolder.addressText.setTextColor(Color.parseColor(StringHelper.lookup("")));

        }
        viewHolder.addressText.setText(getPageItem(position).getAppointment().getAddress());
        //约会主题
        viewHolder.themeText.setText(getPageItem(position).getAppointment().getTheme());
        // Caps the theme width at the screen width minus 195dp. On a 1080px screen where
        // dpToPx(195) is 585, the limit is 495px.
        viewHolder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));

        //点击某个约会项
        viewHolder.outerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A short tap on the row sends what 36 with the item for every rank.
                handler.obtainMessage(36, getPageItem(position)).sendToTarget();
            }
        });
        // Set after the rank branches, this listener takes the place of the one attached for rank
        // 0. A long press sends what 50 only for rank 0 or 3; other ranks return false, so the
        // press is not consumed.
        viewHolder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getPageItem(position).getRank() == 0 || getPageItem(position).getRank() == 3) {
                    handler.obtainMessage(50, getPageItem(position)).sendToTarget();
                    return true;
                }
                return false;
            }
        });


        return convertView;
    }

    /**
     * Child views found once per inflated row and kept in its tag.
     */
    public class ViewHolder {

        RelativeLayout outerLayout;

        LinearLayout statusLayout;
        ImageView statusImage;
        TextView statusText;
        TextView themeText;

        TextView timeText;
        TextView addressText;

        RelativeLayout buttonLayout;
        TextView buttonText;
        TextView msgCountText;
    }

    @Override
    public String getItemKey(AppointmentExtra object) {
        // Appointments get no per-item key from this adapter.
        return null;
    }

    @Override
    public String getCacheKey() {
        // The cache key is taken directly from the page list this adapter was built with.
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringHelper.lookup("");
    }
}
