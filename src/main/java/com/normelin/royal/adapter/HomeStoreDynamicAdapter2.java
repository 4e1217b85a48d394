/*
 * Shows store dynamic posts through QuickAdapter: title, content, date, praise and review counts,
 * and up to three goods thumbnails. Tapping the heart opens the login screen when no user is
 * logged in. Otherwise it runs DynamicTask, which posts the dynamic id and user id to
 * store_dynamic_pop. When the reply's code is "0", the bean's praise count is raised by one and
 * refreshData updates only the holders bound to that same object. reloadData, clearAll and addData
 * change the inherited data list in place and then notify the view.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeStoreDynamicAdapter2 extends QuickAdapter<StoreDynamicBean> {

    /**
     * Set once by the constructor. A third of it becomes the height of the thumbnail strip.
     */
    private int imageHeight = 0;

    public HomeStoreDynamicAdapter2(Context context, AbsListView adaptView, int layoutResId, List<StoreDynamicBean> data, int imageHeight) {
        super(context, adaptView, layoutResId, data);
        this.imageHeight = imageHeight;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final StoreDynamicBean bean, int position) {
        helper.setText(R.id.tv_dynamicTiel, bean.getTitle());
        helper.setText(R.id.tv_dynimaic_content, bean.getContent());
        helper.setText(R.id.tv_data, bean.getOperatime());
        helper.setText(R.id.tv_heart_num, String.valueOf(bean.getPraisenum()));
        helper.setText(R.id.tv_comment_num, String.valueOf(bean.getReivewnum()));

        LinearLayout layout_showImg = helper.getView(R.id.layout_showImg);
        LinearLayout.LayoutParams fourNavigationParams = (LinearLayout.LayoutParams) layout_showImg.getLayoutParams();
        // Integer division. For example, imageHeight 900 gives a 300-pixel strip, and 100 gives
        // 33. The existing params object is changed in place rather than replaced.
        fourNavigationParams.height = imageHeight / 3;

        // A new listener is set on every bind, capturing the bean this row shows now, so a
        // recycled row never sends a like for its earlier post.
        helper.setOnClickListener(R.id.iv_heart, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppTools.isLogin()) {
                    Intent mIntent = new Intent(context, Mine_activity_LoginActivity.class);
                    context.startActivity(mIntent);
                } else {
                    new DynamicTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, bean);
                }
            }
        });

        // All three image slots are hidden first, then one is shown per thumbnail present. For
        // example, two thumbnails show the first two slots and keep the third hidden. Thumbnails
        // beyond the third are ignored.
        helper.setVisible(R.id.iv_one_img, false);
        helper.setVisible(R.id.iv_two_img, false);
        helper.setVisible(R.id.iv_three_img, false);
        // A null or empty thumbnail list leaves all three slots hidden.
        if (bean.getGoods_thumb() != null && bean.getGoods_thumb().size() > 0) {
            for (int i = 0; i < bean.getGoods_thumb().size(); i++) {
                if (i == 0) {
                    helper.setVisible(R.id.iv_one_img, true);
                    ImageView iv_one_img = helper.getView(R.id.iv_one_img);
                    ImageLoader.getInstance().displayImage(bean.getGoods_thumb().get(i), iv_one_img, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
                }

                if (i == 1) {
                    helper.setVisible(R.id.iv_two_img, true);
                    ImageView iv_two_img = helper.getView(R.id.iv_two_img);
                    ImageLoader.getInstance().displayImage(bean.getGoods_thumb().get(i), iv_two_img, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
                }

                if (i == 2) {
                    helper.setVisible(R.id.iv_three_img, true);
                    ImageView iv_three_img = helper.getView(R.id.iv_three_img);
                    ImageLoader.getInstance().displayImage(bean.getGoods_thumb().get(i), iv_three_img, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
                }
            }
        }
    }

    @Override
    public void refreshData(StoreDynamicBean item) {
        super.refreshData(item);
        List<BaseAdapterHelper> HolderHelpers = this.getHolderHelpers();
        for (BaseAdapterHelper helper : HolderHelpers) {
            if (helper.getAssociatedObject() instanceof StoreDynamicBean) {
                StoreDynamicBean tmp = (StoreDynamicBean) helper.getAssociatedObject();
                if (item == tmp) {
                    helper.setText(R.id.tv_heart_num, String.valueOf(item.getPraisenum()));
                }
            }
        }
    }

    /**
     * With isClear true, the contents are replaced. With isClear false, the new items are
     * appended. datas must not be null. If the inherited list is null, nothing happens and no
     * notification is sent.
     */
    public void reloadData(List<StoreDynamicBean> datas, boolean isClear) {
        if (data != null) {
            if (isClear) {
                data.clear();
            }
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Items are appended only when at least one is not already present by equals. In that case the
     * whole batch is added, including items already in the list. An empty batch adds nothing,
     * since containsAll of an empty list is true, but the view is still notified.
     */
    public void addData(List<StoreDynamicBean> datas) {
        if (data != null) {
            if (!data.containsAll(datas)) {
                data.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Runs the like request off the UI thread. doInBackground keeps the bean in a field so
     * onPostExecute, on the UI thread, can update it.
     */
    private class DynamicTask extends AsyncTask<StoreDynamicBean, Void, String> {
        private StoreDynamicBean storeDynamicBean;

        @Override
        protected String doInBackground(StoreDynamicBean... params) {
            storeDynamicBean = params[0];
            // LinkedHashMap keeps the order in which the parameters are put: sdynamicid first,
            // then userid.
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("sdynamicid", storeDynamicBean.getSdynamicid());
            paramMap.put("userid", AppTools.getLoginId());
            return AppTools
                    .removeUtf8_BOM(SendPost.sendPostRequest(paramMap, ignoreSignParams,
                            "newHomenav.php", "store_dynamic_pop",
                            false));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty or null reply is ignored with no toast and no count change.
            if (!AppTools.isEmptyString(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The local count rises only when the reply has code "0". A reply that is not
                    // valid JSON is printed and otherwise ignored.
                    if (object.has("code") && object.getString("code").equals("0") && storeDynamicBean != null) {
                        storeDynamicBean.setPraisenum(storeDynamicBean.getPraisenum() + 1);
                        refreshData(storeDynamicBean);
                    }
                    // The server's message is toasted whatever the code, using the application
                    // context rather than the adapter's context.
                    if (object.has("message")) {
                        AppTools.showToast(context.getApplicationContext(), object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
