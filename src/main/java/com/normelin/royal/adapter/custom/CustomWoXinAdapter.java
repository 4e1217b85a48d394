/*
 * Lists WoLianCustomBean entries as clickable text rows whose content is rendered through
 * HtmlUtil.setTextWithHtml. Tapping a row first asks the optional click listener to dismiss its
 * dialog and then opens a chat through ChatToolsNew. That goes through storeToCustom with the
 * bean's custom id and mix id when mix_id is present, and through toWoXin with the user id
 * otherwise. chatUrlBean is passed unchanged to both calls.
 */
package com.normelin.royal.adapter.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class CustomWoXinAdapter extends BaseAdapter{
	private List<WoLianCustomBean> list;
	private LayoutInflater mInflater = null;
	Context context;
	/**
	 * Optional callback; checked for null before each use.
	 */
	private click Listener;
	private ChatUrlBean chatUrlBean;


	public CustomWoXinAdapter(Context context,List<WoLianCustomBean> list,click Listener,ChatUrlBean chatUrlBean){
		this.list=list;
		this.context=context;
		this.Listener=Listener;
		this.chatUrlBean = chatUrlBean;
		this.mInflater = LayoutInflater.from(context);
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
	 * Caches the row's single text view so recycled rows skip the lookup.
	 */
	private class ViewHolder {
		private TextView textarea;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		// Inflates only when no recycled view is offered; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.newcustomlist, null);
			holder.textarea = (TextView) view.findViewById(R.id.text_area);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final WoLianCustomBean bean=list.get(position);
		if (bean!=null) {
			// For isstore "0", the name is shown. Otherwise the custom account is shown, then the
			// nickname. When both are empty the text is cleared.
			if ("0".equals(bean.getIsstore())) {
				 HtmlUtil.setTextWithHtml(holder.textarea, bean.getName());
			} else {

				if (!AppTools.isEmptyString(bean.getCustom_account())) {
					HtmlUtil.setTextWithHtml(holder.textarea, bean.getCustom_account());
				} else if (!AppTools.isEmptyString(bean.getNickname())) {
					HtmlUtil.setTextWithHtml(holder.textarea, bean.getNickname());
				} else {
					holder.textarea.setText("");
				}
			}
			// Replaced on every bind so the handler captures the bean now shown in this row, not
			// the one a recycled view last held.
			holder.textarea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before navigating, so it is closed even when the
					// chat opens another screen.
					if(Listener!=null){
						Listener.dialogDismiss();
					}
					// A non-null mix_id selects the store-to-custom route; an empty but non-null
					// mix_id still takes this branch.
					if(bean.getMix_id()!=null){
						ChatToolsNew.storeToCustom(context,bean.getCustom_id(),bean.getMix_id(), chatUrlBean);
					}else{
						ChatToolsNew.toWoXin(context, bean.getUserid(), 1, chatUrlBean);
					}
				}
			});
		}
		return view;
	}
	/**
	 * Lets the host close the dialog that contains this list when a row is chosen.
	 */
	public interface click{
		 public void dialogDismiss();
	 }
}
