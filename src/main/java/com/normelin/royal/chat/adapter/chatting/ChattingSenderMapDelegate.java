/*
 * Binds a sent location message (type "position", marked as sent by MessageUtils) into a chat row.
 * It follows the image row's flow: while sending, it passes the progress overlay to the shared
 * ChattingImtemShowUtil by message id and shows a greyed bubble with a percentage. A failed send
 * shows a resend icon, and success clears both. The bubble shows the picture at the path ChatUtil
 * derives for the message, the address label takes the message content, and bubble clicks are
 * forwarded with the row position.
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
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/***
 * 发送的地图类型
 *
 */
public class ChattingSenderMapDelegate implements ItemViewDelegate<SendMsgBeanNew>{
	
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	private ChattingSendFileUtil chattingSendFileUtil ;
	private ChatMessageAdapter adapter;
	private Context context ;
	/**
	 * Color string in #AARRGGBB form: black at alpha 0x77, about 47% opaque, used to dim the
	 * bubble while the location is being sent.
	 */
	private final int HALF_TRANSPARENT = Color.parseColor("#77000000");
    
	public ChattingSenderMapDelegate(Context context,ChatMessageAdapter adapter,ChattingSendFileUtil chattingSendFileUtil,ChatMessageAdapter.OnItemClickListener onItemClickListener) {
		this.context = context ;
		this.adapter = adapter ;
		this.onItemClickListener = onItemClickListener;
		this.chattingSendFileUtil = chattingSendFileUtil ;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_chat_send_map_message;
	}

	@Override
	public boolean isForViewType(SendMsgBeanNew smbn, int position) {
		return "position".equals(smbn.getMsgtype()) && MessageUtils.isSendMsg(smbn);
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
			ChattingImtemShowUtil.getIntance().addToProgressViewMap(smbn.getMsgId(), ll_sending);
			
			int prog = ChattingImtemShowUtil.getIntance().getProgressFromMap(smbn.getMsgId());
			// Only a non-negative progress dims the bubble and shows the overlay; for example, a
			// stored 80 produces "80%", while a negative value leaves the overlay as it was.
			if(prog>=0){
				//设置图片变灰色蒙板
				bubbleImageView.setColorFilter(HALF_TRANSPARENT);
				
				ll_sending.setVisibility(View.VISIBLE);
				tv_progress.setText(prog+"%");
			}
		}else if(smbn.getState().intValue() == -1){
			// The filter is cleared in both the failed and finished branches so a reused bubble
			// does not stay grey after an earlier upload.
			bubbleImageView.setColorFilter(null);
            
			re_sending.setVisibility(View.VISIBLE);
			ll_sending.setVisibility(View.GONE);
			// The resend listener is rebuilt on every bind with this message, position and the
			// shared ChattingSendFileUtil, replacing any listener from the message this row showed
			// before.
			re_sending.setOnClickListener(new SendAgainClickListener(context, smbn, position, chattingSendFileUtil));
		}else if(smbn.getState().intValue() == 1){
			bubbleImageView.setColorFilter(null);
			
			re_sending.setVisibility(View.GONE);
			ll_sending.setVisibility(View.GONE);
		}
		
		// The picture is loaded from the path ChatUtil derives for the message, through the same
		// call the image row uses.
		String filePath = ChatUtil.getFilePath(smbn);
		
		ChattingImtemShowUtil.getIntance().displayMyImage(filePath, bubbleImageView);
		
		ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
		ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead),(TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
		holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));
		
		if(smbn.getMsgtype().equals("position")){//如果是地图显示地址
			// The address label and the position_select view are always shown together and hidden
			// together.
			holder.setVisible(R.id.tv_positionName, true);
			// Empty content clears the label, so a recycled row does not show an older address.
			if(!AppTools.isEmptyString(smbn.getContent())){
				holder.setText(R.id.tv_positionName, smbn.getContent());
			}else{
				holder.setText(R.id.tv_positionName, "");
			}
			holder.setVisible(R.id.position_select, true);
		}else{
			holder.setVisible(R.id.tv_positionName, false);
			holder.setVisible(R.id.position_select, false);
		}
		
		// Row clicks target the picture bubble, and none are attached when no listener was
		// supplied.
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
