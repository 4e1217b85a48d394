/*
 * Lists the current store's notices and lets the user add, edit, view or delete them. The notice
 * list is loaded when the screen opens: loadStoreNoticeList posts a signed request and refills the
 * shared noticelsit list in place. AnnouncementAdapter renders that list directly, while
 * layoutContainer switches between the loading, empty and error views. Publishing and editing open
 * Mine_activity_AnnouncementActivity for a result, and a RESULT_OK reply reloads the list.
 * Deleting goes through a confirmation dialog to delNotice, which removes the row at the index
 * held in position once the server answers with code 200.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.DelStoreNoticeRequest;
import com.normelin.royal.okhttpengine.request.StoreNoticeRequest;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_ShopAnnouncementActivity extends BaseActivity
		implements View.OnClickListener {
	private TextView  mFbgg;
	private ListView lv_dplb;
	private AnnouncementAdapter adapter;
	/**
	 * The adapter reads this list itself, so it is cleared and refilled in place and never
	 * replaced.
	 */
	private List<NoticeModle> noticelsit = new ArrayList<NoticeModle>();
	private String jsonString;
	/**
	 * Holds the index of the row whose delete button was last tapped. The adapter sets it, and
	 * delNotice's success callback reads it to know which row to remove.
	 */
	private int position = 0;
	/**
	 * This code and REQUEST_EDIT only tell apart the two ways the editor is opened;
	 * onActivityResult treats both the same way and reloads.
	 */
	private int REQUEST_PUBLIC = 11;
	private int REQUEST_EDIT = 12;
	private Dialog deleteTipDialog;
	MBaseLayoutContainer layoutContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shopannouncementactivity);

		initView();
	}

	private void initView() {
		mFbgg = (TextView) findViewById(R.id.tv_fbgg);
		lv_dplb = (ListView) findViewById(R.id.lv_dpgg);
		mFbgg.setOnClickListener(this);
		setTitle("店铺公告");
		// The container wraps the list so it can swap in loading, empty and network-error views. A
		// tap on it retries the load through the listener below.
		layoutContainer = new MBaseLayoutContainer(lv_dplb);
		// Image loading pauses while the list scrolls and while it flings, so rows do not stall
		// during fast movement.
		lv_dplb.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View world, View clickView, IMBaseLayout view) {
				loadStoreNoticeList();
			}
		});

		adapter = new AnnouncementAdapter(this);
		lv_dplb.setAdapter(adapter);

		loadStoreNoticeList();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK reloads, so backing out of the editor keeps the current rows without a
		// network call.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PUBLIC || requestCode == REQUEST_EDIT){
				loadStoreNoticeList();
			}
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_fh) {
			finish();
		} else if (id == R.id.tv_fbgg) {
			Intent i =new Intent(this,Mine_activity_AnnouncementActivity.class);
			Bundle b=new Bundle();
			// An empty snoticeid together with the publish label makes the editor create a new
			// notice rather than change one.
			b.putString("txt", "发布");
			b.putString("snoticeid", "");
			i.putExtras(b);
			startActivityForResult(i,REQUEST_PUBLIC);
		}
	}

	public void loadStoreNoticeList(){

		//第一次加载的时候，显示进度条
		if(noticelsit.size() == 0) {
			layoutContainer.showLoadingViewProgress();
		}

		String method = Constants_ShopDetail.storeNotice;

		final StoreNoticeRequest requestBody=new StoreNoticeRequest();


		// storeid is set only when the stored id is non-empty and numeric. Otherwise the field
		// keeps its default, and that default also goes into the key below.
		if(!AppTools.isEmptyString(AppTools.getStoreid())
				&& AppTools.isInteger(AppTools.getStoreid())){
			requestBody.storeid = Integer.valueOf(AppTools.getStoreid());
		}

		requestBody.ver= Constants_Register.VersionCode + "";
		requestBody.dvt="2";
		MD5 md5 = MD5.getInstance();
		// The key is the MD5 of dvt, storeid, ver and a fixed suffix, concatenated in that order.
		// For example, dvt "2", storeid 15 and ver "30" hash "21530" plus the suffix. Any change
		// to these fields or their order changes the key.
		String key = md5.getMD5String(requestBody.dvt + requestBody.storeid +
				requestBody.ver + "MD5_SIGN_KEY_PLACEHOLDER");
		requestBody.key = key;

		HttpRequestUtil.postAsyn(this, method, requestBody, new IHttpRequestError() {
			@Override
			public void onError(Request request, Exception e) {
				layoutContainer.showInternetExceptionView();
			}
		}, new IHttpRequestSuccess() {
			@Override
			public void onResponse(String response) {
				Logger.t(getClass().getSimpleName()).d("response:" + response);

				jsonString =response;
				try {
					// A leading byte-order mark would make JSONObject reject the text, so it is
					// stripped first.
					JSONObject p = new JSONObject(AppTools.removeUtf8_BOM(jsonString));

					if (noticelsit!=null) {
						noticelsit.clear();
					}
					// getListItem catches its own parse errors. A malformed "body" therefore
					// yields a partial or empty list, which shows the empty view. Only bad outer
					// JSON or a missing "body" reaches the catch below.
					noticelsit.addAll(getListItem(p.getString("body")));

					adapter.notifyDataSetChanged();

					if (adapter.getCount() == 0){
						layoutContainer.showEmptyView("暂无公告");
					}else {
						layoutContainer.showContentView();
					}


				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures reuse the network-error view, which lets the user retry
					// through the container's click.
					layoutContainer.showInternetExceptionView();
				}
			}
		}, false, null);



	}

	public void delNotice(final int snoticeid){
		String method = Constants_ShopDetail.delNotice;

		DelStoreNoticeRequest requestBody = new DelStoreNoticeRequest();

		if(!AppTools.isEmptyString(AppTools.getStoreid())
				&& AppTools.isInteger(AppTools.getStoreid())){
			requestBody.storeid = Integer.valueOf(AppTools.getStoreid());
		}

		requestBody.snoticeid = snoticeid;

		requestBody.ver= Constants_Register.VersionCode + "";
		requestBody.dvt="2";
		MD5 md5 = MD5.getInstance();
		// The delete key concatenates dvt, snoticeid, storeid, ver and the suffix. snoticeid comes
		// second, unlike in the list request.
		String key = md5.getMD5String(requestBody.dvt + requestBody.snoticeid + requestBody.storeid +
				requestBody.ver + "MD5_SIGN_KEY_PLACEHOLDER");
		requestBody.key = key;
		// No error callback is passed, so this screen shows nothing when the request fails.
		HttpRequestUtil.postAsyn(this, method, requestBody, new IHttpRequestSuccess() {

			@Override
			public void onResponse(final String response) {
				Logger.t(getClass().getSimpleName()).d("response:" + response);

				jsonString =response;
				try {
					JSONObject p = new JSONObject(jsonString);
					JSONObject s=p.getJSONObject("meta");
					// Only meta code 200 removes the row. The server's "message" is toasted for
					// any parseable reply, but a reply without "message" throws and skips the
					// toast.
					if(null!=s&&!s.isNull("code")&&s.optInt("code")==200){
						// The row is removed by the index stored at tap time, not by matching
						// snoticeid.
						noticelsit.remove(position);
						adapter.notifyDataSetChanged();

						if (noticelsit.size()==0){
							layoutContainer.showEmptyView("暂无公告");
						}
					}
					Toast.makeText(Mine_activity_ShopAnnouncementActivity.this, p.getString("message"), Toast.LENGTH_SHORT).show();;

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds models from a JSON array string. Each of the six keys is read with getString, so an
	 * element missing any key throws and ends the loop. For example, if the third element lacks
	 * "url", two items come back.
	 */
	public List<NoticeModle> getListItem(String json){
		// This local list shadows the field, so parsing never touches the displayed data.
		List<NoticeModle> noticelsit=new ArrayList<NoticeModle>();
		NoticeModle m=null;
		try {
			JSONArray array = new JSONArray(json);

			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				m = new NoticeModle();
				m.setContent(object.getString("content"));
				m.setDatime(object.getString("datime"));
				m.setNoticeimg(object.getString("noticeimg"));
				m.setSnoticeid(object.getString("snoticeid"));
				m.setTitle(object.getString("title"));
				m.setUrl(object.getString("url"));

				noticelsit.add(m);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noticelsit;

	}

	/**
	 * Holds the six string fields of one notice exactly as the server sent them.
	 */
	class NoticeModle{
		private String url;
		private String snoticeid;
		private String noticeimg;
		private String title;
		private String content;
		private String datime;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getSnoticeid() {
			return snoticeid;
		}

		public void setSnoticeid(String snoticeid) {
			this.snoticeid = snoticeid;
		}

		public String getNoticeimg() {
			return noticeimg;
		}

		public void setNoticeimg(String noticeimg) {
			this.noticeimg = noticeimg;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getDatime() {
			return datime;
		}

		public void setDatime(String datime) {
			this.datime = datime;
		}

	}

	/**
	 * The adapter keeps no data of its own. Count, items and rows all come from the outer
	 * noticelsit, so callers must call notifyDataSetChanged after changing it.
	 */
	class AnnouncementAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		public AnnouncementAdapter(Context context){
			this.context=context;
			inflater=LayoutInflater.from(context);
		}

		public int getCount() {
			return noticelsit.size();
		}

		public Object getItem(int position) {
			return noticelsit.get(position);
		}

		public long getItemId(int position) {
			return position;
		}


		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A layout is inflated only for a new row. A recycled row gets its ViewHolder back
			// from the tag, which avoids repeated findViewById calls.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.mine_activity_shopannouncemenlist, null);
				holder.title=(TextView) convertView.findViewById(R.id.tv_title);
				holder.time=(TextView) convertView.findViewById(R.id.tv_datime);
				holder.content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.mpic=(ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_bj=(TextView) convertView.findViewById(R.id.tv_bjeditor);
				holder.tv_more=(TextView) convertView.findViewById(R.id.tv_showMore);
				holder.tv_sc=(TextView) convertView.findViewById(R.id.tv_dpdelete);
				holder.tv_bj.setOnClickListener(Mine_activity_ShopAnnouncementActivity.this);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			// All listeners below are set again on every bind. A recycled row would otherwise act
			// on the notice it showed before.
			final NoticeModle notice=noticelsit.get(position);
			holder.title.setText(notice.getTitle());
			holder.content.setText(notice.getContent());
			holder.time.setText(notice.getDatime());
			ImageLoader.getInstance().displayImage(notice.getNoticeimg(), holder.mpic, ImageLoaderConfig.initDisplayOptions(2));

			holder.tv_bj.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i=new Intent(Mine_activity_ShopAnnouncementActivity.this,Mine_activity_AnnouncementActivity.class);
					Bundle b=new Bundle();
					b.putString("txt", "编辑");
					// The existing title, content and image are passed along so the editor opens
					// prefilled.
					b.putString("snoticeid", notice.getSnoticeid());
					b.putString("titleStr", notice.getTitle());
					b.putString("contentStr", notice.getContent());
					b.putString("picStr", notice.getNoticeimg());

					i.putExtras(b);
					startActivityForResult(i,REQUEST_EDIT);
				}
			});

			holder.tv_sc.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The index is recorded here because the delete callback runs later and cannot
					// see this position.
					Mine_activity_ShopAnnouncementActivity.this.position = position;

					String snoticeId = notice.getSnoticeid();

					// -1 is sent when the notice id is empty or not numeric.
					int snoticeid = -1;

					if(notice != null && !AppTools.isEmptyString(snoticeId) && AppTools.isInteger(snoticeId)){
						snoticeid = Integer.valueOf(snoticeId);
					}

					showDeleteTipDialog(snoticeid);
				}

			});
			// Tapping the row opens the notice's url in LoadHtmlActivity.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent i=new Intent(Mine_activity_ShopAnnouncementActivity.this,LoadHtmlActivity.class);
					i.putExtra("title", "公告详情");
					i.putExtra("url", notice.getUrl());
					startActivity(i);
				}
			});
			return convertView;
		}

		class ViewHolder{
			TextView title,time,content,tv_bj,tv_sc,tv_more;
			ImageView mpic;
		}
	}
	/** 删除公告 */
	private void showDeleteTipDialog(final int snoticeid) {
		View msgView = getLayoutInflater().inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) msgView.findViewById(R.id.tv_tishi);
		tv.setText("是否删除此公告");
		// The first listener deletes and then dismisses, and the second only dismisses. Both
		// listeners read deleteTipDialog when clicked, which is after this assignment.
		deleteTipDialog = DialogUtil.createOkCancleNoTitleDialog(msgView,
				Mine_activity_ShopAnnouncementActivity.this, "否", "是",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						delNotice(snoticeid);
						deleteTipDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteTipDialog.dismiss();
					}
				});
		deleteTipDialog.show();
	}
}
