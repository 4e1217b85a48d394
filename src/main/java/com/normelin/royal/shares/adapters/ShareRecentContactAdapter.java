/*
 * Lists recent chats as share targets: each ChatListBean row shows a head thumbnail and a name,
 * both looked up in ChatCacheUtil from the chat id. Whether that id goes in as the group id or the
 * sender id depends on the bean's operation being "sendgroup"; the other argument stays an empty
 * string. Rows are recycled through a MyHolder kept in the view tag.
 */
package com.normelin.royal.shares.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareRecentContactAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ChatListBean> chatBeanList;

	public ShareRecentContactAdapter(Context context, List<ChatListBean> chatBeanList) {
		this.context = context;
		this.chatBeanList = chatBeanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return chatBeanList == null ? 0 : chatBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself rather than the bean, and getItemId returns 0 for
		// every row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView != null) {
			myHolder = (MyHolder) convertView.getTag();
		} else {
			myHolder = new MyHolder();
			convertView = inflater.inflate(R.layout.share_recent_contact_item, null);
			myHolder.initViews(convertView);
			convertView.setTag(myHolder);
		}

		ChatListBean chatBean = chatBeanList.get(position);
		displayHeadPhotoAndName(chatBean, myHolder.headImage, myHolder.nameTextView);

		return convertView;
	}

	private void displayHeadPhotoAndName(ChatListBean chatBean, ImageView image, TextView nameText) {
		// A null bean or null operation returns before any view is touched, so a recycled row
		// keeps what its previous bind showed.
		if (chatBean == null || chatBean.getOperation() == null)
			return;

		String senderId = "";
		String sendGroupId = "";
		// With operation "sendgroup" and chat id "12", the cache is asked with ("12", ""); any
		// other operation asks with ("", "12"), and a null chat id leaves both empty.
		if (chatBean.getOperation().equals("sendgroup")) {
			if (chatBean.getChatid() != null) {
				sendGroupId = chatBean.getChatid();
			}
		} else {
			if (chatBean.getChatid() != null) {
				senderId = chatBean.getChatid();
			}
		}

		String photoPath = ChatCacheUtil.getInstance().getPhoto(sendGroupId, senderId);
		ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoPath), image,
				ImageLoaderConfig.initDisplayOptions(14));

		String name = ChatCacheUtil.getInstance().getName(sendGroupId, senderId);
		if (!AppTools.isEmptyString(name)) {
			nameText.setText(name);
		} else {
			nameText.setText("");
		}
	}

	/**
	 * Caches the row's head image and title views so getView looks them up only once per inflated
	 * row.
	 */
	class MyHolder {
		ImageView headImage;
		TextView nameTextView;

		void initViews(View convertView) {
			headImage = (ImageView) convertView.findViewById(R.id.head_img);
			nameTextView = (TextView) convertView.findViewById(R.id.title);
		}
	}
}
