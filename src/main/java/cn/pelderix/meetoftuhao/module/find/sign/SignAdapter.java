/*
 * Adapter that draws one cell per SignLog, labelled with its position plus one, and styled from
 * its status and whether it is today. The cell style depends on signedToday, which is reset at
 * position 0 and set once today's cell is drawn. Its results therefore rely on getView being
 * called in ascending order: unsigned cells before today show the missed style, and unsigned cells
 * after it show pale coins. Each cell's height is a fifth of the screen width minus 20 dp. Tapping
 * today's unsigned cell sends message 442 to the handler with the position and the log.
 */
package cn.pelderix.meetoftuhao.module.find.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter
{

    public int defaultState = 1;
    /**
     * Becomes true once today's cell has been drawn, whether today is signed or not, and decides
     * how later unsigned cells look.
     */
    private boolean signedToday = false;
    private Context context;
    private Vector<SignLog> signLogs;
    private Handler handler;
    private int itemHeight;

    public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs)
    {
        // A null list is replaced with an empty Vector, so getCount returns 0 instead of failing.
        if (signLogs == null)
            signLogs = new Vector<SignLog>();
        this.context = context;
        this.signLogs = signLogs;
        this.handler = handler;
        int padding = dp2px(context, 20); //设置左右padding
        // The context must be an Activity or this cast throws. For example, a 1080 px screen at
        // density 3 gives padding 60, so (1080 - 60) / 5 = 204 px.
        itemHeight = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - padding) / 5;
    }

    @Override
    @SuppressLint("ShowToast")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A new view gets its children looked up once and kept in a ViewHolder tag. Recycled views
        // reuse that holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, null);
            holder.kindImg = (ImageView) convertView.findViewById(R.id.find_sign_kind_img);
            holder.dateText = (TextView) convertView.findViewById(R.id.find_sign_date_tx);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_background_rl);
            holder.signImg = (ImageView) convertView.findViewById(R.id.find_sign_sign_img);
            holder.bottomImg = (ImageView) convertView.findViewById(R.id.find_sign_bottom_img);
            holder.missLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_miss_rl);
            holder.missText = (TextView) convertView.findViewById(R.id.find_sign_miss_tx);
            holder.coinLayout = (LinearLayout) convertView.findViewById(R.id.find_sign_cion_rl);
            holder.coinText = (TextView) convertView.findViewById(R.id.find_sign_cion_tx);
            holder.coinImg = (ImageView) convertView.findViewById(R.id.find_sign_cion_img);
            holder.outLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_out_rl);
            // The outer layout's height is forced to itemHeight, so every cell has the same
            // height.
            holder.outLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final SignLog log = signLogs.get(position);
        // Resetting at the first position starts each full pass with today not yet seen.
        if (position == 0)
            signedToday = false;

        holder.dateText.setText("" + (position + 1));
        // Status 1 means signed: green background, sign mark, and the coin amount with the
        // coloured coin icon.
        if (log.getStatus() == 1)
        {
            if (log.isToday())
            {
                signedToday = true;
            }
            holder.kindImg.setVisibility(View.VISIBLE);
            holder.coinLayout.setVisibility(View.GONE);
            holder.missLayout.setVisibility(View.GONE);
            holder.bottomImg.setVisibility(View.GONE);
            holder.signImg.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(Color.parseColor(StringHelper.lookup("")));

            holder.backgroundLayout.setBackgroundResource(R.drawable.five_green_corner);
            holder.kindImg.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
            holder.coinText.setText("" + log.getCoin());

        }
        else
        {
            // Today's unsigned cell is drawn with the today background, and its date and coin
            // amount use the subject colour.
            if (log.isToday())
            {
                signedToday = true;

                holder.kindImg.setVisibility(View.VISIBLE);
                holder.coinLayout.setVisibility(View.GONE);
                holder.missLayout.setVisibility(View.GONE);

                holder.bottomImg.setVisibility(View.GONE);
                holder.signImg.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setTextColor(context.getResources().getColor(R.color.subject_color));

                holder.backgroundLayout.setBackgroundResource(R.drawable.sign_bg_today);
                holder.kindImg.setVisibility(View.GONE);
                holder.coinLayout.setVisibility(View.VISIBLE);
                holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
                holder.coinText.setText("" + log.getCoin());
                holder.coinText.setTextColor(context.getResources().getColor(R.color.subject_color));
            }
            else if (signedToday)
            {

                // Unsigned cells drawn after today show a plain background with a pale coin icon
                // and amount.
                holder.kindImg.setVisibility(View.VISIBLE);
                holder.coinLayout.setVisibility(View.GONE);
                holder.missLayout.setVisibility(View.GONE);

                holder.bottomImg.setVisibility(View.GONE);
                holder.signImg.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.coinText.setTextColor(Color.parseColor(StringHelper.lookup("")));

                holder.backgroundLayout.setBackgroundResource(R.drawable.five_corner);
                holder.kindImg.setVisibility(View.GONE);
                holder.coinLayout.setVisibility(View.VISIBLE);
                holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_shallow);
                holder.coinText.setText("" + log.getCoin());

            }
            else
            {
                // Unsigned cells before today hide the date and coins and show the missed layout
                // with the day number.
                holder.dateText.setVisibility(View.GONE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.five_green_corner);
                holder.signImg.setVisibility(View.GONE);
                holder.bottomImg.setVisibility(View.GONE);
                holder.missLayout.setVisibility(View.VISIBLE);
                holder.kindImg.setVisibility(View.GONE);
                holder.coinLayout.setVisibility(View.GONE);
                holder.missText.setText("" + (position + 1));
            }

        }
        // A fresh listener is attached on each bind, so it always captures the log and position
        // shown now.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (log.getStatus() == 0)
                {
                    if (log.isToday())
                    {
                        // Message what is 442, arg1 is 0, arg2 is the position and obj is the
                        // SignLog. It is sent only for an unsigned log that is today.
                        handler.obtainMessage(442, 0, position, log).sendToTarget();
                    }
                }
            }
        });

        return convertView;
    }

    public void setSignLogs(Vector<SignLog> signLogs)
    {
        // Unlike the constructor, this does not replace null, so a null list makes getCount throw.
        this.signLogs = signLogs;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return signLogs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return signLogs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    public int dp2px(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 is
        // 52.5 + 0.5, which gives 53.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Caches a cell's child views so that recycled cells skip findViewById.
     */
    class ViewHolder
    {
        public ImageView kindImg;
        public TextView dateText;
        public RelativeLayout backgroundLayout;
        public ImageView signImg;
        public ImageView bottomImg;
        public RelativeLayout missLayout;
        public TextView missText;
        public LinearLayout coinLayout;
        public TextView coinText;
        public ImageView coinImg;
        public RelativeLayout outLayout;

    }

}
