/*
 * Removes chosen members from a group chat and then, if few enough remain, rebuilds and uploads
 * the group's combined avatar. Members load from the local database into the adapter. The adapter
 * reports checkbox changes through onChange, which fills mlist and updates the delete button.
 * deleteMembers sends the ids to the server, and setValue reads the reply. For groups with fewer
 * than nine members left, the remaining names and photos are gathered. ChangeGroupImgTask tiles up
 * to nine photos into one image, uploadGroupPhoto sends it through the upload fragment, and
 * updateGroupImageAndName records the new photo. Each path that ends in success posts
 * "update_group_info" and finishes.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.bean.BitmapEntity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.DeleteGroupMemberAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.util.PropertiesUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.DeleteGroupMemberBlankUploadFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MBaseEditTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 删除群成员
 */
public class DeleteGroupMemberActivity extends ChatBaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
		DeleteGroupMemberAdapter.OnMBaseDataExchangeListener {
	private MBaseEditTextView mbaseEditView;
	private DeleteGroupMemberAdapter adapter;
	private ChatTopView topbar;
	private ListView mlistView;
	private String groupid;
	/**
	 * Rebuilt by onChange from the checked rows; deleteMembers reads it and setValue uses its
	 * size.
	 */
	private ArrayList<ChatGroupUserBean> mlist;// 要删除的人的列表
	/**
	 * Ids sent for deletion; generateGroupNameAndPhotoMap uses it to leave out deleted members.
	 */
	private HashSet<String> delIdList = new HashSet<String>();
	private Bitmap defaultBmp;
	/**
	 * Parallel lists, one entry per remaining member, in resultList order; they feed makeGroupName
	 * and the avatar task.
	 */
	private ArrayList<String> mGroupNameMap = new ArrayList<String>();
	private ArrayList<String> mGroupPhotoMap = new ArrayList<String>();

	/**
	 * Every group member loaded from the database; created lazily in initData's callback.
	 */
	private List<ChatGroupUserBean> resultList;
	private DeleteGroupMemberBlankUploadFragment mUploadFragment;

	private void initView() {
		defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.contact_photo);
		mlist = new ArrayList<ChatGroupUserBean>();

		topbar = (ChatTopView) findViewById(R.id.topbar);
		topbar.setTitle("删除成员");
		topbar.setRightTextVisibility(View.VISIBLE);
		topbar.getRightTextView().setTextColor(
				getResources().getColorStateList(R.color.topbar_rightbtn_textcolor_selector));
		topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteMembers();
			}
		});
		// Stays disabled until onChange finds at least one checked member.
		topbar.getRightTextView().setEnabled(false);
		topbar.getRightTextView().setText("删除");

		mlistView = (ListView) findViewById(R.id.mlistView);
		mbaseEditView = (MBaseEditTextView) findViewById(R.id.mbaseEditView);

		adapter = new DeleteGroupMemberAdapter(this);
		mlistView.setAdapter(adapter);
		adapter.setOnMBaseDataExchangeListener(this);

		mbaseEditView.addTextChangedListener(this);
		mlistView.setOnItemClickListener(this);

	}

	private void initData() {
		// The result is dropped if the activity is already finishing. An empty list leaves the
		// adapter unchanged. Otherwise the full list and the shown (filtered) list are both
		// replaced with the loaded members.
		ChatDBRxManagerImpl.getIntance().getGroupUserList(groupid).subscribe(new Consumer<List<ChatGroupUserBean>>() {
			@Override
			public void accept(List<ChatGroupUserBean> list) throws Exception {
				if (!isFinishing()) {
					if (null == resultList) {
						resultList = new ArrayList<ChatGroupUserBean>();
					}
					resultList.addAll(list);
					if (resultList.size() > 0) {
						adapter.getAdapterList().clear();
						adapter.getAllList().clear();
						adapter.getAllList().addAll(resultList);
						adapter.getAdapterList().addAll(resultList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletegroupmember_act_layout);
		mUploadFragment = (DeleteGroupMemberBlankUploadFragment) getSupportFragmentManager().findFragmentById(
				R.id.fragment_upload);
		groupid = getIntent().getStringExtra("groupId");
		initView();
		initData();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		filterAdapter(s.toString());
	}

	/**
	 * 匹配字符串过滤
	 */
	private void filterAdapter(CharSequence filter) {
		ListAdapter adapter = mlistView.getAdapter();
		if (adapter instanceof Filterable) {
			Filter flg = ((Filterable) adapter).getFilter();
			if (filter == null || filter.length() == 0) {
				// Empty text passes null, which the adapter's Filter receives as no constraint.
				flg.filter(null);
			} else {
				flg.filter(filter.toString());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(this, PeopleInformationActivity.class);
		// Reads the shown list, so the position matches the visible row even while a filter is
		// active.
		i.putExtra("userid", adapter.getAdapterList().get(position).getUserid().toString());
		this.startActivity(i);
	}

	private void deleteMembers() {
		showMBaseWaitDialog();
		// Joins ids with commas and no leading comma, e.g. ids a and b give "a,b".
		StringBuffer sb = new StringBuffer();
		for (ChatGroupUserBean chatGroupUserBean : mlist) {
			if (sb.toString().equals("")) {
				sb.append(chatGroupUserBean.getUserid().toString());
			} else {
				sb.append(",").append(chatGroupUserBean.getUserid().toString());
			}
			delIdList.add(chatGroupUserBean.getUserid());
		}

		ChatHttpUtils.getInstance().deleteGroupMembers(groupid, sb.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(DeleteGroupMemberActivity.this, "网络加载失败！");
						closeMBaseWaitDialog();
					}

					@Override
					public void onResponse(String response) {
						setValue(response);
					}
				});
	}

	private void setValue(String message) {
		try {
			JSONObject j = new JSONObject(message);
			if (j.has("status") && j.getString("status").equals("success")) {
				// The avatar holds at most nine tiles, so it is rebuilt only when fewer than nine
				// members remain. For example, 10 members minus 3 leaves 7 and rebuilds it, while
				// 12 minus 2 leaves 10 and finishes at once.
				if ((resultList.size() - mlist.size()) < 9) {
					generateGroupNameAndPhotoMap();
					new ChangeGroupImgTask(groupid).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				} else {
					closeMBaseWaitDialog();
					AppTools.showToast(this, "删除成功");
					EventBus.getDefault().post("", "update_group_info");
					finish();
				}
			} else {
				// Shows the server's own message when the reply has one, otherwise a generic
				// failure toast; the screen stays open either way.
				if (j.has("message")) {
					closeMBaseWaitDialog();
					AppTools.showToast(DeleteGroupMemberActivity.this, j.getString("message"));
				} else {
					closeMBaseWaitDialog();
					AppTools.showToast(this, "删除失败");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange() {
		mlist.clear();
		for (ChatGroupUserBean c : adapter.getAllList()) {
			if (c.isBox_isSelect()) {
				mlist.add(c);
			}
		}

		if (mlist.size() <= 0) {
			topbar.getRightTextView().setEnabled(false);
			topbar.getRightTextView().setText("删除");
		} else {
			topbar.getRightTextView().setEnabled(true);
			topbar.getRightTextView().setText("删除(" + mlist.size() + ")");
		}
	}

	// 获取到群组名和群组照片列表
	private void generateGroupNameAndPhotoMap() {
		for (ChatGroupUserBean chatGroupUserBean : resultList) {
			// Skips members with no id as well as those just deleted, so the two lists hold only
			// remaining members.
			if (chatGroupUserBean.getUserid() != null && !delIdList.contains(chatGroupUserBean.getUserid())) {
				String mNickname = ChatUtil.getDisplayNameNoFname(chatGroupUserBean);
				mGroupNameMap.add(mNickname);
				mGroupPhotoMap.add(chatGroupUserBean.getPhoto());
			}
		}
	}

	/**
	 * 生成群名
	 */
	private String makeGroupName() {
		// Joins names with commas, e.g. A and B give "A,B"; with no names it falls back to "群聊".
		String groupName = "";
		for (String name : mGroupNameMap) {
			if (groupName.equals("")) {
				groupName += name;
			} else {
				groupName += ("," + name);
			}
		}
		if (AppTools.isEmptyString(groupName)) {
			groupName = "群聊";
		}
		return groupName;
	}

	/**
	 * 创建群组头像
	 */
	private class ChangeGroupImgTask extends AsyncTask<String, Void, String> {
		/**
		 * groupImagePath, not the return value, tells onPostExecute whether an image was made.
		 */
		String groupId = "";
		String groupImagePath = "";

		public ChangeGroupImgTask(String groupId) {
			this.groupId = groupId;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (mGroupPhotoMap != null && mGroupPhotoMap.size() > 0) {
					int size = mGroupPhotoMap.size();
					// The tile count is capped at nine, and the loop below stops at nine photos so
					// that i stays inside bmps.
					if (size > 9) {
						size = 9;
					}
					// Asks for one layout rectangle per tile for this member count; each photo is
					// cropped to a square of its rectangle's width.
					List<BitmapEntity> entityLst = getBitmapEntitys(size);
					Bitmap[] bmps = new Bitmap[size];
					int i = 0;
					for (String Photo : mGroupPhotoMap) {
						Bitmap bmp = ImageLoader.getInstance().loadImageSync(Photo);
						if (bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
							bmps[i] = ThumbnailUtils.extractThumbnail(bmp, (int) entityLst.get(i).width,
									(int) entityLst.get(i).width);
						}
						// A photo that fails to load, or has zero size, is replaced by the default
						// contact picture so no tile is empty.
						if (bmps[i] == null) {
							bmps[i] = ThumbnailUtils.extractThumbnail(defaultBmp, (int) entityLst.get(i).width,
									(int) entityLst.get(i).width);
						}
						i++;
						if (i >= 9)
							break;
					}
					// The tiles are combined into one bitmap and saved to a temporary file, whose
					// path is stored for onPostExecute.
					Bitmap tmp = BitmapUtil.getCombineBitmaps(entityLst, bmps);
					groupImagePath = AppTools.saveTempImage(tmp, null);
				} else {
					return "";
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}


			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no image, because there were no photos or an exception occurred, the screen
			// finishes without uploading, since the members are already deleted.
			if (!AppTools.isEmptyString(groupImagePath)) {
				uploadGroupPhoto(groupImagePath, groupId);
			} else {
				closeMBaseWaitDialog();
				AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
				EventBus.getDefault().post("", "update_group_info");
				finish();
			}
		}
	}

	/**
	 * 上传群头像
	 */
	private void uploadGroupPhoto(final String path, final String groupId) {
		// Only success and failure matter here; the choose and progress callbacks do nothing.
		AbstractBlankUploadFragment.BlankUploadFragemntCallback mCallback = new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
			@Override
			public void onBlankUploadChoose(String filePath) {

			}

			@Override
			public void onBlankUploadProgress(int progress, String filePath) {

			}

			@Override
			public void onBlankUpploadSuccess(final String url, final String objectKey) {
				// Turns the uploaded file's URL into the stored photo reference, then finishes on
				// the UI thread because the work touches views.
				updateGroupImageAndName(groupId, makeGroupName(), mUploadFragment.getOssObjectUrl(url));

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						closeMBaseWaitDialog();
						AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
						EventBus.getDefault().post("", "update_group_info");
						finish();
					}
				});

			}

			@Override
			public void onBlankUpploadFail(final String msg) {
				// The members are already removed on the server, so a failed avatar upload still
				// ends with the same success path and the old avatar remains.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeMBaseWaitDialog();
						AppTools.showToast(DeleteGroupMemberActivity.this, "删除成功");
						EventBus.getDefault().post("", "update_group_info");
						finish();
					}
				});
			}
		};
		// The callback must be set before uploadFile starts, so results reach this screen.
		mUploadFragment.setBlankUploadFragemntCallback(mCallback);
		UploadImage mUploadImage = new UploadImage();
		mUploadImage.setFilePath(path);
		mUploadFragment.uploadFile(mUploadImage);
	}

	private void updateGroupImageAndName(final String groupid, final String name, final String objectKey) {
		ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, null, objectKey, null, null, null,
				new ChatHttpResponseHandler<ChatBaseResponse>() {
					@Override
					public void onSuccess(ChatBaseResponse baseResponse, String... args) {
						ChatCacheUtil.getInstance().removeGroupPhotoMap(groupid);
						ChatDBUtils.getInstance().updateGroupPhoto(groupid, objectKey);
					}
				});
	}

	// 生成合成的矩形规则
	private List<BitmapEntity> getBitmapEntitys(int memberCount) {
		BitmapEntity entity = null;
		List<BitmapEntity> lst = new LinkedList<BitmapEntity>();
		// Reads the entry keyed by the member count from a raw properties resource. Each
		// ';'-separated part is one tile written as x,y,width,height. For example,
		// "0,0,50,50;50,0,50,50" gives two 50-wide tiles side by side.
		String data = PropertiesUtil.readData(this, String.valueOf(memberCount), R.raw.data);
		String rData[] = data.split(";");

		for (String string : rData) {
			String div[] = string.split(",");
			for (int i = 0; i < div.length; i++) {
				entity = new BitmapEntity();
				entity.x = Float.valueOf(div[0]);
				entity.y = Float.valueOf(div[1]);
				entity.width = Float.valueOf(div[2]);
				entity.height = Float.valueOf(div[3]);
			}
			lst.add(entity);
		}
		return lst;

	}

}
