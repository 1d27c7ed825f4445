/*
 * Extends the chat library's message list adapter to drop some messages before they are added and
 * to rewrite some text before it is shown. Every add goes through addMessage, which parses the
 * message's extra JSON and skips the message when one field equals either of two looked-up values.
 * At bind time, a text message from one specific sender has its content replaced when the current
 * user has no membership and the text contains a looked-up substring.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FilteredMessageAdapter extends MessageListAdapter {

    @Override
    public void add(Object object) {
        // Routes the untyped add through the filter; any object that is not a UIMessage throws
        // ClassCastException here.
        addMessage((UIMessage) object);
    }

    public FilteredMessageAdapter(Context context) {
        super(context);
    }

    public void addMessage(UIMessage message) {
        boolean filtered = isFiltered(ChatMessageHelper.extractMessageExtra(message.getMessage()));
        if (!filtered)
            super.add(message);
    }

    private boolean isFiltered(String msgExtra) {
        boolean filtered = false;
        // A null or empty extra, malformed JSON, an absent or null field, or any other value all
        // leave the message unfiltered.
        if (!TextUtils.isEmpty(msgExtra)) {
            try {
                JSONObject msg = new JSONObject(msgExtra);
                if (!msg.isNull(StringHelper.lookup(""))) {
                    String value = msg.optString(StringHelper.lookup(""));
                    if (TextUtils.equals(value, StringHelper.lookup("")) || TextUtils.equals(value, StringHelper.lookup(""))) {
                        filtered = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return filtered;
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        String receiverId = data.getSenderUserId();
        if (TextUtils.equals(receiverId, StringHelper.lookup("")) && !MyApplication.hasMembership()) {
            MessageContent content = data.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                String text = textMessage.getContent();
                // setContent writes into the TextMessage object itself, so the replaced text stays
                // on that message after this bind.
                if (!TextUtils.isEmpty(text) && text.contains(StringHelper.lookup("")))
                    textMessage.setContent(StringHelper.lookup(""));
            }
        }
        // The parent binds after the rewrite, so the row displays the replaced text.
        super.bindView(v, position, data);
    }
}
