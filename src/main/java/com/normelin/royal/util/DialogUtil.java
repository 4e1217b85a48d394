/*
 * Builds the app's dialogs: confirm/cancel boxes around a caller-supplied content view,
 * phone-number pickers, a code image, a zoomable image viewer, location prompts and bottom sheets.
 * Most builders inflate a layout, fill in texts and listeners, and wrap the result in a Dialog
 * with the custom_dialog style, usually sized to four fifths of the screen width. They return the
 * dialog unshown, so the caller decides when to show it. The show* methods instead keep their
 * dialog in the static myDialog field, dismiss the earlier one first, and show the new one at
 * once. Their click handlers read that field at click time, so they act on whichever dialog is
 * stored then. The GPS prompts keep their own static dialog field and a static opt-out flag that
 * lasts between calls.
 */
package com.normelin.royal.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.bean.takeaway.home.LocationItemBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DialogDismissUtil;
import com.alrevex.utils.HtmlUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * All members are static, including the nested listener interface, so the class is used only
 * through its name and keeps no per-instance state.
 */
public class DialogUtil {

    /**
     * Shared by showCallListDailog, showCallDailog, showDeleverCodeDailog and
     * showLocationSelectDailog: each one dismisses what is stored here, then stores and shows its
     * own dialog. Several create* methods declare a local final named myDialog that shadows this
     * field, so they never touch it.
     */
    private static Dialog myDialog;
    //判断gps
    private static Dialog openGpsDialog;
    /**
     * Opt-out flag for the GPS prompt kept in openGpsDialog. It is set from the checkbox when the
     * left button of a prompt is pressed. While it is true, both showOpenGps overloads still build
     * a dialog but skip show(). Nothing in this class sets it back to false, so it holds for as
     * long as the class stays loaded.
     */
    private static boolean isNotTip;

    /**
     * Puts view into the shared ok/cancel layout under a title. The content view and the dialog
     * both get four fifths of the screen width: 1080 px gives 1080 * 4 / 5 = 864 px, and because
     * integer math multiplies first, 1081 px also gives 864. The cancel button always dismisses
     * the dialog itself, while the right button only runs rightbtnListener, which must dismiss the
     * dialog if that is wanted.
     */
    public static Dialog createOkCancleDialog1(View view, Context context, boolean isshowcancel, String title, String rightbtnName, OnClickListener rightbtnListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setText(title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
        contentView.addView(view, contentlayoutParams);
        Button rightbtn = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightbtn.setOnClickListener(rightbtnListener);
        // A null name keeps whatever text the layout gives the button.
        if (rightbtnName != null) {
            rightbtn.setText(rightbtnName);
        }
        // This local shadows the static field; the cancel handler below captures this local, not
        // the shared field.
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);
        View v_line = dialogView.findViewById(R.id.v_line);
        Button btn_Cannel = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        btn_Cannel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // The divider is hidden together with the cancel button, so the right button is left alone
        // without a stray separator line.
        if (!isshowcancel) {
            btn_Cannel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }
        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));


        return myDialog;
    }

    /**
     * Same layout as createOkCancleDialog1, but both buttons run caller listeners and neither
     * dismisses the dialog on its own. The title is always shown, and the button texts come from
     * the layout.
     */
    public static Dialog createOkCancleDialog2(View view, Context context, String title, OnClickListener rightbtnListener, OnClickListener cancleListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setText(title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
        contentView.addView(view, contentlayoutParams);

        Button rightbtn = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightbtn.setOnClickListener(rightbtnListener);

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        cancel.setOnClickListener(cancleListener);
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }


    /**
     * The rightbtnName/rightbtnListener pair goes on the layout's sure button and the
     * leftbtnName/leftbtnListener pair on its cancel button, whatever the local names left and
     * right suggest. Neither button dismisses on its own. Both showOpenGps overloads build their
     * prompt with this method.
     */
    public static Dialog createOkCancleDialog3(View view, Context context, String title, String leftbtnName, String rightbtnName, OnClickListener rightbtnListener, OnClickListener leftbtnListener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        View dialog_line = dialogView.findViewById(R.id.title_line);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setText(title);
        // A null or empty title hides both the title and the line beneath it, so a titleless
        // dialog has no empty band at the top.
        dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        dialog_line.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        // A null view is allowed here and leaves the content area empty.
        if (view != null) {
            LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
            contentView.addView(view, contentlayoutParams);
        }
        Button left = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        left.setText(rightbtnName);
        left.setOnClickListener(rightbtnListener);

        Button right = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        right.setText(leftbtnName);
        right.setOnClickListener(leftbtnListener);
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }


    /**
     * Titleless variant. The content view must be non-null because it is added without a check.
     * When isshowcancel is false, the cancel button and its divider are removed, leaving only the
     * sure button with rightbtnListener.
     */
    public static Dialog createOkCancleNoTitleDialog(View view, Context context, boolean isshowcancel, String leftbtnName, String rightbtnName, OnClickListener rightbtnListener, OnClickListener leftbtnListener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
        contentView.addView(view, contentlayoutParams);
        Button left = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        left.setText(rightbtnName);
        left.setOnClickListener(rightbtnListener);

        Button right = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        right.setText(leftbtnName);
        right.setOnClickListener(leftbtnListener);
        View v_line = dialogView.findViewById(R.id.v_line);
        if (!isshowcancel) {
            right.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }

    /**
     * Same as the overload above, with both buttons always visible and no divider handling.
     */
    public static Dialog createOkCancleNoTitleDialog(View view, Context context, String leftbtnName, String rightbtnName, OnClickListener rightbtnListener, OnClickListener leftbtnListener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
        contentView.addView(view, contentlayoutParams);
        Button left = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        left.setText(rightbtnName);
        left.setOnClickListener(rightbtnListener);

        Button right = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        right.setText(leftbtnName);
        right.setOnClickListener(leftbtnListener);

        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }


    /**
     * After wiring the buttons, hands them back through btns so the caller can change them after
     * the dialog is built.
     */
    public static Dialog createOkCancleNoTitleDialog(View view, Context context, String leftbtnName, String rightbtnName, OnClickListener rightbtnListener, OnClickListener leftbtnListener,
                                                     Button[] btns) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setVisibility(View.GONE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);
        contentView.addView(view, contentlayoutParams);
        Button left = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        left.setText(rightbtnName);
        left.setOnClickListener(rightbtnListener);

        Button right = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        right.setText(leftbtnName);
        right.setOnClickListener(leftbtnListener);
        // Out parameter: btns[0] receives the sure button and btns[1] the cancel button. A null or
        // empty array is skipped, a length-1 array only gets the sure button, and any slots past
        // index 1 are left untouched.
        if (null != btns && btns.length > 0) {
            btns[0] = left;
            if (btns.length > 1) {
                btns[1] = right;
            }
        }
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }

    /**
     * @param view
     * @param context
     * @param city
     * @param btn1name
     * @param btn2name
     * @param rightbtnListener
     * @param leftbtnListener
     * @param btns             定义成一个数组传递进来，将需要处理Button的在这个方法默认设置
     * @return
     */
    public static Dialog createOkCancleDialog(View view, Context context, String city, String btn1name, String btn2name, OnClickListener rightbtnListener, OnClickListener leftbtnListener,
                                              Button[] btns) {


        // Works like createOkCancleDialog3, except that the city argument fills the title with no
        // empty check, btn2name labels the sure button and btn1name the cancel button.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_layout, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setText(city);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LinearLayout contentView = (LinearLayout) dialogView.findViewById(R.id.view_content);
        // A null view leaves the content area empty instead of being passed to addView.
        if (view != null) {
            LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT);

            contentView.addView(view, contentlayoutParams);
        }
        Button left = (Button) dialogView.findViewById(R.id.dialog_ensure_button_sure);
        left.setText(btn2name);
        left.setOnClickListener(rightbtnListener);

        Button right = (Button) dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        right.setText(btn1name);
        right.setOnClickListener(leftbtnListener);

        // Same out-parameter rule as the overload above: index 0 gets the sure button, index 1 the
        // cancel button.
        if (null != btns && btns.length > 0) {
            btns[0] = left;
            if (btns.length > 1) {
                btns[1] = right;
            }
        }
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));

        return myDialog;
    }


    /**
     * Shows a list of phone numbers. Tapping a row dismisses the stored dialog and opens the
     * dialer with that number filled in. Before the field is replaced, an earlier stored dialog is
     * dismissed only if it is currently showing.
     */
    public static void showCallListDailog(final Context context, final List<String> list) {
        if (null != myDialog && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_lv, null);
        // 先获取listView 绑定adapter
        ListView mlistView = (ListView) dialogView.findViewById(R.id.mdialog_listview);

        QuickAdapter<String> adapter = new QuickAdapter<String>(context, R.layout.dialog_lv_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final String item, int position) {
                // 转换
                helper.setText(R.id.tv_num, item);
                // The click listener sits on each row's root view rather than on the ListView, so
                // the whole row area reacts to a tap.
                View convertView = helper.getView();
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the static field at click time. That is the dialog built further
                        // down in this method, unless another show* call has replaced it since.
                        if (null != myDialog && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        // A blank entry closes the dialog but dials nothing.
                        if (StringUtil.isBlank(item)) return;

                        // 拨打电话，带 "-" 号，直接replace掉
                        String number = item;
                        // Every hyphen is removed before the tel: URI is built, e.g. 010-1234-5678
                        // becomes 01012345678.
                        if (number.contains("-")) {
                            number = number.replace("-", "");
                        }
                        Uri uri = Uri.parse("tel:"
                                + number);
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                });


            }
        };

        mlistView.setAdapter(adapter);


        // The cancel button is hidden, and the right button's only job is to close the stored
        // dialog.
        myDialog = createOkCancleDialog1(dialogView, context, false, "拨打电话", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != myDialog && myDialog.isShowing()) {
                    myDialog.dismiss();
                }

            }
        });

        myDialog.show();
    }


    /**
     * Same flow as showCallListDailog, but the rows come from maps whose num entry holds the
     * number. Any earlier stored dialog is dismissed whether or not it is showing.
     */
    public static void showCallDailog(final Context context, final List<Map<String, Object>> list) {
        if (null != myDialog) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_lv, null);
        // 先获取listView 绑定adapter
        ListView mlistView = (ListView) dialogView.findViewById(R.id.mdialog_listview);

        // SimpleAdapter binds each map's num value to the tv_num view of dialog_lv_item.
        SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.dialog_lv_item, new String[]{"num"}, new int[]{R.id.tv_num});
        mlistView.setAdapter(adapter);
        // 给listView添加点击事件
        mlistView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the dialog before reading the row. The number is then read with
                // toString(), so each row's map needs a non-null num value.
                myDialog.dismiss();
                if (list == null || list.size() <= 0) {
                    return;
                }
                String no = list.get(position).get("num").toString();
                // 拨打电话，带 "-" 号，直接replace掉
                if (no.contains("-")) {
                    no = no.replace("-", "");
                }
                Uri uri = Uri.parse("tel:"
                        + no);
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, uri);
                context.startActivity(intent);

            }
        });

        myDialog = createOkCancleDialog1(dialogView, context, false, "拨打电话", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });

        myDialog.show();
    }

    /**
     * Shows str as an image that EncoderTask renders into the dialog's ImageView, using QR error
     * correction level H, the highest level, which tolerates the most damage. Unlike the list
     * dialogs, this one also closes when the user taps outside it.
     */
    public static void showDeleverCodeDailog(final Context context, String str) {
        if (null != myDialog) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_deliver_code, null);

        ImageView ivImage = (ImageView) dialogView.findViewById(R.id.iv_delivery_image);
        // The encoder is given the target view before execute, so the image it produces lands in
        // ivImage.
        new EncoderTask(ivImage, ErrorCorrectionLevel.H).execute(str);


        myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);


        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        myDialog.show();
    }

    /**
     * Full-screen image viewer. The PhotoView is filled from imgUrl, the progress bar is hidden
     * once loading ends either way, and a failed load dismisses the dialog. The close button, a
     * tap on the root view and the back key also close it.
     */
    public static Dialog createNoTitleOnlyImageDialog(Context context, String imgUrl) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_iv, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final PhotoView imageView = (PhotoView) view.findViewById(R.id.dialog_only_iv);
        Button close = (Button) view.findViewById(R.id.dialog_close);
        final ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.review_dialog_progressBar);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setCancelable(true);
        // Only the failure and completion callbacks do anything; the start and cancel callbacks
        // are left empty.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressbar.setVisibility(View.GONE);
                dialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressbar.setVisibility(View.GONE);
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A tap on the root view dismisses the dialog as well, in addition to the close button.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Both buttons run only the caller's listeners, so those listeners must dismiss the dialog
     * themselves. Outside taps are ignored, while the back key can still cancel it.
     */
    public static Dialog verifyDialog(Context context,
                                      View.OnClickListener sureListener,
                                      View.OnClickListener cancelListener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_verify, null);

        Button rightBtn = dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightBtn.setOnClickListener(sureListener);
        Button leftBtn = dialogView.findViewById(R.id.dialog_ensure_button_cancel);
        leftBtn.setOnClickListener(cancelListener);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }

    /**
     * Single-button notice. The content and button text come from the arguments, and the listener
     * must dismiss the dialog. Otherwise only the back key closes it.
     */
    public static Dialog centerNoCannelDialog(Context context,
                                              String content,
                                              String rightBtnText,
                                              View.OnClickListener listener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_verify_old_tips, null);

        Button rightBtn = dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightBtn.setOnClickListener(listener);
        rightBtn.setText(rightBtnText);
        TextView tvContent = dialogView.findViewById(R.id.dialog_tv_content);
        tvContent.setText(content);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }

    /**
     * Same wiring as centerNoCannelDialog, using the dialog_verify_old_tips_new layout.
     */
    public static Dialog centeVerticalNoCannelDialog(Context context,
                                                     String content,
                                                     String rightBtnText,
                                                     View.OnClickListener listener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_verify_old_tips_new, null);

        Button rightBtn = dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightBtn.setOnClickListener(listener);
        rightBtn.setText(rightBtnText);
        TextView tvContent = dialogView.findViewById(R.id.dialog_tv_content);
        tvContent.setText(content);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);
        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }

    /**
     * Adds a title to the single-button notice. The title is set even when it is empty, unlike in
     * createOkCancleDialog3.
     */
    public static Dialog centerNoCannelWithTitleDialog(Context context,
                                                       String title,
                                                       String content,
                                                       String rightBtnText,
                                                       View.OnClickListener listener) {


        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_verify_old_tips_with_title, null);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.dialog_ensure_text_title);
        dialog_title.setText(title);
        Button rightBtn = dialogView.findViewById(R.id.dialog_ensure_button_sure);
        rightBtn.setOnClickListener(listener);
        rightBtn.setText(rightBtnText);
        TextView tvContent = dialogView.findViewById(R.id.dialog_tv_content);
        tvContent.setText(content);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Dialog myDialog = new Dialog(context, R.style.custom_dialog);

        myDialog.setCancelable(true);
        myDialog.setContentView(dialogView, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }


    /**
     * Shows the address choices in a list capped at half the screen height. A tap is passed to
     * listener together with the stored dialog, and the listener decides whether to dismiss it.
     */
    public static void showLocationSelectDailog(final Context context, final List<LocationItemBean> list, OnDialogItemClickListener listener) {
        // Final copies let the anonymous item listener below capture the arguments.
        final OnDialogItemClickListener listener1 = listener;
        final List<LocationItemBean> datas = list;
        if (null != myDialog) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_lv, null);
        // 先获取listView 绑定adapter
        final ListView mlistView = (ListView) dialogView.findViewById(R.id.mdialog_listview);
        CommonAdapter<LocationItemBean> adapter = new CommonAdapter<LocationItemBean>(context, R.layout.dialog_lv_item, list) {

            @Override
            protected void convert(ViewHolder holder, LocationItemBean t, int position) {
                // Items of type 1 are shown as a fixed gray label instead of an address. Every
                // other item must carry an address bean, since getAddressBean() is read without a
                // null check.
                if (t.getItemType() == 1) {
                    holder.setText(R.id.tv_num, "其他位置");
                    holder.setTextColor(R.id.tv_num, context.getResources().getColor(R.color.gray));
                } else {
                    holder.setText(R.id.tv_num, t.getAddressBean().getAddress());
                    holder.setTextColor(R.id.tv_num, context.getResources().getColor(R.color.textcolor));
                }
            }
        };
        mlistView.setAdapter(adapter);
        // 给listView添加点击事件
        mlistView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener a tap does nothing, and the dialog stays open, since this
                // handler never dismisses it.
                if (listener1 != null) {
                    listener1.onDialogItemClick(datas.get(position), myDialog);
                }

            }
        });

        myDialog = createOkCancleDialog1(dialogView, context, false, "请选择收货地址", "取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        // Runs after the first layout pass, when the list's real height is known, and removes
        // itself at once so it runs only one time.
        mlistView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mlistView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Caps the list at half the screen height: a Constants.scrrenHeight of 1920 limits
                // it to 960 px. A shorter list keeps its measured height.
                if (mlistView.getHeight() > Constants.scrrenHeight / 2) {
                    mlistView.getLayoutParams().height = Constants.scrrenHeight / 2;
                }
            }
        });

        myDialog.show();
    }

    /**
     * Fixed-size card at 80% of the screen width and 60% of its height: 1080 x 1920 px gives 864 x
     * 1152 px once the double products are truncated to int. Neither the back key nor outside taps
     * close it, so the close listener must dismiss it.
     */
    public static Dialog grabOverDialog(Context activity, String remindMessage, String url, View.OnClickListener close, View.OnClickListener details) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.view_dialog_red_pager_grab_over, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView textView = (TextView) dialogView.findViewById(R.id.tv_redPaperName);
        ImageView cImage = (ImageView) dialogView.findViewById(R.id.circle_head);
        TextView tvDetail = (TextView) dialogView.findViewById(R.id.tv_grabDetail);
        textView.setText(remindMessage);
        // Uses the same initDisplayOptions(7) options as the store image in
        // getDistributeGoStoreDialog.
        ImageLoader.getInstance().displayImage(url, cImage, ImageLoaderConfig.initDisplayOptions(7));
        imageView.setOnClickListener(close);
        tvDetail.setOnClickListener(details);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        final Dialog myDialog = new Dialog(activity, R.style.custom_dialog);

        myDialog.setCancelable(false);
        myDialog.setContentView(dialogView, new LayoutParams((int) (((double) dm.widthPixels) * 0.8), (int) (((double) dm.heightPixels) * 0.6)));
        myDialog.setCanceledOnTouchOutside(false);
        return myDialog;
    }


    /**
     * Rebuilds the GPS prompt on every call. The previous prompt is dismissed through
     * DialogDismissUtil with its own context, then a new createOkCancleDialog3 dialog replaces it.
     * The new prompt is shown only if the user has not opted out and the activity is non-null and
     * not finishing.
     */
    public static void showOpenGps(Activity activity, boolean showTip) {
        Context thisactivity = activity;
        if (null != openGpsDialog) {
            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
        }
        //添加选择框
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_tv_and_cb, null);
        TextView tv_tishi = view.findViewById(R.id.tv_tishi);
        final CheckBox cb_notip = view.findViewById(R.id.cb_notip);
        tv_tishi.setText("请设置打开GPS,精准定位！");
        //是否显示再也不提示
        if (!showTip) {
            cb_notip.setVisibility(View.GONE);
        }


        openGpsDialog = createOkCancleDialog3(view, activity, "是否打开GPS定位", "取消",
                "去设置", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system location source settings, then dismisses the prompt and
                        // clears the field so the next call starts fresh.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        thisactivity.startActivity(intent);
                        if (null != openGpsDialog) {
                            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                        }
                        openGpsDialog = null;
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the opt-out choice before closing. Among these handlers, only
                        // the left buttons update isNotTip.
                        isNotTip = cb_notip.isChecked();
                        if (null != openGpsDialog) {
                            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                        }
                        openGpsDialog = null;
                    }
                });

        // The back key cannot cancel the prompt, so only the two buttons close it, and both clear
        // openGpsDialog.
        openGpsDialog.setCancelable(false);//不让它回退取消
        // openGpsDialog was just assigned, so the real conditions for showing are the opt-out flag
        // and the activity state.
        if (null != openGpsDialog && !isNotTip && !(null == activity || activity.isFinishing())) {

            openGpsDialog.show();
        }
    }

    /**
     * Context variant: same build-and-dismiss flow with different texts and the checkbox always
     * hidden. There is no finishing check on the context before show().
     */
    public static void showOpenGps(Context context) {
        Context thisactivity = context;
        if (null != openGpsDialog) {
            DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_tv_and_cb, null);
        TextView tv_tishi = view.findViewById(R.id.tv_tishi);
        final CheckBox cb_notip = view.findViewById(R.id.cb_notip);
        cb_notip.setVisibility(View.GONE);
        tv_tishi.setText("请在系统【设置】中打开“定位服务”允许我连网获取您的位置，否则可能影响您正常购物体验");
        openGpsDialog = createOkCancleDialog3(view, context, "定位未打开", "手动选择地址", "开启定位", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                thisactivity.startActivity(intent);
                if (null != openGpsDialog) {
                    DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                }
                openGpsDialog = null;
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is hidden in this variant, so isNotTip receives whatever checked
                // state the layout starts with.
                isNotTip = cb_notip.isChecked();
                if (null != openGpsDialog) {
                    DialogDismissUtil.dismissContextDialog(openGpsDialog.getContext(), openGpsDialog);
                }
                openGpsDialog = null;

            }
        });
        openGpsDialog.setCancelable(false);//不让它回退取消
        if (null != openGpsDialog && !isNotTip) {

            openGpsDialog.show();
        }
    }


    /**
     * 获取用户分销商家显示页的dialog
     *
     * @return
     */
    public static Dialog getDistributeGoStoreDialog(Context context, String storeName, String storeUserId, String userImageUrl) {
        // Builds a store card sized to 80% of the screen width with its height wrapping the
        // content. The store name goes through HtmlUtil and the image is loaded from userImageUrl.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_mine_distribute_show_pop, null);
        ImageView imageView = view.findViewById(R.id.img_distributor_show_pop_shop);
        TextView storename = view.findViewById(R.id.tv_distributor_show_pop_shop_name);
        Button enterShop = view.findViewById(R.id.btn_distribute_show_pop_enter_shop);
        ImageView close = view.findViewById(R.id.img_distribute_show_pop_close);

        HtmlUtil.setTextWithHtml(storename, storeName);
        ImageLoader.getInstance().displayImage(userImageUrl, imageView, ImageLoaderConfig.initDisplayOptions(7));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens StoreInfoActivity for storeUserId with isScan set to false, then closes the card.
        enterShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreInfoActivity.class);
                intent.putExtra("storeUserId", storeUserId);
                intent.putExtra("isScan", false);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Neither the back key nor outside taps close the card; only the close image and the enter
        // button do.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LayoutParams((int) (((double) dm.widthPixels) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 创建提示框
     *
     * @param context
     * @return
     */
    public static Dialog createTipDialog(Context context, String tip) {
        // Plain notice with a single OK button that only dismisses; the caller gets no callback.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_layout, null);
        TextView textView = view.findViewById(R.id.tv_tip);
        // The four leading spaces indent the first line of the tip.
        textView.setText("    " + tip);
        Button button = view.findViewById(R.id.btn_ok);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dialog.setContentView(view, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * 获得头像选择弹窗
     *
     * @param systemCameraClickListener
     * @param systemAlbumClickListener
     * @return
     */
    public static Dialog getCapturePictureDialog(final Activity activity, View.OnClickListener systemCameraClickListener, View.OnClickListener systemAlbumClickListener) {
        // Bottom sheet with camera, album and cancel rows. The first two each run their caller
        // listener when it is non-null and then dismiss; cancel only dismisses. An outside tap
        // also closes it.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.shezhitouxiang, null);

        final Dialog dialog = new Dialog(activity, R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView txcamera = view.findViewById(R.id.txpztxt);
        TextView txpic = view.findViewById(R.id.txtptxt);
        TextView txcancel = view.findViewById(R.id.txqxtxt);

        txcamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != systemCameraClickListener) {
                    systemCameraClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        txpic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != systemAlbumClickListener) {
                    systemAlbumClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        txcancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is edited after setContentView: the animation style is set, the window spans
        // the full width and wraps its height, x is 0, and y is taken from the display width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = activity.getWindowManager().getDefaultDisplay().getWidth(); // 新位置Y坐标
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度

        // Applies the edited lp to the dialog's window.
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 创建带有确定跟取消的提示框
     *
     * @param context
     * @param tip
     * @param okText
     * @param cancelText
     * @param okClickListener
     * @param cancelClickListener
     * @return
     */
    public static Dialog getOkCancelTipDialog(Context context, String title, String tip, String okText,
                                              String cancelText,
                                              View.OnClickListener okClickListener,
                                              View.OnClickListener cancelClickListener) {
        // Delegates to the full overload with canceledOnTouchOutside set to true.
        return getOkCancelTipDialog(context, title, tip, okText, cancelText, okClickListener, cancelClickListener, true);
    }

    /**
     * 创建带有确定跟取消的提示框
     *
     * @param context
     * @param tip
     * @param okText
     * @param cancelText
     * @param okClickListener
     * @param cancelClickListener
     * @return
     */
    public static Dialog getOkCancelTipDialog(Context context, String title, String tip, String okText,
                                              String cancelText,
                                              View.OnClickListener okClickListener,
                                              View.OnClickListener cancelClickListener,
                                              boolean canceledOnTouchOutside) {
        // Confirm/cancel notice in which every part is optional. Each empty text hides its view,
        // and an empty okText or cancelText also hides the divider. So a single remaining button
        // stands alone, and two empty labels leave no buttons at all.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_tip, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView textView = view.findViewById(R.id.tv_tip);
        Button okBtn = view.findViewById(R.id.btn_ok);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        View lineVeiw = view.findViewById(R.id.v_line);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(tip)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(tip);
        }
        if (TextUtils.isEmpty(okText)) {
            okBtn.setVisibility(View.GONE);
            lineVeiw.setVisibility(View.GONE);
        } else {
            okBtn.setText(okText);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
            lineVeiw.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
        }

        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the listener can open another dialog
                // without this one still showing.
                dialog.dismiss();
                if (null != okClickListener) {
                    okClickListener.onClick(v);
                }

            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != cancelClickListener) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        // The flag is passed to setCancelable, which decides whether the back key cancels the
        // dialog. Closing on an outside tap is not set here.
        dialog.setCancelable(canceledOnTouchOutside);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dialog.setContentView(view, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return dialog;
    }
    /**
     * Same logic as getOkCancelTipDialog, using the dialog_black_ok_cancel_tip layout.
     */
    public static Dialog getOkCancelTipBlackDialog(Context context, String title, String tip, String okText,
            String cancelText,
            View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener,
            boolean canceledOnTouchOutside) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_black_ok_cancel_tip, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView textView = view.findViewById(R.id.tv_tip);
        Button okBtn = view.findViewById(R.id.btn_ok);
        Button cancelBtn = view.findViewById(R.id.btn_cancel);
        View lineVeiw = view.findViewById(R.id.v_line);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(tip)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(tip);
        }
        if (TextUtils.isEmpty(okText)) {
            okBtn.setVisibility(View.GONE);
            lineVeiw.setVisibility(View.GONE);
        } else {
            okBtn.setText(okText);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
            lineVeiw.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelText);
        }
    
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != okClickListener) {
                    okClickListener.onClick(v);
                }
    
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != cancelClickListener) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        dialog.setCancelable(canceledOnTouchOutside);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dialog.setContentView(view, new LayoutParams(dm.widthPixels * 4 / 5, LayoutParams.MATCH_PARENT));
        return dialog;
    }
    /**
     * 显示退出登录的Dialog
     *
     * @param context
     */
    public static void showExitLoginDialog(Context context, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick itemOnClick) {

        // Builds a fresh MBaseBottomDialog on each call, so the isShowing check runs on the new
        // instance just before show(). The chosen item is reported through itemOnClick.
        MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(context);
        mBaseBottomDialog.setTitle("点击确定，退出登录");
        mBaseBottomDialog.getTitleTextView().setTextColor(context.getResources().getColor(R.color.color_999999));
        mBaseBottomDialog.addItemView("确定");
        mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(itemOnClick);
        if (!mBaseBottomDialog.isShowing()) {
            mBaseBottomDialog.show();
        }

    }

    /**
     * Same pattern with a single item, a custom title line color and custom cancel text.
     */
    public static void showCancelCollectDialog(Context context, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick itemOnClick) {
        MBaseBottomDialog mBaseBottomDialog = new MBaseBottomDialog(context);
        mBaseBottomDialog.setTitle("取消收藏后该店铺将不显示在“收藏店铺”");
        mBaseBottomDialog.getTitleTextView().setTextColor(context.getResources().getColor(R.color.color_999999));
        mBaseBottomDialog.addItemView("取消收藏");
        mBaseBottomDialog.setMBaseTitleLineColor(R.color.line);
        mBaseBottomDialog.setCancelContent("容朕想想");
        mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(itemOnClick);
        if (!mBaseBottomDialog.isShowing()) {
            mBaseBottomDialog.show();
        }
    }

    /**
     * Callback for showLocationSelectDailog. It receives the tapped item and the stored dialog, so
     * the implementation can dismiss the dialog when it is done.
     */
    public interface OnDialogItemClickListener {
        void onDialogItemClick(LocationItemBean item, Dialog dialog);
    }
}
