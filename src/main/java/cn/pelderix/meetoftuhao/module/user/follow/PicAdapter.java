/*
 * Shows a list of Pic in rows of three square cells, where each list position is one horizontal
 * LinearLayout holding three cells. Indices past the end of the list stay as invisible cells, so
 * the last row keeps the same cell widths. In edit mode a tap flips the Pic's selected flag and
 * redraws. Otherwise it sends what 34 with the picture's index in arg1. setData replaces the list
 * and the mode together.
 */
package cn.pelderix.meetoftuhao.module.user.follow;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 照片墙图片，每行 3 张：点击图片进入详情（消息 34，arg1 为下标），编辑状态下点击切换选中
 */
public class PicAdapter extends BaseAdapter {
	/**
	 * Cells per row, used both to count rows and to split the screen width.
	 */
	private static final int COLUMNS = 3;

	private Handler handler;
	private Context context;
	private List<Pic> pics;
	/**
	 * Boxed, and unboxed where it is tested, so it must not be null by the time rows are bound or
	 * tapped.
	 */
	private Boolean editMode;

	public PicAdapter(Handler handler, Context context, List<Pic> pics, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.pics = pics;
		this.editMode = editMode;
	}

	public void setData(List<Pic> pics, Boolean editMode) {
		this.pics = pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 pics give (7+2)/3 = 3 rows, 6 give 2, and an empty or null
		// list gives 0.
		return pics == null ? 0 : (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// A position here is a row index, so the row number itself is returned rather than a Pic.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row and three new cells are built on every call.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Integer division: a width of 1080 gives cells of 360, and 1081 also gives 360 with 1
		// pixel left over.
		int size = MyApplication.deviceInfo.width / COLUMNS;
		// Row position p covers list indices 3p to 3p+2, for example row 2 covers 6, 7 and 8.
		for (int i = position * COLUMNS; i < position * COLUMNS + COLUMNS; i++) {
			View cell = LayoutInflater.from(context).inflate(R.layout.yh_user_pic_item, row, false);
			row.addView(cell, new LinearLayout.LayoutParams(size, size));
			if (i < pics.size()) {
				bindCell(cell, i);
			} else {
				// INVISIBLE keeps the cell's space, where GONE would let the row's remaining cells
				// shift.
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	private void bindCell(View cell, final int index) {
		SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.user_pic_item_img);
		ImageView checkImage = (ImageView) cell.findViewById(R.id.user_pic_item_check_img);
		ImageView playImage = (ImageView) cell.findViewById(R.id.user_pic_item_play_img);
		// The cell layout is shared with videos, so the play icon is hidden for pictures.
		playImage.setVisibility(View.GONE);
		final Pic pic = pics.get(index);
		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(pic.getUrl())));
		checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkImage.setSelected(pic.isSelected());
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode) {
					pic.setSelected(!pic.isSelected());
					// The selection lives on the Pic object, so it survives the redraw and is
					// shown through checkImage.setSelected.
					notifyDataSetChanged();
				} else {
					// arg1 is the index in the whole list, not the row position, for example the
					// middle cell of row 1 sends 4.
					handler.obtainMessage(34, index, 0).sendToTarget();
				}
			}
		});
	}
}
