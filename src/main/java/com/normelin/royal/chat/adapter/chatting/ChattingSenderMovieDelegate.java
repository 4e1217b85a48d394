/*
 * Binds a sent video message (type "movie", marked as sent by MessageUtils) into a chat row.
 * During sending, it passes the row's progress panel to the shared ChattingImtemShowUtil under the
 * message id and drives a progress bar from the stored value; a failed send offers a resend icon.
 * It fills in the thumbnail, size and length, timestamp and sender. It also gives the row a cancel
 * button that stops the upload for the file path and reports the message id to the upload listener
 * with result -1, the same number the failed state uses.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.BubbleImageView;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/***
 * 发送视频
 *
 */
public class ChattingSenderMovieDelegate implements ItemViewDelegate<SendMsgBeanNew>{
	
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	private ChattingSendFileUtil chattingSendFileUtil ;
	private ChatMessageAdapter adapter;
	private Context context ;
	
	public ChattingSenderMovieDelegate(Context context,ChatMessageAdapter adapter,ChattingSendFileUtil chattingSendFileUtil,ChatMessageAdapter.OnItemClickListener onItemClickListener) {
		this.context = context ;
		this.adapter = adapter ;
		this.onItemClickListener = onItemClickListener;
		this.chattingSendFileUtil = chattingSendFileUtil ;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_chat_send_movie_message;
	}

	@Override
	public boolean isForViewType(SendMsgBeanNew smbn, int position) {
		return "movie".equals(smbn.getMsgtype()) && MessageUtils.isSendMsg(smbn);
	}

	@Override
	public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {
		
		if(smbn==null){
			return ;
		}
		
		BubbleImageView bubbleImageView = holder.getView(R.id.iv_chatImage);
		final LinearLayout ll_sending = holder.getView(R.id.ll_img_sending);
		ImageView re_sending = holder.getView(R.id.re_sending);
		final ProgressBar pb_sending = holder.getView(R.id.pb_img_sending) ;
		
		// The play icon is set visible on every bind, whatever the state.
		holder.setVisible(R.id.iv_play, true);
		
		// send state: 2 sending, -1 failed, 1 succeeded
		if(smbn.getState().intValue() == 2){
			re_sending.setVisibility(View.GONE);
			ChattingImtemShowUtil.getIntance().addToProgressViewMap(smbn.getMsgId(), ll_sending);
			int prog = ChattingImtemShowUtil.getIntance().getProgressFromMap(smbn.getMsgId());
			// Unlike the image row, a negative progress hides the panel and resets the bar to
			// zero, so a recycled row shows no leftover progress; a stored 60 shows the panel with
			// the bar at 60.
			if(prog>=0){
				ll_sending.setVisibility(View.VISIBLE);
				pb_sending.setProgress(prog);
			}else{
				ll_sending.setVisibility(View.GONE);
				pb_sending.setProgress(0);
			}
		}else if(smbn.getState().intValue() == -1){
			ll_sending.setVisibility(View.GONE);
			re_sending.setVisibility(View.VISIBLE);
			// The resend listener is rebuilt each bind so it carries this message and position,
			// not those of the row's previous message.
			re_sending.setOnClickListener(new SendAgainClickListener(context, smbn, position, chattingSendFileUtil));
		}else if(smbn.getState().intValue() == 1){
			ll_sending.setVisibility(View.GONE);
			re_sending.setVisibility(View.GONE);
		}
		
        ChattingImtemShowUtil.getIntance().displayMovieThumbPic(context, smbn, bubbleImageView);
        
        ChattingImtemShowUtil.getIntance().displayMovieSizeAndLen(smbn, (TextView)holder.getView(R.id.tv_size), (TextView)holder.getView(R.id.tv_len));
       
		ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
		ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead),(TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
		holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));
		// The cancel handler is attached in every state, not only while the video is sending.
		holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The upload task is identified by the local file path, so the cancel applies to
				// the task started for that path.
				AliyunUploadFileUtil.getInstance().cancelTask(smbn.getFilepath());
				// The -1 result is reported only when both the send util and its listener exist,
				// and always after the task has already been cancelled.
				if(chattingSendFileUtil != null && chattingSendFileUtil.getUploadFileListener() != null){
					chattingSendFileUtil.getUploadFileListener().sendFileResult(smbn.getMsgId(), -1);
				}
			}
		});
		
		// As in the other sender rows, bubble clicks report the bind-time position, and the
		// long-click result decides whether the press is consumed.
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
