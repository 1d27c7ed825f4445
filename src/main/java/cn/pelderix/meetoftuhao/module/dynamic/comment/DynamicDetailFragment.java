/*
 * Shows the detail screen for one Dynamic item. The screen has a header with the author, the text
 * with topic spans and the media, a comment list loaded page by page, and a bottom bar for
 * commenting, replying, liking and greeting the author. The item comes from the constructor or the
 * saved state and is bound right away if it has a user. Request 211 then fetches the full copy,
 * and onDataReceived swaps it in and rebuilds the header and adapter through bindAdapter. Taps
 * from the header, the popup and the adapter rows become messageHandler codes (510, 511, 512, 601,
 * 602, 1, 124). Local edits are applied at once, before the server replies, and each one ends in
 * cacheDynamic, which stores a trimmed copy in the app-wide MyApplication.dynamicCache. The
 * keyboardShown flag is shared by the keyboard show and hide code, the layout listener and the
 * scroll runnable.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsReporter;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Lint for a fragment with a non-default constructor is suppressed. When the framework recreates
 * the fragment it uses the no-arg constructor, so dynamic and parentHandler start null, and
 * dynamic is then read back from the saved state.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {

    private View rootView;
    private DetailListView listView;
    private DynamicHeaderView header;
    private DynamicAdapter adapter;

    private Button commentButton;
    private LinearLayout commentButtonLayout;
    private EditText commentEditText;

    /**
     * Full-screen loading overlay. It is shown while request 211 runs and hidden when that request
     * succeeds.
     */
    private RelativeLayout unclickLayout;
    private TextView unclickText;
    private ProgressBar unclickProgress;
    /**
     * Transparent cover shown while the comment input is open. Tapping it closes the input and the
     * keyboard.
     */
    private RelativeLayout coverLayout;

    /**
     * Sliding bottom panel. Scrolling and the switch button open it only for VIP users or the
     * post's owner.
     */
    private DetailButtomScrollView slideScrollView;

    LinearLayout topRightLayout;

    /**
     * True only after showKeyboard's delayed runnable has run. It goes false in hideCommentInput,
     * or when the layout listener sees the keyboard gone. It gates hiding the input, reopening the
     * input from the edit field, and closing the panel in scrollRunnable.
     */
    private boolean keyboardShown;

    private ScreenInfo screenInfo;
    /**
     * Side length in pixels of one thumbnail in the multi-picture strip. Both constructors compute
     * it the same way.
     */
    private int pictureSize;
    private Dynamic dynamic;
    /**
     * Receives message 1 after a successful greet. It is null when the fragment was built with the
     * no-arg constructor.
     */
    private Handler parentHandler;

    /**
     * True while the list's first visible item is the header (or the user has no panel access).
     * After a comment or reply succeeds, the list jumps to the first comment only while this is
     * true.
     */
    private boolean autoScroll = true;
    private Button zanButton;
    private LinearLayout backLayout;
    private Button sendButton;

    /**
     * Comment being replied to, set by message 511 or prepareReplyFromRoute. The reply branch of
     * the send button reads its author id and name.
     */
    DynamicComment replyComment;
    /**
     * Comment held by message 512 until the user confirms its removal in confirmDialog.
     */
    DynamicComment pendingComment;

    /**
     * Index in the comment list where new comments are inserted and where cacheDynamic starts its
     * copy. It stays 0 except for long-content posts, where section rows and a marker row come
     * first.
     */
    private int commentIndex;
    /**
     * List position and row height passed in message 511's arg1 and arg2. scrollToReply uses them
     * to bring the replied row above the keyboard.
     */
    private int replyOffset;
    private int replyHeight;
    /**
     * Created on the first message 512 and reused afterwards, so repeated requests do not stack
     * dialogs.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Built once, on the first multi-picture bind. Later binds only call notifyDataSetChanged on
     * it.
     */
    private PictureGridAdapter pictureAdapter;
    private PhotoDetailDialog pictureDialog;
    private final int headerOffset = 200;
    LinearLayout topBackLayout;

    LinearLayout backLayout2;
    /**
     * Read from the launching intent in onAttach. It chooses how response 211 merges the old
     * picture list into the new one.
     */
    private boolean fromNotification;
    private int position;
    private String keyword;

    private ImageView greetIcon;
    private TextView greetText;
    private LinearLayout sayHelloLayout;
    private Greet greet;
    /**
     * Conversation-state map for the post's author, filled in message 1 after a greet.
     */
    private ConcurrentHashMap<String, Object> cacheMap;
    private ImageView switchImage;
    private LinearLayout sayHelloButton;
    /**
     * User from the launching intent. If present, the comment input opens addressed to this user
     * once the full Dynamic has loaded.
     */
    private User initialUser;

    /**
     * No-arg constructor used on recreation. dynamic is restored in onCreateView from the state
     * written by onSaveInstanceState.
     */
    public DynamicDetailFragment() {
        screenInfo = MyApplication.deviceInfo;
        // Four thumbnails fit in the screen width minus 78dp of margins, each widened by 2dp. For
        // example, a 1080px screen where dp2px scales by 3 gives (1080 - 234) / 4 = 211 with
        // integer division, plus 6, which is 217px.
        pictureSize = (screenInfo.screenWidth - screenInfo.dp2px(39 * 2)) / 4 + screenInfo.dp2px(2);
    }

    /**
     * Main constructor. It keeps the Dynamic to show and the handler to notify after a greet.
     */
    public DynamicDetailFragment(Dynamic dynamic, Handler handler) {
        this.dynamic = dynamic;
        this.parentHandler = handler;

        screenInfo = MyApplication.deviceInfo;
        pictureSize = (screenInfo.screenWidth - screenInfo.dp2px(39 * 2)) / 4 + screenInfo.dp2px(2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both extras are read again on every attach, so they follow whatever intent the activity
        // was started with.
        fromNotification = activity.getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        initialUser = (User) activity.getIntent().getSerializableExtra(StringHelper.lookup(""));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current Dynamic, which after response 211 is the full copy, so a recreated
        // fragment can show it again.
        outState.putSerializable(StringHelper.lookup(""), dynamic);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Happens only when the fragment was built without a Dynamic. It relies on the state
        // bundle written by onSaveInstanceState.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringHelper.lookup(""));
        }
        // Class-level field shared by every instance. It is reset before this screen's panel view
        // is inflated.
        DetailButtomScrollView.slideOffsetDp = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,
                false);
        slideScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);

        // Must run after inflation and after dynamic is restored, because it looks up views in
        // rootView and reads the author.
        initSayHello();

        backLayout2 = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
        backLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        topBackLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
        topBackLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        topRightLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        topRightLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dynamic.getUser() != null) {
                    createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(topRightLayout);
                }
            }
        });

        sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
        backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
        listView = (DetailListView) rootView.findViewById(R.id.listview);
        commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
        commentButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_item_comment_btn_ly);
        commentEditText = (EditText) rootView
                .findViewById(R.id.dynamic_detail_editText);
        // The tag marks the input mode, which the send button tests to choose between a plain
        // comment and a reply. The field is not focusable at first, so a tap reaches the click
        // listener instead of raising the keyboard.
        commentEditText.setTag(StringHelper.lookup(""));
        commentEditText.setFocusable(false);
        commentEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.log(StringHelper.lookup(""), keyboardShown + "");
                // Opens the input through message 510 only when the keyboard is not already up.
                // This stops a second tap from re-running the open sequence.
                if (!keyboardShown) {
                    messageHandler.obtainMessage(510).sendToTarget();
                }
            }
        });

        unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
        unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
        unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
        // Setting a listener, even a null one, makes the view clickable. The overlay then swallows
        // taps on the views beneath it while loading.
        unclickLayout.setOnClickListener(null);

        unclickLayout.setVisibility(View.GONE);

        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
        coverLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + keyboardShown);
                hideCommentInput();
            }
        });

        // The header must be added before any adapter is set. A null adapter shows just the header
        // until bindAdapter installs the real one.
        header = new DynamicHeaderView(getActivity());
        listView.addHeaderView(header.rootView);
        listView.setAdapter(null);

        initListView();

        pictureDialog = new PhotoDetailDialog(getActivity(), null, false);

        // A Dynamic passed with its author is bound at once from the local object. Otherwise every
        // optional header section stays hidden until response 211 arrives.
        if (dynamic != null && dynamic.getUser() != null) {
            bindDynamic();
        } else {
            header.longHeaderLayout.setVisibility(View.GONE);
            header.longContentLayout.setVisibility(View.GONE);
            header.mediaLayout.setVisibility(View.GONE);
            header.pictureListView.setVisibility(View.GONE);
            header.coverImageLayout.setVisibility(View.GONE);
            header.linkLayout.setVisibility(View.GONE);
        }
        commentButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only VIP users or the post's owner may open the comment input. Everyone else
                // gets a toast.
                if (MyApplication.isVip() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
                    messageHandler.obtainMessage(510).sendToTarget();
                } else {
                    showToast(StringHelper.lookup(""));
                }
            }
        });

        final View rootLayout = rootView.findViewById(R.id.rl);
        // Detects the keyboard being closed by the system, for example by the back key, so the
        // cover and the flag do not stay set. It only checks while keyboardShown is true.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardShown) {
                    Rect r = new Rect();
                    //r will be populated with the coordinates of your view that area still visible.
                    rootLayout.getWindowVisibleDisplayFrame(r);

                    // The root height minus the visible frame height is roughly the keyboard
                    // height. A 1920px root with a 1100px visible frame gives 820, so the flag
                    // stays. Once the frame is back near full height, the difference drops below
                    // 100 and the input is treated as closed.
                    int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);
                    if (heightDiff < 100) { // a small difference means the keyboard is hidden
                        coverLayout.setVisibility(View.GONE);
                        keyboardShown = false;
                    }
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is trimmed first and then passed through sanitizeText. An empty result
                // only shows a toast and sends nothing.
                String content = sanitizeText(commentEditText.getText().toString().trim());
                if (content.equals("")) {
                    showToast(StringHelper.lookup(""));
                    return;
                } else {
                    // The tag written by message 510 selects the plain-comment branch. Any other
                    // tag, such as the author id left by message 511, goes to the reply branch,
                    // which needs replyComment to be set.
                    if (commentEditText.getTag().equals(StringHelper.lookup(""))) {
                        // The request goes out with code 111, and a local copy is inserted at once
                        // with no comment id. Response 111 later writes the server id into the
                        // comment at commentIndex.
                        RequestFactory.submitIdTwoTexts(dynamic.getDynamicId(),
                                content, null).send(getSelf(), 111);

                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringHelper.lookup(""));
                        comment.setContent(content);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId(MyApplication.currentUser.getUserId() + "");
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setTimeText(StringHelper.lookup(""));
                        // Inserting at commentIndex puts the newest comment first among user
                        // comments, after any long-content rows. The count is raised locally to
                        // match.
                        dynamic.getComments().add(commentIndex, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        header.setCommentCount(dynamic.getCommentCount());
                        hideCommentInput();
                        commentEditText.setText("");
                        cacheDynamic();
                    } else {
                        // The reply carries the replied comment's author id as the third argument
                        // and answers with code 112. The local copy also records who it replies
                        // to, so the row can show it.
                        RequestFactory.submitIdTwoTexts(dynamic.getDynamicId(), content, replyComment.getAuthorId()).send(getSelf(), 112);
                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringHelper.lookup(""));
                        comment.setContent(content);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId(MyApplication.currentUser.getUserId() + "");
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setReplyToId(replyComment.getAuthorId());
                        comment.setReplyToName(replyComment.getAuthorName());
                        comment.setTimeText(StringHelper.lookup(""));
                        dynamic.getComments().add(commentIndex, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);

                        header.setCommentCount(dynamic.getCommentCount());

                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEditText.setText("");
                        cacheDynamic();
                    }
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The like is toggled locally first: the flag, the count and the liker list all
                // change before any request. The header and button are redrawn right away, and the
                // server call follows 100ms later.
                if (dynamic.isZan()) {
                    dynamic.setZan(false);
                    dynamic.setZanCount(dynamic.getZanCount() - 1);
                    for (int i = 0; i < dynamic.getZanUsers().size(); i++) {
                        if (dynamic.getZanUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            dynamic.getZanUsers().remove(i);
                        }
                    }
                } else {
                    dynamic.setZan(true);
                    dynamic.setZanCount(dynamic.getZanCount() + 1);
                    User headUseri = new User();
                    headUseri.setUserId(MyApplication.getCurrentUserId());
                    headUseri.setNickname(MyApplication.currentUser.getNickname());
                    headUseri.setAvatar(MyApplication.currentUser.getAvatar());
                    // The current user goes to the front of the liker list, so the header shows
                    // them first.
                    dynamic.getZanUsers().add(0, headUseri);
                }
                header.bindZanUsers(dynamic.getZanUsers(), dynamic.getZanCount(), dynamic.getDynamicId());

                // For long-content posts (type -2), the list adapter is redrawn as well as the
                // header.
                if (dynamic.getType() == -2) {
                    adapter.notifyDataSetChanged();
                }
                listView.requestLayout();

                if (dynamic.isZan()) {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
                } else {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
                }

                // The trimmed copy is refreshed after every like change, so other screens reading
                // dynamicCache see the new count and likers.
                cacheDynamic();

                // The runnable reads isZan when it runs, so it sends the state after the toggle: 0
                // when the post is now liked and 1 when it is not. Response code 113 has no case
                // in onDataReceived, so it only reaches the default branch.
                messageHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (dynamic.isZan()) {
                            RequestFactory.submitSignedId(dynamic.getDynamicId(), 0).send(
                                    getSelf(), 113);
                        } else {
                            RequestFactory.submitSignedId(dynamic.getDynamicId(), 1).send(
                                    getSelf(), 113);
                        }
                    }
                }, 100);

            }
        });

        // Shows the loading overlay before the full-detail request. The overlay is hidden when
        // response 211 succeeds.
        unclickLayout.setVisibility(View.VISIBLE);

        // Requests the full Dynamic with its first comment page under code 211. The paging request
        // 212 passes lastCommentId and false in the same slots.
        RequestFactory.submitSearchFilters(dynamic.getDynamicId(), null, true, null, null).send(getSelf(), 211);

        switchImage = (ImageView) rootView
                .findViewById(R.id.detail_ac_buttom_switch_img);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same VIP-or-owner rule as the comment button guards opening and closing the
                // panel by hand.
                if (!(MyApplication.isVip() || (dynamic != null && dynamic.getUser() != null && dynamic
                        .getUser().getUserId().longValue() == MyApplication.currentUser.getUserId()
                        .longValue()))) {
                    showToast(StringHelper.lookup(""));
                } else {

                    if (slideScrollView.isPanelOpen()) {
                        slideScrollView.closePanel();
                    } else {
                        slideScrollView.openPanel();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Binds the greet bar. It is hidden when there is no Dynamic or author, or when the author is
     * the current user.
     */
    private void initSayHello() {

        greetIcon = (ImageView) rootView
                .findViewById(R.id.detail_ac_buttom_sayhello_img);

        greetText = (TextView) rootView
                .findViewById(R.id.yh_home_dynamics_item_sayhello_tv);

        sayHelloLayout = (LinearLayout) rootView
                .findViewById(R.id.dynamic_detail_buttom_sayhello_ll);

        sayHelloButton = (LinearLayout) rootView
                .findViewById(R.id.yh_home_dynamics_item_sayhello_btn);

        if (dynamic == null || dynamic.getUser() == null || dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
            sayHelloLayout.setVisibility(View.GONE);
        } else {
            sayHelloLayout.setVisibility(View.VISIBLE);
            sayHelloLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or 0 greet state ignores the tap. 0 is the state that
                    // updateGreetState writes after a successful greet, and bindAdapter hides the
                    // button in that state.
                    if (dynamic.getUser().getGreetState() == null
                            || dynamic.getUser().getGreetState().intValue() == 0) {
                        return;
                    }
                    EventTracker.reportPageEvents();
                    sayHello();
                }
            });
        }
    }

    /**
     * Sends the greet request with the author's id, status and greet state under code 118. The
     * loading dialog shown here is hidden in case 118. Status and greet state must be non-null
     * here.
     */
    protected void sayHello() {
        if (dynamic.getUser() != null) {
            showLoadingDialog(StringHelper.lookup(""));
            RequestFactory.submitPagePair(dynamic.getUser().getUserId().longValue() + "", dynamic.getUser().getStatus().intValue() + "",
                    dynamic.getUser().getGreetState().intValue()).sendWithTag(
                    getSelf(), 118, StringHelper.lookup(""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Configures paging for the comment list. Pull-to-refresh is off, and load-more is on.
     */
    private void initListView() {
        this.listView.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // When the server reported no more comments, the footer is completed at once and
                // no request is made.
                if (dynamic.hasMoreComments()) {
                    RequestFactory.submitSearchFilters(dynamic.getDynamicId(), dynamic.getLastCommentId(), false, null, null).send(getSelf(), 212);
                } else {
                    listView.onLoadComplete();
                }
            }
        });
        this.listView.setCanLoadMore(true);
        this.listView.setCanRefresh(false);
        this.listView.setOnRefreshListener(null);
        // The list exposes its scroll listener as a field, so it is assigned here rather than
        // through setOnScrollListener.
        this.listView.scrollListener = scrollListener;
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Once the header has scrolled off (first visible item above 0) for a user with panel
            // access, auto-jump after commenting is turned off and the panel is opened.
            if (firstVisibleItem > 0
                    && (MyApplication.isVip()
                    || (dynamic != null && dynamic.getUser() != null && dynamic
                    .getUser().getUserId().longValue() == MyApplication.currentUser.getUserId()
                    .longValue()))) {
                autoScroll = false;

                if (!slideScrollView.isPanelOpen()) {
                    slideScrollView.openPanel();
                }
            } else {
                autoScroll = true;

                // Only users with panel access get the header-position check.
                if (view.getChildAt(0) != null) {
                    if (MyApplication.isVip()
                            || (dynamic != null && dynamic.getUser() != null && dynamic
                            .getUser().getUserId().longValue() == MyApplication.currentUser.getUserId()
                            .longValue())) {
                        Rect rect = new Rect();
                        // Removing the pending runnable before posting it again debounces the
                        // check. It runs only once scrolling has paused for 150ms, using the
                        // latest top offset.
                        scrollTop = view.getChildAt(0).getTop();

                        messageHandler.removeCallbacks(scrollRunnable);
                        messageHandler.postDelayed(scrollRunnable, 150);
                    }
                }
            }
        }
    };

    /**
     * Top offset in pixels of the first visible list child, which is the header while it is on
     * screen. The value is negative when scrolled up.
     */
    private int scrollTop;
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Opens the panel once more than half the header has scrolled away. With a 1200px
            // header, a top of -700 opens it (700 > 600), and -400 closes it unless the keyboard
            // is up.
            if (Math.abs(scrollTop) > header.rootView.getMeasuredHeight() / 2) {
                if (!slideScrollView.isPanelOpen()) {
                    slideScrollView.openPanel();
                }
            } else {
                if (slideScrollView.isPanelOpen() && !keyboardShown) {
                    slideScrollView.closePanel();
                }
            }
        }
    };

    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        super.onDataReceived(response, requestCode);

        JSONObject json = response.getJson();

        switch (requestCode) {
            case 211:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    unclickLayout.setVisibility(View.GONE);
                    Dynamic tDynamic = ResponseParser.parseDynamic(json);

                    // After a notification launch, the new copy keeps the picture that was already
                    // shown. The first old picture is found by URL in the new list, marked
                    // selected, and given the old local URL.
                    if (fromNotification) {
                        if (tDynamic.getPictures() != null && !tDynamic.getPictures().isEmpty()
                                && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                            String id = dynamic.getPictures().get(0).getUrl();
                            String currentUrl = dynamic.getPictures().get(0).getLocalUrl();
                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(currentUrl)) {
                                for (int k = 0; k < tDynamic.getPictures().size(); k++) {
                                    if (id.equals(tDynamic.getPictures().get(k).getUrl())) {
                                        tDynamic.getPictures().get(k).setSelected(true);
                                        tDynamic.getPictures().get(k).setLocalUrl(currentUrl);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // In other launches, a non-empty old picture list replaces the new one,
                        // keeping its selection and local URLs.
                        if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                            tDynamic.setPictures(dynamic.getPictures());
                        }
                    }


                    // The full copy replaces the local one before rebinding. bindAdapter rebuilds
                    // the header and a new adapter, and only then may prepareReplyFromRoute open a
                    // reply.
                    dynamic = tDynamic;
                    bindAdapter();
                    prepareReplyFromRoute();

                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                    // On failure the overlay stays up, but the spinner is hidden and the top back
                    // button shown, so the user can leave.
                    topBackLayout.setVisibility(View.VISIBLE);
                    unclickProgress.setVisibility(View.GONE);
                }
                break;
            case 212:
                // The footer is reset before the status check, so a failed page does not leave the
                // list stuck loading.
                listView.onLoadComplete();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    Dynamic tDynamic = ResponseParser.parseDynamic(json);
                    // New comments are appended, and the paging flag and cursor are taken from
                    // this page for the next onLoad.
                    dynamic.getComments().addAll(tDynamic.getComments());
                    dynamic.setHasMoreComments(tDynamic.hasMoreComments());
                    dynamic.setLastCommentId(tDynamic.getLastCommentId());

                    refreshComments();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 111:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));

                    // Fills in the server id only while the comment at commentIndex is still a
                    // local copy without one. That copy is the one the send button just inserted.
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null) {
                        dynamic.getComments().get(commentIndex).setCommentId(json.optLong(StringHelper.lookup("")));
                    }
                    if (autoScroll) {
                        // Position 1 is the first row after the header. It is placed 50dp below
                        // the list top.
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 112:
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));

                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(commentIndex).getCommentId() == null) {
                        dynamic.getComments().get(commentIndex).setCommentId(json.optLong(StringHelper.lookup("")));
                    }
                    if (autoScroll) {
                        listView.setSelectionFromTop(1, MyApplication.deviceInfo.dp2px(50));
                    }
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 114:
                hideLoadingDialog();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 115:
                hideLoadingDialog();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));
                    // After success, the Dynamic is stored in the app-wide field before the
                    // activity finishes.
                    MyApplication.currentDynamic = dynamic;
                    getActivity().finish();
                } else {
                    showToast(json.optString(StringHelper.lookup("")));
                }
                break;
            case 118:
                hideLoadingDialog();
                if (json.optInt(StringHelper.lookup("")) == 0) {
                    showToast(StringHelper.lookup(""));

                    // On a successful greet, the parent is notified and the greet button is
                    // hidden. The greet text is then sent as a chat message, with messageHandler
                    // and code 1, which case 1 of the handler processes.
                    if (parentHandler != null)
                        parentHandler.obtainMessage(1).sendToTarget();
                    updateGreetState();

                    greet = ResponseParser.parseGreet(response.getJson());

                    ChatMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser().getUserId().longValue() + "", greet.getExtra(),
                            messageHandler, 1);

                    AnalyticsReporter.reportGreet();

                    return;
                } else {
                    showToast(response.getJson().optString(StringHelper.lookup("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the input as a reply to the user from the launching intent. It builds a DynamicComment
     * holding only that user's id and nickname, stores it as replyComment, and leaves the user id
     * in the tag.
     */
    private void prepareReplyFromRoute() {
        if (initialUser == null) {
            return;
        }

        DynamicComment comment = new DynamicComment();
        comment.setUserId(initialUser.getUserId() + "");
        comment.setNickname(initialUser.getNickname());
        this.replyComment = comment;

        coverLayout.setVisibility(View.VISIBLE);
        commentEditText.setFocusable(true);
        commentEditText.requestFocus();
        commentEditText.setTag(StringHelper.lookup(""));
        commentEditText.setHint(StringHelper.lookup("") + initialUser.getNickname() + StringHelper.lookup(""));
        commentEditText.setTag(initialUser.getUserId());
        showKeyboard();

        // The panel opens 500ms later, after the keyboard request, the same delay messages 510 and
        // 511 use.
        messageHandler.postDelayed(new Runnable() {
            public void run() {
                if (!slideScrollView.isPanelOpen()) {
                    slideScrollView.openPanel();
                }
            }
        }, 500);
    }

    /**
     * Fills the header from dynamic. It runs once with the passed object and again after response
     * 211, so every optional section is reset each time.
     */
    void bindDynamic() {
        // The slide gesture follows VIP status only on other users' posts. On the user's own post
        // the panel keeps whatever setting it already had.
        if (dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
            slideScrollView.setSlide(MyApplication.isVip());
        }

        header.bindUser(dynamic.getUser());

        header.timeText.setText(dynamic.getTimeText());

        if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
            header.contentText.setVisibility(View.GONE);
        } else {
            header.contentText.setVisibility(View.VISIBLE);

            if ((dynamic.getTopicTitle() != null && !dynamic.getTopicTitle().equals(""))
                    || (dynamic.getTopics() != null)) {
                String content = dynamic.getContent();
                List<Integer> vl = new ArrayList<Integer>();

                String pattern = StringHelper.lookup("");
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(content);
                // Records the start of every pattern match in the original content, before any
                // replacement changes the offsets.
                while (m.find()) {
                    vl.add(m.start());
                }

                if (dynamic.getTopicTitle() != null && dynamic.getTopicTitle().length() > 0) {
                    content = dynamic.getContent().replace(StringHelper.lookup(""),
                            dynamic.getTopicTitle());
                }

                SpannableString spantString = new SpannableString(content);

                // For example, with matches at 0 and 10 and text that is 4 characters longer after
                // replacement, the second span starts at 10 + 1 * 4 / 2 = 12.
                if (vl.size() > 0 && dynamic.getTopicTitle() != null) {
                    for (int i = 0; i < vl.size(); i++) {
                        // each placeholder before this one grew or shrank the text by the same length
                        int start = vl.get(i) + i * (content.length() - dynamic.getContent().length()) / vl.size();
                        TopicSpan span = new TopicSpan(getActivity(), dynamic, Color.parseColor(StringHelper.lookup("")), null);
                        spantString.setSpan(span, start, start
                                + dynamic.getTopicTitle().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // Colours every occurrence of each topic's name. beginIdx moves past each match,
                // so occurrences do not overlap. For the name "ab" in "ab ab", the matches are at
                // 0 and 3, and the next search returns -1 and breaks.
                for (Topics topic : dynamic.getTopics() != null ? dynamic.getTopics() : new ArrayList<Topics>()) {

                    List<Integer> vl2 = new ArrayList<Integer>();
                    String str2 = topic.getName();

                    int beginIdx = 0;
                    while (content.contains(str2)) {
                        int index = content.indexOf(str2, beginIdx);
                        if (index < 0) {
                            break;
                        }
                        vl2.add(index);
                        beginIdx = index + str2.length();
                    }

                    if (vl2.size() > 0) {
                        for (int i = 0; i < vl2.size(); i++) {
                            TopicSpan span = new TopicSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topic);
                            spantString.setSpan(span, vl2.get(i),
                                    vl2.get(i) + str2.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                header.contentText.setText(spantString);

            } else {
                header.contentText.setText(dynamic.getContent());
            }
        }

        // Every media section is hidden first, so a rebind with a different type does not leave a
        // stale section visible. The switch below reveals only the section for this type.
        header.longHeaderLayout.setVisibility(View.GONE);
        header.longContentLayout.setVisibility(View.GONE);

        header.mediaLayout.setVisibility(View.GONE);
        header.pictureListView.setVisibility(View.GONE);

        header.coverImageLayout.setVisibility(View.GONE);

        header.linkLayout.setVisibility(View.GONE);

        header.avatarImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getUser().getAvatar())));
        // The avatar opens the user's own home, or saves the author's id and opens the other
        // user's home for result 200. Nothing happens while currentUser is null.
        header.avatarImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                if (MyApplication.currentUser != null) {
                    if ((dynamic.getUser().getUserId() + "")
                            .equals(MyApplication.currentUser.getUserId().longValue() + "")) {
                        intent.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        SharedPrefs.saveLong(StringHelper.lookup(""), Long.valueOf(dynamic
                                .getUser().getUserId()));
                        intent.setClass(getActivity(),
                                OthersHomeActivity.class);
                        getActivity().startActivityForResult(intent, 200);
                    }
                }
            }
        });

        header.labelView.setVisibility(dynamic.getLabelFlag() == 1 ? View.VISIBLE : View.GONE);

        // Chooses the media layout by type. 0 is a square video area, 1 is pictures, 3, 4 and 6
        // are a cover image, 5 is a cover that opens DetailTestActivitiy plus a link row when a
        // media URL exists, and -2 is long content.
        switch (dynamic.getType()) {
            case 0:
                header.mediaLayout.setVisibility(View.VISIBLE);
                header.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
                header.mainImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));
                header.bindVideo(dynamic.getMediaUrl(), position);
                header.timeText.setText(dynamic.getTimeText());

                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    header.contentLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                final List<MultiPictureBean> pictureList = dynamic.getPictures();
                if (pictureList == null || pictureList.isEmpty()) {
                    break;
                }

                header.mediaLayout.setVisibility(View.VISIBLE);
                if (pictureList.size() == 1) {
                    // A single picture keeps its aspect ratio but is never shorter than the screen
                    // width. On a 1080px screen, an 800x1200 picture gets 1080 * 1200 / 800 =
                    // 1620. A 1200x800 picture computes 720, which is raised to 1080, and missing
                    // sizes give 0, which is also raised to 1080.
                    int width = (int) pictureList.get(0).getWidth();
                    int height = (int) pictureList.get(0).getHeight();
                    int finalHeight = 0;
                    if (width > 0 && height > 0) {
                        finalHeight = screenInfo.screenWidth * height / width;
                    }

                    if (finalHeight < screenInfo.screenWidth) {
                        finalHeight = screenInfo.screenWidth;
                    }

                    header.mediaLayout.getLayoutParams().height = finalHeight;

                    final Uri uri = Uri.parse(AppHelper.sanitizeScheme(pictureList.get(0).getLocalUrl()));
                    final Uri reqUri = Uri.parse(AppHelper.sanitizeScheme(pictureList.get(0).getUrl()));

                    final com.facebook.imagepipeline.request.BasePostprocessor listener = new com.facebook.imagepipeline.request.BasePostprocessor() {
                        @Override
                        public String getName() {
                            return StringHelper.lookup("");
                        }

                        @Override
                        public void process(Bitmap bitmap) {
                            // When the decoded bitmap is wider or taller than maxImageSize, it is
                            // rescaled and shown directly. An oversized side becomes maxImageSize,
                            // and the other side becomes half the screen's size.
                            if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize
                                    || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
                                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                                int width = MyApplication.deviceInfo.screenWidth / 2;
                                int height = MyApplication.deviceInfo.screenHeight / 2;

                                if (bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize) {
                                    width = MyApplication.deviceInfo.maxImageSize;
                                }

                                if (bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize) {
                                    height = MyApplication.deviceInfo.maxImageSize;
                                }

                                Bitmap finalBitmap = BitmapUtils.scale(bitmap,
                                        width, height);

                                if (finalBitmap != null) {
                                    header.mainImage.setImageBitmap(finalBitmap);
                                }
                            }
                        }
                    };

                    // Fresco first shows the local URL as the low-resolution image while it
                    // fetches the remote one, resized to half the width and half the computed
                    // height. If the fetch fails, the listener falls back to the local URL.
                    com.facebook.imagepipeline.request.ImageRequest imagecRequest = ImageRequestBuilder
                            .newBuilderWithSource(reqUri).setPostprocessor(listener).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenInfo.screenWidth / 2, finalHeight / 2)).build();

                    com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controller = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            header.mainImage.setImageURI(uri);

                        }
                    };

                    com.facebook.drawee.controller.AbstractDraweeController dc = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(controller).setLowResImageRequest(ImageRequest.fromUri(uri)).setImageRequest(imagecRequest).setOldController(header.mainImage.getController())
                            .build();

                    header.mainImage.setController(dc);
                } else {
                    header.pictureListView.setVisibility(View.VISIBLE);

                    // Each thumbnail takes pictureSize plus 8dp. With 217px thumbnails and 24px of
                    // padding, 4 pictures need 964px and fit on a 1080px screen. 5 pictures need
                    // 1205px, so the strip is capped at 1080 and scrolling is turned on.
                    int gridWidth = (pictureSize + screenInfo.dp2px(4 * 2))
                            * pictureList.size();

                    if (gridWidth > screenInfo.screenWidth) {
                        gridWidth = screenInfo.screenWidth;
                        header.pictureListView.setIsNeedScroll(true);
                    } else {
                        header.pictureListView.setIsNeedScroll(false);
                    }

                    header.pictureListView.getLayoutParams().width = gridWidth;
                    header.pictureListView.getLayoutParams().height = pictureSize;


                    // The first selected picture, or 0 if none is selected, is marked selected.
                    // This way at least one picture is always selected for the main image and the
                    // viewer.
                    int middle = 0;
                    for (int j = 0; j < pictureList.size(); j++) {
                        if (pictureList.get(j).isSelected()) {
                            middle = j;
                            break;
                        }
                    }

                    pictureList.get(middle).setSelected(true);

                    header.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;

                    if (pictureAdapter == null) {
                        pictureAdapter = new PictureGridAdapter(getActivity(),
                                header.mainImage, pictureList, pictureSize);
                        header.pictureListView.setAdapter(pictureAdapter);

                        // Only on first creation, a selection beyond the fourth thumbnail is
                        // scrolled into view, two cells in from the left. With middle 5, the strip
                        // moves 3 cells.
                        if (middle > 3) {
                            header.pictureListView.scrollToX((pictureSize + screenInfo.dp2px(4 * 2))
                                    * (middle - 2));
                        }
                    } else {
                        pictureAdapter.notifyDataSetChanged();
                    }
                }

                // The selection is read at tap time rather than taken from middle, so the viewer
                // opens on whichever picture is selected when tapped.
                header.mainImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int index = 0;
                        for (int i = 0; i < pictureList.size(); i++) {
                            if (pictureList.get(i).isSelected()) {
                                index = i;
                                break;
                            }
                        }

                        pictureDialog.showPictures(index, pictureList);
                        pictureDialog.show();
                    }
                });

                if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
                    header.contentLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {
                    break;
                }
                header.coverImageLayout.setVisibility(View.VISIBLE);
                header.coverImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));

                break;
            case 4:
                header.coverImageLayout.setVisibility(View.VISIBLE);
                header.coverImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));
                header.coverImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });

                break;
            case 5:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {
                    break;
                }
                header.coverImageLayout.setVisibility(View.VISIBLE);
                header.coverImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));
                header.coverImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPrefs.saveLong(StringHelper.lookup(""), Long.valueOf(dynamic.getRelatedId()));
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DetailTestActivitiy.class);
                        getActivity().startActivity(intent);
                    }
                });

                if (dynamic.getMediaUrl() == null || dynamic.getMediaUrl().equals("")) {
                    break;
                }

                header.linkLayout.setVisibility(View.VISIBLE);

                break;
            case 6:
                if (dynamic.getImageUrl() == null || dynamic.getImageUrl().equals("")) {
                    break;
                }
                header.coverImageLayout.setVisibility(View.VISIBLE);
                header.coverImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));
                header.coverImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                break;
            case -2:
                header.contentLayout.setVisibility(View.GONE);

                header.longHeaderLayout.setVisibility(View.VISIBLE);
                header.longContentLayout.setVisibility(View.VISIBLE); // 长内容

                header.longCoverImage.setImageURI(Uri.parse(AppHelper.sanitizeScheme(dynamic.getImageUrl())));

                if (dynamic.getContent() != null) {
                    header.longTitleText.setText(dynamic.getContent());
                }

                // Each section becomes a row at the front of the comment list, followed by one
                // marker row, and user comments start after them. With 3 sections, rows 0 to 2 are
                // sections, row 3 is the marker, and commentIndex becomes 4.
                if (dynamic.getSections() != null && dynamic.getSections().size() > 0) {
                    header.longSummaryLayout.setVisibility(View.GONE);

                    for (int i = 0; i < dynamic.getSections().size(); i++) {
                        LongContentSection section = dynamic.getSections().get(i);

                        DynamicComment comment = new DynamicComment();
                        comment.setType(StringHelper.lookup(""));
                        comment.setSection(section);

                        dynamic.getComments().add(i, comment);
                    }

                    DynamicComment comment = new DynamicComment();
                    comment.setType(StringHelper.lookup(""));

                    dynamic.getComments().add(dynamic.getSections().size(), comment);
                    commentIndex = dynamic.getSections().size() + 1;
                }

                break;
        }

    }

    /**
     * Rebinds the whole screen from dynamic and installs a new adapter. messageHandler is passed
     * to the adapter, so its rows can post messages 511 and 512.
     */
    void bindAdapter() {
        bindDynamic();

        header.setCommentCount(dynamic.getCommentCount());
        header.bindZanUsers(dynamic.getZanUsers(), dynamic.getZanCount(), dynamic.getDynamicId());
        adapter = new DynamicAdapter(getActivity(), dynamic, messageHandler, dynamic.getUser().getUserId());
        listView.setAdapter(adapter);

        if (dynamic.isZan()) {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton
                    .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        // A null greet state keeps the greet button and shows the yellow icon. Only 0 hides it.
        if (dynamic.getUser().getGreetState() != null
                && dynamic.getUser().getGreetState().intValue() == 0) {
            hideGreetButton();
        } else {
            greetIcon.setImageResource(R.drawable.icon_greet_yellow);
        }
    }

    /**
     * Hands the grown comment list to the adapter after a page is appended.
     */
    void refreshComments() {
        adapter.setComments(dynamic.getComments());
    }


    /**
     * Acts only while keyboardShown is true, so repeated calls from the cover, the send button and
     * onPause do nothing after the first.
     */
    public void hideCommentInput() {
        if (keyboardShown) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            coverLayout.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(StringHelper.lookup(""));
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            keyboardShown = false;
        }
    }

    /**
     * Writes the greet state 0 that bindAdapter and the greet bar treat as already greeted, and
     * hides the button.
     */
    protected void updateGreetState() {
        if (dynamic != null && dynamic.getUser() != null) {
            dynamic.getUser().setGreetState(0);
            if (dynamic.getUser().getGreetState() != null
                    && dynamic.getUser().getGreetState().intValue() == 0) {
                hideGreetButton();
            } else {
                greetIcon.setImageResource(R.drawable.icon_greet_yellow);
            }
        }
    }

    /**
     * The field starts unfocusable, so both focus flags are turned on before focus is requested
     * from code and from touch.
     */
    private void focusCommentInput() {
        commentEditText.setFocusable(true);
        commentEditText
                .setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.requestFocusFromTouch();
    }

    /**
     * Focus is taken first, and the keyboard is requested 100ms later. keyboardShown turns true
     * only then, so the layout listener does not treat the gap as the keyboard closing.
     */
    private void showKeyboard() {
        Logger.log("", StringHelper.lookup(""));
        focusCommentInput();
        messageHandler.postDelayed(new Runnable() {
            public void run() {
                final InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(StringHelper.lookup(""));
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                keyboardShown = true;
            }
        }, 100);
    }

    /**
     * After 400ms, so the keyboard is up and the list has its reduced height, the replied row is
     * positioned with its bottom at the list's bottom. A 1500px list and a 200px row put the row's
     * top at 1300.
     */
    private void scrollToReply() {
        messageHandler.postDelayed(new Runnable() {
            public void run() {
                int height = listView.getMeasuredHeight();
                listView.setSelectionFromTop(replyOffset, height - replyHeight);
            }
        }, 400);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Leaving the screen pulls focus off the input and drops every pending message and runnable.
     * That includes the delayed like request and the panel and keyboard timers. It also stops
     * video, showing the cover again for video posts, and closes the input.
     */
    @Override
    public void onPause() {
        super.onPause();

        Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
        rootView.requestFocus();

        this.messageHandler.removeCallbacksAndMessages(null);

        if (header.videoPlayer != null) {
            header.videoPlayer.stop();

            if (dynamic != null && dynamic.getType() != null && dynamic.getType() == 0) {
                header.videoCover.setVisibility(View.VISIBLE);
            }
        }

        hideCommentInput();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (header.videoPlayer != null) {
            header.videoPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the cancelled flag on the header's image loading task, if one is running.
        if (header.loadTask != null) {
            header.loadTask.cancelled = true;
        }
    }

    /**
     * Main-thread dispatcher for actions from the popup, the edit field, the adapter rows and the
     * greet flow. Its delayed runnables are all cleared in onPause.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 601: {
                    // For another user's post, the popup action sends the Dynamic it passed with
                    // request code 114. Response 114 only shows a toast.
                    dynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestFactory.submitIdOnlyTwo(dynamic.getDynamicId()).send(
                            getSelf(), 114);
                    break;
                }
                case 602: {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(
                            getActivity(), R.style.Dialog);
                    dialog.setMessage(StringHelper.lookup(""));

                    // For the user's own post, the confirm text depends on whether the post has a
                    // related id and on its type, 0 or 1. Confirming sends request 115, whose
                    // success finishes the activity.
                    if (dynamic.getRelatedId() != null && dynamic.getRelatedId().length() > 0) {
                        if (dynamic.getType() == 0) {
                            dialog.setMessage(StringHelper.lookup(""));
                        } else if (dynamic.getType() == 1) {
                            dialog.setMessage(StringHelper.lookup(""));
                        }
                    }

                    dialog.cancelButton.setText(StringHelper.lookup(""));
                    dialog.confirmButton.setText(StringHelper.lookup(""));
                    dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();

                            showLoadingDialog(null);

                            RequestFactory.submitIdWithType(dynamic.getDynamicId(), 1).send(
                                    getSelf(), 115);
                        }
                    });

                    dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    break;
                }
                // Opens the input for a plain comment. The tag set here selects the comment branch
                // of the send button, and the panel opens 500ms later.
                case 510: {
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEditText.setFocusable(true);
                    commentEditText.requestFocus();
                    commentEditText.setHint(StringHelper.lookup(""));
                    commentEditText.setTag(StringHelper.lookup(""));
                    showKeyboard();

                    replyOffset = 0;
                    messageHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!slideScrollView.isPanelOpen()) {
                                slideScrollView.openPanel();
                            }
                        }
                    }, 500);
                    break;
                }
                // Sent by an adapter row to reply to its comment. arg1 and arg2 give the row's
                // list position and height for scrollToReply.
                case 511: {
                    replyComment = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEditText.setFocusable(true);
                    commentEditText.requestFocus();
                    commentEditText.setTag(StringHelper.lookup(""));
                    commentEditText.setHint(StringHelper.lookup("") + replyComment.getAuthorName() + StringHelper.lookup(""));
                    // The author id overwrites the looked-up tag set just before, so the send
                    // button takes the reply branch.
                    commentEditText.setTag(replyComment.getAuthorId());
                    showKeyboard();

                    replyOffset = msg.arg1;
                    replyHeight = msg.arg2;

                    scrollToReply();

                    messageHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (!slideScrollView.isPanelOpen()) {
                                slideScrollView.openPanel();
                            }
                        }
                    }, 500);
                    break;
                }
                // Asks before removing a comment. The dialog is reused and rewired only when it is
                // not already showing. On confirm, the comment is removed and the count updated
                // locally, then the cache is refreshed, and request 333 has no case in
                // onDataReceived.
                case 512: {
                    pendingComment = (DynamicComment) msg.obj;
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(getActivity(),
                                R.style.Dialog);
                    }
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.setMessage(StringHelper.lookup(""));
                        confirmDialog
                                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        RequestFactory.submitIdCheck(
                                                pendingComment.getCommentId()).send(getSelf(),
                                                333);
                                        dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                        dynamic.getComments().remove(pendingComment);
                                        adapter.notifyDataSetChanged();
                                        header.setCommentCount(dynamic.getCommentCount());
                                        cacheDynamic();
                                    }
                                });
                        confirmDialog.show();
                    }
                    break;
                }
                // Updates the header countdown text and hides it once the text reaches a looked-up
                // end value.
                case 124:
                    header.countdownText.setText(
                            String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringHelper.lookup(""))) {
                        header.countdownText.setVisibility(View.GONE);
                    }
                    break;
                // Runs after the greet's chat message. It records conversation state for the
                // author, sets the conversation count to 1, and then fetches up to 2 recent
                // private messages.
                case 1: {
                    final User user = dynamic.getUser();
                    if (user == null || greet == null) {
                        break;
                    }

                    greet.prepare();
                    Integer replyCount = greet.getReplyCount();

                    cacheMap = ChatMessageHelper.getConversationState(user.getUserId().longValue() + "");

                    // With no stored state, a new map with five entries (height, reply count, a
                    // flag and status) is saved. Otherwise the existing state is updated with the
                    // reply count, height and status.
                    if (cacheMap == null) {
                        cacheMap = new ConcurrentHashMap<String, Object>();
                        cacheMap.put(StringHelper.lookup(""), user.getHeight() == null ? StringHelper.lookup("") : user.getHeight().intValue() + "");
                        cacheMap.put(StringHelper.lookup(""), StringHelper.lookup(""));
                        cacheMap.put(StringHelper.lookup(""), replyCount == null ? StringHelper.lookup("") : replyCount.intValue() + "");
                        cacheMap.put(StringHelper.lookup(""), true);
                        cacheMap.put(StringHelper.lookup(""), user.getStatus() == null ? StringHelper.lookup("") : user.getStatus().intValue() + "");
                        ChatMessageHelper.saveConversationMap(user.getUserId().longValue() + "", cacheMap);
                    } else {
                        ChatMessageHelper.saveConversationState(user.getUserId().longValue() + "", null, replyCount == null ? StringHelper.lookup("")
                                : replyCount.intValue() + "", true, user.getHeight() == null ? StringHelper.lookup("") : user.getHeight()
                                .intValue() + "", user.getStatus() == null ? StringHelper.lookup("") : user.getStatus().intValue() + "", null, null, null);
                    }
                    ChatMessageHelper.initConversationCount(user.getUserId().longValue() + "", 1);
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", 2,
                            new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                                @Override
                                public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                                    handleLatestMessages(messages);
                                }

                                public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
                                    // When the conversation holds at most one message, or the
                                    // result is null, the conversation is removed from the list.
                                    // Errors are ignored.
                                    if (messages == null || messages.size() <= 1) {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                user.getUserId().longValue() + "", null);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Turns newlines into spaces, then replaces each match of a looked-up pattern with a space.
     * For example, "a\nb" becomes "a b". The caller trims before this call, so spaces produced
     * here are kept.
     */
    protected String sanitizeText(String content) {
        content = content.replace('\n', ' ');

        return content.replaceAll(StringHelper.lookup(""), " ");
    }

    /**
     * Builds the top-right menu. Its label and its action depend on whether the post's author is
     * the current user: own posts post message 602, and others post message 601.
     */
    private PopupWindow createMorePopup(final Long userId) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.yh_dynamic_pop, null, false);
        // A focusable popup with a background drawable is dismissed by a touch outside it. On
        // older Android versions it is not dismissed without the background.
        final PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout llayout = (LinearLayout) view
                .findViewById(R.id.dynamic_pop_ll);
        TextView tv = (TextView) view.findViewById(R.id.dynamic_pop_tx);

        if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
            tv.setText(StringHelper.lookup(""));
        } else {
            tv.setText(StringHelper.lookup(""));
        }

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });

        llayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();

                if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    messageHandler.obtainMessage(602, dynamic).sendToTarget();
                } else {
                    messageHandler.obtainMessage(601, dynamic).sendToTarget();
                }
            }
        });

        return popup;
    }

    /**
     * Stores a trimmed copy of the post in the app-wide cache, keyed by dynamic id, replacing any
     * earlier entry. The copy holds like state, the comment count and at most six comments
     * starting at commentIndex.
     */
    private void cacheDynamic() {
        if (MyApplication.dynamicCache == null) {
            MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
        }

        Dynamic constDynamic = new Dynamic();

        List<DynamicComment> constComments = new ArrayList<DynamicComment>();
        int bound = dynamic.getComments().size();
        // Caps the copy at six comments. With commentIndex 4 and 20 comments, indices 4 to 9 are
        // copied. With only 7 comments, indices 4 to 6 are copied.
        if (bound > commentIndex + 6) {
            bound = commentIndex + 6;
        }

        for (int i = commentIndex; i < bound; i++) {
            constComments.add(dynamic.getComments().get(i));
        }

        constDynamic.setDynamicId(dynamic.getDynamicId());
        constDynamic.setZanCount(dynamic.getZanCount());
        constDynamic.setZanUsers(dynamic.getZanUsers());
        constDynamic.setZan(dynamic.isZan());
        constDynamic.setCommentCount(dynamic.getCommentCount());
        constDynamic.setComments(constComments);

        MyApplication.dynamicCache.put(dynamic.getDynamicId(), constDynamic);
    }

    /**
     * On a request error, the overlay's spinner is hidden and the top back button shown, so the
     * user can leave. The overlay itself stays visible.
     */
    @Override
    public void onErrorCode(int errno) {
        super.onErrorCode(errno);

        topBackLayout.setVisibility(View.VISIBLE);
        unclickProgress.setVisibility(View.GONE);
    }

    /**
     * Restyles the greet bar: the icon is removed, the text and colour are replaced, and the
     * background changes to white.
     */
    public void hideGreetButton() {
        greetIcon.setVisibility(View.GONE);
        greetText.setText(StringHelper.lookup(""));
        greetText.setTextColor(Color
                .parseColor(StringHelper.lookup("")));
        sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
    }

}
