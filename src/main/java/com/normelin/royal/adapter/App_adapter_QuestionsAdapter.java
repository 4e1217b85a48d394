/*
 * Binds a list of question models to list rows. Each row shows the question text, upload time and
 * source in three text views, and a head image that ImageLoader loads with the option set
 * ImageLoaderConfig builds for argument 7. The count, item and row views all read the list passed
 * to the constructor. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_QuestionsActivity.QuestionsModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问题适配器
 */
public class App_adapter_QuestionsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored as the caller's reference, so getCount and getView see later edits to the same list
     * once the adapter is redrawn.
     */
    private List<QuestionsModel> questionlist;//数据列表

    public App_adapter_QuestionsAdapter(Context context, List<QuestionsModel> questionlist) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.questionlist = questionlist;
    }


    @Override
    public int getCount() {
        return questionlist.size();
    }

    @Override
    public Object getItem(int position) {
        return questionlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but for a recycled view it is replaced by the one in
        // the tag, so only newly inflated rows keep it.
        ViewHolder vh = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_adapter_questionsadapter, null);
            vh.mContent = (TextView) convertView.findViewById(R.id.tv_content);
            vh.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            vh.mXinghao = (TextView) convertView.findViewById(R.id.tv_xinghao);
            vh.mHead = (ImageView) convertView.findViewById(R.id.iv_headpic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final QuestionsModel qm = questionlist.get(position);

        vh.mContent.setText(qm.getQuestion());//问题
        vh.mTime.setText(qm.getUptime());//时间
        vh.mXinghao.setText(qm.getSource());//机型
        // The head image loads asynchronously into the reused view; the options come from
        // ImageLoaderConfig with argument 7.
        ImageLoader.getInstance().displayImage(qm.getPhoto(), vh.mHead, ImageLoaderConfig.initDisplayOptions(7));
        return convertView;
    }

    class ViewHolder {
        TextView mContent, mTime, mXinghao;
        ImageView mHead;
    }

}
