/*
 * Binds hot-place records into cards that show the posting user, the place's image and text, up to
 * three visitor avatars, and a want-to-go control. getView reuses rows through a PlaceViewHolder
 * kept in the view tag. It sizes the image area from a height computed once in the constructor and
 * fills the views from the item and its User. The avatars follow the size of the visited-users
 * list, while the coloured count text uses a separate visited count. The visitor area, the
 * want-to-go control and the whole row each send their own Handler message, and cache keys come
 * from item ids and the page list key.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

public class HotPlaceAdapter extends BasePageAdapter<HotPlace> {

    private Context context4;
    /**
     * The same page list given to the superclass.
     */
    private PageList<HotPlace> pageList3;
    private Handler handler;
    /**
     * 当前屏幕属性
     */
    private ScreenInfo screenConfig;
    /**
     * Item图片容器高度
     */
    private int itemImageHeight;

    public HotPlaceAdapter(Context context, PageList<HotPlace> pageList, Handler handler,String unReadCacheKey) {
        super(context, pageList,unReadCacheKey);
        this.context4 = context;
        this.pageList3 = pageList;
        this.handler = handler;
        // Shared device info supplies the screen width and the dp conversion. The image height
        // keeps a 312:672 ratio of the width left after 24dp: at 1080px where dpToPx(24) is 72,
        // (1080 − 72) × 312 / 672 = 468px.
        screenConfig = MyApplication.deviceInfo;
        //设置ITem 图片高度，根据图片长宽比例求得
        itemImageHeight = (screenConfig.screenWidth - screenConfig.dpToPx(24)) * 312 / 672;
    }

    /**
     * Child views found once per inflated row and kept in its tag, so recycled rows skip the
     * lookups.
     */
    class PlaceViewHolder {

        SimpleDraweeView headImage;
        TextView nameText;
        ImageView sexImage;
        TextView ageText;
        RelativeLayout sexLayout;
        //地点
        TextView cityText;

        RelativeLayout titleImageLayout;
        //约会图片头像
        SimpleDraweeView titleImage;
        //约会标题
        TextView titleText;
        //约会描述
        TextView descText;
        //去过的
        LinearLayout toGoMainLayout;
        //去过数
        TextView toGoNumText;
        //第一个去过此店的用户头像
        SimpleDraweeView toGoFirstImage;
        //去过此店的用户头像
        SimpleDraweeView toGoSecondImage;
        //选择的去过此店的用户头像
        SimpleDraweeView toGoThirdImage;
        RelativeLayout bottomLayout;
        //想去
        LinearLayout toGoLayout;
        //想去加减图片
        ImageView toGoImage;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        PlaceViewHolder viewHolder;
        // A new row inflates with the parent's context and no root; a recycled one takes its
        // holder from the tag.
        if (view == null) {
            // 通过layoutInflater实例化布局
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.yh_date_single_theme_item, null);

            viewHolder = new PlaceViewHolder();
            viewHolder.headImage = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_head_img);
            viewHolder.nameText = (TextView) view.findViewById(R.id.yh_single_theme_item_name_tx);
            viewHolder.sexLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_sex_rl);
            viewHolder.sexImage = (ImageView) view.findViewById(R.id.yh_single_theme_item_sex_img);
            viewHolder.ageText = (TextView) view.findViewById(R.id.yh_single_theme_item_age_tx);
            viewHolder.cityText = (TextView) view.findViewById(R.id.yh_single_theme_item_city_tx);

            viewHolder.titleImageLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_title_img_rl);
            viewHolder.titleImage = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_title_img);
            viewHolder.titleText = (TextView) view.findViewById(R.id.yh_single_theme_item_title_tx);
            viewHolder.descText = (TextView) view.findViewById(R.id.yh_single_theme_item_title_desc_tx);

            viewHolder.bottomLayout = (RelativeLayout) view.findViewById(R.id.yh_single_theme_item_bottom_rl);
            viewHolder.toGoMainLayout = (LinearLayout) view.findViewById(R.id.yh_single_theme_item_togo_main_ly);
            viewHolder.toGoFirstImage = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_first_img);
            viewHolder.toGoSecondImage = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_second_img);
            viewHolder.toGoThirdImage = (SimpleDraweeView) view.findViewById(R.id.yh_single_theme_item_togo_three_img);

            viewHolder.toGoNumText = (TextView) view.findViewById(R.id.yh_single_theme_item_togo_num_tx);
            viewHolder.toGoLayout = (LinearLayout) view.findViewById(R.id.yh_single_theme_item_togo_ly);
            viewHolder.toGoImage = (ImageView) view.findViewById(R.id.yh_single_theme_item_togo_img);


            view.setTag(viewHolder);
        } else {
            // 取出保存的ViewHolder对象
            viewHolder = (PlaceViewHolder) view.getTag();
        }

        //获取约会条目信息
        final HotPlace place = getPageItem(position);

        //获取约会主人信息
        User user = place.getUser();

        //设置图片高度
        viewHolder.titleImageLayout.getLayoutParams().height = itemImageHeight;
        // The avatar address is read from the user's tag field and passed through
        // AppHelper.prefixedOrDefault before parsing, as are the place image and the visitor
        // avatars.
        viewHolder.headImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
        viewHolder.titleImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getImageUrl())));
        // The name line shows the user's signature field.
        viewHolder.nameText.setText(user.getSignature());

        //判断性别
        if (user.getStatus() == 0) {
            // Status 0 selects the woman badge and icon; any other status value selects the man
            // ones.
            viewHolder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            viewHolder.sexImage.setImageResource(R.drawable.icon_sex_woman);
        } else {
            viewHolder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            viewHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
        }
        //年龄
        viewHolder.ageText.setText(user.getMatchCount() + "");
        //地点
        viewHolder.cityText.setText(place.getCity());
        //地点主题
        viewHolder.titleText.setText(place.getTitle());
        //地点内容
        viewHolder.descText.setText(place.getDescription());
        //去过的用户数
        //去过这个地方的全部用户
        int finishUserSize = place.getVisitedUsers().size();
        // With 3 or more visitors the first three avatars show; with 1 or 2, that many show and
        // the rest are hidden. With 0 no avatar is touched here, but the whole visitor block is
        // hidden further down.
        if (finishUserSize >= 3) {
            //用户数大于等于3
            viewHolder.toGoFirstImage.setVisibility(View.VISIBLE);
            viewHolder.toGoSecondImage.setVisibility(View.VISIBLE);
            viewHolder.toGoThirdImage.setVisibility(View.VISIBLE);

            viewHolder.toGoFirstImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(0).getTag())));
            viewHolder.toGoSecondImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(1).getTag())));
            viewHolder.toGoThirdImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(2).getTag())));
        } else if (finishUserSize > 0) {
            //用户数位于1-3之间
            switch (finishUserSize) {
                case 1:
                    viewHolder.toGoFirstImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(0).getTag())));
                    viewHolder.toGoFirstImage.setVisibility(View.VISIBLE);
                    viewHolder.toGoSecondImage.setVisibility(View.GONE);
                    viewHolder.toGoThirdImage.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.toGoFirstImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(0).getTag())));
                    viewHolder.toGoSecondImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(place.getVisitedUsers().get(1).getTag())));
                    viewHolder.toGoFirstImage.setVisibility(View.VISIBLE);
                    viewHolder.toGoSecondImage.setVisibility(View.VISIBLE);
                    viewHolder.toGoThirdImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


        // The count text uses getVisitedCount, not the list size, so it can differ from the number
        // of avatars shown.
        if (finishUserSize > 0) {
            //SpannableString去过这里的用户
            String goStr = StringHelper.lookup("")+ place.getVisitedCount() + StringHelper.lookup("");
            SpannableString stringToGoStr = new SpannableString(goStr);
            // The three colour spans split the text by position: the first character, everything
            // from there up to the last three characters, and the last three. Because the end
            // positions are counted back from the length, the split holds however many digits the
            // count has.
            stringToGoStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringHelper.lookup(""))), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringToGoStr.setSpan(new ForegroundColorSpan(context4.getResources().getColor(R.color.subject_color)), 1, stringToGoStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringToGoStr.setSpan(new ForegroundColorSpan(Color.parseColor(StringHelper.lookup(""))), stringToGoStr.length() - 3, stringToGoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.toGoNumText.setText(stringToGoStr);

            // The visitor block is shown only when it has visitors, and a tap on it sends what 13
            // with the place.
            viewHolder.toGoMainLayout.setVisibility(View.VISIBLE);
            viewHolder.toGoMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    handler.obtainMessage(13, place).sendToTarget();
                }
            });
        } else {
            viewHolder.toGoMainLayout.setVisibility(View.GONE);
        }

        //是否想去此地
        if (place.isWantToGo()) {
            // The icon reflects the item's current flag. The click below neither changes the flag
            // nor the icon; it only sends what 14 with the position in arg1 and the place as obj.
            viewHolder.toGoImage.setImageResource(R.drawable.icon_want_go_selct);
        } else {
            viewHolder.toGoImage.setImageResource(R.drawable.icon_want_go_unselct);
        }
        //点击想去事件
        viewHolder.toGoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                handler.obtainMessage(14, position, 0, place).sendToTarget();
            }
        });

        //点击整个条目
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Logger.log(StringHelper.lookup(""), place.getId() + "");
                // A tap on the row sends the place id as a String in obj, not the place, with the
                // position in arg1.
                handler.obtainMessage(11, position, 0, place.getId() + "").sendToTarget();

            }
        });
        return view;
    }

    @Override
    public String getItemKey(HotPlace d) {
        // The key is the place id written as decimal text.
        return d.getId() + "";
    }

    @Override
    public String getCacheKey() {
        // Parsing and printing the page key again normalises it, so "007" becomes "7". A key that
        // is not a valid int throws NumberFormatException.
        return Integer.parseInt(getPageList().key) + "";
    }

    @Override
    public String getCacheName() {
        return StringHelper.lookup("");
    }
}
