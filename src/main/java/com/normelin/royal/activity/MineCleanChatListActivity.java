/*
 * Lists the chat caches stored under the current user's chat folder, lets the user pick chats, and
 * deletes those chats' media folders. LoadDataTask scans the disk off the main thread, deletes
 * folders and loose files it cannot tie to a named chat, and hands back one ChatCacheBean per
 * chat; onPostExecute appends them to mChatCacheBeanList. The selection lives in
 * mChatCacheBeanMap, keyed by userId and shared by reference with CacheAdapter, so each change to
 * it is followed by notifyDataSetChanged. fileSize holds the summed size of the current selection:
 * setCacheSize recomputes it, and CleanDataTask lowers it after a delete, then drops the deleted
 * rows and clears the selection.
 */
package com.normelin.royal.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.clean.CacheAdapter;
import com.normelin.royal.bean.clean.ChatCacheBean;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class MineCleanChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final String TAG = MineCleanChatListActivity.class.getCanonicalName();

    private ListView mChatLV;
    private TextView mAllSelectTV;
    private TextView mDeleteTV;
    private TextView mHintTV;
    private LoadingDialog loadingDialog;

    /**
     * mChatCacheBeanList holds every row in load order, and mChatCacheBeanMap holds the selected
     * rows. Both are handed to CacheAdapter by reference, so any change here shows only after
     * notifyDataSetChanged.
     */
    private List<ChatCacheBean> mChatCacheBeanList;
    private Map<String, ChatCacheBean> mChatCacheBeanMap;

    private CacheAdapter mCacheAdapter;
    private MBaseLayoutContainer mBaseLayoutContainer;

    /**
     * Kept in a field so onDestroy can cancel the scan.
     */
    private LoadDataTask mLoadDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_clean_chat_list_activity);
        // initData must run first, because initView hands the list and map to the adapter;
        // reversed, the adapter would receive nulls.
        initData();
        initView();

        // Started only after initView, since onPreExecute uses mBaseLayoutContainer to show the
        // loading view.
        mLoadDataTask = new LoadDataTask();
        mLoadDataTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt a scan already running, but AsyncTask then calls
        // onCancelled instead of onPostExecute, so the destroyed screen is not filled.
        mLoadDataTask.cancel(false);
    }

    private void initData() {
        mChatCacheBeanList = new ArrayList<>();
        mChatCacheBeanMap = new HashMap<>();
        // Created once and reused by every CleanDataTask run.
        loadingDialog = new LoadingDialog(this, null);
    }

    private void initView() {
        setTitle("聊天列表");

        mChatLV = (ListView) findViewById(R.id.listview);
        mAllSelectTV = (TextView) findViewById(R.id.all_select);
        mDeleteTV = (TextView) findViewById(R.id.delete);
        mHintTV = (TextView) findViewById(R.id.hint);

        mCacheAdapter = new CacheAdapter(this, mChatCacheBeanList, mChatCacheBeanMap);
        mChatLV.setAdapter(mCacheAdapter);
        mChatLV.setOnItemClickListener(this);

        // Wraps the ListView so displayContentView and LoadDataTask can switch among loading,
        // empty and content views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mChatLV);
        mBaseLayoutContainer.setFullOnClick(true);

        // Nothing is selected yet; onItemClick and doAllSelect turn Delete on once something is.
        mDeleteTV.setEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatCacheBean bean = mCacheAdapter.getItem(position);
        if (mChatCacheBeanMap.containsKey(bean.userId)) {
            mChatCacheBeanMap.remove(bean.userId);
            if (mChatCacheBeanMap.size() == 0) {
                mDeleteTV.setTextColor(getResources().getColor(R.color.color_999999));
                mDeleteTV.setEnabled(false);
            }
        } else {
            mChatCacheBeanMap.put(bean.userId, bean);
            mDeleteTV.setTextColor(Color.parseColor("#ff3c29"));
            mDeleteTV.setEnabled(true);
        }
        setCacheSize();
        mCacheAdapter.notifyDataSetChanged();
    }

    /**
     * Called after the initial load and after each delete, so an emptied list switches to the
     * empty view.
     */
    private void displayContentView() {
        if (mChatCacheBeanList.size() > 0) {
            mBaseLayoutContainer.showContentView();
        } else {
            mBaseLayoutContainer.showEmptyView();
        }
    }

    /**
     * Sum of the selected chats' cache file sizes, in whatever unit getFileOrFilesSize returns for
     * mode 1. deleteCache and CleanDataTask also read it.
     */
    double fileSize = 0;

    /**
     * Resets the total, then adds the size of every file in each selected bean's cacheFileList. A
     * zero total blanks the hint rather than showing a zero size.
     */
    private void setCacheSize() {
        fileSize = 0;
        if (mChatCacheBeanMap != null) {
            for (Map.Entry<String, ChatCacheBean> bean : mChatCacheBeanMap.entrySet()) {
                ChatCacheBean mChatCacheBean = bean.getValue();
                if (mChatCacheBean.cacheFileList != null) {
                    for (File file : mChatCacheBean.cacheFileList) {
                        fileSize += FileUtils.getFileOrFilesSize(file.getAbsolutePath(), 1);
                    }
                }
            }
            if (fileSize > 0) {
                // The cast to long drops any fraction before formatting.
                mHintTV.setText("可释放空间" + FileUtils.FormetFileSize((long) fileSize));
            } else {
                mHintTV.setText("");
            }
        }
    }

    /**
     * Its View parameter fits a click handler. With an empty selection it starts nothing.
     */
    public void deleteChatCache(View view) {
        if (mChatCacheBeanMap.size() > 0) {
            new CleanDataTask().execute();
        }
    }

    public void queryCacheInfo(View view) {
        // The row index comes from the view's tag, which must hold an Integer; a null tag would
        // throw while unboxing.
        int index = (Integer) view.getTag();
        startActivity(MineCleanChatFileActivity.obtainIntent(this, mChatCacheBeanList.get(index)));
    }

    /**
     * If every row is already selected it clears the selection; otherwise it adds the missing
     * ones. For example, 3 rows with 3 selected become 0 selected, and 3 rows with 1 selected
     * become 3. With no rows the else branch runs: nothing is added but Delete is enabled, and
     * deleteChatCache then ignores the empty map.
     */
    public void doAllSelect(View view) {
        int size = mChatCacheBeanList.size();
        if (size == mChatCacheBeanMap.size() && size > 0) {
            mChatCacheBeanMap.clear();
            mDeleteTV.setTextColor(getResources().getColor(R.color.color_999999));
            mDeleteTV.setEnabled(false);
        } else {
            for (ChatCacheBean bean : mChatCacheBeanList) {
                if (!mChatCacheBeanMap.containsKey(bean.userId)) {
                    mChatCacheBeanMap.put(bean.userId, bean);
                }
            }
            mDeleteTV.setTextColor(Color.parseColor("#ff3c29"));
            mDeleteTV.setEnabled(true);
        }
        mCacheAdapter.notifyDataSetChanged();
        setCacheSize();
    }


    @Subscriber(tag = "mbase_event_tag_delete_cache")
    public void deleteCache(MBaseEvent mMBaseEvent) {
        // The key must equal this literal exactly, trailing space included. The hint is redrawn
        // from the stored fileSize without summing the files again.
        if ("key_delete_cache ".equals(mMBaseEvent.getKey())) {
            if (fileSize > 0) {
                mHintTV.setText("可释放空间" + FileUtils.FormetFileSize((long) fileSize));
            } else {
                mHintTV.setText("");
            }
        }
    }

    /**
     * Shows a single-button notice; CleanDataTask uses it to report how much was freed.
     */
    private void showDialog(String msg) {
        MBaseSimpleDialog mMBaseSimpleDialog = new MBaseSimpleDialog(this);
        mMBaseSimpleDialog.setTitle("温馨提示");
        mMBaseSimpleDialog.setMessage(msg);
        mMBaseSimpleDialog.setRightBtnText("确定");
        mMBaseSimpleDialog.show();
    }

    class LoadDataTask extends AsyncTask<Void, Integer, List<ChatCacheBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBaseLayoutContainer.showLoadingViewProgress();
        }

        @Override
        protected List<ChatCacheBean> doInBackground(Void... voids) {
            // Single and group chats are kept in separate maps, so the same id in both stays two
            // entries. Folders with the same id under different parent folders merge into one
            // bean.
            List<ChatCacheBean> cacheBeanList = new ArrayList<>();
            Map<String, ChatCacheBean> userCacheBeanMap = new HashMap<>();
            Map<String, ChatCacheBean> groupCacheBeanMap = new HashMap<>();

            // Walks two directory levels below the user folder: each child directory is scanned,
            // and each entry inside it is sorted by name.
            String currUserChatPath = ChatUtil.getUserFolder();
            if (!TextUtils.isEmpty(currUserChatPath)) {
                File currUserChatFile = new File(currUserChatPath);
                if (currUserChatFile.exists() && currUserChatFile.isDirectory()) {
                    File[] allUserFileArray = currUserChatFile.listFiles();
                    if (allUserFileArray != null) {
                        for (File perUserFile : allUserFileArray) {
                            if (perUserFile.exists() && perUserFile.isDirectory()) {
                                File[] allUserChatCacheArray = perUserFile.listFiles();
                                for (File chatCacheFile : allUserChatCacheArray) {
                                    if (chatCacheFile.isDirectory()) {
                                        // folders prefixed with "c" hold single chats, "g" group chats; anything else is removed
                                        String folderName = chatCacheFile.getName();
                                        if (folderName.startsWith("c")) {
                                            try {
                                                // replace strips every "c" in the name, not just the
                                                // prefix. For example, "c1024" gives "1024".
                                                String userId = folderName.replace("c", "");
                                                // The same chat seen under an earlier parent folder
                                                // only gains this folder's files.
                                                ChatCacheBean oldChatCacheBean = userCacheBeanMap.get(userId);
                                                if (oldChatCacheBean != null) {
                                                    oldChatCacheBean.cacheFileList.addAll(Arrays.asList(chatCacheFile.listFiles()));
                                                } else {
                                                    // The first argument to getName and getPhoto is a
                                                    // group id and the second a user id; a single chat
                                                    // passes its id second. Chats with no known name
                                                    // have their folder deleted.
                                                    String userName = ChatCacheUtil.getInstance().getName("", userId);
                                                    if (!TextUtils.isEmpty(userName)) {
                                                        ChatCacheBean newChatCacheBean = new ChatCacheBean();
                                                        newChatCacheBean.userId = userId;
                                                        newChatCacheBean.userName = userName;
                                                        newChatCacheBean.url = ChatCacheUtil.getInstance().getPhoto("", userId);
                                                        newChatCacheBean.cacheFileList = new ArrayList<>();
                                                        newChatCacheBean.cacheFileList.addAll(Arrays.asList(chatCacheFile.listFiles()));
                                                        newChatCacheBean.isGroup = false;
                                                        userCacheBeanMap.put(userId, newChatCacheBean);
                                                    } else {
                                                        // Deletion happens during the scan itself, so just
                                                        // opening this screen removes unnamed chat folders.
                                                        FileUtils.deleteDirectory(chatCacheFile.getAbsolutePath());
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                FileUtils.deleteDirectory(chatCacheFile.getAbsolutePath());
                                            }
                                        } else if (folderName.startsWith("g")) {
                                            try {
                                                // Same as the single-chat branch, but the id is
                                                // passed first to getName and getPhoto, and isGroup
                                                // is set true.
                                                String groupId = folderName.replace("g", "");
                                                ChatCacheBean oldChatCacheBean = groupCacheBeanMap.get(groupId);
                                                if (oldChatCacheBean != null) {
                                                    oldChatCacheBean.cacheFileList.addAll(Arrays.asList(chatCacheFile.listFiles()));
                                                } else {
                                                    String groupName = ChatCacheUtil.getInstance().getName(groupId, "");
                                                    if (!TextUtils.isEmpty(groupName)) {
                                                        ChatCacheBean newChatCacheBean = new ChatCacheBean();
                                                        newChatCacheBean.userId = groupId;
                                                        newChatCacheBean.userName = groupName;
                                                        newChatCacheBean.url = ChatCacheUtil.getInstance().getPhoto(groupId, "");
                                                        newChatCacheBean.cacheFileList = new ArrayList<>();
                                                        newChatCacheBean.cacheFileList.addAll(Arrays.asList(chatCacheFile.listFiles()));
                                                        newChatCacheBean.isGroup = true;
                                                        groupCacheBeanMap.put(groupId, newChatCacheBean);
                                                    } else {
                                                        FileUtils.deleteDirectory(chatCacheFile.getAbsolutePath());
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                FileUtils.deleteDirectory(chatCacheFile.getAbsolutePath());
                                            }
                                        } else {
                                            // A directory with neither prefix is deleted.
                                            FileUtils.deleteDirectory(chatCacheFile.getAbsolutePath());
                                        }
                                    } else {
                                        // Loose files at this level are deleted as well.
                                        FileUtils.deleteFile(chatCacheFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Single chats come first, then groups; order within each follows HashMap iteration,
            // not folder order.
            cacheBeanList.addAll(userCacheBeanMap.values());
            cacheBeanList.addAll(groupCacheBeanMap.values());
            return cacheBeanList;
        }

        @Override
        protected void onPostExecute(List<ChatCacheBean> chatCacheBeans) {
            if (chatCacheBeans != null) {
                // Appends rather than replaces. This task is started once, from onCreate.
                mChatCacheBeanList.addAll(chatCacheBeans);
                mCacheAdapter.notifyDataSetChanged();
            }
            displayContentView();
            super.onPostExecute(chatCacheBeans);
        }
    }

    /**
     * Deletes the selected chats' media in the background while a loading dialog shows progress
     * text.
     */
    class CleanDataTask extends AsyncTask<Void, Integer, Double> {

        /**
         * The entries selected when the delete was tapped. doInBackground reads only this copy; the
         * adapter's list and map are changed on the main thread alone.
         */
        private List<ChatCacheBean> mDeleteList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDeleteList = new ArrayList<>(mChatCacheBeanMap.values());

            // Both buttons are locked so a second delete or select-all cannot start meanwhile.
            mAllSelectTV.setEnabled(false);
            mDeleteTV.setEnabled(false);
            loadingDialog.setLoadtext("正在删除");
            loadingDialog.show();
        }

        @Override
        protected Double doInBackground(Void... voids) {
            // Shows 0% before any folder is touched.
            publishProgress(0);
            double totalSize = 0;
            int currentIndex = 0;
            int totalIndex = mDeleteList.size();
            for (ChatCacheBean item : mDeleteList) {
                ++currentIndex;
                // Deletes the four media folders ChatUtil names for each chat, not the
                // cacheFileList gathered by the scan. Each folder's size is added just before it
                // is deleted.
                String videoPath = ChatUtil.getChatVideoFolder(item.userId, item.isGroup);
                String imagePath = ChatUtil.getChatImageFolder(item.userId, item.isGroup);
                String filePath = ChatUtil.getChatFileFolder(item.userId, item.isGroup);
                String voicePath = ChatUtil.getChatVoiceFolder(item.userId, item.isGroup);
                totalSize += FileUtils.getFileOrFilesSize(videoPath, 1);
                FileUtils.deleteDirectory(videoPath);
                totalSize += FileUtils.getFileOrFilesSize(imagePath, 1);
                FileUtils.deleteDirectory(imagePath);
                totalSize += FileUtils.getFileOrFilesSize(filePath, 1);
                FileUtils.deleteDirectory(filePath);
                totalSize += FileUtils.getFileOrFilesSize(voicePath, 1);
                FileUtils.deleteDirectory(voicePath);
                // Milestones use integer division. With 6 chats, 60% appears after chat 1 and 20%
                // after chat 3, then 100%. With 1 chat both targets are 0, so neither fires.
                if ((currentIndex) == totalIndex / 2) {
                    publishProgress(20);
                }
                if ((currentIndex) == totalIndex / 6) {
                    publishProgress(60);
                }
            }
            publishProgress(100);
            return totalSize;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            loadingDialog.setLoadtext("正在删除：" + values[0] + "%");
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);
            loadingDialog.dismiss();
            // The total divided by 1000 is the number shown as KB. For example, 2500 gives 2.5.
            double dField = aDouble / 1000.0;
            // The deleted total is subtracted from the selection's size; a negative result blanks
            // the hint.
            fileSize = fileSize - aDouble;
            if (fileSize >= 0) {
                mHintTV.setText("可释放空间" + FileUtils.FormetFileSize((long) fileSize));
            } else {
                mHintTV.setText("");
            }
            // The deleted rows, the bean instances that were selected, leave the list, and the
            // selection is cleared, here on the main thread just before the adapter is refreshed.
            mChatCacheBeanList.removeAll(mDeleteList);
            mChatCacheBeanMap.clear();
            mCacheAdapter.notifyDataSetChanged();
            displayContentView();
            // Both buttons are re-enabled even though the selection is now empty; deleteChatCache
            // ignores an empty selection.
            mAllSelectTV.setEnabled(true);
            mDeleteTV.setEnabled(true);
            showDialog("已经成功清理" + dField + "KB的空间");
        }
    }

}
