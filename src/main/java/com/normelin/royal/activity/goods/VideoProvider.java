/*
 * Collects the .mp4 files known to the external media store and turns each into a VideoBean with
 * name, path, duration, day-formatted date and size. It sorts them newest day first and posts the
 * list to the handler as a message whose what is ReleaseGoodsVideoListActivity.Update. getList
 * does all of this on whatever thread calls it, and the handler then delivers the result on its
 * own looper. One MediaMetadataRetriever is shared by the duration and bitrate helpers, and each
 * of them sets the file as its data source before reading. Dates are stored as "yyyy年MM月dd日"
 * strings and parsed back for sorting.
 */
package com.normelin.royal.activity.goods;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 视频数据提供器
 */
public class VideoProvider implements AbstructProvider {

    private Context context;

    /**
     * Reused for every file; each read first points it at the new path.
     */
    private final MediaMetadataRetriever retr;

    private Handler handler;

    public VideoProvider(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        retr = new MediaMetadataRetriever();
    }

    @Override
    public void getList() {
        // With a null context nothing is queried and no message is sent.
        if (context != null) {
            List<VideoBean> list = new ArrayList<VideoBean>();

            // 取(查询)系统所有视频 方式二
            list = queryFiles();

            sort(list);

            // The receiver gets the sorted List<VideoBean> in obj and must cast it back.
            Message msg = new Message();
            msg.what = ReleaseGoodsVideoListActivity.Update;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    /**
     * 取(查询)系统所有视频 方式一
     *
     * @param list
     * @param dir
     */
    private void getAllList(final List<VideoBean> list, File dir) {
        // Fills the list as a side effect and throws away the array listFiles returns. Example:
        // "clip.mp4" gives ".mp4" and matches; the part after the first dot is compared, and only
        // names with no dot are checked as directories and walked recursively.
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                int i = name.indexOf('.');
                if (i != -1) {
                    name = name.substring(i);
                    if (name.equalsIgnoreCase(".mp4")) { // 此处也可以添加其他格式
                        VideoBean video = new VideoBean();
                        video.setDisplayName(pathname.getName());// 视屏名称
                        video.setPath(pathname.getAbsolutePath());// 视屏路径
                        video.setDuration(getDuration(video.getPath()));// 时长
                        video.setDate(times(pathname)); // 时间
                        video.setSize(getSize(video.getPath())); // 大小
                        list.add(video);
                        return true;
                    }
                } else if (pathname.isDirectory()) {
                    getAllList(list, pathname);
                }
                return false;
            }
        });
    }

    /**
     * 取(查询)系统所有视频 方式二
     */
    private List<VideoBean> queryFiles() {
        List<VideoBean> list = new ArrayList<VideoBean>();
        String[] projection = new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION};
        // The LIKE pattern "%.mp4" keeps rows whose file path ends in .mp4.
        String selection = MediaStore.MediaColumns.DATA + " like ?";
        //查找.mp4文件
        String[] selectionArgs = new String[]{"%.mp4"};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), projection,
                selection, selectionArgs, null);
        // A null cursor or one with no rows gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks any
            // projected column.
            final int id_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            final int name_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
            final int path_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            final int duration_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            final int size_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
            final int date_index = cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
            do {
                String name = cursor.getString(name_index);
                String path = cursor.getString(path_index);
                long duration = cursor.getLong(duration_index);
                long size = cursor.getLong(size_index);
                long date = cursor.getLong(date_index);
                VideoBean video = new VideoBean();
                video.setDisplayName(name);
                video.setPath(path);
                // Duration comes from the file's own metadata, in milliseconds, not from the
                // column read above.
                video.setDuration(getDuration(video.getPath()));
                // DATE_MODIFIED is in seconds and times expects milliseconds, so 86400 becomes
                // 86,400,000.
                video.setDate(times(date * 1000));
                video.setSize(size);
                list.add(video);
            } while (cursor.moveToNext());
        }
        // Closed on both the empty and the filled path once reading is done.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Despite its name, the argument is in milliseconds; the format uses the default locale and
     * time zone.
     */
    public String times(long second) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(second );
        return mSimpleDateFormat.format(date);
    }

    public String times(File file) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(file.lastModified());
        return mSimpleDateFormat.format(date);
    }

    /**
     * 取得视屏时长
     *
     * @param path 视屏路径
     */
    private long getDuration(String path) {
        // Returns 0 when the metadata is missing or any step throws.
        long duration = 0;
        try {
            retr.setDataSource(path);
            String time = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
            if (time != null)
                duration = Integer.parseInt(time);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return duration;
    }

    /**
     * 取得视屏位率，作为视屏大小
     *
     * @param path 视屏路径
     */
    private long getSize(String path) {
        // Bitrate in bits per second; 0 if missing, and exceptions are swallowed silently.
        long size = 0;
        try {
            retr.setDataSource(path);
            String bitrate = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE); // 位率

            if (bitrate != null)
                size = Integer.parseInt(bitrate);
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 按日期降序处理
     *
     * @param list
     */
    private void sort(List<VideoBean> list) {
        // Dates are kept only to the day, so videos from the same day keep their query order.
        // Any exception from sorting is printed, and the list is still sent.
        try {
            Collections.sort(list, new Comparator<VideoBean>() {
                public int compare(VideoBean signInfo1, VideoBean signInfo2) {
                    // The arguments are swapped to sort in descending order. A date string that
                    // doesn't fit the pattern parses to null, and compareTo then throws.
                    return stringToDate(signInfo2.getDate()).compareTo(
                            stringToDate(signInfo1.getDate()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Date stringToDate(String strTime) {
        // This form of parse returns null on a mismatch instead of throwing ParseException.
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.parse(strTime, position);
    }

}
