/*
 * Creates and removes home-screen shortcuts through the legacy launcher broadcasts, and also
 * writes the shortcut straight into a launcher settings provider through createOppoShortCut.
 * createQuitShotCut first asks hasShortCut whether the launcher favorites table already holds a
 * row with the given title. If it does not, both created flags kept in ShotCutSharedPrefer are
 * cleared; a flag that is still set stops the call with a toast. Otherwise the method broadcasts
 * the install intent, passes the same intent to createOppoShortCut and records the flag.
 * hasShortCut locates the favorites provider by scanning installed packages for a read permission
 * containing READ_SETTINGS.
 */
package com.normelin.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.normelin.royal.tools.AppTools;
import com.alrevex.core.storages.sharedprefer.ShotCutSharedPrefer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷方式的的使用类
 * 
 */
public class ShotCutUtil{

    /**
     * Legacy launcher broadcast actions. The install one also carries the launch intent stored in
     * the row written by createOppoShortCut.
     */
    public static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String UNINSTALL_SHORTCUT_ACTION = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * 
     * @Title: createQuitShotCut
     * @Description: 创建快捷方式
     * @param @param activity
     * @param @param name 快捷方式的名字
     * @param @param iconRes 快捷方式的图片资源
     * @param @param iconBitmap 快捷方式的图片
     * @param @param extraData 需要需要的数据
     * @param @param cls 快捷方式需要启动的界面
     * @return void
     * @throws
     */
    public static void createQuitShotCut(final Activity activity, String name, int iconRes, Bitmap iconBitmap,
            Bundle extraData, Class<?> cls) {
        // A null activity returns before any flag is read or written.
        if (activity == null) {
            return;
        }
        boolean isImShortcut = false;
        try {
            // When the launcher reports no row with this title, both flags are reset so the
            // shortcut can be made again. hasShortCut also returns false when no provider is found
            // or the query fails, and that resets them too.
            if (!hasShortCut(activity, name)) {
                ShotCutSharedPrefer.getInstance().setInt("im_shotcut", 0);
                ShotCutSharedPrefer.getInstance().setInt("others_shotcut", 0);
            }

            // Shortcuts whose extras carry im_shortcut=true are tracked by the im_shotcut flag.
            // Every other shortcut shares the single others_shotcut flag, which is keyed by
            // category, not by name.
            if (extraData != null) {
                isImShortcut = extraData.getBoolean("im_shortcut");
            }
            if (isImShortcut) {
                if (ShotCutSharedPrefer.getInstance().getInt("im_shotcut", 0) == 1) {
                    Toast.makeText(activity, "快捷方式已经存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (ShotCutSharedPrefer.getInstance().getInt("others_shotcut", 0) == 1) {
                    Toast.makeText(activity, "快捷方式已经存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The outer intent describes the shortcut to the launcher. The inner ACTION_MAIN
            // intent is what the launcher fires on a tap; it carries extraData, so the target
            // activity receives the same bundle.
            Intent shortcut = new Intent(INSTALL_SHORTCUT_ACTION);
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            if (extraData != null) {
                shortcutIntent.putExtras(extraData);
            }
            // The explicit class makes the launch open cls in this app, whatever action the intent
            // carries.
            shortcutIntent.setClass(activity, cls);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // A bitmap takes precedence. iconRes is used only when iconBitmap is null, and is sent
            // as a resource reference that the launcher resolves from this app.
            if (iconBitmap != null) {
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
            } else {
                Intent.ShortcutIconResource shortcutIcon = Intent.ShortcutIconResource
                        .fromContext(activity, iconRes);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
            }
            // 发送广播。OK
            activity.sendBroadcast(shortcut);
            // oppo的手机处理
            createOppoShortCut(activity, shortcut, name, iconBitmap, iconRes);
            // The success toast and the flag follow the broadcast directly; nothing here waits for
            // the launcher to confirm.
            AppTools.showToast(activity, "创建快捷方式成功");
            if (isImShortcut) {
                ShotCutSharedPrefer.getInstance().setInt("im_shotcut", 1);
            } else {
                ShotCutSharedPrefer.getInstance().setInt("others_shotcut", 1);
            }
        } catch (Exception e) {
            // Any exception clears the flag of the current category so the next call tries again.
            // An exception thrown before the extras are read clears others_shotcut.
            e.printStackTrace();
            if (isImShortcut) {
                ShotCutSharedPrefer.getInstance().setInt("im_shotcut", 0);
            } else {
                ShotCutSharedPrefer.getInstance().setInt("others_shotcut", 0);
            }
        }
    }

    /**
     * 
     * @Title: delShortcut
     * @Description: 删除快捷方式
     * @param @param activity
     * @param @param shortcutName 快捷方式的名字
     * @param @param appPageClassName 该应用在AndroidMananifest中配置的Activity的name
     * @return void
     * @throws
     */
    public static void delShortcut(Activity activity, String shortcutName, String appPageClassName) {
        // The launcher entry is matched by name and by an ACTION_MAIN intent whose component is
        // appPageClassName in this app's package. appPageClassName must therefore be the fully
        // qualified activity class.
        if (activity == null) {
            return;
        }
        try {
            Intent shortcut = new Intent(UNINSTALL_SHORTCUT_ACTION);
            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            activity.getLocalClassName();
            ComponentName comp = new ComponentName(activity.getPackageName(), appPageClassName);
            shortcut.putExtra(
                    Intent.EXTRA_SHORTCUT_INTENT,
                    new Intent(Intent.ACTION_MAIN).setComponent(comp));
            activity.sendBroadcast(shortcut);
        } catch (Exception e) {
            // Failures are only printed, and the caller gets no result.
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the favorites table of the provider found by
     * getAuthorityFromPermission has at least one row titled title. An unresolved authority, a
     * null cursor or any exception yields false.
     */
    public static boolean hasShortCut(Activity activity, String title) {
        boolean isInstallShortcut = false;
        try {
            final String uriStr;
            final ContentResolver cr = activity.getContentResolver();

            final String AUTHORITY = getAuthorityFromPermission(activity, "READ_SETTINGS");

            if (getSystemVersion() < 8) {
                uriStr = "content://" + AUTHORITY + "/favorites?notify=true";

            } else {
                uriStr = "content://" + AUTHORITY + "/favorites?notify=true";

            }
            final Uri CONTENT_URI = Uri.parse(uriStr);
            final Cursor c = cr.query(
                    CONTENT_URI,
                    new String[] {
                            "title","iconResource"
                    },
                    "title=?",
                    new String[] {
                        title
                    },
                    null);

            // The cursor is closed in finally, so the count check cannot leave it open.
            if (c != null) {
                try {
                    isInstallShortcut = c.getCount() > 0;
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {

        }

        return isInstallShortcut;
    }

    /**
     * 根据权限得到authority
     * 
     * @param activity
     * @param permission
     *            权限
     * @return
     */
    private static String getAuthorityFromPermission(Activity activity, String permission) {
        // Walks every installed package together with its providers. It returns the authority of
        // the first provider whose read permission contains the given text as a substring, or null
        // when none matches. If several providers match, the one returned depends on the order of
        // the package list.
        if (permission == null) {
            return null;
        }
        List<PackageInfo> packInfos = activity.getPackageManager().getInstalledPackages(
                PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (provider.readPermission != null
                                && provider.readPermission.contains(permission)) {
                            return provider.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取系统的版本
     * 
     * @return
     */
    private static int getSystemVersion() {
        // This is the API level of the running device.
        return android.os.Build.VERSION.SDK_INT;

    }

    /**
     * Inserts a shortcut row directly into the singledesktopitems table. The row goes on the
     * highest screen id already in use, in the cell after the items already there, and the insert
     * is followed by a change notification.
     */
    private static void createOppoShortCut(Context mContext, Intent shortcutintent,
            String name, Bitmap icon, int iconResource) {
        final ContentResolver cr = mContext.getContentResolver();
        final Uri CONTENT_URI;
        String uriStr = "content://com.oppo.launcher.settings/singledesktopitems?notify=true";
        CONTENT_URI = Uri.parse(uriStr);

        int mScreen = 0;
        List<Integer> mShortcutScreen = new ArrayList<>();
        Cursor mCursor = null;
        long maxId = 0;
        int mColumn = 0;
        int mRow = 0;
        try {
            mCursor = cr.query(CONTENT_URI, null, null, null, null);
            // An empty or unavailable table ends the method before anything is deleted or
            // inserted; the finally block still closes the cursor.
            if (mCursor == null || mCursor.getCount() <= 0) {
                return;
            }
            // 当这个快捷方式已经存在时删除它
            if (!TextUtils.isEmpty(name)) {
                // A row with the same title is deleted first so the insert below replaces it
                // instead of adding a second one.
                cr.delete(CONTENT_URI, "title=?", new String[] {
                    name
                });
            }
            mCursor.moveToFirst();
            int _idColumn = mCursor.getColumnIndexOrThrow("_id");
            int cellXColIndex = mCursor.getColumnIndexOrThrow("cellX");
            int cellYColIndex = mCursor.getColumnIndexOrThrow("cellY");
            int screenIndex = mCursor.getColumnIndexOrThrow("screenId");
            // One pass finds the largest _id, cellX, cellY and screenId, and records the screen of
            // every row for the placement count below.
            while (!mCursor.isAfterLast()) {
                maxId = Math.max(maxId, mCursor.getInt(_idColumn));
                mColumn = Math.max(mColumn, mCursor.getInt(cellXColIndex));
                mRow = Math.max(mRow, mCursor.getInt(cellYColIndex));
                int tempScreen = mCursor.getInt(screenIndex);
                mShortcutScreen.add(tempScreen);
                mScreen = Math.max(mScreen, tempScreen);
                mCursor.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("异常====" + e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // 行列数取自桌面已有图标的最大位置
        int column = mColumn + 1;
        int row = mRow + 1;
        int maxCount = column * row;
        int count = 0;

        // Counts the rows on the last screen. Each Integer is unboxed to compare with the int
        // mScreen, so the comparison is by value.
        for (Integer item : mShortcutScreen) {
            if (item == mScreen)
                count++;
        }
        // The new _id is one past the largest existing id.
        long Ids = maxId + 1;
        int cellX = 0;
        int cellY = 0;
        // When the last screen is full, the item goes to cellX 0, cellY 1.
        if (count == maxCount) {

            cellY = 1;

        } else {
            // The new item is numbered from 1 and laid out row by row. With 4 columns and 5 items
            // present, count becomes 6, so cellY = 6/4+1 = 2 and cellX = (6-1)%4 = 1. cellY is
            // then made zero-based as 1, which is the second row, second column.
            count++;
            if (count < column) {// 列数不等时
                cellY = 1;
            } else {
                cellY = count % column == 0 ? count / column : count / column + 1;
            }

            cellX = (count - 1) % column;
            cellY = cellY - 1;
        }

        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("_id", Ids);
        values.put("iconPackage", mContext.getPackageName());
        // The icon is stored as PNG bytes, from the bitmap when one is given or else decoded from
        // iconResource.
        if (icon != null) {
            values.put("icon", bitmapToByte(icon));
        } else {
            values.put("icon", resourceToByte(mContext, iconResource));
        }
        // Stores the launch intent nested in the passed intent as EXTRA_SHORTCUT_INTENT.
        Intent launchIntent = shortcutintent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // toUri(0) serializes the nested launch intent. If the passed intent has none, the outer
        // intent itself is stored.
        values.put("intent", (launchIntent != null ? launchIntent : shortcutintent).toUri(0));
        values.put("iconType", 1);
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("screenId", mScreen);
        values.put("container", -100);
        cr.insert(CONTENT_URI, values);
        cr.notifyChange(CONTENT_URI, null);
        Toast.makeText(mContext, "创建快捷方式成功,重启后可在桌面查看自己店铺", Toast.LENGTH_SHORT).show();
    }

    /**
     * Compresses the bitmap to PNG. The quality value is ignored for lossless PNG. The stream is
     * presized to width*height*4, the raw four-bytes-per-pixel size; a 48x48 bitmap gives 9216.
     * Returns null only if the stream throws. b must be non-null.
     */
    public static byte[] bitmapToByte(Bitmap b) {
        byte[] bytes = null;
        int bytes1 = b.getWidth() * b.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes1);
        try {
            b.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            Log.w("HJ", "Could not write icon");
        }
        return bytes;
    }

    /**
     * icon must name a bitmap resource that BitmapFactory can decode, because the result goes
     * straight to bitmapToByte.
     */
    public static byte[] resourceToByte(Context context, int icon) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        return bitmapToByte(bitmap);
    }

}
