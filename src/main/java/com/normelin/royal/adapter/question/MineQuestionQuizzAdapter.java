/*
 * Lists the user's own questions, one row per bean, showing the question text, time, view count,
 * answer count and a status label. Row views are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.question.MineQuestionPuizzBean;
import com.normelin.royal_home.R;

import java.util.List;

public class MineQuestionQuizzAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MineQuestionPuizzBean> list;

	public MineQuestionQuizzAdapter(Context context,List<MineQuestionPuizzBean> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the layout's own root size settings are not applied by a
			// parent.
			convertView = mInflater.inflate(R.layout.item_puizz_question, null);
			viewHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_answerNum = (TextView) convertView.findViewById(R.id.tv_answerNum);
			viewHolder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MineQuestionPuizzBean bean = list.get(position);
		// A null entry leaves the recycled row showing the text of whatever row used it before.
		if(bean != null){
			viewHolder.tv_question.setText(bean.getQuestion());
			viewHolder.tv_time.setText(bean.getUptime());
			// The counts are appended as they come from the bean, after fixed Chinese labels.
			viewHolder.tv_browse.setText("浏览:"+bean.getViewed());
			viewHolder.tv_answerNum.setText("回答："+bean.getAns_num());
			// getState must not be null here. Only "0" shows the pending label; any other value
			// clears it, so a recycled row never keeps a label left by an earlier row.
			if(bean.getState().equals("0")){
				viewHolder.tv_state.setText("待解決");
			}else{
				viewHolder.tv_state.setText("");
			}
		}
		
		return convertView;
	}
	
	
	private class ViewHolder{
		
		TextView tv_question;
		TextView tv_state;
		TextView tv_time;
		TextView tv_browse;
		TextView tv_answerNum;
		
		
	}

}
