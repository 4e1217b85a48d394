/*
 * Binds a sent image message into a chat row when its type is "image" and MessageUtils marks it as
 * sent. While sending, the row passes its progress overlay to the shared ChattingImtemShowUtil
 * under the message id and reads any stored percentage, then dims the picture and shows that
 * percentage. A failed send shows a resend icon, and a finished one clears the overlay. The
 * picture comes from the path ChatUtil derives for the message, and the timestamp, avatar and
 * click handling follow the same pattern as the other sender rows.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.BubbleImageView;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/***
 * 发送的图片类型
 *
 */
public class ChattingSenderImageDelegate implements ItemViewDelegate<SendMsgBeanNew>{
	
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	private ChattingSendFileUtil chattingSendFileUtil ;
	private ChatMessageAdapter adapter;
	private Context context ;
	/**
	 * Color string in #AARRGGBB form: black at alpha 0x77 (119 of 255), laid over the bubble as a
	 * color filter to grey it while uploading.
	 */
	private final int HALF_TRANSPARENT = Color.parseColor("#77000000");
    
	public ChattingSenderImageDelegate(Context context,ChatMessageAdapter adapter,ChattingSendFileUtil chattingSendFileUtil,ChatMessageAdapter.OnItemClickListener onItemClickListener) {
		this.context = context ;
		this.adapter = adapter ;
		this.onItemClickListener = onItemClickListener;
		this.chattingSendFileUtil = chattingSendFileUtil ;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_chat_send_image_message;
	}

	@Override
	public boolean isForViewType(SendMsgBeanNew smbn, int position) {
		return "image".equals(smbn.getMsgtype()) && MessageUtils.isSendMsg(smbn);
	}

	@Override
	public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {
		
		if(smbn==null){
			return ;
		}
		BubbleImageView bubbleImageView = holder.getView(R.id.iv_chatImage);
		
		ImageView re_sending = holder.getView(R.id.re_sending);
		final TextView tv_progress = holder.getView(R.id.tv_progress);
		final LinearLayout ll_sending = holder.getView(R.id.ll_img_sending);
		
        
		// send state: 2 sending, -1 failed, 1 succeeded
		if(smbn.getState().intValue() == 2){
			re_sending.setVisibility(View.GONE);
			// Both the overlay registration and the progress lookup key on the message id rather
			// than the row position.
			ChattingImtemShowUtil.getIntance().addToProgressViewMap(smbn.getMsgId(), ll_sending);
			
			int prog = ChattingImtemShowUtil.getIntance().getProgressFromMap(smbn.getMsgId());
			// A negative value leaves the filter and overlay untouched; for example, a stored 45
			// dims the image and sets the label to "45%".
			if(prog>=0){
				//设置图片变灰色蒙板
				bubbleImageView.setColorFilter(HALF_TRANSPARENT);
				
				ll_sending.setVisibility(View.VISIBLE);
				tv_progress.setText(prog+"%");
			}
		}else if(smbn.getState().intValue() == -1){
			// Failed and finished states clear the filter explicitly, because a recycled ImageView
			// keeps any filter set while it showed an uploading message.
			bubbleImageView.setColorFilter(null);
            
			re_sending.setVisibility(View.VISIBLE);
			ll_sending.setVisibility(View.GONE);
			re_sending.setOnClickListener(new SendAgainClickListener(context, smbn, position, chattingSendFileUtil));
		}else if(smbn.getState().intValue() == 1){
			bubbleImageView.setColorFilter(null);
			
			re_sending.setVisibility(View.GONE);
			ll_sending.setVisibility(View.GONE);
		}
		
		// The displayed picture is loaded from the path ChatUtil derives from the message, not
		// directly from getFilepath.
		String filePath = ChatUtil.getFilePath(smbn);
		
		ChattingImtemShowUtil.getIntance().displayMyImage(filePath, bubbleImageView);
		
		ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
		ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead),(TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
		holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));
		
		// Clicks and long presses are attached to the image bubble only, and only when a listener
		// exists; each reports the position captured at bind time.
		if(onItemClickListener != null){
			holder.setOnClickListener(R.id.iv_chatImage, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.onClick(v, position);
				}
			});

			holder.setOnLongClickListener(R.id.iv_chatImage, new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return onItemClickListener.onLongClick(v, position);
				}
			});
		}
	}
}
