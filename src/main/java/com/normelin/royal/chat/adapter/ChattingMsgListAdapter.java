package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Adapter for the chat conversation list. Each row shows one ChatListBean: its avatar, name, last
 * message, time, unread count and pinned background.
 */
public class ChattingMsgListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatListBean> messageList;
    private DisplayImageOptions option;
    private DisplayImageOptions groupOption;

    /**
     * The list is kept by reference, not copied. Callers change it and then call
     * notifyDataSetChanged.
     */
    public ChattingMsgListAdapter(Context context, List<ChatListBean> messageList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messageList = messageList;
        initImageDefOption();
    }

    @Override
    public int getCount() {

        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled. Views are looked up only when a row is first inflated, and the holder is
     * carried on the view as its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mine_adapter_friendlist,
                    null);
            holder.iv_headImage = (ImageView) convertView
                    .findViewById(R.id.iv_headImg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.tv_disturb_tips = (TextView) convertView.findViewById(R.id.tv_disturb_tips);
            holder.iv_noDisturb = (ImageView) convertView.findViewById(R.id.iv_noDisturb);
            holder.layout_setBg = (LinearLayout) convertView.findViewById(R.id.layout_setBg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatListBean chatListBean = messageList.get(position);
        if (chatListBean != null) {
            if (!AppTools.isEmptyString(chatListBean.getLasttime())) {
                holder.tv_time.setText(DateUtil.getTimestampString(chatListBean.getLasttime()));
            }
            displayHeadPhotoAndName(chatListBean, holder.iv_headImage, holder.tv_name);
            String content = chatListBean.getContent();
            // When disturb is 1, the no-disturb icon replaces the unread badge. A positive count
            // is put in front of the text instead, e.g. readnum 3 and "hi" give "[3条]hi".
            if (chatListBean.getDisturb() != null && chatListBean.getDisturb() == 1) {
                holder.iv_noDisturb.setVisibility(View.VISIBLE);
                holder.tv_number.setVisibility(View.GONE);
                if (chatListBean.getReadnum() > 0) {
                    content = "[" + chatListBean.getReadnum() + "条]" + chatListBean.getContent();
                    holder.tv_disturb_tips.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_disturb_tips.setVisibility(View.GONE);
                }
            } else {
                holder.tv_disturb_tips.setVisibility(View.GONE);
                holder.iv_noDisturb.setVisibility(View.GONE);
                holder.tv_number.setVisibility(View.VISIBLE);
                // The badge shows "99+" for counts above 99. A count of zero or less hides it.
                if (chatListBean.getReadnum() > 99) {
                    holder.tv_number.setText("99+");
                } else if (chatListBean.getReadnum() > 0) {
                    holder.tv_number.setText(String.valueOf(chatListBean.getReadnum()));
                } else {
                    holder.tv_number.setVisibility(View.GONE);
                }
            }
            // Text holding either marker only gets the marker colouring. In that case the
            // send-state decorations below are not applied.
            if (content.contains("[有人@我]") || content.contains("[草稿]")) {
                SpannableString sstr = new SpannableString(content);
                int pos = 0;
                int length = content.length();
                boolean flag = false;
                int pos1 = 0;
                // Each char is visited once. pos1 keeps the latest '[', so a repeated '[' moves
                // the span start to it, and a ']' with no open '[' is ignored.
                while (length > 0) {
                    char alpha = content.charAt(pos);
                    if (alpha == '[') {
                        pos1 = pos;
                        flag = true;
                    }
                    if (alpha == ']' && flag) {
                        // pos2 is the exclusive end, so the ']' is included. E.g. "[草稿]hi" gets a
                        // span over 0..4.
                        int pos2 = pos + 1;
                        String str = content.substring(pos1, pos2);
                        // The @ marker turns red only when atme is 1. "[草稿]" is always red, and
                        // any other bracketed text such as "[3条]" is left alone.
                        if (str.equals("[有人@我]") && chatListBean.getAtme() == 1) {
                            sstr.setSpan(
                                    new ForegroundColorSpan(Color.RED),
                                    pos1, pos2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (str.equals("[草稿]")) {
                            sstr.setSpan(
                                    new ForegroundColorSpan(Color.RED),
                                    pos1, pos2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        pos1 = 0;
                        flag = false;
                    }
                    length--;
                    pos++;
                }
                holder.tv_content.setText(sstr);
            } else {
                // Send state -1 puts a bold red "！" in front of the text, and state 2 puts a
                // sending icon in front of it. Any other state shows the text plain.
                if (chatListBean.getSendMsgState() == -1) {
                    SpannableString sstr = new SpannableString("！" + content);
                    sstr.setSpan(
                            new ForegroundColorSpan(Color.RED),
                            0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_content.setText(sstr);
                } else if (chatListBean.getSendMsgState() == 2) {
                    CenteredImageSpan imageSpan= new CenteredImageSpan(
                            context, R.drawable.woxin_sending);
                    // The image span covers all four placeholder letters, so they are never drawn
                    // as text.
                    SpannableString spannableString = new SpannableString("icon");
                    spannableString.setSpan(imageSpan, 0, "icon".length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_content.setText(spannableString);
                    // append adds to the spanned text already set, so the icon stays in front.
                    holder.tv_content.append(" " + content);
                } else {
                    holder.tv_content.setText(content);
                }
            }
            // Pinned rows (chattop 1) get a light grey background and all others white. Both
            // branches set it, so a recycled row never keeps the old colour.
            if (chatListBean.getChattop() != null && chatListBean.getChattop() == 1) {
                //置顶
                holder.layout_setBg.setBackgroundColor(Color.parseColor("#F8F8F8"));
            } else {
                holder.layout_setBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        return convertView;
    }

    /**
     * For "sendgroup", chatid is the group id and userId stays null. Otherwise chatid is the user
     * id and groupId stays "". Nothing is loaded when operation is null.
     */
    private void displayHeadPhotoAndName(ChatListBean chatListBean, ImageView ivPhoto, TextView tvName) {

        if (chatListBean != null) {
            if (chatListBean.getOperation() != null) {
                String userId = null;
                boolean wheatherGroup = "sendgroup".equals(chatListBean.getOperation());
                String groupId = "";
                if(wheatherGroup){
                    if(chatListBean.getChatid() != null){
                        groupId = chatListBean.getChatid();
                    }
                }else {
                    if(chatListBean.getChatid() != null){
                        userId = chatListBean.getChatid();
                    }
                }

                if ("sendgroup".equals(chatListBean.getOperation())) {
                    loadPhoto(groupId, userId, ivPhoto, true);
                } else {
                    loadPhoto(groupId, userId, ivPhoto, false);
                }
                loadName(groupId, userId, tvName);
            }
        }
    }

    /**
     * There are two option sets, so an empty or failed avatar falls back to a person placeholder
     * or a group placeholder. Both cache in memory and on disk.
     */
    private void initImageDefOption() {
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo)
                .showImageOnFail(R.drawable.contact_photo).cacheInMemory(true)
                .cacheOnDisk(true).build();
        groupOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_groups_member)
                .showImageForEmptyUri(R.drawable.default_icon_groups_member)
                .showImageOnFail(R.drawable.default_icon_groups_member).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * The name lookup runs on the io scheduler and is set on the main thread. A missing name shows
     * as an empty string.
     */
    private void loadName(String groupId, String userId, final TextView tvName) {
        if (tvName == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String name = ChatCacheUtil.getInstance().getName(groupId, userId);
                if (AppTools.isEmpty(name))
                    name = "";
                e.onNext(name);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String name) throws Exception {
                        tvName.setText(name);
                    }
                });
    }

    private void loadPhoto(String groupId, String userId, final ImageView ivPhoto, final boolean wheatherGroup) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A null photo becomes "" before the thumbnail URL is built.
                String name = ChatCacheUtil.getInstance().getPhoto(groupId, userId);
                if (name == null)
                    name = "";
                e.onNext(name);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String photo) throws Exception {
                        // The group flag only selects the placeholder set. The URL is built the
                        // same way for both.
                        if (wheatherGroup) {
                            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), ivPhoto, groupOption);
                        } else {
                            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), ivPhoto, option);
                        }
                    }
                });
    }

    private class ViewHolder {
        private ImageView iv_headImage;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_number;
        private TextView tv_disturb_tips;
        private ImageView iv_noDisturb;
        private LinearLayout layout_setBg;
    }

    /**
     * 垂直居中ImageSpan
     */
    public class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        /**
         * Draws the drawable centred between ascent and descent instead of sitting on the
         * baseline. save/restore keeps the translate from affecting later drawing.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This is the text midline minus half the drawable height. E.g. y 40, ascent -30,
            // descent 8 gives a midline of 29, and a drawable 20 high lands at 19.
            int transY = (y + fm.descent + y + fm.ascent) / 2
                    - drawable.getBounds().bottom / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
