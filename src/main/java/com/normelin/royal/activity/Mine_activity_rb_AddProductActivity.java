/*
 * Loads the store's goods into a grid 10 at a time and lets the user check at most one of them.
 * Tapping tv_add returns the chosen gid and tpurl to the caller with result code 123. Selection is
 * kept in three places that must agree: each bean's wheatherSelect flag, positionSelect (the
 * checked index) and gid/tpurl. An id passed in as selectGoodsId is pre-checked as pages arrive.
 * Pull-down reloads from page 1. Pull-up appends the next page, and wheatherFoodRefresh tells
 * GoodsTask to end the footer animation instead of dismissing the dialog.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PromotionSelectGoodsBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the back and confirm clicks and both pull directions.
 */
public class Mine_activity_rb_AddProductActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private TextView mAddsp;
    private ImageView mFh;
    private PullToRefreshView pullRefresh;
    private GridView mGridView;
    private List<PromotionSelectGoodsBean> listitem;
    private GoodsAdapter adapter;
    /**
     * gid and tpurl hold the checked item's values and are set to null when it is unchecked. The
     * confirm button checks only gid.
     */
    private String gid;
    private String tpurl;
    /**
     * Index in listitem of the checked item, or -1 when none is checked.
     */
    private int positionSelect =-1;
    /**
     * Last page requested. It is rolled back when a later page comes back empty or fails.
     */
    private int page=1;
    private LoadingDialog dialog;
    /**
     * Set by onFooterRefresh and cleared by the next GoodsTask result.
     */
    private boolean wheatherFoodRefresh=false;
    //已经选中的id
    private String selectGoodsId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_addproductactivity);
        initView();
        initData();
    }
    private void initData() {
        dialog = new LoadingDialog(this,null);
        listitem =new ArrayList<PromotionSelectGoodsBean>();
        adapter = new GoodsAdapter(this, listitem);
        mGridView.setAdapter(adapter);
        //加载数据
        new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if(dialog!=null){
            dialog.show();
        }
    }
    private void initView() {
        //得到上一个界面带过来的数据
        if(null!=getIntent()){
            // Read before the first task runs so the first page can already pre-check the matching
            // item.
            selectGoodsId = getIntent().getStringExtra("selectGoodsId");
        }
        mGridView = (GridView) findViewById(R.id.gv_addsp);
        // The id comes from com.alrevex.api.R, and the onClick case must use that same id.
        mAddsp = (TextView) findViewById(com.alrevex.api.R.id.tv_add);
        mFh = (ImageView) findViewById(R.id.iv_fh);
        mFh.setOnClickListener(this);
        mAddsp.setOnClickListener(this);
        pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fh:
                finish();
                break;
            case com.alrevex.api.R.id.tv_add:
                if(AppTools.isEmptyString(gid)){
                    AppTools.showToast(getApplicationContext(), "请选择商品！");
                }else{
                    // The intent is only handed back through setResult and is not started here.
                    Intent intent = new Intent(Mine_activity_rb_AddProductActivity.this, Mine_activity_ReleaseActivityMessage.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("gid", gid);
                    bundle.putString("tpurl", tpurl);
                    intent.putExtras(bundle);
                    setResult(123,intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Caches a grid cell's child views so recycled cells skip findViewById.
     */
    class ViewHolder
    {
        TextView mTv1,mTv2;
        ImageView mIv;
        CheckBox mCb;
    }
    /**
     * Works on the activity's listitem itself, so the activity's adds and clears show after
     * notifyDataSetChanged.
     */
    class GoodsAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private List<PromotionSelectGoodsBean> list;
        private Context context;

        public GoodsAdapter(Context context,List<PromotionSelectGoodsBean> list) {
            this.context=context;
            inflater = LayoutInflater.from(context);
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if(convertView == null)
            {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.mine_adapter_goodsadapter,null);
                vh.mIv =(ImageView) convertView.findViewById(R.id.iv_sppic);
                vh.mTv1 = (TextView)convertView.findViewById(R.id.tv_spname);
                vh.mTv2 = (TextView) convertView.findViewById(R.id.tv_jg);
                vh.mCb = (CheckBox) convertView.findViewById(R.id.cb_selected);
                convertView.setTag(vh);
            }else
            {
                vh = (ViewHolder) convertView.getTag();
            }
            //得到实体
            final PromotionSelectGoodsBean goodeModle = list.get(position);
            vh.mTv1.setText(goodeModle.getName());
            vh.mTv2.setText(goodeModle.getPrice());
            ImageLoader.getInstance().displayImage(goodeModle.getTpurl(), vh.mIv,ImageLoaderConfig.initDisplayOptions(2));
            // Set on every bind because a recycled cell keeps the checkbox state of the item it
            // showed before.
            if(goodeModle.isWheatherSelect()){
                vh.mCb.setChecked(true);
            }else{
                vh.mCb.setChecked(false);
            }
            // Replaced on every bind so the listener refers to this cell's current position and
            // bean.
            vh.mCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击的视图即为复选框
                    CheckBox checkBox=(CheckBox) view;
                    //取出选中的状态
                    boolean isChecked = checkBox.isChecked();
                    //在所有的选择中取消最后一次的选择
                    if (isChecked) {
                        //取消上一次选中的状态
                        if(positionSelect!= -1){
                            // Keeps a single checked item. For example, with positionSelect 2,
                            // checking item 5 clears item 2, marks item 5, sets positionSelect to
                            // 5 and takes gid and tpurl from item 5.
                            list.get(positionSelect).setWheatherSelect(false);
                        }
                        //设置当前点击的状态
                        goodeModle.setWheatherSelect(true);
                        //刷新  当前位置的选择状态
                        positionSelect=position;
                        gid = goodeModle.getGids();
                        tpurl = goodeModle.getTpurl();
                    }else{
                        // Unchecking the current item leaves nothing selected.
                        goodeModle.setWheatherSelect(false);
                        positionSelect=-1;
                        gid = null;
                        tpurl = null;
                    }
                    // Redraws the grid so the previously checked cell shows unchecked.
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }
    }
    //请求网络数据
    private class GoodsTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {
            // Sends the store id from Home.storid, a rolesid of 1, a page size of 10 and the
            // current page.
            LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String,Object>();
            List<String> ignoreSignParams=new ArrayList<String>();
            //传递参数
            paramMap.put("storeid", Home.storid);
            paramMap.put("rolesid", 1);
            paramMap.put("pageSize", 10);
            paramMap.put("page", page);
            String result = SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "goodsmanage", true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A footer load ends the footer animation. Any other load dismisses the loading
                // dialog.
                if(wheatherFoodRefresh){
                    wheatherFoodRefresh=false;
                    pullRefresh.onFooterRefreshComplete();
                }else{
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // A missing "list" key or unparsable text throws and is handled by the catch
                // below.
                JSONObject object=new JSONObject(AppTools.removeUtf8_BOM(result));
                List<PromotionSelectGoodsBean> resultlist=new ArrayList<PromotionSelectGoodsBean>();
                JSONArray array = object.getJSONArray("list");
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject json = array.getJSONObject(i);
                    PromotionSelectGoodsBean goodsBean = new PromotionSelectGoodsBean(json);
                    // listitem has not been extended yet, so the index is its current size plus i.
                    // For example, with 10 items loaded, a match at i=3 becomes index 13.
                    if(!AppTools.isEmptyString(selectGoodsId)){
                        if(goodsBean.getGids().equals(selectGoodsId)){
                            goodsBean.setWheatherSelect(true);
                            //记录在整个列表中的位置
                            positionSelect=listitem.size()+i;
                        }
                    }
                    resultlist.add(goodsBean);
                }
                // An empty page keeps the list. On pages after the first, page is rolled back, so
                // pulling up again asks for the same page. For example, an empty page 3 sets page
                // to 2, and the next pull-up requests 3 again.
                if(resultlist.size()>0){
                    listitem.addAll(resultlist);
                }else{
                    //暂无商品请上传商品！
                    if(page==1){
                        AppTools.showToast(getApplicationContext(), "暂无商品请上传商品！");
                    }else if(page>1){
                        page--;
                        AppTools.showToast(getApplicationContext(), "没有更多商品！");
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                if(page>1){
                    page--;
                }
                AppTools.showToast(getApplicationContext(), "加载失败！");
            }
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Without a network connection page is not advanced, and only the footer animation is
        // ended.
        if(AppTools.checkNetworkEnable(this)){
            page++;
            new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            // Setting the flag after starting the task is enough, because onPostExecute runs later
            // on this same main thread.
            wheatherFoodRefresh=true;
        }else{
            view.onFooterRefreshComplete();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
    }
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        if(AppTools.checkNetworkEnable(this)){
            page=1;
            // The old items and their index are dropped before page 1 is requested again.
            listitem.clear();
            positionSelect=-1;
            adapter.notifyDataSetChanged();
            new GoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if(dialog!=null){
                dialog.show();
            }
            // The header animation ends after a fixed 1000 ms, and the dialog is dismissed when
            // the task finishes.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.onHeaderRefreshComplete();
                }
            }, 1000);
        }else{
            view.onHeaderRefreshComplete();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
    }
}
