/*
 * Extends Rong's text message item so that JSON carried in a TextMessage extra can change how the
 * text is displayed. bindView first marks old sent messages as read, then runs applyExtras, and
 * only then hands over to the parent bindView. applyExtras edits the SpannableStringBuilder held
 * by the UIMessage in place. It can colour a keyword, attach a video or audio call icon, or fill
 * an empty message with a caption and a thumbnail image. getContentSummary builds the list preview
 * from the text, or from the extra when the text is empty.
 */
package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:文本消息的解析处理、显示，用于处理高亮、视频通话、语音通话和缩略图显示逻辑
 */
@ProviderTag(
        messageContent = TextMessage.class,
        showReadState = true
)
public class TextMessageProvider extends TextMessageItemProvider {
    /**
     * The simple class name is used as the log tag for colour and thumbnail errors.
     */
    private static final String TAG = TextMessageProvider .class.getSimpleName();

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        // The status is upgraded locally to READ only when all of these hold: read receipts are
        // enabled in resources, the message is SENT, it was sent by the current user, and it is
        // more than 30 seconds old (30*1000 ms). For example, a message sent 45 s ago changes to
        // READ, while one sent 10 s ago stays SENT.
        boolean showRead = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        long diff = System.currentTimeMillis() - message.getSentTime();
        if(showRead && message.getSentStatus() == Message.SentStatus.SENT && TextUtils.equals(message.getSenderUserId(),MyApplication.getCurrentUserId()+"") && diff > 30*1000){
            message.setSentStatus(Message.SentStatus.READ);
        }
        // Extras are applied before super.bindView, so the spans added to the message's text are
        // already there when the parent binds the item.
        applyExtras(v, content, message);
        super.bindView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage textMessage) {
        if (textMessage == null) {
            return null;
        } else {
            String content = textMessage.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Long text is cut to its first 100 characters before emoji conversion; a
                // 150-character message previews as characters 0 to 99.
                if (content.length() > 100) {
                    content = content.substring(0, 100);
                }

                return new SpannableString(AndroidEmoji.ensure(content));
            } else {
                // With empty text, a fixed looked-up label is returned when the extra is JSON with
                // a non-null value for a looked-up key. In every other case the summary is null.
                String extra = textMessage.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        if (!jsonObject.isNull(StringHelper.lookup("")))
                            return new SpannableString(StringHelper.lookup(""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }
        }
    }

    private void applyExtras(View view, TextMessage data, UIMessage message2) {
        // The extra is parsed only when AppHelper.isValidJson accepts it. Each of the four
        // features below is applied independently when its key is non-null.
        if (AppHelper.isValidJson(data.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(data.getExtra());
                //处理关键词高亮显示
                if (!jsonObject.isNull(StringHelper.lookup(""))) {
                    String keyword = jsonObject.optString(StringHelper.lookup(""));
                    // The colour starts from a looked-up default and is replaced by the extra's
                    // own colour value when that value is present.
                    String color = StringHelper.lookup("");
                    if (!jsonObject.isNull(StringHelper.lookup("")))
                        color = jsonObject.optString(StringHelper.lookup(""));
                    highlightKeyword(keyword, color, message2);
                }

                //处理视频通话显示
                if (!jsonObject.isNull(StringHelper.lookup(""))) {
                    String dialType = jsonObject.optString(StringHelper.lookup(""));
                    attachVideoIcon(dialType, message2, view.getContext());
                }
                //处理语音通话显示
                if (!jsonObject.isNull(StringHelper.lookup(""))) {
                    String dialType = jsonObject.optString(StringHelper.lookup(""));
                    attachAudioIcon(dialType, message2, view.getContext());
                }

                //处理缩略图显示
                if (!jsonObject.isNull(StringHelper.lookup(""))) {
                    String richType = jsonObject.optString(StringHelper.lookup(""));
                    appendThumbnail(richType, message2, view);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void highlightKeyword(String keyword, String color, UIMessage mUIMessage) {
        // The span belongs to the UIMessage and is changed in place, so this method returns
        // nothing.
        SpannableStringBuilder span = mUIMessage.getTextMessageContent();
        String content = span.toString();
        // An empty colour or one that Color.parseColor rejects stops the method before any span is
        // added; a rejected colour is only logged.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        int highlightColor;
        try {
            highlightColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            return;
        }
        if (content.contains(keyword)) {
            List<Integer> startList = new ArrayList<Integer>();
            // Pattern.quote makes the keyword match as literal text, so characters such as "." or
            // "*" are not treated as regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(content);
            while (m.find()) {
                startList.add(m.start());
            }
            if (startList.size() > 0) {
                for (int i = 0; i < startList.size(); i++) {
                    // Each non-overlapping match gets its own colour span. For example, keyword
                    // "ab" in "abcab" gives starts 0 and 3, which colour the ranges [0,2) and
                    // [3,5).
                    span.setSpan(
                            new ForegroundColorSpan(highlightColor),
                            startList.get(i),
                            startList.get(i) + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

    //视频在长文本里面显示的处理
    private void attachVideoIcon(String dialType, UIMessage message2, Context context) {

        SpannableStringBuilder span = message2.getTextMessageContent();

        // The marker text is added only when it is missing, so binding the same message again does
        // not add it twice. Sent messages get it appended at the end; received messages get it
        // inserted at the start.
        if (!span.toString().contains(dialType)) {
            if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                span.append(dialType);
            } else {
                span.insert(0, dialType);
            }
        }

        String content = span.toString();
        // The icon replaces the marker at the start (left icon) or at the end (right icon). If the
        // marker appears only in the middle of the text, no icon is attached.
        if (content.startsWith(dialType)) {
            span.setSpan(
                    new ImageSpan(context, R.drawable.icon_video_call_left),
                    0,
                    dialType.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(dialType)) {
            span.setSpan(
                    new ImageSpan(context, R.drawable.icon_video_call_right),
                    content.length() - dialType.length(),
                    content.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    //语音通话长文本显示的处理
    private void attachAudioIcon(String dialType, UIMessage message2, Context context) {

        SpannableStringBuilder span = message2.getTextMessageContent();

        if (!span.toString().contains(dialType)) {
            if (message2.getMessageDirection() == Message.MessageDirection.SEND) {
                // A tab separates the marker from the message text, placed after the text for sent
                // messages and before it for received ones.
                span.append("\t" + dialType);
            } else {
                span.insert(0, dialType + "\t");
            }
        }

        String content = span.toString();
        // Both ends use the same audio drawable. Only the position of the span differs.
        if (content.startsWith(dialType)) {
            span.setSpan(
                    new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel),
                    0,
                    dialType.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(dialType)) {
            span.setSpan(
                    new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel),
                    content.length() - dialType.length(),
                    content.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

    }

    //空文本时追加提示文字和缩略图
    private void appendThumbnail(String url, UIMessage mUIMessage, View v) {

        SpannableStringBuilder span = mUIMessage.getTextMessageContent();
        // A caption and thumbnail are added only when the text is empty. Text that is already
        // present, including a caption added by an earlier bind, is left unchanged.
        if (TextUtils.isEmpty(span)) {

            if (mUIMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                span.append(StringHelper.lookup(""));
            } else if (mUIMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                span.append(StringHelper.lookup(""));
            }

            Bitmap imgThumb = null;

            // v must be a TextView. Its pixel text size is used as the target size for the image.
            int textSize = (int) ((TextView) v).getTextSize();
            try {
                if(!TextUtils.isEmpty(url)){
                    // The bitmap name is taken from the last path segment, up to a looked-up
                    // separator. A URL without that separator makes indexOf return -1, substring
                    // throws, and the exception is logged and caught.
                    List<String> list=Uri.parse(url).getPathSegments();
                    String oldId=list.get(list.size()-1);
                    imgThumb = BitmapUtils.getBitmapByName(oldId.substring(0, oldId.indexOf(StringHelper.lookup(""))), v.getContext());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            if (imgThumb == null) {
                // If no bitmap was found by name, the URL itself is decoded, scaled to 150 by 150.
                imgThumb = BitmapUtils.decodeScaled(url,150,150);
            }

            if (imgThumb == null) {
                try {
                    // As a last resort, a bitmap with a fixed looked-up name is used.
                    imgThumb = BitmapUtils.getBitmapByName(StringHelper.lookup(""), v.getContext());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }

            if (imgThumb != null) {
                Drawable loadedImageDrawable = new BitmapDrawable(imgThumb);
                int realWidth = loadedImageDrawable.getIntrinsicWidth();
                int realHeight = loadedImageDrawable.getIntrinsicHeight();
                if (realWidth < textSize && realHeight < textSize) {//图片小于文字大小时按倍数放大
                    // The divisions are integer divisions. For example, with textSize 48 and a
                    // 20x16 image, scale is 48/20 = 2 and 48/16 = 3; since 2 < 3, the height
                    // becomes 32 and the width stays 48, giving bounds of 48x32.
                    float scale = textSize / realWidth * 1.0F;

                    if (scale < textSize / realHeight * 1.0F) {
                        realHeight = (int) (realHeight * scale);
                    } else {
                        realHeight = textSize;
                        textSize = (int) (realWidth * scale);
                    }
                } else {//否则取图片原始尺寸
                    // An image that is not smaller than the text in both dimensions keeps its
                    // intrinsic width and height.
                    textSize = realWidth;
                }

                loadedImageDrawable.setBounds(0, 0, textSize, realHeight);
                ImageSpan imageSpan = new ImageSpan(loadedImageDrawable, ImageSpan.ALIGN_BASELINE);

                // Three spaces are appended and the image span covers only the last one, so two
                // spaces separate the caption from the image.
                span.append("   ");
                span.setSpan(imageSpan, span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
