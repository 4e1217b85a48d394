/*
 * Binds each answer on a question detail screen to a list row: author, time, text, avatar, vote
 * counts, an adopt button, an adopted badge and an optional grid of image thumbnails. Two flags on
 * the hosting detail activity decide whether adopting is offered. The click listeners call back
 * into that activity for voting and adopting, passing the answer id and, for votes, the row
 * position. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.normelin.royal.adapter.question;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_QuestionDetail;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.bean.question.AnswerBean;
import com.normelin.royal.bean.question.ImageBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问答详情界面回答列表适配器
 * 
 */
public class QuestionAnswerAdapter extends BaseAdapter {
	/**
	 * Public and kept by reference rather than copied, so changes the caller makes to this list
	 * show up in the count on the next refresh.
	 */
	public List<AnswerBean> list;
	private LayoutInflater mInflater = null;
	private boolean toogle = false;
	private boolean bad_toogle = false;
	Context context;
	App_activity_QuestionDetail activity;

	public QuestionAnswerAdapter(Context c, List<AnswerBean> list) {
		this.list = list;
		this.context = c;
		// The context must be an App_activity_QuestionDetail; any other context fails this cast
		// when the adapter is built.
		activity = (App_activity_QuestionDetail) c;
		mInflater = LayoutInflater.from(c);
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
	 * The holder is built once per inflated row, so recycled rows skip every findViewById lookup
	 * and only rebind. Each visibility and listener is set again on every call, because a recycled
	 * row still carries the state of the answer it last showed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_question_answer, null);
			holder.head = (CircleImageView) convertView.findViewById(R.id.head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
			holder.tv_bad = (TextView) convertView.findViewById(R.id.tv_bad);
			holder.tv_adopt = (TextView) convertView
					.findViewById(R.id.tv_adopt);
			holder.tv_readyAdopt = (TextView) convertView
					.findViewById(R.id.tv_readyAdopt);
			holder.showAnsImgsGridView = (ScrollGridView) convertView.findViewById(R.id.showAnsImgsGridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Runs only for recycled rows, before they are rebound. The body is empty here, so a
			// subclass can override it to clear extra state.
			resetViewHolder(holder);
		}
		final AnswerBean bean = list.get(position);
		// A null entry returns the row without rebinding it.
		if (bean != null) {
			holder.tv_name.setText(bean.getName());
			holder.tv_time.setText(bean.getOperatime());
			holder.tv_content.setText(bean.getContent());
			ImageLoader.getInstance().displayImage(bean.getPhoto(), 
					holder.head, ImageLoaderConfig.initDisplayOptions(4));
			holder.tv_good.setText(String.valueOf(bean.getPraise_num()));
			holder.tv_bad.setText(String.valueOf(bean.getAgainst_num()));

			//自己的提问且尚未采纳时显示采纳按钮
			if (activity.isMySelfQuestion) {
				if (activity.wheatherAdopt) {
					holder.tv_adopt.setVisibility(View.GONE);
				} else {
					holder.tv_adopt.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv_adopt.setVisibility(View.GONE);
			}

			// Compared as a string, so only the exact value "1" shows the adopted badge.
			if (bean.getIs_adopt().equals("1")) {
				holder.tv_readyAdopt.setVisibility(View.VISIBLE);
			} else {
				holder.tv_readyAdopt.setVisibility(View.GONE);
			}

			// The praise count is turned into text and compared with "1". A count of exactly 1
			// gets the red icon, while counts of 0 or 2 get the plain one.
			if (String.valueOf(bean.getPraise_num()).equals("1")) {
				Drawable img = context.getResources().getDrawable(
						R.drawable.pros_red);
				// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				holder.tv_good.setCompoundDrawables(img, null, null, null);
			} else {
				Drawable img = context.getResources().getDrawable(
						R.drawable.pros);
				// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				holder.tv_good.setCompoundDrawables(img, null, null, null);
			}

			// A new thumbnail adapter is created on every bind. A null or empty image list hides
			// the grid, so the images of the answer this row showed before do not reappear.
			if (null != bean.getImageList() && bean.getImageList().size() > 0){
				QuickAdapter<ImageBean> imageAdapter = new QuickAdapter<ImageBean>(context, R.layout.quesdetail_img_item,
						bean.getImageList()) {
					@Override
					protected void convert(BaseAdapterHelper helper, ImageBean item, int position) {
						helper.setImageUrlOptions(R.id.qusimg, item.getThumb_img(), ImageLoaderConfig.initDisplayOptions(2));
					}
				};
				holder.showAnsImgsGridView.setVisibility(View.VISIBLE);
				holder.showAnsImgsGridView.setAdapter(imageAdapter);
			} else {
				holder.showAnsImgsGridView.setVisibility(View.GONE);
			}

			// The listeners are replaced on every bind, so they capture this row's bean and
			// position and not those of the answer the view showed before. The bad view passes "2"
			// and the good view passes "1" as the second argument.
			holder.tv_bad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.againstAndPraise(bean.getAnsid(), "2", position);
				}
			});

			holder.tv_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.againstAndPraise(bean.getAnsid(), "1", position);
				}
			});

			// Adopting passes only the answer id, without the row position.
			holder.tv_adopt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.adoptMoth(bean.getAnsid());
				}
			});

		}

		return convertView;
	}

	protected void resetViewHolder(ViewHolder holder) {
	}

	private class ViewHolder {
		private CircleImageView head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_adopt;
		private TextView tv_readyAdopt;
		private TextView tv_good;
		private TextView tv_bad;

		public ScrollGridView showAnsImgsGridView;
	}
}
