/*
 * Shows phone contacts with a letter header per section, an add or already-added state, and search
 * filtering. allList and adapterList start as the same list, and filtering only reassigns
 * adapterList. Tapping a contact's name opens their profile. The add button opens friend
 * certification for "可添加". For any other state it posts an invite request on a background thread,
 * and then the Handler opens the SMS composer with the url returned by the server. The section
 * methods number sections by the character code of each contact's first sort letter.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.ContectModel;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.SendFriendCertificationActivity;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_adapter_ContactAdapter extends BaseAdapter implements SectionIndexer, Filterable {
    private Context mContext;

    private ArrayList<ContectModel> allList = null;// 所有联系人的数据源

    private ArrayList<ContectModel> adapterList = null;// 适配器显示的数据源


    public Mine_adapter_ContactAdapter(Context context, ArrayList<ContectModel> list) {

        this.mContext = context;
        this.adapterList = list;
        // Both fields share one list. Filtering never changes either list's contents, so allList
        // keeps every contact while adapterList is swapped.
        this.allList = list;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {

        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Declared final so the click listeners created below can capture the contact of this
        // bind.
        final ContectModel contect = adapterList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phonecontacts_item_layout, null);
            viewHolder.tvHead = (ImageView) convertView.findViewById(R.id.head_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tv_adduser = (TextView) convertView.findViewById(R.id.tv_adduser);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvAlreadyAdded = (TextView) convertView.findViewById(R.id.tv_alreadyAdded);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (contect != null) {
            // A null state or "已添加" shows the added label. Any other state shows the button with
            // "可" removed, so "可添加" becomes "添加".
            if (contect.getState() == null || contect.getState().equals("已添加")) {
                viewHolder.tv_adduser.setVisibility(View.GONE);
                viewHolder.tvAlreadyAdded.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_adduser.setVisibility(View.VISIBLE);
                viewHolder.tvAlreadyAdded.setVisibility(View.GONE);
                viewHolder.tv_adduser.setText(contect.getState().replace("可", ""));
            }

            int section = getSectionForPosition(position);
            // The header shows only on the first row of its section. For sort letters "A","A","B",
            // rows 0 and 2 show a header and row 1 does not, because getPositionForSection(65)
            // returns 0, not 1.
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(contect.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // 添加头像
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(contect.getPhoto()), viewHolder.tvHead, ImageLoaderConfig.initDisplayOptions(9));
            viewHolder.tvTitle.setText(contect.getOname());

            // A new listener is set on every bind, so the tap acts on the contact currently shown.
            // Only the two listed states open the profile.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if ("已添加".equals(contect.getState()) || "可添加".equals(contect.getState())) {
                        Intent intent = new Intent(mContext, PeopleInformationActivity.class);
                        intent.putExtra("userid", contect.getOther_userid());
                        mContext.startActivity(intent);
                    }
                }
            });

            // 给按钮设置监听
            viewHolder.tv_adduser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (contect.getState().equals("可添加")) {
                        SendFriendCertificationActivity.intentInto(mContext, contect.getOther_userid(), contect.getOname());

                    } else {
                        // The invite request is a blocking network call, so it runs off the UI
                        // thread. Its reply goes back through handler as what 1, with the phone
                        // number in the message's data bundle.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The request key is the MD5 of the login id, the contact's phone
                                // and a fixed string, in that order.
                                String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + contect.getPhone() + "YOUR_SIGN_SALT");
                                String json = getJsonObject(key, contect.getPhone());
                                Message msg = handler.obtainMessage(1, json);
                                msg.getData().putString("phone", contect.getPhone());
                                handler.sendMessage(msg);
                            }
                        }).start();

                    }
                }
            });
        }

        return convertView;
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * adapter, so handleMessage runs there and can start the SMS activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // A UTF-8 byte-order mark is stripped before parsing. A JSON error is printed
                    // and ignored, and a missing or null "url" sends no SMS.
                    JSONObject jo = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
                    if (!jo.isNull("url")) {
                        sendSMS(msg.getData().getString("phone"), jo.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private void sendSMS(String toPhone, String url) {
        // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to the contact, with
        // the url prefilled as sms_body.
        Uri smsToUri = Uri.parse("smsto:" + toPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", url);
        mContext.startActivity(intent);
    }

    /**
     * Posts the invitefriend action to personcenter.php and returns the raw response text. This
     * blocks the caller, which is why it runs on a worker thread.
     */
    public String getJsonObject(String key, String phone) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "invitefriend"));
        params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
        params.add(new BasicNameValuePair("invite_phone", phone));
        params.add(new BasicNameValuePair("invite_mes", ""));
        params.add(new BasicNameValuePair("key", key));
        String jsonStr = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "personcenter.php", params);
        return jsonStr;
    }

    class ViewHolder {
        TextView tvTitle;

        TextView tvLetter;

        ImageView tvHead;

        TextView tv_adduser;

        TextView tvAlreadyAdded;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the first sort letter, so "B" gives 66.
        return adapterList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the rows in order and returns the first one whose upper-cased first sort letter
        // equals the section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = adapterList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    private String getAlpha(String str) {
        // Takes the first non-blank character in upper case. A Latin letter is returned as is, for
        // example " li" gives "L", and anything else gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object[] getSections() {
        return null;
    }

    private PeopleFilter filter;

    /**
     * 获得过滤器
     *
     * @return filter
     */
    public Filter getFilter() {
        // Created once and reused, so repeated filter calls share one Filter.
        if (filter == null) {
            filter = new PeopleFilter();
        }
        return filter;
    }

    class PeopleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<ContectModel> filteredList = new ArrayList<ContectModel>();
            // allList是在初始化Adapter时赋值的另外一份数据源
            String keyString = "";
            // The query is trimmed and lower-cased. A null or blank query yields allList itself.
            if (!TextUtils.isEmpty(prefix))
                keyString = prefix.toString().trim().toLowerCase();

            if (TextUtils.isEmpty(keyString)) {
                filteredList = allList;
            } else {
                for (ContectModel filterableString : allList) {
                    // Names match case-insensitively as substrings, and phones as plain
                    // substrings, so "li" matches "Li Lei" and "138" matches any phone containing
                    // it.
                    if ((!TextUtils.isEmpty(filterableString.getOname()) && filterableString.getOname().toLowerCase().contains(keyString)) || (!TextUtils.isEmpty(filterableString.getPhone()) && filterableString.getPhone().contains(keyString))) {
                        filteredList.add(filterableString);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. An empty result calls notifyDataSetInvalidated instead of
            // notifyDataSetChanged.
            adapterList = (ArrayList<ContectModel>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
