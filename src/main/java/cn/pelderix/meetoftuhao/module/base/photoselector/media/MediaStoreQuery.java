/*
 * Queries the external image table of the Android MediaStore and turns its rows into PhotoModel
 * lists or Album lists. Each public query opens its own cursor on the ContentResolver taken from
 * the Context at construction. It drops images by a 10 KB size check, reads the path and name
 * columns, and closes the cursor through closeCursor before returning. A missing or empty cursor
 * gives an empty list, never null. Column names, sort order and the folder selection come from
 * StringHelper.lookup.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreQuery
{
    private static final String KEY =StringHelper.lookup("");
    /**
     * Every query requests these four columns. The size, path and name reads below find their
     * indexes with getColumnIndex, which returns -1 for a column that is not in this projection.
     */
    private static final String[] PROJECTION = new String[] { StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
        };

    private ContentResolver resolver;

    public MediaStoreQuery(Context context)
    {
        this.resolver = context.getContentResolver();
    }

    public List<PhotoModel> getAllPhotos()
    {
        List<PhotoModel> photos;
        // There is no selection, so every row of the external image table comes back, in the order
        // given by the looked-up sort clause.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                StringHelper.lookup(""));
        // On a fresh cursor, moveToNext moves to row 0 and returns false when there are no rows.
        // moveToFirst then rewinds to row 0 so the do-while handles that first row before
        // advancing.
        if (cursor != null && cursor.moveToNext())
        {
            photos = new ArrayList<PhotoModel>();
            // The size index is found once before the loop, but the path index is looked up again
            // on every kept row.
            int sizeColumnIdx = cursor.getColumnIndex(StringHelper.lookup(""));
            if (cursor.moveToFirst())
            {
                do
                {
                    // skip images of 10 KB or less
                    if (cursor.getLong(sizeColumnIdx) > 10 * 1024)
                    {
                        PhotoModel photo = new PhotoModel();

                        photo.setPath(cursor.getString(cursor.getColumnIndex(StringHelper.lookup(""))));
                        photos.add(photo);
                    }
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
        else
        {
            closeCursor(cursor);
            photos = new ArrayList<PhotoModel>();
        }
        return photos;
    }

    public List<Album> getAlbums()
    {
        List<Album> albums = new ArrayList<Album>();
        Album recent; // album counting every image
        Map<String, Album> other = new HashMap<String, Album>(); // remaining albums by name
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                StringHelper.lookup(""));
        if (cursor != null && cursor.moveToNext())
        {
            if (cursor.moveToFirst())
            {
                String name;
                int sizeColumnIdx = cursor.getColumnIndex(StringHelper.lookup(""));
                // This holds the path value read from row 0, not a column index. It becomes the
                // cover of the all-images album even when that row later fails the size check.
                String pathColumnIdx = cursor.getString(cursor.getColumnIndex(StringHelper.lookup("")));

                // The all-images album starts at count 0 and is always first in the returned list.
                // It gains one for each row that passes the size check.
                recent = new Album(StringHelper.lookup(""), 0, pathColumnIdx,true);
                albums.add(recent);

                do
                {
                    // skip images smaller than 10 KB
                    if (cursor.getInt(sizeColumnIdx) < 10 * 1024)
                    {
                        // Inside a do-while, continue jumps to the while condition, so the cursor
                        // still advances past the skipped row. Here an image of exactly 10240
                        // bytes is kept, because only sizes below 10240 are skipped.
                        continue;
                    }

                    recent.increaseCount();
                    name = cursor.getString(cursor.getColumnIndex(StringHelper.lookup("")));
                    // Rows are grouped by the looked-up name column. The first kept row for a name
                    // creates its album with count 1 and supplies its cover; later rows only raise
                    // the count. Example: kept rows named A, B, A give all-images 3, A 2, B 1,
                    // listed as all-images, A, B.
                    if (other.keySet().contains(name))
                    {
                        other.get(name).increaseCount();
                    }
                    else
                    {
                        Album album = new Album(name, 1, cursor.getString(cursor
                                .getColumnIndex(StringHelper.lookup(""))));
                        other.put(name, album);
                        albums.add(album);
                    }
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
        else
        {
            closeCursor(cursor);
            albums = new ArrayList<Album>();
        }
        return albums;
    }

    public List<PhotoModel> getPhotosInFolder(String folder)
    {
        List<PhotoModel> photos;
        // The looked-up selection is bound to folder as its only argument, so only the rows that
        // match that folder are returned.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                StringHelper.lookup(""), new String[]
                { folder }, StringHelper.lookup(""));
        if (cursor != null && cursor.moveToNext())
        {
            photos = new ArrayList<PhotoModel>();
            if (cursor.moveToFirst())
            {
                int sizeColumnIdx = cursor.getColumnIndex(StringHelper.lookup(""));
                do
                {
                    // skip images of 10 KB or less
                    if (cursor.getLong(sizeColumnIdx) > 10 * 1024)
                    {
                        PhotoModel photo = new PhotoModel();

                        photo.setPath(cursor.getString(cursor.getColumnIndex(StringHelper.lookup(""))));
                        photos.add(photo);
                    }
                }
                while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
        else
        {
            closeCursor(cursor);
            photos = new ArrayList<PhotoModel>();
        }
        return photos;
    }

    /**
     * A null or already-closed cursor is tolerated, so both branches of every query can call this
     * without checking.
     */
    private void closeCursor(Cursor cursor)
    {
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    }
}
