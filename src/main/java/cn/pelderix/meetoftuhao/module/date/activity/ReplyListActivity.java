package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

/**
 * 一个约会收到的回复列表. 约会 id 与约会状态取自 SharedPrefs (由打开本页的页面存入);
 * 点一条回复以结果码 3 带回这条 ReplyMessage.
 */
public class ReplyListActivity extends BaseActivity {
	private ListView listView;
	private TextView emptyText;
	private ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();
	private ReplyAdapter adapter = new ReplyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_reply_list);
		TitleBar topBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
		topBar.leftLayout.setOnClickListener(finishListener);
		listView = (ListView) findViewById(R.id.date_reply_list_lv);
		emptyText = (TextView) findViewById(R.id.date_reply_list_null_tx);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(StringHelper.lookup(""), replies.get(position));
				setResult(3, data);
				finish();
			}
		});
		long dateId = SharedPrefs.getLong(StringHelper.lookup(""));
		int dateStatus = SharedPrefs.getInt(StringHelper.lookup(""));
		showLoadingDialog(StringHelper.lookup(""));
		RequestFactory.queryRecordByType(dateId, dateStatus).execute(getHostActivity(), 1, StringHelper.lookup(""));
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		if (json.optInt(StringHelper.lookup("")) == 0) {
			ArrayList<ReplyMessage> list = ResponseParser.parseReplyMessages(json);
			replies = list == null ? new ArrayList<ReplyMessage>() : list;
			adapter.notifyDataSetChanged();
			emptyText.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
		} else {
			showToast(json.optString(StringHelper.lookup("")));
		}
	}

	class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.yh_date_reply_list_item, parent, false);
			}
			ReplyMessage reply = replies.get(position);
			User user = reply.getUser();
			SimpleDraweeView headImage = (SimpleDraweeView) convertView.findViewById(R.id.date_reply_item_head_img);
			TextView nameText = (TextView) convertView.findViewById(R.id.date_reply_item_name_tx);
			TextView contentText = (TextView) convertView.findViewById(R.id.date_reply_item_content_tx);
			TextView timeText = (TextView) convertView.findViewById(R.id.date_reply_item_time_tx);
			if (user != null && !TextUtils.isEmpty(user.getTag())) {
				headImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(user.getTag())));
			} else {
				headImage.setImageURI((Uri) null);
			}
			nameText.setText(user == null ? "" : user.getSignature());
			contentText.setText(reply.getContent());
			timeText.setText(reply.getTime());
			return convertView;
		}
	}
}
