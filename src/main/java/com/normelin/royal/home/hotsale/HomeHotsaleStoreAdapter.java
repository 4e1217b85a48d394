/*
 * Lists hot stores with a logo, name, score, verified badge and collect toggle, and sends
 * add-collect or remove-collect requests to the server when the toggle is tapped. The adapter
 * itself is the click listener for both row buttons. Each bind stores the row's bean in the button
 * tags, and onClick reads it back to choose an action. collect and cancelCollect post
 * asynchronously. On a 200 reply they update the bean's isCollected and collectid in place and
 * call notifyDataSetChanged, so getView redraws the icon from the new state.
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
import com.normelin.royal.BaseActivity;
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
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.hotsale.HotStoreResponse.HotstoreResponseBody;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class HomeHotsaleStoreAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private ArrayList<HotstoreResponseBody> adapterList;
	private DisplayImageOptions options = null;

	public HomeHotsaleStoreAdapter(Context context) {
		super();
		this.context = context;
		adapterList = new ArrayList<HotstoreResponseBody>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public ArrayList<HotstoreResponseBody> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<HotstoreResponseBody> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		if(BaseActivity.isEnterPriseUser(context)){ // 企业用户没有热门店铺
			return 0;
		}
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotsale_item_layout, parent, false);
			holder.iv_star_item_image = (ImageView) convertView
					.findViewById(R.id.iv_star_item_image);
			holder.tv_star_store_name = (TextView) convertView
					.findViewById(R.id.tv_star_store_name);
			holder.tv_general_score = (TextView) convertView
					.findViewById(R.id.tv_general_score);
			holder.iv_is_verify = (ImageView) convertView
					.findViewById(R.id.iv_is_verify);
			holder.tv_is_verify = (TextView) convertView
					.findViewById(R.id.tv_is_verify);
			holder.iv_add_or_cancel_collect = (ImageView) convertView
					.findViewById(R.id.iv_add_or_cancel_collect);
			holder.iv_to_star_store = (ImageView) convertView
					.findViewById(R.id.iv_to_star_store);
			// Listeners are attached only once, at inflation. The per-row bean arrives later
			// through the view tags, so a recycled row always acts on the store it currently
			// shows.
			holder.iv_add_or_cancel_collect.setOnClickListener(HomeHotsaleStoreAdapter.this);
			holder.iv_to_star_store.setOnClickListener(HomeHotsaleStoreAdapter.this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotstoreResponseBody bean = adapterList.get(position);
		ImageLoader.getInstance().displayImage(bean.logo,
				holder.iv_star_item_image, options);
		holder.tv_star_store_name.setText(bean.storename);
		// Only the exact string "1" counts as verified; null or any other value shows the
		// not-verified icon and text.
		if (bean.authorized != null && bean.authorized.equals("1")) {
			holder.iv_is_verify.setImageResource(R.drawable.icon_auth_store);
			holder.tv_is_verify.setText("已认证");
		} else {
			holder.iv_is_verify.setImageResource(R.drawable.icon_not_auth);
			holder.tv_is_verify.setText("未认证");
		}
		// The same "1" rule decides which collect icon shows, and onClick uses it again to choose
		// between add and cancel.
		if (bean.isCollected != null && bean.isCollected.equals("1")) {
			holder.iv_add_or_cancel_collect
					.setImageResource(R.drawable.btn_star_store_collect);

		} else {
			holder.iv_add_or_cancel_collect
					.setImageResource(R.drawable.btn_star_add_collect);

		}
		holder.tv_general_score.setText(bean.hprate);
		// The tags are reset on every bind so that a recycled row's buttons point to the bean now
		// shown, not the one bound before.
		holder.iv_add_or_cancel_collect.setTag(bean);
		holder.iv_to_star_store.setTag(bean);
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_star_item_image;
		TextView tv_star_store_name;
		TextView tv_general_score;
		ImageView iv_is_verify;
		TextView tv_is_verify;
		ImageView iv_add_or_cancel_collect;
		ImageView iv_to_star_store;
	}


	@Override
	public void onClick(View view) {
		HotstoreResponseBody bean = (HotstoreResponseBody) view.getTag();
		if(bean==null){
			return;
		}
		// A collected store (isCollected "1") is cancelled and any other state is added. The store
		// button instead opens StoreInfoActivity, passing bean.userid under storeUserId.
		if(view.getId()==R.id.iv_add_or_cancel_collect){
			if (bean.isCollected != null && bean.isCollected.equals("1")) {
				cancelCollect(bean,view);
			} else {
				collect(bean,view);

			}
		}else if(view.getId()==R.id.iv_to_star_store){
			Intent intent = new Intent(context, StoreInfoActivity.class);
			intent.putExtra("storeUserId",bean.userid);
			context.startActivity(intent);
		}
	}

	/**
	 * 收藏门店
	 */
	private void collect(final HotstoreResponseBody info, final View view) {
		// Without a login, the user is sent to the login screen and no request is made.
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		// Disabling the tapped button blocks repeat taps until the reply or error callback enables
		// it again.
		view.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeid", info.storeid);
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", 2 + "");
		params.put("ccid", 2 + "");
		String sortStr = StringUtil.getSortStr(params);
		// The key is the MD5 of the sorted parameter string with a fixed suffix appended. It is
		// computed before key is put into the map, so the signature covers only the five fields
		// above.
		params.put("key",
				MD5.getInstance().getMD5String(
						sortStr + "YOUR_SIGNING_KEY"));
		String url = UrlContainer.getBaseHost().getServerUrl()
				+ "v2/index.php/Shop/Index/addCollect";
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				view.setEnabled(true);
				AppTools.showToast(context,
						UIUtil.getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String result) {
				view.setEnabled(true);
				// A null result leaves the icon unchanged and shows no toast.
				if (result != null) {
					Gson gson = new Gson();
					String message = "";
					CollectResultResponse request = gson.fromJson(result, CollectResultResponse.class);
					MetaBean meta = request.meta;
					if (null != meta) {
						// On code 200, the server body becomes the collectid that a later cancel
						// sends back, and the bean is marked collected so the refresh shows the
						// collected icon.
						if (meta.code == 200) {
							info.collectid=request.getBody();
							info.isCollected="1";
							notifyDataSetChanged();
						}
						// The toast shows meta.desc when it is present and is otherwise empty;
						// only a missing meta gives the fixed failure text.
						if (!TextUtils.isEmpty(meta.desc)) {
							message = meta.desc;
						}
					} else {
						message = "收藏失败";
					}
					AppTools.showToast(context, message);
				}
			}
		}, params);
	}

	/**
	 * 取消收藏门店
	 */
	private void cancelCollect(final HotstoreResponseBody info, final View view) {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(context);
			return;
		}
		view.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		// Sends the bean's current collectid, which a successful collect sets from its reply,
		// under the colectids key.
		params.put("colectids", info.collectid);
		params.put("userid", AppTools.getReleaseFunctionUserId() );
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", 2 + "");
		// Here the params are passed to Util.generateKey instead of going through the inline MD5
		// step used in collect; unlike collect, no ccid field is sent.
		Util.generateKey(params);
		String url = UrlContainer.getBaseHost().getServerUrl()
				+ "v2/index.php/Shop/Index/delCollect";
		OkHttpClientManager.postAsyn(url,
				new OkHttpClientManager.ResultCallback<String>()
				{
					@Override
					public void onError(Request request, Exception e)
					{
						view.setEnabled(true);
						AppTools.showToast(context, "网络访问异常");
					}
					@Override
					public void onResponse(String result) {
						view.setEnabled(true);
						if (result != null) {
							Gson gson = new Gson();
							String message = "";
							CollectResultResponse request = gson.fromJson(result, CollectResultResponse.class);
							MetaBean meta = request.meta;
							if (null != meta) {
								// On success, collectid is cleared and the flag is set to "0", so
								// the next tap on this row calls collect again.
								if (meta.code == 200) {
									info.collectid=null;
									info.isCollected="0";
									notifyDataSetChanged();
								}
								if (!TextUtils.isEmpty(meta.desc)) {
									message = meta.desc;
								}
							} else {
								message = "取消失败";
							}
							AppTools.showToast(context, message);
						}
					}
				},params);
	}

}
