/*
 * Shows the user's answers, one row per MineQuestionAnswerBean, each with the question text, the
 * answer content and its uptime. Recycled rows reuse a ViewHolder stored as the row's tag, so the
 * three TextViews are looked up once per inflated row.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.question.MineQuestionAnswerBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 我的回答列表
 */
public class MineQuestionAnswerAdapter extends BaseAdapter {

    private Context context;
    private List<MineQuestionAnswerBean> list;

    public MineQuestionAnswerAdapter(Context context, List<MineQuestionAnswerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MineQuestionAnswerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it changes when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row returns its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_question_answer, parent, false);
            holder = new ViewHolder();
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MineQuestionAnswerBean item = getItem(position);
        // A null element sets no text, so a recycled row keeps all three texts from its earlier
        // item.
        if (item != null) {
            holder.tv_question.setText(item.getQuestion());
            // The answer shown is the bean's content field.
            holder.tv_answer.setText(item.getContent());
            holder.tv_time.setText(item.getUptime());
        }
        return convertView;
    }

    /**
     * Holds the three TextViews and is stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_question;
        TextView tv_answer;
        TextView tv_time;
    }
}
