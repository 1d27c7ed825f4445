/*
 * Turns a dynamic's comment list into rows built from yh_dynamic_comment_item. Each row's taps
 * become Handler messages; the host acts on them, and the adapter itself changes no data. Whether
 * a row can be deleted is decided by comparing ids with MyApplication.getCurrentUserId: the
 * comment author's id for a tap, the dynamic owner's id for a long press. Rows are recycled, so
 * every binding sets both listeners again.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的评论列表：没有评论时一行提示（点它评论动态，510）；点别人的评论回复（511），
 * 点自己的评论或动态作者长按评论时删除（512）
 */
public class DynamicAdapter extends BaseAdapter {

	private Context context;
	private Dynamic dynamic;
	private Handler handler;
	/**
	 * A null owner turns off long-press deletion for every comment.
	 */
	private Long ownerId;
	/**
	 * Never null. The constructor keeps this empty list when the dynamic has no comments;
	 * otherwise it holds the dynamic's own list object, so a change to either list is seen by
	 * both.
	 */
	private List<DynamicComment> comments = new ArrayList<DynamicComment>();

	public DynamicAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
		this.context = context;
		this.dynamic = dynamic;
		this.handler = handler;
		this.ownerId = ownerId;
		if (dynamic.getComments() != null) {
			comments = dynamic.getComments();
		}
	}

	public void setComments(List<DynamicComment> comments) {
		// A null argument becomes a new empty list, which brings back the single placeholder row.
		this.comments = comments == null ? new ArrayList<DynamicComment>() : comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still gives one row, the placeholder: 0 comments gives 1 row, 3 comments
		// give 3 rows.
		return comments.isEmpty() ? 1 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// The placeholder row has no item, so callers get null for it.
		return comments.isEmpty() ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_name_tx);
		TextView contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_content_tx);
		final View row = convertView;
		if (comments.isEmpty()) {
			// A recycled row may still show an old comment, so its texts are cleared and its
			// long-press listener removed.
			nameText.setText("");
			contentText.setText("");
			row.setOnLongClickListener(null);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(510, dynamic).sendToTarget();
				}
			});
			return row;
		}
		final DynamicComment comment = comments.get(position);
		nameText.setText(comment.getNickname());
		contentText.setText(comment.getContent());
		// The current user id is turned into text and compared with String.equals. It matches only
		// when getUserId returns equal text, for example "42".
		final boolean mine = ("" + MyApplication.getCurrentUserId()).equals(comment.getUserId());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mine) {
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
				} else {
					// arg1 is one more than the adapter position, so the third comment (position
					// 2) sends 3; arg2 is the row's height in pixels at the moment of the click.
					handler.obtainMessage(511, position + 1, row.getHeight(), comment).sendToTarget();
				}
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only when ownerId equals the current user id; otherwise returning false leaves
				// the long press unconsumed.
				if (ownerId != null && ownerId.equals(MyApplication.getCurrentUserId())) {
					handler.obtainMessage(512, position, 0, comment).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return row;
	}
}
