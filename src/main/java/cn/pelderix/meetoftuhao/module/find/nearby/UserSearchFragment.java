/*
 * Pages through a user search filtered by sex, radius and keyword, and tells a SearchListener
 * whether any results came back. It overrides PageListFragment hooks: createRequest builds the
 * query for an action string, parsePage turns a reply into a page of users, and onLoadFinished and
 * the two error hooks report the outcome. The filter values and the listener come only from the
 * four-argument constructor.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

import android.annotation.SuppressLint;
import android.view.View;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UserSearchFragment extends PageListFragment<User>
{
    /**
     * Holds the page from the most recent parsePage call and is overwritten on each call.
     */
    private PageList<User> pageList;

    private int sex;

    private int radius;

    private String keyword;

    private SearchListener listener;

    /**
     * Leaves sex and radius at 0 and keyword and listener null.
     */
    public UserSearchFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public UserSearchFragment(BasePageAdapter<User> adapter, int sex, int radius, String keyword,
            SearchListener listener)
    {
        super(adapter);
        this.sex = sex;
        this.radius = radius;
        this.keyword = keyword;
        this.listener = listener;
    }

    @Override
    public int getListViewId()
    {
        return R.id.nearby_lv;
    }

    @Override
    public int getHeaderViewId()
    {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public RequestParams createRequest(String action)
    {
        RequestParams requestParams = null;
        // One particular action sends a null first argument; any other action must be a decimal
        // number, e.g. "120" becomes 120L, and a non-numeric one throws NumberFormatException in
        // Long.valueOf.
        if (action.equals(StringHelper.lookup("")))
        {
            requestParams = RequestFactory.submitQuantityRecord(null, sex, radius, keyword);
        }
        else
        {
            requestParams = RequestFactory.submitQuantityRecord(Long.valueOf(action), sex, radius, keyword);
        }
        return requestParams;
    }

    @Override
    public PageList<User> parsePage(ApiResponse response)
    {
        pageList = ResponseParser.parseUserPage(response.getJson());
        return pageList;
    }

    @Override
    public void onLoadFinished()
    {
        initRefresh();
        // Checks the adapter's whole page list, not just the last parsed page, to decide whether
        // the result is empty.
        if (getAdapter().getPageList().getCount() == 0)
        {
            // An empty result shows the header text view as a message in place of rows.
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(
                    StringHelper.lookup(""));
            listener.onEmpty();
        }
        else
        {
            headerView.setVisibility(View.GONE);
            listener.onNotEmpty();
        }
    }

    @Override
    public void onErrorCode(int errorCode)
    {
        super.onErrorCode(errorCode);
        // After the base handling, an error is reported to the listener as an empty result.
        listener.onEmpty();
    }

    @Override
    public void onErrorResponse(int code, JSONObject body, int type)
    {
        super.onErrorResponse(code, body, type);
        // Same as the error-code case: the response error is reported as an empty result.
        listener.onEmpty();
    }

    /**
     * Gets one call per finished load or error: onEmpty for an empty result or any error, and
     * onNotEmpty when rows exist.
     */
    public interface SearchListener
    {
        void onEmpty();

        void onNotEmpty();
    }
}
