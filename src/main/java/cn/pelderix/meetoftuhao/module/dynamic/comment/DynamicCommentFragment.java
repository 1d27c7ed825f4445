/*
 * Shows a paged feed of dynamics for one user or for a topic, and lets the viewer like them,
 * comment on them, reply to comments and delete comments in place. The list adapter posts Message
 * codes to handler2, which updates the in-memory page list, refreshes the adapter and starts
 * requests whose results come back to onDataReceived by request code. One shared comment bar with
 * a cover layer is opened by showCommentInput and closed by hideCommentInput or by the layout
 * listener once the keyboard is gone. Handler codes 510 and 511 set currentDynamic, replyPosition
 * and replyComment, which the send button reads, so a send must follow one of them.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.list.PageListFragment;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint suppression allows the userId constructor; when the system re-creates a fragment it
 * uses the no-argument constructor, which leaves userId null.
 */
@SuppressLint("ValidFragment")
public class DynamicCommentFragment extends PageListFragment<Dynamic> {
	
	/**
	 * Owner of the feed; sent with every page request and compared with the current user to decide
	 * whether the host's scroll listener is attached.
	 */
	public Long userId;
	
	/**
	 * Holds the page last parsed by parsePage.
	 */
	private PageList<Dynamic> dynamicPage;
	
	// handler相关
	private Handler handler2 = new Handler() {
		// Dispatches the codes posted by DynamicListAdapter, which receives this handler in
		// onCreate; obj, arg1 and arg2 mean different things per code.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Toggles the like on row msg.obj at once: it flips the flag, moves the count by one,
			// and removes or adds a User carrying the current user's id and nickname.
			case 600:
				final int position = (Integer) msg.obj;
				if (adapter.pageList.get(position).isLiked()) {
					adapter.pageList.get(position).setLiked(Boolean.valueOf(false));
					adapter.pageList.getList().get(position)
							.setLikeCount(adapter.pageList.getList().get(position)
									.getLikeCount() - 1);
					// Walks the like users and removes each entry checked whose id equals the
					// current user's.
					for (int i = 0; i < adapter.pageList.get(position).getLikeUsers().size(); i++) {
						if (adapter.pageList.get(position).getLikeUsers().get(i)
								.getUserId().longValue() == MyApplication
								.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getLikeUsers().remove(i);
						}
					}
				} else {
					adapter.pageList.get(position).setLiked(Boolean.valueOf(true));
					adapter.pageList.getList().get(position)
							.setLikeCount(adapter.pageList.getList().get(position)
									.getLikeCount() + 1);
					User temp = new User();
					temp.setUserId(MyApplication.getCurrentUserId());
					temp.setNickname(MyApplication.currentUser.getNickname());
					adapter.pageList.get(position).getLikeUsers().add(0, temp);
				}
				adapter.notifyDataSetChanged();
				// The request goes out 100 ms later and reads the flag at that moment, so it sends
				// code 0 when the row is now liked and 1 when now unliked. Both use request 113,
				// for which onDataReceived here has no branch.
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList.get(position).isLiked()) {
							RequestFactory.submitIdAndCode(
									adapter.pageList.get(position).getDynamicId(), 0)
									.execute(getSelf(), 113);
						} else {
							RequestFactory.submitIdAndCode(
									adapter.pageList.get(position).getDynamicId(), 1)
									.execute(getSelf(), 113);
						}
					}
				}, 100);
				break;
			case 601:
				// The loading dialog opened here is closed by the 114 branch of onDataReceived.
				currentDynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestFactory.submitIdOnlyTwo(currentDynamic.getDynamicId()).execute(
						getSelf(), 114);
				break;
			// Opens the detail screen with a one-element list holding the tapped dynamic, plus its
			// index in the page list as a second extra.
			case 411:
				Intent intent = new Intent(getActivity(),
						DynamicDetailActivity.class);
				int currentCount = (Integer) msg.obj;
				Dynamic selectedDynamic = adapter.pageList.getList().get(
						currentCount);
				List<Dynamic> data = new ArrayList<Dynamic>();
				data.add(selectedDynamic);
				intent.putExtra(StringHelper.lookup(""),
						(Serializable) data);
				intent.putExtra(StringHelper.lookup(""), currentCount);
				startActivity(intent);
				break;
			// Opens the bar for a new comment. The tag gets the marker that the send button
			// compares against to choose the new-comment branch. arg1 is a list position one above
			// the page-list index, hence replyPosition - 1.
			case 510:
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(StringHelper.lookup(""));
				commentInput.setTag(StringHelper.lookup(""));
				showCommentInput();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(
						replyPosition - 1);
				scrollToReply();
				break;
			// Opens the bar to reply to the comment in msg.obj. The tag is first set to the marker
			// and then overwritten with the replied user's id, so the send button takes the reply
			// branch.
			case 511:
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setTag(StringHelper.lookup(""));
				commentInput.setHint(StringHelper.lookup("")
						+ replyComment.getNickname()
						+ StringHelper.lookup(""));
				commentInput.setTag(replyComment.getUserId());
				showCommentInput();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(
						replyPosition - 1);
				// Adds the comment bar height to the offset so the scroll in scrollToReply leaves
				// room for the bar below the row.
				replyOffset += getResources().getDimension(
						R.dimen.commentLy_height);
				scrollToReply();
				break;
			// Asks before deleting a comment. Unlike 510 and 511, arg1 is used directly as the
			// page-list index. The dialog is built once and reused. Its listener reads
			// selectedComment and selectedPosition when confirm is pressed, not when the listener
			// is made. A message that arrives while the dialog is showing is ignored.
			case 512:
				selectedComment = (DynamicComment) msg.obj;
				selectedPosition = msg.arg1;
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(getActivity(),
							R.style.Dialog);
					deleteDialog.setMessage(StringHelper.lookup(""));
					deleteDialog
							.setConfirmListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									// Sends request 333, then lowers the count and removes the
									// comment locally without waiting for the result.
									RequestFactory.submitIdCheck(
											selectedComment.getCommentId()).execute(
											getSelf(), 333);
									adapter.pageList.get(selectedPosition).setCommentCount(adapter.pageList.get(selectedPosition).getCommentCount() - 1);
									adapter.pageList.get(selectedPosition).getComments().remove(selectedComment);
									adapter.notifyDataSetChanged();
								}
							});
					deleteDialog.show();
				} else if (!deleteDialog.isShowing()) {
					deleteDialog.setMessage(StringHelper.lookup(""));
					deleteDialog
							.setConfirmListener(new ConfirmDialog.ConfirmListener() {
								@Override
								public void onConfirm() {
									RequestFactory.submitIdCheck(
											selectedComment.getCommentId()).execute(
											getSelf(), 333);
									adapter.pageList.get(selectedPosition).setCommentCount(adapter.pageList.get(selectedPosition).getCommentCount() - 1);
									adapter.pageList.get(selectedPosition).getComments().remove(selectedComment);
									adapter.notifyDataSetChanged();
								}
							});
					deleteDialog.show();
				}
				break;
			case 513:
				showToast(StringHelper.lookup(""));
				break;
			case 412:
				showToast(StringHelper.lookup(""));
				break;
			default:
				break;
			}
		};
	};
	
	// 类成员变量
	private Dynamic currentDynamic; // 当前操作的动态
	/**
	 * A list position, one above the matching page-list index.
	 */
	private int replyPosition; // 回复评论控件所在的position
	DynamicComment replyComment; // 回复的评论
	DynamicComment selectedComment; // 选择的评论
	/**
	 * Distance in pixels that scrollToReply subtracts from the list height to place the row.
	 */
	private int replyOffset; // 评论控件的偏移量
	private int selectedPosition; // 被选择的动态位置
	private ConfirmDialog deleteDialog; // 删除动态评论的确认框
	
	// 类的引用
	private DynamicMyselfActivity hostActivity;
	/**
	 * Set in onAttach from the host activity's type. It chooses the request name, the parser and
	 * how bindViews behaves.
	 */
	private boolean topicFeed; // 话题下的动态（DynamicTopicActivity）
	
	// 对应view的引用
	private Button sendButton;
	private RelativeLayout coverLayout;
	private EditText commentInput;
	private LinearLayout commentLayout;
	/**
	 * Becomes true only in the delayed runnable of showCommentInput. Both hideCommentInput and the
	 * layout listener do nothing while it is false.
	 */
	private boolean inputShowing;
	private DynamicListAdapter dynamicAdapter;
	
	public DynamicCommentFragment() {
		
	}
	
	public DynamicCommentFragment(Long userId) {
		
		this.userId = userId;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The adapter gets handler2, which is how row taps come back here as messages. It is also
		// stored in the base class's adapter field, which the rest of the class uses.
		dynamicAdapter = new DynamicListAdapter(getActivity(), handler2, new PageList<Dynamic>(), null);
		adapter = dynamicAdapter;
		autoLoad = true;
		
	}

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		// The host must be a DynamicMyselfActivity, or this cast throws. topicFeed is true only
		// when the host is also a DynamicTopicActivity.
		hostActivity = (DynamicMyselfActivity) activity;
		topicFeed = activity instanceof DynamicTopicActivity;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The base class is called first because rootView, listView and headerView are used right
		// after it.
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The host's scroll listener is attached only for a topic feed or the viewer's own feed. A
		// null userId never matches.
		if (topicFeed || MyApplication.currentUser.getUserId().equals(userId)) { // 话题界面与自己界面设置滚动监听
			listView.setOnMyScrollListener(hostActivity.scrollListener);
		}
		
		dynamicAdapter.bindListView(listView);
		
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		
		// A touch on the cover closes the comment bar. Returning true consumes the touch so the
		// list underneath does not react to it.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				hideCommentInput();
				return true;
			}
		});
		
		// 设置点击发送回复评论或者发表评论
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed and then normalized before the emptiness check, so input
				// made only of whitespace gets the empty-text toast.
				String text = normalizeComment(commentInput.getText()
						.toString().trim());
				if (text.equals("")) {
					showToast(StringHelper.lookup(""));
				} else {
					// 将输入的内容上传
					if (commentInput.getTag().equals(StringHelper.lookup(""))) {
						RequestFactory.submitIdTwoTexts(
								adapter.pageList.getList().get(
										replyPosition - 1).getDynamicId(), text, null)
								.execute(getSelf(), 111);
						// Inserts the comment at the front of the list before the server answers.
						// Its commentId stays null until the 111 or 112 result fills it in.
						DynamicComment comment = new DynamicComment();
						comment.setContent(text);
						comment.setNickname(MyApplication.currentUser.getNickname());
						comment.setUserId(MyApplication.currentUser.getUserId() + "");
						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentInput.setText("");
					} else {
						RequestFactory.submitIdTwoTexts(
								adapter.pageList.getList().get(
										replyPosition - 1).getDynamicId(), text,
								replyComment.getUserId()).execute(getSelf(), 112);
						DynamicComment comment = new DynamicComment();
						comment.setContent(text);
						comment.setNickname(MyApplication.currentUser.getNickname());
						comment.setUserId(MyApplication.currentUser.getUserId() + "");
						comment.setReplyUserId(replyComment.getUserId());
						comment.setReplyNickname(replyComment.getNickname());
						currentDynamic.getComments().add(0, comment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();
						hideCommentInput();
						commentInput.setText("");
					}
				}

			}
		});
		
		// Watches layout changes to notice the keyboard closing by other means, such as the back
		// key. The gap is root height minus visible frame height. For example, 1920 minus 1900
		// gives 20, which is under 100, so the bar is hidden. An 800-pixel keyboard gives a gap of
		// about 800, so the bar stays.
		final View contentLayout = rootView.findViewById(R.id.rl);
		// 根据可见区域高度判断软键盘是否已收起
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(  
                new ViewTreeObserver.OnGlobalLayoutListener() {  
                    @Override  
                    public void onGlobalLayout() {  
                    	if (inputShowing) {
                    		Rect r = new Rect();  
                            contentLayout.getWindowVisibleDisplayFrame(r);  
                            int screenHeight = contentLayout.getRootView().getHeight();    
                            int heightDifference = screenHeight - (r.bottom - r.top);  
                            Logger.log("",
                            		StringHelper.lookup("")
                            		+ heightDifference + StringHelper.lookup("") + (r.bottom - r.top));
                            if (heightDifference < 100) {
                            	commentLayout.setVisibility(View.GONE);
                            	coverLayout.setVisibility(View.GONE);
                            	inputShowing = false;
                            	InputMethodManager inputMethodManager = getActivity().getSystemService(InputMethodManager.class);
                            	if (inputMethodManager.isActive()) {
                            		inputMethodManager.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
                            		hostActivity.onCommentInputHidden();
                            	}
                            	
                            }
                        }  
                    }  
        });  
		
		return rootView;
	}
	
	/**
	 * Moves MyApplication.selectedDynamic to the top of this list once and then clears it. A topic
	 * feed never inserts it; there the global is cleared only when the stored preference flag is
	 * true, and the flag is then reset to false.
	 */
	public void bindViews() {
		
		if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
			if (topicFeed) {
				if (SharedPrefs.getBoolean2(StringHelper.lookup(""))) {
					MyApplication.selectedDynamic = null;
					SharedPrefs.saveBoolean(StringHelper.lookup(""), false);
				}
				return;
			}
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled()) {
				// Marks the inserted dynamic with flag 1 when the user data config exists and is
				// enabled.
				MyApplication.selectedDynamic.setFlag(1);
			}
			adapter.pageList.getList().add(0, MyApplication.selectedDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.selectedDynamic = null;
			// Hides the empty-list header, because the list now has at least one row.
			if (headerView.isShown()) {
				headerView.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Runs bindViews first, so a newly inserted dynamic also gets its state merged from the
		// cache below.
		bindViews();
		
		// 动态状态改变缓存
		if (MyApplication.dynamicCache != null) {
			// For each cached dynamic, copies like and comment state into the first row with the
			// same id. Ids with no matching row are skipped.
			for (Long key : MyApplication.dynamicCache.keySet()) {
				Dynamic temp = MyApplication.dynamicCache.get(key);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getDynamicId().longValue() == temp.getDynamicId().longValue()) {
						adapter.pageList.get(i).setLikeCount(temp.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(temp.getLikeUsers());
						adapter.pageList.get(i).setLiked(temp.isLiked());
						adapter.pageList.get(i).setCommentCount(temp.getCommentCount());
						adapter.pageList.get(i).setComments(temp.getComments());
						break;
					}
				}
			}
		}
		
		// 当前动态状态改变处理
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			for (int i = 0; i < adapter.pageList.size(); i++) {
				if (adapter.pageList.get(i).getDynamicId().longValue() == MyApplication.currentDynamic.getDynamicId().longValue()) {
					adapter.pageList.removeAt(i);
					break;
				}
			}
		}
		
		// 更新数据
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Closes the bar and keyboard only if the bar is open. The host is told 100 ms later, after
	 * the keyboard starts to close.
	 */
	public void hideCommentInput() {
		
		if (inputShowing) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = getActivity()
					.getSystemService(InputMethodManager.class);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputShowing = false;
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					hostActivity.onCommentInputHidden();
				}
			}, 100);
		}
		
	}
	
	// 请求结果处理
	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		
		// The base class sees every response first; the branches below handle only request codes
		// 111, 112, 114 and 115.
		super.onDataReceived(response, requestCode);
		
		JSONObject object = response.getJson();
		switch (requestCode) {
		case 111:
			int error = object.optInt(StringHelper.lookup(""));
			if (error == 0) {
				// Fills the server id into the first comment, where the send button inserted it,
				// but only if that comment has no id yet.
				if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getCommentId() == null) {
					currentDynamic.getComments().get(0).setCommentId(object
							.optLong(StringHelper.lookup("")));
				}
				showToast(StringHelper.lookup(""));
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 112:
			error = object.optInt(StringHelper.lookup(""));
			if (error == 0) {
				showToast(StringHelper.lookup(""));
				if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getCommentId() == null) {
					currentDynamic.getComments().get(0).setCommentId(object
							.optLong(StringHelper.lookup("")));
				}
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 114:
			dismissLoadingDialog();
			error = object.optInt(StringHelper.lookup(""));
			if (error == 0) {
				showToast(StringHelper.lookup(""));

			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		case 115:
			dismissLoadingDialog();
			error = object.optInt(StringHelper.lookup(""));
			if (error == 0) {
				showToast(StringHelper.lookup(""));
				// Drops currentDynamic from the list when the server reports success.
				adapter.pageList.removeItem(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(object.optString(StringHelper.lookup("")));
			}
			break;
		default:
			break;
		}
		
	}
	
	// 辅助函数
	private void scrollToReply() {
		// Waits 400 ms so the list has its height after the keyboard resize. For example, a height
		// of 1200 and an offset of 300 put the row's top 900 pixels from the list top.
		handler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				int realHeight = listView.getHeight();
				Logger.log(StringHelper.lookup(""),
						StringHelper.lookup("") + realHeight
								+ StringHelper.lookup("") + replyOffset);
				listView.setSelectionFromTop(replyPosition, realHeight
						- replyOffset);
			}
		}, 400);
	}
	
	/**
	 * Tells the host at once but shows the keyboard 100 ms later. inputShowing is set only then,
	 * so the layout listener cannot hide the bar while the keyboard is still opening.
	 */
	private void showCommentInput() {
		
		hostActivity.onCommentInputShown();
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = getActivity()
						.getSystemService(InputMethodManager.class);
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				inputShowing = true;
			}
		}, 100);
	}

	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	}

	@Override
	public int getHeaderViewId() {
		return R.id.dynamic_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	}

	@Override
	public void onLoadFinished() {
		dismissLoadingDialog();
		if(getAdapter().getPageList().size() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringHelper.lookup(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestParams createRequest(String erection) {
		if(erection.equals(StringHelper.lookup(""))) {
			return RequestFactory.submitNameWithId(topicFeed ? StringHelper.lookup("") : null, userId);
		} else {
			return RequestFactory.submitNameWithId(erection, userId);
		}
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse response) {
		// A topic feed and a user feed use different parsers for the same response JSON.
		dynamicPage = topicFeed ? ResponseParser.parseDynamicPage(response.getJson())
				: ResponseParser.parseDynamicPage2(response.getJson());
		return dynamicPage;
	}

	// 工具函数
	protected String normalizeComment(String editTextContect) {
		// Newlines become spaces first, then matches of the looked-up pattern become spaces too.
		String s1 = editTextContect.replace('\n', ' ');
		String s2 = s1.replaceAll(StringHelper.lookup(""), " ");
		return s2;
	}

	/**
	 * Does nothing before the adapter and list exist. At the top it refreshes the list; otherwise
	 * it calls the helper on the list and then jumps to row 0.
	 */
	public void scrollToTop() {
		if(adapter == null || listView == null) {
			return;
		}
		if(listView.getFirstVisiblePosition() == 0) {
			listView.refresh();
		} else {
			AppHelper.invokeHiddenListMethod(listView);
			listView.setSelection(0);
		}
	}

}
