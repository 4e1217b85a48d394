/*
 * Lists system notices. Each row shows the sender's photo and store name, looked up in
 * ChatCacheUtil by sender id, plus a summary line built from msgtype and the ext JSON, the send
 * time and an unread badge. The adapter is itself the click and long-click listener for every
 * row's layout_setBg. The notice is stored in that view's tag on each bind. onClick reads it back
 * and hands it to the ClickCallback registered with setClickCallback. A long press only logs, and
 * it is not consumed.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

public class MineFragmentSystemInfoAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<SystemNoticeBean> sysAddFriendList;

    private LayoutInflater inflater;

    /**
     * Stays null until setClickCallback is called, and row clicks are ignored until then.
     */
    private ClickCallback clickCallback;


    public MineFragmentSystemInfoAdapter(Context context, List<SystemNoticeBean> sysAddFriendList) {
        inflater = LayoutInflater.from(context);
        this.sysAddFriendList = sysAddFriendList;
    }

    @Override
    public int getCount() {
        return sysAddFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        return sysAddFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chat_item_system_out, null);
            viewHolder.layout_setBg = (LinearLayout) convertView.findViewById(R.id.layout_setBg);
            viewHolder.iv_headImage = (ImageView) convertView.findViewById(R.id.iv_headImg);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            // The holder is stored under the chatViewHolderTag key, so it stays separate from the
            // view's plain tag slot.
            convertView.setTag(R.id.chatViewHolderTag, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.chatViewHolderTag);
        }

        SystemNoticeBean systemNoticeBean = sysAddFriendList.get(position);

        if (systemNoticeBean != null) {
            viewHolder.layout_setBg.setOnClickListener(this);
            viewHolder.layout_setBg.setOnLongClickListener(this);
            // The tag is reset on every bind, so a recycled row reports the notice it currently
            // shows, not the one it was created for.
            viewHolder.layout_setBg.setTag(systemNoticeBean);

            displayHeadPhotoAndName(systemNoticeBean, viewHolder.iv_headImage, viewHolder.tv_name);

            displayOnceContent(systemNoticeBean, viewHolder.tv_content);

            // An empty send time hides the time view with GONE, so it takes no space. A non-empty
            // one is formatted by DateUtil.
            if (!AppTools.isEmptyString(systemNoticeBean.getSendtime())) {

                viewHolder.tv_time.setVisibility(View.VISIBLE);

                viewHolder.tv_time.setText(DateUtil.getTimestampString(systemNoticeBean.getSendtime()));
            } else {

                viewHolder.tv_time.setVisibility(View.GONE);
            }

            // Counts of zero or below hide the badge. Otherwise the count is shown as plain
            // digits.
            if (systemNoticeBean.getUnReadNumber() > 0) {


                viewHolder.tv_number.setVisibility(View.VISIBLE);

                viewHolder.tv_number.setText(String.valueOf(systemNoticeBean.getUnReadNumber()));
            } else {

                viewHolder.tv_number.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {

        private LinearLayout layout_setBg;

        private TextView tv_content;

        private TextView tv_name;

        private TextView tv_time;

        private TextView tv_number;

        private ImageView iv_headImage;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_setBg:
                Logger.d("--adapter--onClick--");
                // The type check skips views whose tag holds something other than a notice.
                if (v.getTag() instanceof SystemNoticeBean) {

                    SystemNoticeBean temp = (SystemNoticeBean) v.getTag();
                    if (clickCallback != null) {
                        clickCallback.itemClickListener(temp);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        boolean methodResult = false;

        switch (v.getId()) {
            case R.id.layout_setBg:
                Logger.d("--adapter--onLongClick--");
                break;

            default:
                break;
        }

        return methodResult;
    }

    private void displayHeadPhotoAndName(SystemNoticeBean systemNoticeBean, ImageView iv_headImage, TextView tv_name) {

        // When senderid is null, head_id stays null, and the cache lookups below receive null.
        String head_id = null;
        if (systemNoticeBean.getSenderid() != null) {

            head_id = systemNoticeBean.getSenderid();
        }
        String photo = ChatCacheUtil.getInstance().getPhoto("", head_id);

        // Uses the same display options as the other chat lists, plus a loading listener from
        // ImageLoaderConfig.
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), iv_headImage,
                ImageLoaderConfig.initDisplayOptions(13), ImageLoaderConfig.getListner(13));

        HtmlUtil.setTextWithHtml(tv_name, ChatCacheUtil.getInstance().getStoreName("", head_id));

    }

    private void displayOnceContent(SystemNoticeBean systemNoticeBean, TextView tv_content) {

        if (systemNoticeBean != null) {

            // Any exception, such as an ext string that is not valid JSON, is printed and
            // swallowed before setText runs, so the row keeps the text it showed when it was last
            // used.
            try {
                //ext为空以免出现异常崩溃
                JSONObject jsonObject = null;
                String theme = "";
                // ext is parsed only when present. Otherwise jsonObject stays null and theme stays
                // "", which is why the branches below check jsonObject for null and fall back to
                // default sentences.
                if (!AppTools.isEmpty(systemNoticeBean.getExt())) {
                    jsonObject = new JSONObject(systemNoticeBean.getExt());
                    theme = jsonObject.optString("theme");
                }

                StringBuilder sb = new StringBuilder();

                // Each promotion type writes its own label and then the theme from ext, or a
                // default sentence when the theme is empty.
                if ("promotion_cashcoupon".equals(systemNoticeBean.getMsgtype())) {

                    sb.append("代金券领取：").append(AppTools.isEmpty(theme) ? "店主给你发代金券福利啦，快来领取吧！" : theme);
                    tv_content.setText(sb.toString());
                } else if ("promotion_discoupon".equals(systemNoticeBean.getMsgtype())) {

                    sb.append("优惠券领取：").append(AppTools.isEmpty(theme) ? "店主给你发优惠券福利啦，快来领取吧！" : theme);
                    tv_content.setText(sb.toString());
                } else if ("promotion_gift".equals(systemNoticeBean.getMsgtype())) {

                    sb.append("开卡礼包：").append(AppTools.isEmpty(theme) ? "恭喜亲成为我店会员，快来查看您的超值开卡大礼包吧！" : theme);
                    tv_content.setText(sb.toString());
                } else if ("promotion_discount".equals(systemNoticeBean.getMsgtype())) {

                    // With no theme, the default sentence has the discount value from ext
                    // inserted. With no ext at all, an empty string is inserted.
                    sb.append("折扣通知：").append(AppTools.isEmpty(theme) ? "Hi,亲，您的信誉良好，店主给您" + (jsonObject != null ? jsonObject.optString("discount") : "") + "折的专享折扣哦，快去享受吧！" : theme);
                    String t = sb.toString();
                    SpannableString sp = new SpannableString(t);
                    // Colours the first occurrence of the discount value red. For example, if
                    // discount is "8.5" and it first appears at index 30 of t, characters 30 to 32
                    // are spanned. This also applies when a theme was used, if the value occurs in
                    // it.
                    String s = jsonObject != null ? jsonObject.optString("discount") : "";
                    if (!AppTools.isEmpty(s)) {
                        int index = t.indexOf(s);
                        if (index > -1) {
                            sp.setSpan(new ForegroundColorSpan(Color.RED), index, index + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tv_content.setText(sp);
                } else if ("promotion_member".equals(systemNoticeBean.getMsgtype())) {

                    sb.append("会员邀请：").append(AppTools.isEmpty(theme) ? "店主邀请您加入会员啦！" : theme);
                    tv_content.setText(sb.toString());
                } else if ("promotion".equals(systemNoticeBean.getMsgtype())) {

                    // A plain promotion shows its label followed by onceContent, which is set as
                    // plain text and not parsed as HTML.
                    sb.append("促销通知：");
                    if (!StringUtil.isEmpty(systemNoticeBean.getOnceContent())) {

                        sb.append(systemNoticeBean.getOnceContent());
                    }
                    tv_content.setText(sb.toString());
                } else {

                    // Any other type shows onceContent, or "查看信息" when it is empty, and it is
                    // rendered as HTML.
                    sb.append(!AppTools.isEmptyString(systemNoticeBean.getOnceContent()) ? systemNoticeBean.getOnceContent() : "查看信息");
                    HtmlUtil.setTextWithHtml(tv_content, sb.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public interface ClickCallback {

        public void itemClickListener(SystemNoticeBean systemNoticeBean);
    }

    /**
     * Replaces any earlier callback. Passing null turns row clicks back into no-ops.
     */
    public void setClickCallback(ClickCallback clickCallback) {

        this.clickCallback = clickCallback;
    }
}
