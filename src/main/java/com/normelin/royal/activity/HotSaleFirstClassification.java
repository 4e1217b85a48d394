/*
 * Shows the hot-sale categories as an expandable list whose only group, built on the client, holds
 * every category from the server. initData attaches an adapter over an empty classList, then
 * starts ClassificationTask on a shared executor; the task posts to hotsale.php, parses the
 * "category" array into children of one group named "分类", adds it to classList and expands every
 * group. Tapping a group rotates its triangle icon, and tapping a child opens
 * HotSaleSecondClassification with that child's id and name.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.normelin.royal.adapter.HomePageNewAloneClassificationFatherAdapter;
import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销大类一级分类
 */
public class HotSaleFirstClassification extends MBaseActivity {

    /**
     * Displays classList through adapterFather.
     */
    private ExpandableListView lv_classification;

    //父
    private HomePageNewAloneClassificationFatherAdapter adapterFather;
    /**
     * Shared with the adapter, so adding a group here and notifying is enough to show it.
     */
    private List<ClassificationAllBean> classList;
    /**
     * Reloaded on each group tap to match the direction the triangle must turn.
     */
    private Animation operatingAnim;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.home_page_new_alone_classification);

        initView();
        initData();

    }

    private void initView() {

        lv_classification = (ExpandableListView) findViewById(R.id.lv_classification);

        setTitle("全部分类");
    }

    private void initData() {
        classList = new ArrayList<ClassificationAllBean>();
        // The adapter starts on an empty list and is filled later by ClassificationTask.
        adapterFather = new HomePageNewAloneClassificationFatherAdapter(HotSaleFirstClassification.this, classList);
        lv_classification.setAdapter(adapterFather);

        // The request runs on SettingUtil.FULL_TASK_EXECUTOR rather than the default serial
        // executor.
        new ClassificationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

        //**************************************以下为Expandable相关*********************************************//

        //点击分组时旋转三角图标
        lv_classification.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //parent.isGroupExpanded(groupPosition)  某个组  是否展开  展开 则为true  收缩 则为false

                if (parent.isGroupExpanded(groupPosition)) {
                    operatingAnim = AnimationUtils.loadAnimation(HotSaleFirstClassification.this, R.anim.triangle_rotating180);
                } else {
                    operatingAnim = AnimationUtils.loadAnimation(HotSaleFirstClassification.this, R.anim.triangle_rotating);
                }

                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                operatingAnim.setFillEnabled(true);
                // Fill-after keeps the triangle in its rotated position once the animation ends.
                operatingAnim.setFillAfter(true);

                ImageView iv_triangle = (ImageView) v.findViewById(R.id.iv_triangle);

                String position = (String) iv_triangle.getTag();

                // The icon is only animated when its tag equals this group's gcryid, so a view
                // showing another group is not turned; the tag must be a String or the cast above
                // fails.
                if (position.equals(classList.get(groupPosition).getGcryid())) {
                    iv_triangle.startAnimation(operatingAnim);//开始动画效果
                }

                // Returning false lets ExpandableListView still expand or collapse the group.
                return false;
            }

        });

        //点击子分类进入二级分类
        lv_classification.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(HotSaleFirstClassification.this, HotSaleSecondClassification.class);
                // The child's gcryid becomes the next screen's "gcryid" extra, which it uses as
                // the first-level id in its request.
                intent.putExtra("gcryid", classList.get(groupPosition).getSonList().get(childPosition).getGcryid());
                intent.putExtra("title", classList.get(groupPosition).getSonList().get(childPosition).getG_catgryname());
                startActivity(intent);

                // Returns false, leaving the click unconsumed.
                return false;
            }
        });
        //**************************************以上为Expandable相关*********************************************//

    }

    /**
     * 分类信息数据
     */
    private class ClassificationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog stays up until onPostExecute closes it, whatever the result.
            showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            //请求参数
            LinkedHashMap<String, Object> paramert = new LinkedHashMap<String, Object>();
            ArrayList<String> fileParamert = new ArrayList<String>(); // 存放文件参数

            // Requests the first page of both listings.
            paramert.put("page", 1); // 页数

            paramert.put("storepage", 1);

            String result = SendPost.sendPostRequest(paramert, fileParamert, "hotsale.php",
                    "dropdown", false);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed before parsing, so a parse failure does not leave the dialog showing.
            closeMBaseWaitDialog();
            try {


                Logger.d("--HotSaleFirstClassification---" + result);
                if (!AppTools.isEmptyString(result)) {

                    // A leading UTF-8 byte-order mark is stripped, since JSONObject parsing needs
                    // text starting at the JSON itself.
                    result = AppTools.removeUtf8_BOM(result);
                    //把所有分类放入同一个"分类"分组
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing or null "category" adds no group; the expand loop below then runs
                    // over whatever groups exist.
                    if (!jsonObject.isNull("category")) {
                        JSONArray categoryArray = jsonObject.getJSONArray("category");

                        List<ClassificationAllBean> sonList = new ArrayList<ClassificationAllBean>();

                        for (int i = 0, length = categoryArray.length(); i < length; i++) {
                            sonList.add(new ClassificationAllBean(categoryArray.getJSONObject(i)));
                        }

                        // Every category becomes a child of this one group, given the id "111",
                        // which the group-click check compares against the triangle's tag.
                        ClassificationAllBean allBean = new ClassificationAllBean();
                        allBean.setSonList(sonList);
                        allBean.setGcryid("111");
                        allBean.setG_catgryname("分类");

                        classList.add(allBean);

                        adapterFather.notifyDataSetChanged();
                    }


                    if (null != adapterFather) {

                        //展开父列表
                        for (int j = 0, length = adapterFather.getGroupCount(); j < length; j++) {
                            lv_classification.expandGroup(j);
                        }

                    }

                }


            } catch (JSONException e) {
                // Malformed JSON is only logged, leaving the list as it was.
                e.printStackTrace();
            }
        }
    }

}
