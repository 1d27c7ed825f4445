/*
 * Backs an Android list with a PageList, letting callers replace, append or prepend pages of
 * items. Each change also strips items whose keys repeat and refreshes the view. When a cache key
 * was given to the constructor, each change saves the whole list to ObjectStore under that key.
 * Subclasses supply the per-item key used for duplicate removal, plus the cache names. Every
 * mutating method does nothing while pageList is null.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.meetoftuhao.StringHelper;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.ObjectStore;

import java.util.HashSet;
import java.util.Vector;

/**
 * 基准Adapter
 *
 * @param <T>
 */
public abstract class BasePageAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Only set by the three-argument constructor; while it is null, page changes are not saved.
     */
    private String cacheKey;

    public abstract String getCacheKey();

    public abstract String getCacheName();

    /**
     * 返回当前 Adapter 的列表的 key，用来删除重复项
     *
     * @param item
     */
    public abstract String getItemKey(T item);

    public PageList<T> pageList;

    public BasePageAdapter(Context c, PageList<T> list) {
        pageList = list;
        context = c;

    }

    public BasePageAdapter(Context c, PageList<T> list, String cacheKey) {
        pageList = list;
        context = c;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    public T getPageItem(int position) {
        return pageList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items are inserted or removed ahead
        // of it.
        return position;
    }

    public void replacePage(PageList<T> list) {
        if (pageList != null) {
            pageList.replace(list);
            removeDuplicates(list);
            notifyDataSetChanged();
            if (cacheKey != null) {
                // The list is logged and saved after notifyDataSetChanged here and in appendPage.
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                ObjectStore.save(this.cacheKey, pageList);
            }
        }
    }

    public void appendPage(PageList<T> list) {
        if (pageList != null) {
            pageList.append(list);
            removeDuplicates(list);
            notifyDataSetChanged();
            if (cacheKey != null) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                ObjectStore.save(this.cacheKey, pageList);
            }
        }
    }


    public void prependPage(PageList<T> list) {
        if (pageList != null) {
            pageList.prepend(list);
            removeDuplicates(list);
            if (cacheKey != null) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + cacheKey);
                ObjectStore.save(this.cacheKey, pageList);
            }
            // Here the save runs before notifyDataSetChanged, the reverse of replacePage and
            // appendPage.
            notifyDataSetChanged();
        }
    }

    public void removeDuplicates(PageList<T> list) {
        if (pageList != null && pageList.size() > 0) {

            // 判断 List 中是否存在重复的东西
            if (getItemKey(pageList.get(0)) == null)
                return;

            // Removal is skipped entirely when the first item has no key; apart from that case,
            // items with a null key are always kept.
            HashSet<String> keys = new HashSet<String>();

            Vector<T> listToUse = pageList.getList();

            // Walking backwards keeps the copy nearest the end and lets remove(i) run without
            // shifting indices not yet visited. For keys [a, b, a], index 2 records a, index 1
            // records b, and index 0 is then dropped, leaving [b, a].
            for (int i = listToUse.size() - 1; i >= 0; i--) {
                T o = listToUse.get(i);
                String key = getItemKey(o);
                if (key != null) {
                    if (keys.contains(key)) {
                        listToUse.remove(i);
                    } else {
                        keys.add(key);
                    }
                }
            }
        }

    }


    /**
     * @return the pageList
     */
    public PageList<T> getPageList() {
        return pageList;
    }

    /**
     * @param pageList the pageList to set
     */
    public void setPageList(PageList<T> pageList) {
        this.pageList = pageList;
    }
}
