/*
 * Shows a paged list of posts for one user inside DynamicTopicActivity, and handles commenting on
 * a post, replying to a comment, deleting comments, toggling praise and opening post details. The
 * list adapter drives most of this by sending messages to handler2, whose codes pick the action.
 * Cases 510 and 511 store the reply target in replyPosition, currentDynamic and pendingComment,
 * and the send button later reads those fields. Comments and praise change the local list at once
 * and then send a request. Server replies come back through onDataReceived, keyed by the same
 * request codes. The inputShowing flag tracks whether the comment bar and keyboard are open, and
 * is cleared by a cover touch, a send, or the layout listener noticing the keyboard is gone.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import static cn.meetoftuhao.StringHelper.lookup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicListAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.storage.Logger;
import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint suppression covers the constructor that takes an argument; when Android recreates a
 * fragment it uses the no-arg constructor, so userId is null after such a re-creation.
 */
@SuppressLint("ValidFragment")
public class DynamicCommentFragment extends PageListFragment<Dynamic> {

	/**
	 * Kept as the concrete adapter type so bindListView can be called; the same object is also
	 * assigned to the inherited adapter field.
	 */
	private DynamicListAdapter dynamicAdapter;
	/**
	 * Passed to getDynamicList in createRequest for every page; it is null when the no-arg
	 * constructor was used.
	 */
	public Long userId;
	private EditText commentInput;
	private LinearLayout commentLayout;
	private Button sendButton;
	/**
	 * Comment chosen in case 512; the confirm listener reads it when the user confirms, so a later
	 * selection replaces it even if the dialog was already open.
	 */
	DynamicComment selectedComment;
	/**
	 * Set true only inside the delayed runnable in showCommentInput, so the layout listener
	 * ignores layouts during the first 100 ms after the bar opens.
	 */
	private boolean inputShowing;
	/**
	 * Taken from msg.arg1; every read uses get(replyPosition - 1), so it is one greater than the
	 * index in the page list, while setSelectionFromTop receives it unchanged.
	 */
	private int replyPosition;
	/**
	 * Target distance, in pixels, of the replied row's top above the list's bottom edge; used by
	 * scrollToReply.
	 */
	private int replyOffset;
	private RelativeLayout coverLayout;
	/**
	 * Set by cases 510, 511 and 601; the send button inserts comments into it, and case 115
	 * removes it from the list.
	 */
	private Dynamic currentDynamic;
	private PageList<Dynamic> dynamicPage;
	private int selectedPosition;
	private ConfirmDialog deleteDialog;
	/**
	 * Comment being replied to, set in case 511; its user id and nickname become the reply target
	 * of the new comment.
	 */
	DynamicComment pendingComment;
	/**
	 * Cast in onAttach, so attaching this fragment to any other activity type throws
	 * ClassCastException.
	 */
	private DynamicTopicActivity hostActivity;

	public DynamicCommentFragment() {
	}

	public DynamicCommentFragment(Long userId) {
		this.userId = userId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler2 is a field initializer, so it already exists here; the adapter starts with an
		// empty page and sends its row events to it.
		dynamicAdapter = new DynamicListAdapter(getActivity(), handler2, new PageList<Dynamic>(), null);
		adapter = dynamicAdapter;
		autoLoad = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = (DynamicTopicActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Scroll events are forwarded to the host activity's listener.
		listView.setOnMyScrollListener(hostActivity.scrollListener);

		dynamicAdapter.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		// Returning true consumes every touch on the cover, so the list under it gets none while
		// the comment bar is open.
		coverLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentInput();
				return true;
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before normalizing, so input of only spaces counts as empty
				// and only triggers a toast.
				String comment = normalizeComment(commentInput.getText().toString().trim());
				if (comment.equals("")) {
					showToast(lookup(""));
					return;
				}
				// The branch depends on the tag stored when the bar opened: a match with the
				// lookup value takes the post-comment path, and anything else, such as the user id
				// that case 511 stores, takes the reply path.
				if (commentInput.getTag().equals(lookup(""))) {
					// 回对贴子的评论
					RequestFactory.commentDynamic(adapter.pageList.getList().get(replyPosition - 1).getId(), comment, null)
							.execute(getSelf(), 111);
					// 及时更新滚动列表
					DynamicComment newComment = new DynamicComment();
					// The local copy has no id yet; the 111 response fills it in, which is why it
					// must sit at index 0.
					newComment.setContent(comment);
					newComment.setNickname(MyApplication.currentUser.getSignature());
					newComment.setUserId("" + MyApplication.currentUser.getUserId());
					// Inserting at the head is what lets onDataReceived find this comment at index
					// 0.
					currentDynamic.getComments().add(0, newComment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideCommentInput();
					commentInput.setText("");

				} else {
					// 回对评论的评论
					RequestFactory.commentDynamic(adapter.pageList.getList().get(replyPosition - 1).getId(), comment,
							pendingComment.getUserId()).execute(getSelf(), 112);
					// 及时更新滚动列表
					DynamicComment newComment = new DynamicComment();
					newComment.setContent(comment);
					newComment.setNickname(MyApplication.currentUser.getSignature());
					newComment.setUserId("" + MyApplication.currentUser.getUserId());
					// Reply target fields come from pendingComment, which was captured when case
					// 511 opened the bar.
					newComment.setReplyUserId(pendingComment.getUserId());
					newComment.setReplyNickname(pendingComment.getNickname());
					currentDynamic.getComments().add(0, newComment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
					hideCommentInput();
					commentInput.setText("");
				}

			}
		});
		// Detects that the keyboard was closed some other way, such as with the back key, by
		// comparing the root view height with the visible window frame.
		View rl = (View) rootView.findViewById(R.id.rl);
		rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (inputShowing) {
					Rect r = new Rect();
					rl.getWindowVisibleDisplayFrame(r);
					int screenHeight = rl.getRootView().getHeight();
					// Example: a 1920 px root with a 1080 px visible frame gives 840, so the
					// keyboard counts as open; a 1850 px frame gives 70, so the bar is closed.
					int heightDifference = screenHeight - (r.bottom - r.top);
					Logger.log("", lookup("") + heightDifference + lookup("")
							+ (r.bottom - r.top));
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						inputShowing = false;
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(lookup(""));
						boolean isOpen = imm.isActive();
						// The keyboard is hidden and the host notified only while the input method
						// reports itself active.
						if (isOpen) {
							imm.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
							hostActivity.onCommentInputHidden();
						}
					}
				}
			}
		});

		return rootView;
	}

	/**
	 * Clears MyApplication.selectedDynamic and resets the stored flag, but only when a selected
	 * post exists, a page list exists and the flag is true.
	 */
	public void bindViews() {

		if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
			if (SharedPrefs.getBoolean2(lookup(""))) {
				MyApplication.selectedDynamic = null;
				SharedPrefs.saveBoolean(lookup(""), false);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (MyApplication.dynamicCache != null) {
			// Copies praise and comment state from the shared cache onto the first list item with
			// the same id; cached posts not in the list are ignored.
			for (Long id : MyApplication.dynamicCache.keySet()) {
				Dynamic temp = MyApplication.dynamicCache.get(id);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == temp.getId().longValue()) {
						adapter.pageList.get(i).setPraiseCount(temp.getPraiseCount());
						adapter.pageList.get(i).setPraiseUsers(temp.getPraiseUsers());
						adapter.pageList.get(i).setPraised(temp.isPraised());
						adapter.pageList.get(i).setCommentCount(temp.getCommentCount());
						adapter.pageList.get(i).setComments(temp.getComments());
						break;
					}
				}
			}

		}
		// Drops the first list item whose id matches MyApplication.currentDynamic, then redraws
		// the list.
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			for (int i = 0; i < adapter.pageList.size(); i++) {
				if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
					adapter.pageList.removeAt(i);
					break;
				}
			}

		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * toggleSoftInput flips the keyboard state, so this closes it only because inputShowing means
	 * it was opened; the host is told 100 ms later.
	 */
	public void hideCommentInput() {
		if (inputShowing) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(lookup(""));
			imm2.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputShowing = false;
			handler2.postDelayed(new Runnable() {
				@Override
				public void run() {
					hostActivity.onCommentInputHidden();
				}
			}, 100);

		}
	}

	@Override
	public void onDataReceived(ApiResponse response, int requestCode) {
		// Each case checks the same response field: zero means success and shows a fixed toast,
		// otherwise the server's message string is shown. Codes 113 (praise) and 333 (delete)
		// reach only the default branch.
		super.onDataReceived(response, requestCode);
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 111:
			if (json.optInt(lookup("")) == 0) {
				if (currentDynamic.getComments().size() > 0) {
					// 刚好有新的评论，使用新的评论ID
					if (currentDynamic.getComments().get(0).getId() == null) {
						currentDynamic.getComments().get(0).setId(json.optLong(lookup("")));
					}
				}
				showToast(lookup(""));
			} else {
				showToast(json.optString(lookup("")));
			}
			break;
		case 112:
			if (json.optInt(lookup("")) == 0) {
				showToast(lookup(""));
				if (currentDynamic.getComments().size() > 0) {
					// 刚好有新的评论，使用新的评论ID
					if (currentDynamic.getComments().get(0).getId() == null) {
						currentDynamic.getComments().get(0).setId(json.optLong(lookup("")));
					}
				}
			} else {
				showToast(json.optString(lookup("")));
			}
			break;
		case 114:
			// Closes the loading dialog opened by case 601 of the handler.
			dismissLoadingDialog();
			if (json.optInt(lookup("")) == 0) {
				showToast(lookup(""));
			} else {
				showToast(json.optString(lookup("")));
			}
			break;
		case 115:
			dismissLoadingDialog();
			if (json.optInt(lookup("")) == 0) {
				showToast(lookup(""));
				// Removes the post by object, using currentDynamic as set by cases 510, 511 or
				// 601.
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(lookup("")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs 400 ms later, after the 100 ms keyboard call in showCommentInput; example: a 1000 px
	 * list with a 300 px offset puts the row top 700 px from the list top.
	 */
	private void scrollToReply() {
		handler2.postDelayed(new Runnable() {

			@Override
			public void run() {
				int listViewHeight = listView.getHeight();
				Logger.log(lookup(""), lookup("") + listViewHeight + lookup("") + replyOffset);
				listView.setSelectionFromTop(replyPosition, listViewHeight - replyOffset);
			}
		}, 400);
	}

	/**
	 * The host is notified at once, but the keyboard and inputShowing change only after the 100 ms
	 * delay.
	 */
	private void showCommentInput() {
		hostActivity.onCommentInputShown();
		// 100ms后显示软键盘
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(lookup(""));
				imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
				// 显示软键盘
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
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

	/**
	 * Receives row events from the adapter by message code; arg1 and arg2 carry positions and
	 * pixel offsets, and obj carries the position, comment or post.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Opens the detail screen with a one-element list holding the tapped post, plus its
			// position.
			case 411: {
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				int position = (Integer) msg.obj;
				Dynamic d = adapter.pageList.getList().get(position);
				List<Dynamic> dynamics = new ArrayList<Dynamic>();
				dynamics.add(d);
				intent.putExtra(lookup(""), (Serializable) dynamics);
				intent.putExtra(lookup(""), position);
				startActivity(intent);
				break;
			}
			case 412:
				showToast(lookup(""));
				break;
			// Opens the bar to comment on the post; replyPosition and currentDynamic are set
			// before scrollToReply and before any send can read them.
			case 510:
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(lookup(""));
				commentInput.setTag(lookup(""));
				showCommentInput();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
				scrollToReply();
				break;
			case 511:
				pendingComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				// This tag is overwritten two lines later by the comment's user id, and that id is
				// what steers the send button to the reply branch.
				commentInput.setTag(lookup(""));
				commentInput.setHint(lookup("") + pendingComment.getNickname() + lookup(""));
				commentInput.setTag(pendingComment.getUserId());
				showCommentInput();
				replyPosition = msg.arg1;
				// Adds the comment bar height to the row offset; example: arg2 200 plus a 48 px
				// dimension gives 248.
				replyOffset = (int) (msg.arg2 + getResources().getDimension(R.dimen.commentLy_height));
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
				// 点击回复的地方展示
				scrollToReply();
				break;
			case 512:
				selectedComment = (DynamicComment) msg.obj;
				selectedPosition = msg.arg1;
				// The dialog is created once and reused; a new listener is set before each
				// showing, and nothing is shown again while it is already open.
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
					deleteDialog.setMessage(lookup(""));
					deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							
							// 调用接口删除评论
							RequestFactory.deleteComment(selectedComment.getId()).execute(getSelf(), 333);
							// 更新界面上的评论
							adapter.pageList.get(selectedPosition).setCommentCount(adapter.pageList.get(selectedPosition).getCommentCount() - 1);
							// The count drops by one and the comment is removed from the list
							// before the 333 response arrives.
							adapter.pageList.get(selectedPosition).getComments().remove(selectedComment);
							adapter.notifyDataSetChanged();
						}
					});
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setMessage(lookup(""));
						deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

							@Override
							public void onConfirm() {
								// 调用接口删除评论
								RequestFactory.deleteComment(selectedComment.getId()).execute(getSelf(), 333);
								// 更新界面上的评论
								adapter.pageList.get(selectedPosition).setCommentCount(adapter.pageList.get(selectedPosition).getCommentCount() - 1);
								adapter.pageList.get(selectedPosition).getComments().remove(selectedComment);
								adapter.notifyDataSetChanged();
							}
						});
						deleteDialog.show();
					}
				}
				break;
			case 513:
				showToast(lookup(""));
				break;
			case 600: {
				final int position = (Integer) msg.obj;
				// Praise flips locally first: it adjusts the count and either removes every praise
				// entry with the current user's id or adds a new entry for that user at the head.
				if (adapter.pageList.get(position).isPraised()) {
					// 取消赞，本地修改
					adapter.pageList.get(position).setPraised(false);
					adapter.pageList.getList().get(position).setPraiseCount(adapter.pageList.getList().get(position).getPraiseCount() - 1);
					for (int i = 0; i < adapter.pageList.get(position).getPraiseUsers().size(); i++) {
						if (adapter.pageList.get(position).getPraiseUsers().get(i).getUserId()
								.longValue() == MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getPraiseUsers().remove(i);
						}

					}
				} else {
					// 点击的是加一了
					adapter.pageList.get(position).setPraised(true);
					adapter.pageList.getList().get(position).setPraiseCount(adapter.pageList.getList().get(position).getPraiseCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setSignature(MyApplication.currentUser.getSignature());
					adapter.pageList.get(position).getPraiseUsers().add(0, user);
				}
				adapter.notifyDataSetChanged();
				// After 100 ms the request is sent with the new state: a praised post sends 0 and
				// an unpraised post sends 1.
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (adapter.pageList.get(position).isPraised()) {
							RequestFactory.praiseDynamic(adapter.pageList.get(position).getId(), 0).execute(getSelf(),
									113);
						} else {
							// 点赞
							RequestFactory.praiseDynamic(adapter.pageList.get(position).getId(), 1).execute(getSelf(),
									113);
						}
					}
				}, 100);

				break;
			}
			// Stores the post and shows a loading dialog, which the 114 response dismisses.
			case 601:
				currentDynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestFactory.getDynamicDetail(currentDynamic.getId()).execute(getSelf(), 114);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onLoadFinished() {
		dismissLoadingDialog();
		// An empty first result shows the header view with a message instead of leaving the list
		// blank.
		if (getAdapter().getPageList().size() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(lookup(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestParams createRequest(String pageUrl) {
		// A page url equal to the first lookup value is swapped for another lookup value; any
		// other url is passed through, always with userId.
		if (pageUrl.equals(lookup(""))) {
			return RequestFactory.getDynamicList(lookup(""), userId);
		} else {
			return RequestFactory.getDynamicList(pageUrl, userId);
		}
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse response) {
		// The parsed page is also kept in dynamicPage.
		dynamicPage = ResponseParser.parseDynamicPage(response.getJson());
		return dynamicPage;
	}

	protected String normalizeComment(String comment) {
		// Newlines become spaces first, then each match of the looked-up pattern is replaced with
		// a single space.
		return comment.replace('\n', ' ').replaceAll(lookup(""), " ");
	}

	public void scrollToTop() {
		if (adapter == null || listView == null) {
			return;
		}
		// Already at the top, the list refreshes; otherwise the fling is stopped first so that
		// setSelection(0) sticks.
		if (listView.getFirstVisiblePosition() == 0) {
			listView.refresh();
		} else {
			AppHelper.stopListFling(listView);
			listView.setSelection(0);
		}
	}

}
