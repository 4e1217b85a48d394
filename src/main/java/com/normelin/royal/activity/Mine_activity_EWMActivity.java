/*
 * Shows a QR code for a user or a shop and lets the user save it to storage or share it. onCreate
 * reads the code type, logo, title and userId from the launching intent and builds the link from
 * the add_friend_url setting plus userId. It then binds the views in initview and starts an
 * EncoderTask that draws the code into mQRView. The save and share clicks both read the bitmap
 * back from mQRView's drawable, so they only work once encoding has put a BitmapDrawable there.
 * codeBitmap keeps the last bitmap read this way, and onDestroy recycles it.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.ClipBordUtil;

public class Mine_activity_EWMActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fixed description for the Qzone, WeChat, Moments and QQ targets; the in-app chat and moments
     * targets use shareContent instead.
     */
    private static final String SHARE_CONTENT = "我连精彩，精彩生活，发现不一样的世界，注册立送30元代金券!";
    private String shopurl;
    private String friendurl;
    /**
     * Expected to be "shopcode" or "friendcode"; any other value makes onCreate encode nothing, so
     * the QR view stays empty.
     */
    private String Code;          //用户判断是店铺二维码，还是个人二维码
    private ImageView mQRView;
    private LinearLayout ll_Preservation;            //保存至手机
    private LinearLayout ll_Sharing_gf;              //分享给好友
    private TextView tv_codestring;

    /**
     * Last bitmap taken from mQRView's drawable by a save or share click; onDestroy recycles it
     * and clears the field.
     */
    private Bitmap codeBitmap;

    private ImageView iv_logo;
    private String logo="";  //商铺二维码logo用的个人头像或logo 图标
    private String title="";       //商铺名称
    private String userId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_ewmactivity);
        Intent intent =getIntent();
        // If the userId extra is missing, the concatenations below append the text "null" to the
        // link.
        userId = getIntent().getStringExtra("userId");
        Bundle bundle = intent.getExtras();
        // The code extra is required: Code.equals is called on it directly below, so a missing
        // value throws.
        Code  = bundle.getString("code");
        logo = bundle.getString("logo");
        title=  bundle.getString("title");
        // Both links read the same add_friend_url setting, with
        // QRCodeUrlConfigManager.ADD_FRIEND_URL as the fallback, and append userId. The shop and
        // friend codes therefore start from identical text and differ only in logo, caption and
        // share text.
        friendurl=SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL) + userId ;
        shopurl=SystemSettingSharedPrefer.getInstance().getString("add_friend_url",QRCodeUrlConfigManager.ADD_FRIEND_URL ) + userId ;
        // Views must be bound before the branch below, because EncoderTask and setText write into
        // mQRView and tv_codestring.
        initview();
        if (Code.equals("shopcode")){//店铺二维码
            // The shop code is encoded straight from shopurl with no logo load, and the caption is
            // set only in this branch.
            new EncoderTask(mQRView).execute(shopurl);
            tv_codestring.setText("扫扫更精彩");
        }else if (Code.equals("friendcode")){  //个人二维码
            initDatas(friendurl);
        }

    }

    /**
     * 加载个人二维码
     * @param url 二维码内容
     */
    private void initDatas(String url)
    {
        // shareContent is assigned only here, so it stays null for shop codes; the share click
        // copies it into both ShareModels.
        shareContent="我连精彩，精彩生活";
        try {
            ImageLoader.getInstance().displayImage(logo, iv_logo, ImageLoaderConfig.initDisplayOptions(9));
            // Re-decodes the platform-default bytes as ISO-8859-1, so each byte becomes one char.
            // A link made only of ASCII characters comes out unchanged, while a non-ASCII
            // character is split into one char per encoded byte.
            url = new String(url.getBytes(), "ISO-8859-1");
            new EncoderTask(mQRView).execute(url);

        } catch (Exception e) {
            e.printStackTrace();
            // If the logo load or the re-decode throws, the code is still drawn from url, which
            // holds the original link unless the re-decode had already succeeded.
            new EncoderTask(mQRView).execute(url);
        }
    }

    private void initview(){
        mQRView = (ImageView) findViewById(R.id.main_qr_image_view);
        ll_Preservation = (LinearLayout) findViewById(R.id.ll_bczsj);
        ll_Sharing_gf = (LinearLayout) findViewById(R.id.ll_fxghy);
        tv_codestring=(TextView) findViewById(R.id.tv_codestring);
        iv_logo = (ImageView) findViewById(R.id.iv_storeLogo);
        ll_Preservation.setOnClickListener(this);
        ll_Sharing_gf.setOnClickListener(this);
        setTitle("好友分享");
    }

    private String shareContent;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish(); //返回
        } else if (id == R.id.ll_bczsj) {  //保存至手机
            mQRView.setDrawingCacheEnabled(true);
            // Both branches cast the view's drawable. Before encoding has set a BitmapDrawable,
            // the cast or getBitmap throws, and the catch shows the failure toast instead.
            try {
                if (Code.equals("shopcode")) {//店铺二维码
                    codeBitmap = ((BitmapDrawable) mQRView.getDrawable()).getBitmap();

                    if(null != codeBitmap) {
                        // Both branches write the same file name under Constants.CODE_PATH, so
                        // each save replaces the previous image.
                        BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH, "code.png",this);
                    }
                }else if(Code.equals("friendcode")){  //个人二维码
                    codeBitmap = ((BitmapDrawable) mQRView.getDrawable()).getBitmap();
                    if(null != codeBitmap){
                        BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH,"code.png",this);
                    }
                }
                AppTools.showToast(this,"已保存至"+Constants.CODE_PATH);
            } catch (Exception e) {
                AppTools.showToast(this.getApplicationContext(),"保存失败，请稍后尝试");
            }
            mQRView.setDrawingCacheEnabled(false);
        } else if (id == R.id.ll_fxghy) {  //分享给好友（内部）
            // instanceof is also false for a null drawable, so this guard covers an unfinished
            // encode as well as a non-bitmap drawable before the cast below.
            if (!(mQRView.getDrawable() instanceof BitmapDrawable)) {
                AppTools.showToast(this, "分享失败，请稍后尝试");
                return;
            }
            codeBitmap = ((BitmapDrawable) mQRView.getDrawable()).getBitmap();
            // The QR image is written to the shared code.png first, so its absolute path can serve
            // as the image when no logo is set.
            String gfimagpath = BitmapUtil.bitmapToFile(codeBitmap, Constants.CODE_PATH, "code.png", this).getAbsolutePath();
            final ShareModel singleShareModel = new ShareModel();
            singleShareModel.setTitle(title);
            singleShareModel.setLink(friendurl);
            singleShareModel.setContent(shareContent);

            // singleShareModel feeds the in-app targets and falls back to the local file path;
            // multiShareModel below feeds the external targets and falls back to a fixed remote
            // image instead.
            if (!AppTools.isEmptyString(logo)) {
                singleShareModel.setImageUrl(logo);
            } else {
                singleShareModel.setImageUrl(gfimagpath);
            }

            final ShareModel multiShareModel = new ShareModel();
            multiShareModel.setTitle(title);
            multiShareModel.setLink(friendurl);
            multiShareModel.setContent(shareContent);
            if (AppTools.isEmptyString(logo)) {
                multiShareModel.setImageUrl("http://img.shop.example/default/default114.png");
            } else {
                multiShareModel.setImageUrl(logo);
            }
            ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
            shareDialogFragment.setShowWoxin(true);
            shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
                @Override
                public void initSina(ShareDialogFragment qqShareDialogFragment) {
                    // The Sina target gets title and link joined into one string plus the image
                    // URL; the other external targets take them as separate arguments.
                    qqShareDialogFragment.initSina(multiShareModel.getTitle() + multiShareModel.getLink(), multiShareModel.getImageUrl());
                }

                @Override
                public void initQzone(ShareDialogFragment qqShareDialogFragment) {
                    qqShareDialogFragment.initQzone(multiShareModel.getTitle(), multiShareModel.getLink(), SHARE_CONTENT, multiShareModel.getImageUrl());
                }

                @Override
                public void initWechat(ShareDialogFragment qqShareDialogFragment) {
                    qqShareDialogFragment.initWechat(multiShareModel.getTitle(), multiShareModel.getLink(), SHARE_CONTENT, multiShareModel.getImageUrl());
                }

                @Override
                public void initWechatMoments(ShareDialogFragment qqShareDialogFragment) {
                    qqShareDialogFragment.initWechatMoments(multiShareModel.getTitle(), multiShareModel.getLink(), SHARE_CONTENT, multiShareModel.getImageUrl());
                }

                @Override
                public void initQQ(ShareDialogFragment qqShareDialogFragment) {
                    qqShareDialogFragment.initQQ(multiShareModel.getTitle(), multiShareModel.getLink(), SHARE_CONTENT, multiShareModel.getImageUrl());
                }

                @Override
                public void initWoxin(ShareDialogFragment qqShareDialogFragment) {
                    ChatUrlBean chatUrlBean = new ChatUrlBean(singleShareModel.getLink(),
                            singleShareModel.getImageUrl(), singleShareModel.getTitle() + "http://www.shop.example",
                            singleShareModel.getContent(), singleShareModel.getMoney());
                    // The in-app chat target does not send anything itself; it opens the friends
                    // list with the link, image, title and content bundled in a ChatUrlBean.
                    Intent intent1 = Mine_activity_FriendsActivity.obtainIntent(Mine_activity_EWMActivity.this, null, chatUrlBean);
                    startActivity(intent1);
                }

                @Override
                public void initWoxinMoments(ShareDialogFragment qqShareDialogFragment) {
                    final String content = singleShareModel.getTitle() + "\n" + "链接：" + singleShareModel.getLink();
                    Intent intent = new Intent(Mine_activity_EWMActivity.this, ReleaseTalkActivity.class);
                    // A remote logo URL is not a file, so file_path is left empty and only a local
                    // path from bitmapToFile is passed on; the whole model also travels under
                    // ShareModelKey.
                    if (singleShareModel.getImageUrl().startsWith("http")) {
                        intent.putExtra("file_path", "");
                    } else{
                        intent.putExtra("file_path", singleShareModel.getImageUrl());
                    }

                    intent.putExtra("contentStr", content);
                    intent.putExtra("ShareModelKey",  singleShareModel);
                    startActivity(intent);
                }

                @Override
                public void initCopy() {
                    ClipBordUtil.copyToClipBord(Mine_activity_EWMActivity.this, singleShareModel.getLink());
                    ToastUtil.show("链接已复制到剪切板");
                }
            });
            shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != codeBitmap){
            // Recycling frees the bitmap's pixel memory; nulling the field keeps a second destroy
            // pass from recycling it again.
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }
}
