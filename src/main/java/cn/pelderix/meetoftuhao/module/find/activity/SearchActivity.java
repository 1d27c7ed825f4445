/*
 * Screen for searching users by keyword. Without a current user it starts login and finishes.
 * Tapping the search area swaps the root layout for the search page, focuses the text field and
 * toggles the soft keyboard. Confirming with a non-empty keyword builds a new UserSearchFragment
 * over a fresh PageList wrapped in a NearbyAdapter, puts it into the list container and hides the
 * keyboard. The fragment's empty and non-empty callbacks do nothing here.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.UserSearchFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity
{

    private LinearLayout returnLayout;
    private LinearLayout searchLayout;
    private RelativeLayout searchRootLayout;

    private LinearLayout searchPageLayout;
    private EditText searchEdit;
    private LinearLayout confirmLayout;
    private LinearLayout cancelLayout;

    private RelativeLayout listLayout;

    private UserSearchFragment searchFragment;
    private InputMethodManager inputMethodManager;

    // 搜索条件
    private int pageSize = 2;
    /**
     * pageSize and pageIndex are never changed here, so every search fragment starts from the same
     * paging values.
     */
    private int pageIndex = 0;
    PageList<User> users = new PageList<User>();
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null)
        {
            ActivityLauncher.startLogin(this.getHostActivity(), SearchActivity.class);
            finish();
        }
        else
        {
            setContentView(R.layout.yh_find_search);
            checkDailyReset();
        }
    }

    /**
     * Despite its name, this only binds views and attaches the shared listener to the search,
     * confirm, cancel and return views. It must run after setContentView.
     */
    private void checkDailyReset()
    {
        this.searchLayout = (LinearLayout) findViewById(R.id.find_search_search_ly);
        searchLayout.setOnClickListener(clickListener);
        this.confirmLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_confirm_ly);
        confirmLayout.setOnClickListener(clickListener);
        this.searchEdit = (EditText) findViewById(R.id.find_search_searchpage_et);
        this.searchPageLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_ly);
        this.searchRootLayout = (RelativeLayout) findViewById(R.id.find_search_rl);
        this.cancelLayout = (LinearLayout) findViewById(R.id.find_search_searchpage_cancel_ly);
        cancelLayout.setOnClickListener(clickListener);

        this.listLayout = (RelativeLayout) findViewById(R.id.find_search_listview_rl);
        this.returnLayout = (LinearLayout) findViewById(R.id.find_search_return_ll);
        returnLayout.setOnClickListener(clickListener);// 返回
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.find_search_search_ly:// 打开搜索界面
                    // Swaps the screen from the root layout to the search page.
                    searchRootLayout.setVisibility(View.GONE);
                    searchPageLayout.setVisibility(View.VISIBLE);
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    // 强制弹出键盘
                    inputMethodManager = getSystemService(InputMethodManager.class);
                    // toggleSoftInput flips the keyboard state, so it shows the keyboard when it
                    // is hidden.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.find_search_searchpage_cancel_ly: // 清空文字
                    searchEdit.setText("");
                    break;
                case R.id.find_search_searchpage_confirm_ly:// 确认按钮
                    keyword = searchEdit.getText().toString();
                    // The keyword is not trimmed, so a keyword of spaces passes this check and is
                    // searched.
                    if (keyword.equals(""))
                    {
                        showEmptyKeywordToast();
                    }
                    else
                    {
                        listLayout.setVisibility(View.VISIBLE);
                        // A new list for each search means the new adapter starts without the
                        // previous results.
                        users = new PageList<User>();
                        searchFragment = new UserSearchFragment(createAdapter(users), pageSize, pageIndex, keyword, listener);

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // replace removes any fragment from an earlier search in the same
                        // container.
                        ft.replace(R.id.find_search_listview_rl, searchFragment);
                        ft.commit();
                        // Any exception from the service lookup, the cast or the hide call is
                        // swallowed, so a failure to hide the keyboard never stops the search.
                        try
                        {
                            ((InputMethodManager) getSystemService(StringHelper.lookup(""))).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); // 强制隐藏键盘
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    break;
                case R.id.find_search_return_ll:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    private BasePageAdapter<User> createAdapter(PageList<User> pageList)
    {
        // Wraps the given page list in a NearbyAdapter, which the fragment uses to show the
        // results.
        return new NearbyAdapter(getHostActivity(), pageList);
    }

    /**
     * Both callbacks are empty, so the screen does not change whether the search finds users or
     * not.
     */
    private UserSearchFragment.SearchListener listener = new UserSearchFragment.SearchListener()
    {

        @Override
        public void onEmpty()
        {
        }

        @Override
        public void onNotEmpty()
        {
        }
    };

    private void showEmptyKeywordToast()
    {
        Toast.makeText(this, StringHelper.lookup(""), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only hands the result to the base class; this screen handles no request codes itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
