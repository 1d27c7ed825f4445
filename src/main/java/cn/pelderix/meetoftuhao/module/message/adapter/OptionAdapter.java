/*
 * Supplies one text row per QuestionOption for a list. A click posts message 10 to the handler
 * given at construction, with the chosen option as obj.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import java.util.List;

/**
 * 约见选项组，点击选项后通知聊天页发送答案
 */
public class OptionAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private List<QuestionOption> options;

	public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
		this.context = context;
		this.handler = handler;
		this.options = options;
	}

	@Override
	public int getCount() {
		// The options list must be non-null; nothing here checks it.
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the item layout keeps its own
			// width and height params and the list attaches the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.jm_conversation_option_item, parent, false);
		}
		final QuestionOption option = options.get(position);
		TextView contentText = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
		contentText.setText(option.getContent());
		// Reattached on every bind, so a recycled row sends its current option.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(10, option).sendToTarget();
			}
		});
		return convertView;
	}
}
