/*
 * Shows the result of opening a red packet and, when an amount was won, lets the user share the
 * activity link for another chance. getInstance packs the inputs into arguments, and
 * onMBaseCreateView reads them, wires the views and renders the amount. A tap on the share icon
 * builds share data and opens ShareDialogFragment. Later, any of three event-bus tags calls
 * complateShare, which reports the share task to the server. On success it opens
 * OpenRedPacketDialogActivity with the returned ids and closes this screen; on error it finishes
 * the host activity.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.util.share.ShareDialogFragment;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.Subscriber;

public class RedPacketMoneyFragment extends MBaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by getInstance and onMBaseCreateView; both sides must use the same
     * constant.
     */
    public static final String RED_PACKET_MONEY_KEY = "red_packet_money_key";
    public static final String RED_PACKET_URL_KEY = "red_packet_url_key";
    public static final String RED_PACKET_ACTIVITYID_KEY = "red_packet_activityId_key";
    public static final String RED_PACKET_STORE_NAME = "red_packet_store_name";
    private ImageView mIvRedPacketIcon;
    private TextView mTvRedPacketMoney;
    /**
     * Raw amount string as passed in; it is parsed only in setData and is also spliced verbatim
     * into the result text.
     */
    private String money;
    private ImageView mIvShareIcon;
    private String mUrl;
    /**
     * Sent to the server by complateShare; when it is empty, share completion events report
     * nothing.
     */
    private String mActivityId;
    private String mStoreName;
    private TextView mTvTxt;

    /**
     * All four values travel in the arguments Bundle, where onMBaseCreateView reads them back; any
     * of them may be null.
     */
    public static RedPacketMoneyFragment getInstance(String money, String url, String activityId, String storeName) {
        RedPacketMoneyFragment dialog = new RedPacketMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RED_PACKET_MONEY_KEY, money);
        bundle.putString(RED_PACKET_URL_KEY, url);
        bundle.putString(RED_PACKET_ACTIVITYID_KEY, activityId);
        bundle.putString(RED_PACKET_STORE_NAME, storeName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.open_red_packet_result_dialog_layout);

        // getArguments() is expected to be non-null here, which holds when the fragment is built
        // through getInstance.
        money = getArguments().getString(RED_PACKET_MONEY_KEY);
        mUrl = getArguments().getString(RED_PACKET_URL_KEY);
        mActivityId = getArguments().getString(RED_PACKET_ACTIVITYID_KEY);
        mStoreName = getArguments().getString(RED_PACKET_STORE_NAME);
        // initView must run before setData, because setData writes to the views that initView
        // looks up.
        initView();
        setData();
    }

    private void initView() {
        mIvRedPacketIcon = (ImageView) findViewById(R.id.iv_red_packet_icon);
        mTvRedPacketMoney = (TextView) findViewById(R.id.tv_red_packet_content);
        mTvTxt = (TextView) findViewById(R.id.tv_red_packet_txt);

        mIvShareIcon = (ImageView) findViewById(R.id.iv_red_packet_result_share_icon);
        // Both listeners route to onClick, which tells the two views apart by id.
        mIvShareIcon.setOnClickListener(this);
        mIvRedPacketIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_red_packet_result_share_icon) {
            share();
        } else if (id == R.id.iv_red_packet_icon) {
            finish();
        }
    }

    private void setData() {
        // Starts at 0, so an empty, null or unparsable amount falls into the no-win branch below.
        double result = 0;
        try {
            if (!StringUtil.isEmpty(money)) {
                result = Double.parseDouble(money);
            }
        } catch (Exception e) {
            // A bad number is only logged, and result stays 0.
            Logger.d(e.toString());
        }

        // Every branch keys on result > 0. For example, "0.00" or "-1" both hide the text and the
        // share icon and swap in the other icon, and the amount text is left untouched.
        mIvRedPacketIcon.setImageResource(result > 0 ? R.drawable.red_packet_pop_fenxx : R.drawable.red_packet_pop_bqg);
        mTvTxt.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
        mIvShareIcon.setVisibility(result > 0 ? View.VISIBLE : View.GONE);

        if (result > 0) {
            String retStr = String.format("恭喜您\n抢得%s元红包!", money);
            SpannableString redPacketMoney = new SpannableString(retStr);
            // The amount starts at index 6 of the formatted text, after the six characters before
            // %s, counting the newline. For money "5.20" the span covers indexes 6 to 10 and
            // enlarges that text 1.4 times.
            redPacketMoney.setSpan(new RelativeSizeSpan(1.4f), 6, money.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvRedPacketMoney.setText(redPacketMoney);
        }
    }

    private void share() {
        // Both guards return silently: sharing needs a host activity for the dialog and a
        // non-empty link to share.
        if (getActivity() == null) {
            return;
        }
        if (StringUtil.isEmpty(mUrl)) {
            return;
        }
        // Title, content template and icon are fetched once here and reused by every share target
        // below.
        String title = RedPacketActivityLinkShareManager.getInstance().getRandomTheme();
        String content = RedPacketActivityLinkShareManager.getInstance().getRandomContent();
        String iconUrl = RedPacketActivityLinkShareManager.getInstance().getRandomIcon();

        final ShareModel shareModel = new ShareModel();
        shareModel.setTitle(title);
        shareModel.setLink(mUrl);
        // content is used as a format template: its %s receives the store name, or an empty string
        // when none was given.
        shareModel.setContent(String.format(content, StringUtil.isEmpty(mStoreName) ? "" : mStoreName));
        shareModel.setImageUrl(iconUrl);

        // A second model with the same values. The copy and Woxin moments callbacks read
        // shareModel, and the other targets read shareModel2.
        final ShareModel shareModel2 = new ShareModel();
        shareModel2.setTitle(title);
        shareModel2.setLink(mUrl);
        shareModel2.setContent(String.format(content, StringUtil.isEmpty(mStoreName) ? "" : mStoreName));
        shareModel2.setImageUrl(iconUrl);

        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.isShowWoxin = true;

        // Each callback runs when the user picks that target in the dialog. They only hand over
        // data or start an activity; reporting to the server is left to the event subscribers
        // below.
        shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
            @Override
            public void initCopy() {
                //复制链接至剪切板
                ClipBordUtil.copyToClipBord(getActivity(), shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }

            @Override
            public void initSina(ShareDialogFragment shareDialogFragment) {
                // Sina gets a single text made of the title followed directly by the link, plus
                // the image.
                shareDialogFragment.initSina(shareModel2.getTitle() + shareModel2.getLink(), shareModel2.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment shareDialogFragment) {
                // Qzone gets the link with every "&app=1" removed; for example "...?id=7&app=1"
                // becomes "...?id=7".
                shareDialogFragment.initQzone(shareModel2.getTitle(), shareModel2.getLink().replace("&app=1", ""), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechat(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechatMoments(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQQ(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                // Posts into ReleaseTalkActivity inside the app; the text is the title, a newline
                // and a label before the link.
                String content = shareModel.getTitle() + "\n链接：" + shareModel.getLink();

                Intent intent = new Intent(getActivity(), ReleaseTalkActivity.class);
                // An image URL starting with "http" is not passed as file_path, so an empty string
                // is sent instead. Any other value is treated as a local path. getImageUrl() must
                // be non-null here.
                if (shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", content);
                intent.putExtra("ShareModelKey", shareModel);
                getActivity().startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment shareDialogFragment) {
                // Woxin friend chat appends "&app=1" to the link; the content is shown as is.
                ChatUrlBean mChatUrlBean = new ChatUrlBean(shareModel2.getLink() + "&app=1"//
                        , shareModel2.getImageUrl(), shareModel2.getTitle(), shareModel2.getContent(), shareModel2.getMoney());
                Intent intent = Mine_activity_FriendsActivity.obtainIntent(getActivity(), null, mChatUrlBean);
                getActivity().startActivity(intent);
            }
        });

        // Shown through the host activity's support fragment manager, and skipped if this fragment
        // was detached in the meantime.
        if (!isDetached()) {
            shareDialogFragment.show(getActivity().getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    /**
     * The three subscribers differ only in tag, and each reports the same share task. If several
     * of these events arrive, the report is sent once per event.
     */
    @Subscriber(tag = "mbase_event_tag_share")
    public void onShareCompleteEvent(MBaseEvent event) {
        if (!isDetached()) {
            complateShare(mActivityId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXin(MBaseEvent event) {
        if (!isDetached()) {
            complateShare(mActivityId);
        }
    }

    @Subscriber(tag = "shared_to_woxin_moments")
    public void sharedToWoXinMoments(MBaseEvent event) {
        if (!isDetached()) {
            complateShare(mActivityId);
        }
    }

    /**
     * An empty activityId means there is no task to report, so no dialog is shown and no request
     * is made.
     */
    private void complateShare(String activityId) {
        if (StringUtil.isEmpty(activityId)) {
            return;
        }
        showMBaseWaitDialog();
        // Province and city come from the latest stored location. The call returns a
        // parameter-check code at once, and the outcome of the request arrives in the callback.
        int ret = ConsumerRedPacketApi.completeRedPacketTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId, ConsumerApplication.getLatelyLocationInfoBean().mCityId, activityId, RedPacketType.SHARE_ACTIVITY_LINK, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
            @Override
            public void onError(int errorNo, String errorMsg, int requestCode) {
                // The callback may arrive after the screen is gone, so it first checks the
                // detached state and the host activity before touching the UI.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Logger.d(errorMsg);
                closeMBaseWaitDialog();
                if (!isDetached()) {
                    // On a failed report the whole host activity is closed, not just this
                    // fragment.
                    getActivity().finish();
                }
            }

            @Override
            public void onSuccess(RedPacketTaskComplateResponse response, int requestCode) {
                if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null body leaves the wait dialog closed and this screen open, with nothing
                // further done.
                if (response.body != null) {
                    showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(), response.body.getTrdeno());
                }
            }
        }, this);
        // When the parameters fail the check, the wait dialog shown above would otherwise stay up,
        // so it is closed here and the reason is logged.
        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            closeMBaseWaitDialog();
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(ret));
        }
    }

    private void showOneChanceRedPacketDialog(String receiveInfoId, String trdeno) {
        // getActivity() is assumed non-null here, which onSuccess checked just before calling this
        // method.
        if (getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent(getActivity(), OpenRedPacketDialogActivity.class);
        intent.putExtra("open_red_packet_id", receiveInfoId);
        intent.putExtra("open_red_packet_trdneo", trdeno);
        // false is passed for the opening flag, and this screen finishes right after starting the
        // next one.
        intent.putExtra("open_red_packet_opening", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkHttp requests tagged with this fragment; completeRedPacketTask is also
        // handed this fragment as its last argument.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
