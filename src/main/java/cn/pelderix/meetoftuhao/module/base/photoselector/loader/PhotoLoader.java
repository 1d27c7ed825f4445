/*
 * Runs each MediaStoreQuery lookup in an AsyncTask and hands the resulting list to the callback on
 * the main thread. Each call starts its own task, so overlapping calls finish independently and
 * can report in any order.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.loader;

import android.content.Context;
import android.os.AsyncTask;

import cn.pelderix.meetoftuhao.module.base.photoselector.media.MediaStoreQuery;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.AlbumCallback;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity.PhotoCallback;

import java.util.List;

/**
 * 在后台线程查询 MediaStore，结果回到主线程
 */
public class PhotoLoader {
	private MediaStoreQuery query;

	public PhotoLoader(Context context) {
		query = new MediaStoreQuery(context);
	}

	public void loadAllPhotos(final PhotoCallback callback) {
		new AsyncTask<Void, Void, List<PhotoModel>>() {
			@Override
			protected List<PhotoModel> doInBackground(Void... params) {
				// Runs off the main thread, so the query must not touch views; whatever list it
				// returns, null included, reaches the callback unchanged.
				return query.getAllPhotos();
			}

			@Override
			protected void onPostExecute(List<PhotoModel> photos) {
				// onPostExecute runs on the main thread, so the callback may update the UI
				// directly.
				callback.onPhotosLoaded(photos);
			}
		}.execute();
	}

	public void loadAlbums(final AlbumCallback callback) {
		new AsyncTask<Void, Void, List<Album>>() {
			@Override
			protected List<Album> doInBackground(Void... params) {
				return query.getAlbums();
			}

			@Override
			protected void onPostExecute(List<Album> albums) {
				callback.onAlbumsLoaded(albums);
			}
		}.execute();
	}

	/**
	 * name is the album name passed to getPhotosInFolder; it is final so the background task can
	 * capture it.
	 */
	public void loadAlbumPhotos(final String name, final PhotoCallback callback) {
		new AsyncTask<Void, Void, List<PhotoModel>>() {
			@Override
			protected List<PhotoModel> doInBackground(Void... params) {
				return query.getPhotosInFolder(name);
			}

			@Override
			protected void onPostExecute(List<PhotoModel> photos) {
				callback.onPhotosLoaded(photos);
			}
		}.execute();
	}
}
