/*
 * Wires the mall screen's top bar found inside a given root view and switches it between a title
 * mode and a search mode. The constructor looks up each child view and routes clicks on five of
 * them to onClick. Back goes through goBack, the search button hides the base layout, shows the
 * search layout and raises the soft keyboard, and cancel hides the keyboard and restores the base
 * layout. The keyboard is shown after a short delay on the search field focused first, and hidden
 * by that same field's window token.
 */
package cn.pelderix.meetoftuhao.module.mall.search;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;

import frame.base.BaseViewHelper;

public class SearchBar extends BaseViewHelper {
    public View rootView;
    public LinearLayout backLayout;
    public Button backButton;
    public Button searchButton;
    public Button cancelButton;
    public RelativeLayout baseLayout;
    public RelativeLayout searchLayout;
    public LinearLayout confirmLayout;
    public TextView titleText;
    public EditText searchEdit;
    /**
     * Bound to the Looper of the thread that builds this bar, so the delayed keyboard task runs on
     * that thread; building it on a thread without a Looper makes new Handler() throw.
     */
    private Handler handler = new Handler();
    public Context context;

    public SearchBar(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;
        // Lookups are cast without null checks: a missing id among the five views given listeners
        // below throws NullPointerException at registration, while the others fail only when first
        // used.
        this.backLayout = ((LinearLayout) rootView.findViewById(R.id.mall_top_back_ly));
        this.backButton = ((Button) rootView.findViewById(R.id.mall_top_back_btn));
        this.searchButton = ((Button) rootView.findViewById(R.id.mall_top_search_btn));
        this.cancelButton = ((Button) rootView.findViewById(R.id.mall_top_cancel_btn));
        this.baseLayout = ((RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl));
        this.searchLayout = ((RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl));
        this.confirmLayout = ((LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly));
        this.titleText = ((TextView) rootView.findViewById(R.id.mall_top_title_tx));
        this.searchEdit = ((EditText) rootView.findViewById(R.id.mall_top_search_et));
        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back layout and the back button share one case, so a tap on either does the same
            // thing.
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
            goBack();
            break;
            case R.id.mall_top_search_btn:
            // The search layout is made visible before the keyboard is requested, so the field it
            // holds is on screen when it takes focus.
            searchLayout.setVisibility(View.VISIBLE);
            baseLayout.setVisibility(View.GONE);
            showKeyboard();
            break;
            case R.id.mall_top_cancel_btn:
            // The keyboard is dismissed first, then the layouts swap back to title mode.
            hideKeyboard();
            searchLayout.setVisibility(View.GONE);
            baseLayout.setVisibility(View.VISIBLE);
            break;
        }

    }


    private void showKeyboard() {
        // Focus is taken at once, while the keyboard request is posted to run 100 ms later, after
        // the current click handling has returned.
        searchEdit.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(StringHelper.lookup(""));
                inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Package-private; flags 0 hides the keyboard for whichever window holds searchEdit, with no
     * condition on how it was shown.
     */
    void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(StringHelper.lookup("")))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
