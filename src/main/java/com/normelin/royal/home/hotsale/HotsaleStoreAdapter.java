/*
 * Binds store entries to list rows that show a logo, name, score, verification badge and favourite
 * icon, and handles taps on the favourite and arrow icons. Every row's two icons carry the row's
 * current item as their tag, so one shared onClick reads the item from the tapped view. Favourite
 * taps send the user to login if needed, then post an add or delete request with signed parameters
 * and keep the icon disabled until the reply. A 200 code updates the item's collect fields in
 * place and redraws the list. Arrow taps open the store detail screen.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.hotsale.HotStoreResponse;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class HotsaleStoreAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * The activity changes this list directly through getAdapterList, so notifyDataSetChanged must
     * follow every change before the list view reads the new count.
     */
    private ArrayList<HotStoreResponse.HotstoreResponseBody> adapterList;
    private DisplayImageOptions options = null;

    public HotsaleStoreAdapter(final Context context) {
        this.context = context;
        adapterList = new ArrayList<HotStoreResponse.HotstoreResponseBody>();
        // The same placeholder drawable is used while loading, for an empty URI and on failure,
        // and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public ArrayList<HotStoreResponse.HotstoreResponseBody> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(final ArrayList<HotStoreResponse.HotstoreResponseBody> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final View rowView;

        // Click listeners are set only when a row is inflated. Because clicks read the item from
        // the view tag, a recycled row needs only the fresh tags set further down.
        if (convertView == null) {
            holder = new ViewHolder();

            rowView = LayoutInflater.from(context).inflate(R.layout.hotsale_item_layout, parent, false);
            holder.iv_star_item_image = rowView.findViewById(R.id.iv_star_item_image);
            holder.tv_star_store_name = rowView.findViewById(R.id.tv_star_store_name);
            holder.tv_general_score = rowView.findViewById(R.id.tv_general_score);
            holder.iv_is_verify = rowView.findViewById(R.id.iv_is_verify);
            holder.tv_is_verify = rowView.findViewById(R.id.tv_is_verify);
            holder.iv_add_or_cancel_collect = rowView.findViewById(R.id.iv_add_or_cancel_collect);
            holder.iv_to_star_store = rowView.findViewById(R.id.iv_to_star_store);

            holder.iv_add_or_cancel_collect.setOnClickListener(this);
            holder.iv_to_star_store.setOnClickListener(this);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) (convertView.getTag());
            rowView = convertView;
        }

        HotStoreResponse.HotstoreResponseBody info = adapterList.get(position);
        ImageLoader.getInstance().displayImage(info.logo, holder.iv_star_item_image, options);
        holder.tv_star_store_name.setText(info.storename);

        // Only the string "1" counts as verified; null or any other value shows the not-verified
        // icon and text.
        if (info.authorized != null && info.authorized.equals("1")) {

            holder.iv_is_verify.setImageResource(R.drawable.icon_auth_store);
            holder.tv_is_verify.setText("已认证");
        } else {
            holder.iv_is_verify.setImageResource(R.drawable.icon_not_auth);
            holder.tv_is_verify.setText("未认证");
        }

        // The same "1" convention applies here, and onClick uses this flag to choose between
        // cancelCollect and collect.
        if (info.isCollected != null && info.isCollected.equals("1")) {
            holder.iv_add_or_cancel_collect.setImageResource(R.drawable.btn_star_store_collect);
        } else {
            holder.iv_add_or_cancel_collect.setImageResource(R.drawable.btn_star_add_collect);
        }

        holder.tv_general_score.setText(info.hprate);
        // Tags are reset on every bind so a recycled row's icons point at the item now at this
        // position, not the one it showed before.
        holder.iv_add_or_cancel_collect.setTag(info);
        holder.iv_to_star_store.setTag(info);

        return rowView;
    }

    @Override
    public void onClick(final View v) {
        // A view with no item tag is ignored.
        final HotStoreResponse.HotstoreResponseBody info = (HotStoreResponse.HotstoreResponseBody) v.getTag();
        if (info == null) {
            return;
        }

        if (v.getId() == R.id.iv_add_or_cancel_collect) {
            if (info.isCollected != null && info.isCollected.equals("1")) {
                cancelCollect(info, v);
            } else {
                collect(info, v);
            }
        } else if (v.getId() == R.id.iv_to_star_store) {
            Intent intent = new Intent(context, StoreInfoActivity.class);
            intent.putExtra("storeUserId", info.userid);
            context.startActivity(intent);
        }
    }

    private void collect(final HotStoreResponse.HotstoreResponseBody info, final View view) {

        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(context);
            return;
        }

        // Disabling the icon blocks repeat taps while the request is in flight; both callbacks
        // enable it again first.
        view.setEnabled(false);

        // The key is computed from this map after all other entries are added, and only then is
        // "key" put, so it is not part of its own input.
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("storeid", info.storeid);
        para.put("userid", AppTools.getReleaseFunctionUserId());
        para.put("ver", Constants_Register.VersionCode + "");
        para.put("dvt", "2");
        para.put("ccid", "2");

        // The string StringUtil.getSortStr builds from the map is joined with a fixed suffix and
        // MD5-hashed, and the digest is sent as "key".
        String sortString = StringUtil.getSortStr(para);

        // 计算key
        String sign = sortString + "SIGN_SALT_PLACEHOLDER";
        MD5 md5 = MD5.getInstance();
        String key = md5.getMD5String(sign);
        para.put("key", key);
        OkHttpClientManager
                .postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addCollect",
                        new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(final Request request, final Exception e) {
                                view.setEnabled(true);
                                AppTools.showToast(context, UIUtil
                                        .getString(R.string.connect_to_the_network_error));

                            }

                            @Override
                            public void onResponse(final String response) {
                                view.setEnabled(true);
                                // A null reply shows no toast; the icon has already been
                                // re-enabled.
                                if (response != null) {
                                    CollectResultResponse result = new Gson().fromJson(response,
                                            CollectResultResponse.class);
                                    if (result.meta != null) {
                                        // Only code 200 changes the item. The id from getBody is
                                        // stored in collectid, which cancelCollect later sends as
                                        // "colectids". The desc toast is shown for any code, or an
                                        // empty toast if desc is blank.
                                        if (result.meta.code == 200) {
                                            info.collectid = result.getBody();
                                            info.isCollected = "1";
                                            notifyDataSetChanged();
                                        }

                                        String message = "";
                                        if (!TextUtils.isEmpty(result.meta.desc)) {
                                            message = result.meta.desc;
                                        }
                                        AppTools.showToast(context, message);
                                    } else {
                                        AppTools.showToast(context, "收藏失败");
                                    }
                                }

                            }
                        }, para);
    }

    private void cancelCollect(final HotStoreResponse.HotstoreResponseBody info, final View view) {

        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(context);
            return;
        }

        view.setEnabled(false);

        HashMap<String, String> para = new HashMap<String, String>();
        // Sends the collectid held on the item, either from the list response or from a successful
        // collect on this screen.
        para.put("colectids", info.collectid);
        para.put("userid", AppTools.getReleaseFunctionUserId());
        para.put("ver", Constants_Register.VersionCode + "");
        para.put("dvt", "2");

        // Unlike collect, signing here is left to Util.generateKey, which gets the finished map
        // (with no "ccid" entry) before posting.
        Util.generateKey(para);

        OkHttpClientManager
                .postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delCollect",
                        new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(final Request request, final Exception e) {
                                view.setEnabled(true);
                                AppTools.showToast(context, "网络访问异常");

                            }

                            @Override
                            public void onResponse(final String response) {
                                view.setEnabled(true);
                                if (response != null) {
                                    CollectResultResponse result = new Gson().fromJson(response,
                                            CollectResultResponse.class);
                                    if (result.meta != null) {
                                        if (result.meta.code == 200) {
                                            // Clearing collectid and setting "0" makes the next
                                            // tap on this row call collect, and the redraw shows
                                            // the add icon.
                                            info.collectid = null;
                                            info.isCollected = "0";
                                            notifyDataSetChanged();
                                        }

                                        String message = "";
                                        if (!TextUtils.isEmpty(result.meta.desc)) {
                                            message = result.meta.desc;
                                        }
                                        AppTools.showToast(context, message);
                                    } else {
                                        AppTools.showToast(context, "取消失败");
                                    }
                                }

                            }
                        }, para);
    }

    /**
     * Holds the looked-up child views of one inflated row, stored as the row's tag so recycled
     * rows skip findViewById.
     */
    public static class ViewHolder {
        // 明星商戶圖片
        ImageView iv_star_item_image;
        // 明星商戶的名稱
        TextView tv_star_store_name;
        // 明星商戶綜合評分
        TextView tv_general_score;

        // 明星商戶是否認證
        ImageView iv_is_verify;
        // 明星商戶是否認證的文本
        TextView tv_is_verify;
        // 商戶是否收藏圖片
        ImageView iv_add_or_cancel_collect;
        // 箭頭圖標的圖片
        ImageView iv_to_star_store;
    }
}
