/*
 * Renders RichContentMessage items in the Rong chat list as one of five card layouts, chosen from
 * a type string read out of the message's JSON extra. newView inflates a single layout holding all
 * five cards and caches their widgets in a ViewHolder set as the view tag. bindView later reads
 * that tag back, asks getContentType for the card type, shows that card and hides the rest, then
 * fills it from the message and its extra. Tapping an item starts an activity in this app's
 * package with the message URL. The list summary is a fixed string resource.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function：融云自定义消息提供者，处理自定义消息显示逻辑
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider {

    @Override
    public void bindView(View v, int position, MessageContent content, final UIMessage message2) {
        // The ProviderTag binds this provider to RichContentMessage, so content arriving here is
        // cast to that type and handled by bindRichContent.
        bindRichContent(v, position, (RichContentMessage) content, message2);
    }

    public void bindRichContent(View v, int position, RichContentMessage data, final UIMessage message2) {

        // The holder was stored as the tag in newView, so v must be a view this provider created.
        ViewHolder holder = (ViewHolder) v.getTag();

        JSONObject jsonObject = null;
        // If the extra is not valid JSON, the exception is only printed and jsonObject stays null;
        // getContentType then returns 0, so cases 1 to 4 only ever run with a non-null jsonObject.
        try {
            jsonObject = new JSONObject(data.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int type = getContentType(jsonObject);
        switch (type) {
            // List item views are reused, so every case sets all five card layouts: the one it
            // fills becomes VISIBLE and the other four become GONE, hiding whatever card the view
            // showed before.
            case 1:
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                holder.dateTitle.setText(data.getTitle());
                // A remote image is drawn at 55dp square. Without a URL, a smaller 35dp category
                // icon from MyApplication.categoryIconsSmall is shown instead.
                if (!TextUtils.isEmpty(data.getImgUrl())) {
                    holder.dateImage.setResource(data.getImgUrl(), 0);
                    int width = MyApplication.deviceInfo.dipToPx(55);
                    holder.dateImage.getLayoutParams().width = width;
                    holder.dateImage.getLayoutParams().height = width;
                } else {
                    // optInt returns 0 when the key is missing or not numeric, so that case uses
                    // the icon mapped to key 0.
                    int tag = jsonObject.optInt(StringHelper.lookup(""));
                    holder.dateImage.setResource("", MyApplication.categoryIconsSmall.get(tag));
                    int width = MyApplication.deviceInfo.dipToPx(35);
                    holder.dateImage.getLayoutParams().width = width;
                    holder.dateImage.getLayoutParams().height = width;
                }
                // The rating is never below one star: a missing or zero level gives 1, while a
                // level of 3 stays 3.
                int starLevel = jsonObject.optInt(StringHelper.lookup(""));
                holder.dateRating.setRating(starLevel > 0 ? starLevel : 1);
                holder.dateEnd.setText(jsonObject.optString(StringHelper.lookup("")));
                holder.dateCondition.setText(jsonObject.optString(StringHelper.lookup("")));
                // The logo is the application's own launcher icon, taken from its ApplicationInfo.
                holder.dateLogo.setImageResource(v.getContext().getApplicationInfo().icon);
                // Sent and received cards get different tip texts and bubble backgrounds,
                // right-side for SEND and left-side otherwise.
                if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringHelper.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringHelper.lookup(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;

            case 2:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                // The user is parsed from the same extra and captured by the click listener, so
                // the dial-back button calls the user that was bound last.
                User user = ResponseParser.parseUser(jsonObject);
                holder.voiceDialBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A call is placed only when the parsed id is present and greater than
                        // 10000; other taps do nothing.
                        if (user.getUserId() != null && user.getUserId() > 10000) {
                            ChatListener.getInstance().callUser(user);
                        }
                    }
                });
                break;
            case 3:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                // The head image and the content image are each set only when their URL is
                // non-empty.
                String headUrl = jsonObject.optString(StringHelper.lookup(""));
                if (!TextUtils.isEmpty(headUrl)) {
                    holder.chessHeadImage.setResource(headUrl, 0);
                }
                holder.chessTitle.setText(data.getTitle());
                holder.chessContent.setText(data.getContent());
                if (!TextUtils.isEmpty(data.getImgUrl())) {
                    holder.chessImage.setResource(data.getImgUrl(), 0);
                }
                if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // The bookstore card shows only the title and content text, plus the bubble background
            // for the message direction.
            case 4:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.richLayout.setVisibility(View.GONE);
                holder.bookTitle.setText(data.getTitle());
                holder.bookContent.setText(data.getContent());
                if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            // Type 0, meaning no extra, no type key or an unrecognised type, falls back to the
            // plain rich-text card.
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.VISIBLE);
                holder.richTitle.setText(data.getTitle());
                holder.richContent.setText(data.getContent());
                // Only null is checked here, so an empty URL is still passed to setResource.
                if (data.getImgUrl() != null) {
                    holder.richImage.setResource(data.getImgUrl(), 0);
                }
                if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
        }
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        // Every rich message gets the same summary text, built by buildSummary.
        return buildSummary((RichContentMessage) data);
    }


    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        RichContentMessage richContentMessage = (RichContentMessage) content;

        // A tap opens the message URL through openRichContent.
        openRichContent(view, position, richContentMessage, message);
    }

    /**
     * 创建消息条目的视图并缓存其中的控件。
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent returns the inflated root itself, not attached to any
        // group.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);

        ViewHolder holder = new ViewHolder();
        holder.voiceDialBack = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        holder.chessHeadImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);
        holder.bookTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);
        holder.richTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.richContent = (TextView) view.findViewById(R.id.rc_content);
        holder.richImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.richLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);

        // The tag carries the holder to bindRichContent, so the findViewById lookups happen once
        // per created view, not once per bind.
        view.setTag(holder);
        return view;

    }

    /**
     * 打开富文本内容
     */
    public void openRichContent(View v, int position, RichContentMessage content, UIMessage message) {
        // An implicit intent is built from an action string, with the content URL as an extra.
        String action = StringHelper.lookup("");
        Intent intent = new Intent(action);
        // NEW_TASK is added because the view's context is used to start the activity and may not
        // be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(StringHelper.lookup(""), content.getUrl());
        // Limiting the intent to this app's package means only this app's components can receive
        // it.
        intent.setPackage(v.getContext().getPackageName());

        v.getContext().startActivity(intent);
    }

    /**
     * 获取展示的消息类型：1为约会信息；2为语音电话；3为棋牌；4为书城；其他为0，按普通富文本显示
     */
    private int getContentType(JSONObject object) {
        // A missing or null type key returns 0. Otherwise the type string is compared with four
        // looked-up values in order, and the first one that matches decides the result.
        if (object != null && !object.isNull(StringHelper.lookup(""))) {
            String msg_type = object.optString(StringHelper.lookup(""));
            if (TextUtils.equals(msg_type, StringHelper.lookup(""))) {
                return 1;
            }
            if (TextUtils.equals(msg_type, StringHelper.lookup(""))) {
                return 2;
            }
            if (TextUtils.equals(msg_type, StringHelper.lookup(""))) {
                return 3;
            }
            if (TextUtils.equals(msg_type, StringHelper.lookup(""))) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Each field is filled once in newView. The five RelativeLayouts are the card roots whose
     * visibility bindRichContent switches.
     */
    private static class ViewHolder {
        AsyncImageView dateImage;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView voiceDialBack;
        TextView dateTips;
        RelativeLayout dateLayout;
        TextView dateTitle;
        RelativeLayout voiceLayout;
        AsyncImageView chessHeadImage;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;
        TextView bookTitle;
        TextView bookContent;
        LinearLayout bookButton;
        RelativeLayout bookLayout;
        TextView richTitle;
        TextView richContent;
        AsyncImageView richImage;
        RelativeLayout richLayout;
    }

    public Spannable buildSummary(RichContentMessage content) {
        // The message content is ignored, so the summary is always the same localized rich-text
        // label from RongContext's resources.
        Spannable spannableString = new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
        return spannableString;
    }
}
