/*
 * Keeps an in-memory list of the device's external images and serves copies of it.
 * refreshSystemPhoto queries MediaStore on a pool thread, newest modified first, drops rows whose
 * file is missing and swaps the result into the shared list only when it differs. It then posts a
 * boolean on the "tags_media_photo_change" EventBus tag. getSystemPhoto and getSystemPhotoFolder
 * read that list under the instance lock, so they return empty lists until a refresh has finished.
 */
package com.normelin.models.storages.caches;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.bean.medias.SystemPhotoFolder;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 系统图片缓存
 */
public class SystemPhotoCache {

	/**
	 * Created on the first getInstance call.
	 */
	private static SystemPhotoCache instance;

	/**
	 * Ordered by date modified, newest first; read and replaced only while holding the instance
	 * lock.
	 */
	private List<SystemPhoto> mPhotoList = new ArrayList<>();

	private SystemPhotoCache() {
	}

	public static SystemPhotoCache getInstance() {
		if (instance == null) {
			instance = new SystemPhotoCache();
		}
		return instance;
	}

	public synchronized List<SystemPhoto> getSystemPhoto(int folderId) {
		List<SystemPhoto> mPhotoFolderList = new ArrayList<>();
		// -1 is the id of the all-photos folder built by getSystemPhotoFolder, so it copies every
		// photo; any other id keeps only that folder's photos in list order.
		if (folderId == -1) {
			mPhotoFolderList.addAll(mPhotoList);
		} else {
			int size = mPhotoList.size();
			for (int i = 0; i < size; i++) {
				SystemPhoto photo = mPhotoList.get(i);
				if (photo.folderId == folderId) {
					mPhotoFolderList.add(photo);
				}
			}
		}

		return mPhotoFolderList;
	}

	public synchronized List<SystemPhotoFolder> getSystemPhotoFolder() {

		List<SystemPhotoFolder> mPhotoFolderList = new ArrayList<>();

		// The all-photos entry comes first, covered by the newest photo and counted with the full
		// list size; it is left out when the list is empty.
		if (mPhotoList.size() > 0) {
			SystemPhoto mAllPhoto = mPhotoList.get(0);
			SystemPhotoFolder mAllFolder = new SystemPhotoFolder();
			mAllFolder.coverPath = StringUtil.isEmpty(mAllPhoto.thumbPath) ? mAllPhoto.filePath : mAllPhoto.thumbPath;
			mAllFolder.folderName = "所有图片";
			mAllFolder.photoCount = mPhotoList.size();
			mAllFolder.folderId = -1;
			mPhotoFolderList.add(mAllFolder);
		}

		// Folders appear in order of their first photo; for photos in folders 5, 7, 5, folder 5 is
		// added before 7 and its count is raised twice, 7's once.
		Map<Integer, SystemPhotoFolder> mPhotoFolderMap = new HashMap<>();

		int size = mPhotoList.size();
		for (int i = 0; i < size; i++) {
			SystemPhoto photo = mPhotoList.get(i);
			SystemPhotoFolder mPhotoFolder = mPhotoFolderMap.get(photo.folderId);
			if (mPhotoFolder == null) {
				mPhotoFolder = new SystemPhotoFolder();
				mPhotoFolder.coverPath = StringUtil.isEmpty(photo.thumbPath) ? photo.filePath : photo.thumbPath;
				mPhotoFolder.folderId = photo.folderId;
				mPhotoFolder.folderName = photo.folderName;
				mPhotoFolderList.add(mPhotoFolder);
				mPhotoFolderMap.put(mPhotoFolder.folderId, mPhotoFolder);
			}

			mPhotoFolder.photoCount++;
		}

		return mPhotoFolderList;
	}

	/**
	 * Returns at once; callers learn of new data only through the EventBus post.
	 */
	public void refreshSystemPhoto(final Context context) {
		ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
			@Override
			public void run() {
				super.run();
				refreshData(context);
			}
		});
	}

	private void refreshData(Context context) {
		Cursor cursor = null;
		String[] IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA };

		// Filled outside the lock so the slow query does not block readers; only the swap below is
		// synchronized.
		List<SystemPhoto> mPhotoCacheList = new ArrayList<>();

		boolean isChange = false;
		try {
			cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				int photoIdIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int folderIdIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int folderNameIdx = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int filePathIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int thumbPathIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

				while (cursor.moveToNext()) {
					String path = cursor.getString(filePathIdx);
					// Rows whose file is missing on disk are skipped, so the cache can hold fewer
					// photos than MediaStore lists.
					if (!FileUtil.isExist(path)) {
						continue;
					}

					SystemPhoto photo = new SystemPhoto();
					photo.filePath = path;
					photo.photoId = cursor.getInt(photoIdIdx);
					photo.folderId = cursor.getInt(folderIdIdx);
					photo.folderName = cursor.getString(folderNameIdx);
					String thumbPath = cursor.getString(thumbPathIdx);
					if (FileUtil.isExist(thumbPath)) {
						photo.thumbPath = thumbPath;
					}
					mPhotoCacheList.add(photo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The list is replaced only when the photos differ; the event fires every time, with
		// false when the list is kept.
		synchronized (this) {
			if (!isSamePhotos(mPhotoCacheList, mPhotoList)) {
				isChange = true;
				mPhotoList.clear();
				mPhotoList.addAll(mPhotoCacheList);
			}
		}
		EventBus.getDefault().post(isChange, "tags_media_photo_change");

	}

	/**
	 * Compares in order by photo id, folder id and file path; folder names and thumbnail paths are
	 * not compared, so a folder rename alone is not a change.
	 */
	private boolean isSamePhotos(List<SystemPhoto> a, List<SystemPhoto> b) {
		if (a.size() != b.size()) {
			return false;
		}
		for (int i = 0; i < a.size(); i++) {
			SystemPhoto x = a.get(i);
			SystemPhoto y = b.get(i);
			if (x.photoId != y.photoId || x.folderId != y.folderId
					|| !StringUtil.equals(x.filePath, y.filePath)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Largest photo id in the cache, or -1 when it is empty.
	 */
	private int getMaxId() {
		int max = -1;
		for (SystemPhoto photo : mPhotoList) {
			if (photo.photoId > max) {
				max = photo.photoId;
			}
		}
		return max;
	}
}
