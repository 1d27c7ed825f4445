/*
 * Shows date themes as cards whose height is a fixed 300:710 ratio of the screen width less a 20dp
 * margin. Themes live in a page list. setData replaces its contents with a Vector copy and
 * redraws, and getCount and getView read that list directly. Each card shows a background image,
 * subtitle and new/hot badges, and a tap sends the theme to the Handler with the position in arg2.
 * The list-based constructor starts from an empty page list with no unread cache key and fills it
 * through setData.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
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
import cn.pelderix.meetoftuhao.bean.DateTheme;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

import java.util.List;
import java.util.Vector;

public class DateThemeAdapter extends BasePageAdapter<DateTheme> {

    /**
     * Kept to inflate rows, since the constructor needs it as an Activity anyway.
     */
    private Context context3;
    /**
     * The same page list passed to the superclass, kept so setData can replace its contents and
     * getView can read from it.
     */
    private PageList<DateTheme> pageList2;

    //item 高度
    private int itemHeight;
    //item 顶部距离
    private int topMarginPx;
    private Handler handler;

    /**
     * The context must be an Activity, because the constructor casts it to read the window width.
     */
    public DateThemeAdapter(Context context, PageList<DateTheme> pageList, Handler handler,String unReadCacheKey) {
        super(context, pageList,unReadCacheKey);
        this.context3 = context;
        this.pageList2 = pageList;
        this.handler = handler;

        //计算item高度
        int singleMargin = dpToPx(context, 20);
        // Item height is (display width − 20dp) × 300 / 710 with integer division. At 1080px and
        // density 3: 1080 − 60 = 1020, and 1020 × 300 / 710 = 430px.
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - singleMargin;
        itemHeight = h * 300 / 710;
        topMarginPx = dpToPx(context, 10);
    }

    public DateThemeAdapter(Context context, List<DateTheme> themes, Handler handler) {
        // Starts with an empty page list and a null unread cache key, then loads the given themes.
        this(context, new PageList<DateTheme>(), handler, null);
        setData(themes);
    }

    public void setData(List<DateTheme> themes) {
        // Copies into a new Vector so later changes to the caller's list do not reach the adapter;
        // a null list becomes an empty one.
        pageList2.setList(themes == null ? new Vector<DateTheme>() : new Vector<DateTheme>(themes));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The size comes from the local page list, which setData keeps current.
        return pageList2.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the theme.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final DateTheme theme = pageList2.get(position);
        if (convertView == null){
            // A null root means the item's root layout_* attributes are dropped; the height is set
            // below with explicit params instead.
            convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items,null);

            //实例化选项
            ThemeViewHolder holder = new ThemeViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
            holder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
            holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
            holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
            holder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);

            //布局缓存
            convertView.setTag(holder);
        }
        //缓存ViewHolder
        ThemeViewHolder holder = (ThemeViewHolder) convertView.getTag();
        //设置不同的高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        // New params on every bind, so only position 0 gets the top margin. A recycled first row
        // shown at another position loses it.
        if (position == 0) {
            //设置第一个item顶部外边距
            params.topMargin = topMarginPx;
        }
        holder.itemLayout.setLayoutParams(params);

        //设置参数
        holder.bgImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(theme.getImageUrl())));
        // The max text is hidden on every bind, and only the subtitle line carries text.
        holder.maxText.setVisibility(View.GONE);
        holder.minText.setText(StringHelper.lookup("") + theme.getSubtitle());

        //如果为最新
        if (theme.isNew()) {
            holder.newImage.setVisibility(View.VISIBLE);
        } else {
            holder.newImage.setVisibility(View.GONE);
        }
        //如果为热门
        if (theme.isHot()) {

            holder.hotImage.setVisibility(View.VISIBLE);
        } else {
            holder.hotImage.setVisibility(View.GONE);
        }

        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends what 666 with 0 in arg1, the position in arg2 and, as obj, the theme
                // captured when this row was bound.
                handler.obtainMessage(666, 0, position, theme).sendToTarget();
            }
        });
        return convertView;
    }
    @Override
    public String getItemKey(DateTheme d) {
        // The key is the theme id written as decimal text.
        return d.getId() + "";
    }

    @Override
    public String getCacheKey() {
        return getPageList().key;
    }

    @Override
    public String getCacheName() {
        return StringHelper.lookup("");
    }

    //Item内部选项
    class ThemeViewHolder {

        public SimpleDraweeView bgImage;
        public TextView maxText;
        public ImageView newImage;
        public ImageView hotImage;
        public TextView minText;
        public RelativeLayout itemLayout;
    }

    //定义dp与px的转换，输入为dp值
    public int dpToPx(Context context, float dpVal) {

        float d = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 20dp at density 2.625 is 52.5,
        // plus 0.5 gives 53.
        return (int) (dpVal * d + 0.5f);

    }

}
