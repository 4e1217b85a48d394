/*
 * Shows the user's collected questions, one row per MineQuestionCollectBean, with the question, an
 * answer count label and its uptime. Recycled rows reuse a ViewHolder kept as the row's tag, so
 * each TextView is found once per inflated row.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.question.MineQuestionCollectBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 我收藏的问题列表
 */
public class MineQuestionCollectAdapter extends BaseAdapter {

    private Context context;
    private List<MineQuestionCollectBean> list;

    public MineQuestionCollectAdapter(Context context, List<MineQuestionCollectBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MineQuestionCollectBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index, so it shifts when earlier items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row returns its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_question_collect, parent, false);
            holder = new ViewHolder();
            holder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tv_answer_num = (TextView) convertView.findViewById(R.id.tv_answer_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MineQuestionCollectBean item = getItem(position);
        // A null element sets no text, so a recycled row keeps its earlier texts.
        if (item != null) {
            holder.tv_question.setText(item.getQuestion());
            // The count string gets the suffix appended as is: "3" shows "3个回答", and a null count
            // shows "0个回答" rather than "null个回答".
            holder.tv_answer_num.setText((item.getAns_num() == null ? "0" : item.getAns_num()) + "个回答");
            holder.tv_time.setText(item.getUptime());
        }
        return convertView;
    }

    /**
     * Holds the three TextViews and travels with the row as its tag.
     */
    static class ViewHolder {
        TextView tv_question;
        TextView tv_answer_num;
        TextView tv_time;
    }
}
