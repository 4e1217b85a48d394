/*
 * Binds a sent file message into a chat list row: the adapter asks isForViewType whether a message
 * has type "file" and MessageUtils marks it as sent, inflates the layout from getItemViewLayoutId,
 * and calls convert for each row it shows. convert sets the sending spinner and resend icon from
 * the message state. It then fills the file icon, caption, title, timestamp, avatar and name
 * through the shared ChattingImtemShowUtil instance, and forwards row clicks to the adapter's
 * listener.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingSenderFileDelegate implements ItemViewDelegate<SendMsgBeanNew> {
	
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	private ChattingSendFileUtil chattingSendFileUtil ;
	private ChatMessageAdapter adapter;
	private Context context ;
	
	
	
	public ChattingSenderFileDelegate(Context context,ChatMessageAdapter adapter,ChattingSendFileUtil chattingSendFileUtil,ChatMessageAdapter.OnItemClickListener onItemClickListener) {
		this.context = context ;
		this.adapter = adapter ;
		this.onItemClickListener = onItemClickListener;
		this.chattingSendFileUtil = chattingSendFileUtil ;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_chat_send_file;
	}

	@Override
	public boolean isForViewType(SendMsgBeanNew smbn, int position) {
		return "file".equals(smbn.getMsgtype()) && MessageUtils.isSendMsg(smbn);
	}

	@Override
	public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {
		// A null message returns at once and leaves the recycled row exactly as it was last bound;
		// nothing is reset.
		if(smbn==null){
			return ;
		}
		
		ProgressBar pb_sending = holder.getView(R.id.pb_sending);
		ImageView re_sending = holder.getView(R.id.re_sending);
		
		// send state: 2 sending, -1 failed, 1 succeeded
		if(smbn.getState().intValue()==2){
			pb_sending.setVisibility(View.VISIBLE);
			re_sending.setVisibility(View.GONE);
		}else if(smbn.getState().intValue()==-1){
			pb_sending.setVisibility(View.GONE);
			re_sending.setVisibility(View.VISIBLE);
			// The resend listener is built fresh on each bind so it captures this message and
			// position; the shared ChattingSendFileUtil is passed along with them.
			re_sending.setOnClickListener(new SendAgainClickListener(context, smbn, position, chattingSendFileUtil));
		}else if(smbn.getState().intValue()==1){
			pb_sending.setVisibility(View.GONE);
			re_sending.setVisibility(View.GONE);
		}
		
		// The icon is drawn from the message's file path, not from its content or title.
		ChattingImtemShowUtil.getIntance().showFileLogo(smbn.getFilepath(), (ImageView) holder.getView(R.id.iv_fileImg));
		
		// The caption shows only when the content is non-empty and differs from both fixed
		// strings; otherwise the view is hidden so a recycled row does not show another message's
		// text.
		if (! AppTools.isEmptyString(smbn.getContent()) && !smbn.getContent().equals("未填写") && !smbn.getContent().equals("未设置")) {
			holder.setText(R.id.tv_content, smbn.getContent());
			holder.setVisible(R.id.tv_content, true);
		}else{
			holder.setVisible(R.id.tv_content, false);
		}
		
		if(! AppTools.isEmptyString(smbn.getTitle())) {
			holder.setText(R.id.tv_title, smbn.getTitle());
		}else{
			// An empty title is written explicitly so the reused TextView drops the previous row's
			// title.
			holder.setText(R.id.tv_title, "");
		}
		
		ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
		ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead),(TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
		holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));
		
		// Handlers are attached only when a listener was supplied; each reports the position
		// captured at bind time, and the long-click result decides whether the press is consumed.
		if (onItemClickListener != null) {
			holder.setOnClickListener(R.id.chatbg, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.onClick(v, position);
				}
			});

			holder.setOnLongClickListener(R.id.chatbg, new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return onItemClickListener.onLongClick(v, position);
				}
			});
		}
	}
}
