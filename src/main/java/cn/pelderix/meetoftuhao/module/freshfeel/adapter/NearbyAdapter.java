/*
 * Renders each User of a paged list as one list row and opens a profile screen when the row is
 * tapped. The constructor keeps an inflater and the context. getView reuses a ViewHolder stored in
 * the row's tag, so child views are looked up only once per inflated row, then fills them from
 * getPageItem(position). A tap first writes the item's user id to SharedPrefs and then picks which
 * activity to start. getItemKey, getCacheName and getCacheKey give the base class a per-item key
 * and the cache identity of this page list.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.storage.SharedPrefs;

import java.text.DecimalFormat;

public class NearbyAdapter extends BasePageAdapter<User> {

    /**
     * Passes the context to the base class and also assigns the inherited context field, which
     * getView's click listener uses to start activities. The inflater built here is used for every
     * new row.
     */
    public NearbyAdapter(Context context, PageList<User> data) {
        super(context, data);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        View view = convertView;
        // A fresh inflate and lookup happen only when convertView is null. A recycled row reuses
        // the holder from its tag, so every view below is set for each branch rather than only
        // when a condition holds.
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // against the list.
            view = inflater.inflate(R.layout.yh_nearby_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view
                    .findViewById(R.id.nearby_list_item_ll);
            holder.headImg = (SimpleDraweeView) view
                    .findViewById(R.id.nearby_listitem_userhead_img);
            holder.nameText = (TextView) view
                    .findViewById(R.id.nearby_listitem_name_text);
            holder.vipImg = (ImageView) view
                    .findViewById(R.id.nearby_listitem_vip_img);
            holder.womanAgeLayout = (RelativeLayout) view
                    .findViewById(R.id.nearby_listitem_womanage_rl);
            holder.womanAgeText = (TextView) view
                    .findViewById(R.id.nearby_listitem_womanage_text);
            holder.manageLayout = (RelativeLayout) view
                    .findViewById(R.id.nearby_listitem_manage_rl);
            holder.manageText = (TextView) view
                    .findViewById(R.id.nearby_listitem_manage_text);
            holder.pointText = (TextView) view
                    .findViewById(R.id.nearby_listitem_piont_text);
            holder.signatureText = (TextView) view
                    .findViewById(R.id.nearby_listitem_signature_text);
            holder.distanceText = (TextView) view
                    .findViewById(R.id.nearby_listitem_distance_text);
            holder.timeText = (TextView) view
                    .findViewById(R.id.nearby_listitem_time_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 点击每项时打开用户主页
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Long + "" turns the id into text, and a null id becomes the text "null".
                SharedPrefs.saveString(StringHelper.lookup(""),
                        getPageItem(position).getUserId() + "");
                // With no signed-in user, the app returns to HomeActivity instead of opening any
                // profile.
                if (MyApplication.currentUser == null) {
                    ActivityLauncher.launch(context,
                            HomeActivity.class);
                } else if (getPageItem(position).getUserId().longValue() == MyApplication.currentUser
                        .getUserId().longValue()) {
                    // Reached when the tapped id equals the current user's own id. longValue() is
                    // compared because == on two Long objects would compare identity, not value.
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    // For another user, the id is written a second time, as a long, before
                    // OthersHomeActivity starts.
                    SharedPrefs
                            .saveLong(StringHelper.lookup(""),
                                    getPageItem(position).getUserId().longValue());
                    intent.setClass(context,
                            OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // The avatar URL comes from getTag() and is passed through AppHelper.sanitizeScheme before
        // parsing.
        holder.headImg.setImageURI(Uri.parse(AppHelper
                .sanitizeScheme(getPageItem(position).getTag())));
        holder.nameText.setText(getPageItem(position).getSignature());
        // The VIP label shows only for a non-null, positive value. Null, 0 or a negative value
        // hides it.
        if (getPageItem(position).getMarital() == null
                || getPageItem(position).getMarital() <= 0) {
            holder.vipImg.setVisibility(View.GONE);
        } else {
            holder.vipImg.setVisibility(View.VISIBLE);
            holder.vipImg.setBackgroundResource(R.drawable.vip_label_vip);
        }
        // A status of 0 shows the first layout, and any other value shows the second, so exactly
        // one is visible. A null match count writes an empty string, so a recycled row never keeps
        // the previous user's number.
        if (getPageItem(position).getStatus() == 0) {
            // 女生
            holder.manageLayout.setVisibility(View.GONE);
            holder.womanAgeLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getMatchCount() != null) {
                holder.womanAgeText.setText(getPageItem(position)
                        .getMatchCount()
                        + "");
            } else {
                holder.womanAgeText.setText("");
            }
        } else {
            holder.womanAgeLayout.setVisibility(View.GONE);
            holder.manageLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getMatchCount() != null) {
                holder.manageText.setText(getPageItem(position)
                        .getMatchCount()
                        + "");
            } else {
                holder.manageText.setText("");
            }
        }
        // Null or 0 hides the label. Any other value indexes MyApplication.tabTitlesAlt, so degree
        // 2 shows tabTitlesAlt[2], and the value must lie within that array.
        if (getPageItem(position).getDegree() == null
                || getPageItem(position).getDegree() == 0) {
            holder.pointText.setVisibility(View.GONE);
        } else {
            holder.pointText.setVisibility(View.VISIBLE);
            holder.pointText.setText(MyApplication.tabTitlesAlt[getPageItem(
                    position).getDegree()]);
        }
        holder.signatureText.setText(getPageItem(position).getIdCard());
        // The rating is divided by 1000 before formatting, so 2500 becomes 2.5, and the pattern
        // then sets the rounding before the suffix is appended.
        DecimalFormat df = new DecimalFormat(StringHelper.lookup(""));
        holder.distanceText.setText(df.format(getPageItem(position)
                .getRating().doubleValue() / 1000.0)
                + StringHelper.lookup(""));
        // Picks one of three labels: height 1, height 2, or any other value.
        if (getPageItem(position).getHeight().equals(1)) {
            holder.timeText.setText(StringHelper.lookup(""));
        } else if (getPageItem(position).getHeight().equals(2)) {
            holder.timeText.setText(StringHelper.lookup(""));
        } else {
            holder.timeText.setText(StringHelper.lookup(""));
        }
        return view;
    }

    public static class ViewHolder {
        public LinearLayout itemLayout;
        public SimpleDraweeView headImg;
        public TextView nameText;
        public ImageView vipImg;
        public RelativeLayout womanAgeLayout;
        public TextView womanAgeText;
        public RelativeLayout manageLayout;
        public TextView manageText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }

    /**
     * Uses the user id as text for the item key.
     */
    @Override
    public String getItemKey(User item) {
        return item.getUserId() + "";
    }

    @Override
    public String getCacheName() {
        return StringHelper.lookup("");
    }

    /**
     * The cache key is the key field of the current page list.
     */
    @Override
    public String getCacheKey() {
        return getPageList().key;
    }
}
