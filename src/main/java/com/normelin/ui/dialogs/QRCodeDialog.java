/*
 * Displays a share card for an EwmHolder: avatar, name, optional address, footer text chosen by
 * type, and a QR image encoded in the background from ewmHolder.ewm. The constructor reads the
 * screen size first so that setLocation can size the window to 82% by 60% of it. When the holder
 * is null it returns before initView and setLocation, leaving the views unbound and the window at
 * its default size. Tapping the card or the QR image dismisses. Long-pressing the QR image opens a
 * bottom menu whose single item saves a screenshot of the whole card layout.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.Time;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

/******************************************************
 * @文件描述 - 二维码分享的弹框
 ******************************************************/
public class QRCodeDialog extends Dialog implements View.OnLongClickListener, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick {
    /**
     * Fallback size in pixels, replaced by the real display size in the constructor before any
     * layout math.
     */
    private int screeWith = 400;
    private int screeHeight = 400;
    private RoundedImageView ImgLogo;
    private ImageView iv_logo;

    private TextView tv_name, tv_addr, tv_bottom;
    private RelativeLayout rlyt_all;
    private ImageView ImgQRView;
    private MBaseBottomDialog saveDilog;
    private String shopurl;
    private EwmHolder ewmHolder;

    public QRCodeDialog(Context context, int themResId, EwmHolder ewm) {
        super(context, themResId);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.dialog_qr_code);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screeWith = windowManager.getDefaultDisplay().getWidth();
        this.screeHeight = windowManager.getDefaultDisplay().getHeight();

        this.ewmHolder = ewm;
        if (ewmHolder == null) return;

        initView();
        setLocation();
    }

    public void initView() {

        // The save menu is built before the QR view gets its long-click listener, so saveDilog is
        // set whenever onLongClick runs from that view.
        initBottomDialig();
        rlyt_all = (RelativeLayout) findViewById(R.id.dlg_ewm_rlyt_all);
        rlyt_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImgLogo = (RoundedImageView) findViewById(R.id.iv_head);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_name = (TextView) findViewById(R.id.dlg_ewm_name);
        tv_addr = (TextView) findViewById(R.id.dlg_ewm_addr);
        ImgQRView = (ImageView) findViewById(R.id.main_qr_image_view);
        tv_bottom = (TextView) findViewById(R.id.dlg_ewm_tv_bottom);

        ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, ImgLogo, ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo));

        // An empty name is normalised to "" so the HTML setter always receives a string.
        String str = ewmHolder.name;
        if (AppTools.isEmptyString(str)) {
            str = "";
        }

        HtmlUtil.setTextWithHtml(tv_name, str);

        ImgQRView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImgQRView.setOnLongClickListener(this);

        if (AppTools.isEmptyString(ewmHolder.addr)) {
            tv_addr.setVisibility(View.GONE);
        } else {
            tv_addr.setText(ewmHolder.addr);
        }

        // Types 0 and 1 both show the holder photo as a centre logo, with different image options.
        // Type 2 instead prints a date seven days after now and leaves the logo view as the layout
        // sets it. Any other type keeps the layout's own footer text.
        if (ewmHolder.type == 0) {// 好友二维码
            tv_bottom.setText("扫一扫上面的二维码图案，成为我信好友");
            iv_logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo, ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo));
        } else if (ewmHolder.type == 1) {// 店铺会员二维码
            tv_bottom.setText("扫一扫上面的二维码，成为该店铺会员");
            iv_logo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ewmHolder.photoUrl, iv_logo, ImageLoaderConfig.initDisplayOptions(3));
        } else if (ewmHolder.type == 2) {
            // 七天内有效的二维码
            String Limit14 = Time.getDayAfter2(Time.getTime(), 7);
            tv_bottom.setText("该二维码7天内(" + Limit14 + ")前有效,重新进入将更新");
        }

        // 线程生成二维码
        new EncoderTask(ImgQRView).execute(new String[]{ewmHolder.ewm});
    }

    public void setLocation() {
        final Window window = getWindow();// 得到窗口
        final WindowManager.LayoutParams wl = window.getAttributes();
        // For example, a 1080 by 1920 display gives a window of 885 by 1152 pixels, since both
        // casts truncate.
        wl.width = (int) (screeWith * 0.82);// 设置宽度
        wl.height = (int) (screeHeight * 0.6);// 设置高度
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press only for the QR image; returning false for other views lets
        // normal handling continue.
        if (v == ImgQRView) {
            saveDilog.show();
            return true;
        }
        return false;
    }

    private void initBottomDialig() {
        saveDilog = new MBaseBottomDialog(getContext());
        saveDilog.addItemView("保存二维码到手机");
        saveDilog.setOnMBaseBottomDialogItemOnClick(this);
    }

    @Override
    public void mbaseBottomDialogItemOnClick(
            AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
        // Captures rlyt_all, the full card including name and footer, rather than just the QR
        // bitmap. The toast with the path appears only when a non-empty path comes back.
        String savePAth = MBaseViewUtils.viewScreenshot(rlyt_all);
        if (!TextUtils.isEmpty(savePAth)) {
            AppTools.showToast(getContext(), "已保存至" + savePAth);
        }
    }

}
