package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.pelderix.meetoftuhao.bean.Comments;

/**
 * 约会详情的全部评论列表: CommentAdapter 加上 setData, 点评论内容发 125 (arg1 位置, arg2 该行顶部偏移) 以回复该评论
 */
public class CommentAdapter2 extends CommentAdapter {

	public CommentAdapter2(Context context, Class targetClass, List<Comments> comments, Handler handler, Long ownerId) {
		super(context, targetClass, comments, handler);
	}

	public void setData(List<Comments> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View row = super.getView(position, convertView, parent);
		CommentHolder holder = (CommentHolder) row.getTag();
		holder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(125, position, row.getTop()).sendToTarget();
			}
		});
		return row;
	}
}
