/*
 * Lists store dynamic posts. Each row shows the title, content, date, like count, comment count
 * and up to three goods thumbnails. The caller's list is held by reference, and reloadData,
 * clearAll and addData change it in place and then refresh the view. getView recycles rows through
 * a ViewHolder tag and sizes the thumbnail strip once per inflate. Tapping the heart runs a
 * DynamicTask on SettingUtil's executor when the user is logged in, or opens the login screen
 * otherwise. The task posts the like, bumps the shown count when the response code is "0", and
 * toasts any message.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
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

public class HomeStoreDynamicAdapter extends BaseAdapter {
	public List<StoreDynamicBean> list;
	Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Height budget supplied by the caller. A third of it becomes the height of the thumbnail
	 * strip.
	 */
	private int imageHeight = 0;

	public HomeStoreDynamicAdapter(Context context,
			List<StoreDynamicBean> list, int imageHeight) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.imageHeight = imageHeight;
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

	/**
	 * Appends the incoming items, clearing the old ones first when asked, then refreshes. If the
	 * adapter's list is null, nothing changes and no refresh is sent. The incoming list must be
	 * non-null because addAll is called on it.
	 */
	public void reloadData(List<StoreDynamicBean> list, boolean clearOldData) {
		if (this.list != null) {
			if (clearOldData) {
				this.list.clear();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the shared list in place, so the caller's reference empties too.
	 */
	public void clearAll() {
		if (this.list != null) {
			this.list.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * containsAll compares through the beans' equals. If every incoming item is already present,
	 * nothing is added; an empty incoming list also counts as present. Otherwise the whole
	 * incoming list is appended, including items already present. The refresh is sent either way.
	 */
	public void addData(List<StoreDynamicBean> list) {
		if (this.list != null) {
			if (!this.list.containsAll(list)) {
				this.list.addAll(list);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_home_page_store_state, null);
			holder.layout_showImg = (LinearLayout) convertView
					.findViewById(R.id.layout_showImg);
			holder.iv_one_img = (ImageView) convertView
					.findViewById(R.id.iv_one_img);
			holder.iv_two_img = (ImageView) convertView
					.findViewById(R.id.iv_two_img);
			holder.iv_three_img = (ImageView) convertView
					.findViewById(R.id.iv_three_img);
			holder.tv_dynamicTiel = (TextView) convertView
					.findViewById(R.id.tv_dynamicTiel);
			holder.tv_dynimaic_content = (TextView) convertView
					.findViewById(R.id.tv_dynimaic_content);
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holder.iv_heart = (ImageView) convertView
					.findViewById(R.id.iv_heart);
			holder.tv_heart_num = (TextView) convertView
					.findViewById(R.id.tv_heart_num);
			holder.iv_comment = (ImageView) convertView
					.findViewById(R.id.iv_comment);
			holder.tv_comment_num = (TextView) convertView
					.findViewById(R.id.tv_comment_num);
			// Set only when the row is inflated, so reused rows keep the height. For example, an
			// imageHeight of 900 gives 300, and 100 gives 33 because of integer division.
			LinearLayout.LayoutParams child = (LinearLayout.LayoutParams) holder.layout_showImg
					.getLayoutParams();
			child.height = imageHeight / 3;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The like task updates this row's TextView when its response arrives.
		final TextView heartNum = holder.tv_heart_num;
		final StoreDynamicBean bean = list.get(position);
		if (bean != null) {
			holder.tv_dynamicTiel.setText(bean.getTitle());
			holder.tv_dynimaic_content.setText(bean.getContent());
			holder.tv_data.setText(bean.getOperatime());
			holder.tv_heart_num.setText(String.valueOf(bean.getPraisenum()));
			holder.tv_comment_num
					.setText(String.valueOf(bean.getReivewnum()));
			// All three thumbnails are hidden first, so a reused row does not keep images from an
			// earlier post.
			holder.iv_one_img.setVisibility(View.INVISIBLE);
			holder.iv_two_img.setVisibility(View.INVISIBLE);
			holder.iv_three_img.setVisibility(View.INVISIBLE);
			if (bean.getGoods_thumb() != null
					&& bean.getGoods_thumb().size() > 0) {
				// Only indexes 0 to 2 match a branch. A fourth or later URL is looped over but
				// never shown.
				for (int i = 0; i < bean.getGoods_thumb().size(); i++) {
					if (i == 0) {
						holder.iv_one_img.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_one_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));

					}
					if (i == 1) {
						holder.iv_two_img.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_two_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));

					}
					if (i == 2) {
						holder.iv_three_img.setVisibility(View.VISIBLE);

						ImageLoader.getInstance().displayImage(
								bean.getGoods_thumb().get(i),
								holder.iv_three_img,
								ImageLoaderConfig.initDisplayOptions(2),
								ImageLoaderConfig.getListner(2));

					}
				}

			}

		}
		// The listener is replaced on every bind, so it always captures this row's bean and count
		// view.
		holder.iv_heart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppTools.isLogin()) {
					new DynamicTask(heartNum)
							.executeOnExecutor(
									SettingUtil.FULL_TASK_EXECUTOR,
									new String[] { bean.getSdynamicid() });
				} else {
					ActivityJumpManager
							.toMine_activity_LoginActivity(context);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_dynamicTiel;
		private ImageView iv_one_img;
		private ImageView iv_two_img;
		private ImageView iv_three_img;
		private LinearLayout layout_showImg;
		private TextView tv_dynimaic_content;
		private TextView tv_data;
		private ImageView iv_heart;
		private TextView tv_heart_num;
		private ImageView iv_comment;
		private TextView tv_comment_num;
	}

	/**
	 * Sends a like request off the main thread and updates the captured count view when the
	 * response arrives.
	 */
	private class DynamicTask extends AsyncTask<String, Void, String> {
		private final TextView tv_heart_num;

		DynamicTask(TextView tv_heart_num) {
			this.tv_heart_num = tv_heart_num;
		}

		@Override
		protected String doInBackground(String... param) {
			// The LinkedHashMap keeps the parameters in insertion order: sdynamicid first, then
			// userid.
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			ArrayList<String> bitmaps = new ArrayList<String>();
			data.put("sdynamicid", param[0]);
			data.put("userid", AppTools.getLoginId());
			String ret = SendPost.sendPostRequest(data, bitmaps,
					"newHomenav.php", "store_dynamic_pop", false);
			// Strips a UTF-8 byte-order mark, which would otherwise make the JSONObject parse
			// below fail.
			ret = AppTools.removeUtf8_BOM(ret);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response is ignored without any feedback.
			if (!AppTools.isEmptyString(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("code")
							&& json.getString("code").equals("0")) {
						// Adds one to the number currently shown, so "12" becomes "13". The new
						// count is not read from the server.
						tv_heart_num
								.setText(String.valueOf(Integer
										.valueOf(
												tv_heart_num.getText()
														.toString().trim())
										.intValue() + 1));
					}
					// The message is toasted whenever it is present, whether or not the code was
					// "0". The application context is used for the toast.
					if (json.has("message")) {
						AppTools.showToast(
								context.getApplicationContext(),
								json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
