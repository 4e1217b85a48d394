/*
 * Lets a store choose which delivery ways it offers and the fare for each, then saves them. On
 * create it reads an intent flag, wires the top bar and submit button, and requests the store's
 * shipping list. The response builds one section per recognised smid, each with a checkbox, a fare
 * field and a default marker, recording checkbox id to smid in boxes and smid to marker in
 * defaultViews. A long press on a section opens a bottom sheet whose set-default action moves
 * choosedSmid, and a box cannot be unchecked while its smid is the default. Submit checks the
 * ticked sections, joins their smids and fares into comma lists and sends them with choosedSmid,
 * finishing on success.
 */
package com.elsabex.cityexpress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements OnClickListener only for the submit button; every other view gets its own listener.
 */
public class EditDeliveryWayActivity extends MBaseActivity implements OnClickListener {
    private TopView topbar;

    private TextView rvSubmit;

    private LinearLayout content;

    private CheckBox cbDispense;

    private CheckBox cbDeliver;

    private CheckBox cbSelf;

    private CheckBox cbDoorToDoor;

    /**
     * Fare fields paired with the checkboxes above; each is read trimmed on submit and must be
     * non-empty when its box is checked.
     */
    private EditText etDispense, etDeliver, etSelf, etDoorToDoor;

    private TextView tvSelfDes;

    /**
     * Reused builders for the comma-joined smid and fare lists; they are created in initView and
     * cleared at the start of every submit, so submitData needs initView to have run.
     */
    private StringBuilder smIds, fares;

    private TextView setDefault;
    private TextView deleteWay;
    private TextView cancel;
    @SuppressWarnings("deprecation")
    private Dialog dialog;

    /**
     * Stays "1" unless a loaded way is flagged as default or a way is set as default from the
     * long-press dialog. It is sent as the default way on save.
     */
    private String choosedSmid = "1";

    /**
     * Smid of the section last long-pressed, read by the sheet's set-default action; it stays only
     * a candidate until that action copies it into choosedSmid.
     */
    private String longPressedSmid;

    /**
     * Maps each loaded smid to its default marker view; setDefault shows the entry for one smid
     * and hides the rest.
     */
    private Map<String, TextView> defaultViews;

    private RelativeLayout takeAwayyourselfSet;

    /**
     * Maps a checkbox's view id to the smid it stands for; submitData looks smids up by the
     * checked box's id, and a box with no entry adds nothing to the lists.
     */
    private SparseArray<String> boxes;

    /**
     * Confirm-leave dialog, rebuilt each time showBackDialog runs.
     */
    private Dialog backDialog;

    /**
     * Read from the launching intent; when true, a successful save also sets RESULT_OK before
     * finishing.
     */
    private boolean releaseToEditDefault = false;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_default_delivery_way);
        if (getIntent() != null) {
            releaseToEditDefault = getIntent().getBooleanExtra("releaseToEditDefault", false);
        }
        initView();
        getStoreShippingList();
    }

    /**
     * Walks the four sections in a fixed order (dispense, express, pick-up, door-to-door), not the
     * order the server listed them, collecting smid and fare for each checked one, then sends both
     * lists with choosedSmid.
     */
    private void submitData() {
        // Clearing first keeps lists left from an earlier aborted or failed submit out of this
        // one.
        smIds.delete(0, smIds.length());
        fares.delete(0, fares.length());

        // A null checkbox means the server returned no such way, so its section and field were
        // never created. A checked box with an empty fare shows a toast and aborts the whole save
        // before any request.
        if (null != cbDispense && cbDispense.isChecked()) {
            if (AppTools.isEmpty(etDispense.getText().toString().trim())) {
                showToast("请在无需配送模块处填写统一运费");
                return;
            }
            // The checkbox's id equals the resource id it was stored under in boxes, since the
            // view was found by that id.
            if (!AppTools.isEmpty(boxes.get(cbDispense.getId()))) {
                smIds.append(boxes.get(cbDispense.getId())).append(",");
                fares.append(etDispense.getText().toString().trim()).append(",");
            }
        }
        if (null != cbDeliver && cbDeliver.isChecked()) {
            if (AppTools.isEmpty(etDeliver.getText().toString().trim())) {
                showToast("请在快递模块处填写统一运费");
                return;
            }
            if (!AppTools.isEmpty(boxes.get(cbDeliver.getId()))) {
                smIds.append(boxes.get(cbDeliver.getId())).append(",");
                fares.append(etDeliver.getText().toString().trim()).append(",");
            }
        }
        if (null != cbSelf && cbSelf.isChecked()) {
            if (AppTools.isEmpty(etSelf.getText().toString().trim())) {
                showToast("请在到店自提模块处填写统一运费");
                return;
            }
            if (!AppTools.isEmpty(boxes.get(cbSelf.getId()))) {
                smIds.append(boxes.get(cbSelf.getId())).append(",");
                fares.append(etSelf.getText().toString().trim()).append(",");
            }
        }
        if (null != cbDoorToDoor && cbDoorToDoor.isChecked()) {
            if (AppTools.isEmpty(etDoorToDoor.getText().toString().trim())) {
                showToast("请在送货上门模块处填写统一运费");
                return;
            }
            if (!AppTools.isEmpty(boxes.get(cbDoorToDoor.getId()))) {
                smIds.append(boxes.get(cbDoorToDoor.getId())).append(",");
                fares.append(etDoorToDoor.getText().toString().trim()).append(",");
            }
        }
        // The trailing comma is stripped from each list. Example: dispense checked with fare 5
        // (smid 27) and door-to-door checked with fare 0 (smid 1) give "27,1" and "5,0"; with
        // nothing checked both lists are empty strings.
        DeliverWayApi.saveStoreShipping(smIds.toString().endsWith(",") ? smIds.toString().substring(0, smIds.toString().length() - 1) : smIds.toString(), fares.toString().endsWith(",") ? fares.toString().substring(0, fares.toString().length() - 1) : fares.toString(), choosedSmid, TAG_SAVE_STORE_SHIPPING, new BaseMetaCallBack<DeliverBasicResponse>() {
            @Override
            public void onSuccess(DeliverBasicResponse response, int id) {
                showToast("保存成功");
                // The result is set only when launched with the flag; the activity finishes after
                // every successful save either way.
                if (releaseToEditDefault) {
                    Intent intent = new Intent(EditDeliveryWayActivity.this, ReleaseGoodsActivity.class);
                    EditDeliveryWayActivity.this.setResult(Activity.RESULT_OK, intent);
                }
                EditDeliveryWayActivity.this.finish();
            }

            @Override
            public void onError(int reason, String message, int id) {
                // On failure the message is shown and the screen stays open with its edits intact.
                showToast(message);
            }
        });
    }

    /**
     * Request tags passed to DeliverWayApi with each call.
     */
    private static final String TAG_GET_ALL_SHIPPING_LIST = "getAllShippingList";

    private static final String TAG_SAVE_STORE_SHIPPING = "saveStoreShipping";

    /**
     * Success hands the body to showDeliver, which builds the sections; failure only toasts,
     * leaving content empty, the checkbox fields null and boxes unset, so a submit then sends
     * empty lists.
     */
    private void getStoreShippingList() {
        DeliverWayApi.getStoreShippingList(TAG_GET_ALL_SHIPPING_LIST, new BaseMetaCallBack<AllShippingListResponse>() {
            @Override
            public void onSuccess(AllShippingListResponse response, int id) {
                showDeliver(response.body);
            }

            @Override
            public void onError(int reason, String message, int id) {
                showToast(message);
            }
        });
    }

    private void initView() {
        smIds = new StringBuilder();
        fares = new StringBuilder();
        topbar = (TopView) findViewById(R.id.topbar);
        rvSubmit = (TextView) findViewById(R.id.rv_submit);
        content = (LinearLayout) findViewById(R.id.content);
        topbar.setTitle("修改配送方式");
        topbar.getTv_right().setText("运费模板");
        // The back arrow takes the same confirm path as the hardware back key.
        topbar.setLeftImgVListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        topbar.getTv_right().setVisibility(View.VISIBLE);
        // The right-hand text opens the fare template screen without closing this one.
        topbar.getTv_right().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toCityExpressMyTemplatesActivity(
                        EditDeliveryWayActivity.this, false);
            }
        });
        rvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rv_submit) {
            submitData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the confirm dialog and consumes the key event; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The top-bar arrow and the back key both end here, so leaving by back goes through the
     * confirm dialog.
     */
    private void back() {
        showBackDialog();
    }

    /**
     * Inflates a new dialog on each call and stores it in backDialog; the first listener dismisses
     * it and finishes the activity, the second only dismisses it.
     */
    private void showBackDialog() {
        View contentView = getLayoutInflater()
                .inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tv_tishi);
        tv.setGravity(Gravity.CENTER);
        tv.setText("是否放弃本次编辑？");
        backDialog = DialogUtil.createOkCancleNoTitleDialog(contentView, this,
                "取消", "确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                    }
                });
        // Shown only if the helper returned a dialog.
        if (backDialog != null)
            backDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses whichever dialogs are still showing so neither outlives the activity's window.
        super.onDestroy();
        if (backDialog != null) {
            if (backDialog.isShowing())
                backDialog.dismiss();
            backDialog = null;
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @SuppressWarnings("deprecation")
    private void setDefault(String choooseSmdd) {
        for (Entry<String, TextView> tv : defaultViews.entrySet()) {
            if (choooseSmdd.equals(tv.getKey())) {
                tv.getValue().setVisibility(View.VISIBLE);
            } else {
                tv.getValue().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The maps are reset before the null check, so a null body still leaves them empty rather than
     * null.
     */
    private void showDeliver(AllShippingListResponse.Body body) {
        boxes = new SparseArray<>();
        defaultViews = new HashMap<String, TextView>();

        if (body == null) {
            return;
        }
        List<AllShippingListResponse.WayList> list = body.getList();
        if (null != list && list.size() > 0) {
            // Only these four smids build a section; any other smid is skipped. Sections are
            // appended in list order; a repeated smid adds a second section while the fields and
            // map entries point to the later one. If several ways are flagged default, the last
            // one sets choosedSmid.
            for (final AllShippingListResponse.WayList wayCell : list) {
                if ("27".equals(wayCell.getSmid())) {
                    addDispense(wayCell);
                } else if ("24".equals(wayCell.getSmid())) {
                    addDeliver(wayCell);
                } else if ("25".equals(wayCell.getSmid())) {
                    addSelfDeliver(wayCell);
                } else if ("1".equals(wayCell.getSmid())) {
                    addDoorToDoor(wayCell);
                }
            }
        }
    }

    /**
     * Builds the dispense section. A non-empty saved fare wins over the default fare, even "0";
     * with neither the field stays empty.
     */
    private void addDispense(final AllShippingListResponse.WayList wayCell) {
        View dispense = LayoutInflater.from(this).inflate(R.layout.layout_dispense_deliver, null);
        cbDispense = (CheckBox) dispense.findViewById(R.id.cbDispense);
        etDispense = (EditText) dispense.findViewById(R.id.etDispense);
        boxes.put(R.id.cbDispense, wayCell.getSmid());
        if (!AppTools.isEmpty(wayCell.getFare())) {
            etDispense.setText(wayCell.getFare());
        } else if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDispense.setText(wayCell.getDefaultFare());
        }
        TextView tvDefault = (TextView) dispense.findViewById(R.id.tvDefault);
        // The initial check state is applied before the listener is attached, so loading never
        // runs the guard below.
        if ("1".equals(wayCell.getIsSelected())) {
            cbDispense.setChecked(true);
        }
        if ("1".equals(wayCell.getIsDef())) {
            tvDefault.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
        }
        // Unchecking the current default is reverted at once with a toast; re-checking fires this
        // listener again with true, which does nothing.
        cbDispense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    if (choosedSmid.equals(wayCell.getSmid())) {
                        showToast("请先设置其他配送方式为默认配送方式");
                        cbDispense.setChecked(true);
                    }
                }
            }
        });
        defaultViews.put(wayCell.getSmid(), tvDefault);


        RelativeLayout rl_deliver = (RelativeLayout) dispense.findViewById(R.id.rl_deliver);
        // The tag carries the smid to the shared long-press listener.
        rl_deliver.setTag(wayCell.getSmid());
        rl_deliver.setOnLongClickListener(mLongClickListener);

        content.addView(dispense);
    }

    /**
     * Builds the express section. Unlike dispense, a saved fare is used only if it parses above
     * zero: fare "0" with default "8" shows 8. A non-empty fare must be numeric here because it is
     * parsed.
     */
    private void addDeliver(final AllShippingListResponse.WayList wayCell) {
        View deliver = LayoutInflater.from(this).inflate(
                R.layout.layout_default_delivery_way_express, null);
        cbDeliver = (CheckBox) deliver.findViewById(R.id.cbDeliver);
        etDeliver = (EditText) deliver.findViewById(R.id.etDeliver);
        final TextView tvDefault = (TextView) deliver.findViewById(R.id.tvDefault);
        final RelativeLayout rl_deliver = (RelativeLayout) deliver.findViewById(R.id.rl_deliver);
        if (!AppTools.isEmpty(wayCell.getFare()) && Double.parseDouble(wayCell.getFare()) > 0) {
            etDeliver.setText(wayCell.getFare());
        } else if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDeliver.setText(wayCell.getDefaultFare());
        }
        if ("1".equals(wayCell.getIsSelected())) {
            cbDeliver.setChecked(true);
        }
        if ("1".equals(wayCell.getIsDef())) {
            tvDefault.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
        }
        defaultViews.put(wayCell.getSmid(), tvDefault);
        rl_deliver.setTag(wayCell.getSmid());
        rl_deliver.setOnLongClickListener(mLongClickListener);

        cbDeliver
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            if (choosedSmid.equals(wayCell.getSmid())) {
                                showToast("请先设置其他配送方式为默认配送方式");
                                cbDeliver.setChecked(true);
                            }
                        }
                    }
                });
        // Stored last here, but any time before submit suffices since submitData only reads it.
        boxes.put(R.id.cbDeliver, wayCell.getSmid());
        content.addView(deliver);
    }

    /**
     * Builds the pick-up section, which also has a settings row and a help link besides the shared
     * checkbox, fare and marker.
     */
    private void addSelfDeliver(final AllShippingListResponse.WayList wayCell) {
        View selfDeliver = LayoutInflater.from(this).inflate(R.layout.layout_self_deliver, null);
        takeAwayyourselfSet = (RelativeLayout) selfDeliver.findViewById(R.id.takeAway_yourself_set);
        cbSelf = (CheckBox) selfDeliver.findViewById(R.id.cbSelf);
        etSelf = (EditText) selfDeliver.findViewById(R.id.etSelf);
        // The settings screen receives this way's smid under key_sendway_id.
        takeAwayyourselfSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDeliveryWayActivity.this, TakeAwaySelfSettingActivity.class);
                intent.putExtra("key_sendway_id", wayCell.getSmid());
                startActivity(intent);
            }
        });
        tvSelfDes = (TextView) selfDeliver.findViewById(R.id.tvSelfDes);
        tvSelfDes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help text opens a web page from UrlContainer in the shared HTML screen.
                ActivityJumpManager.toLoadHtmlActivity(EditDeliveryWayActivity.this, UrlContainer.getTakeAwaySelfTeachUrl(), false, true);
            }
        });
        // Same rule as express: a saved fare counts only when it parses above zero, otherwise the
        // default fare is shown.
        if (!AppTools.isEmpty(wayCell.getFare()) && Double.parseDouble(wayCell.getFare()) > 0) {
            etSelf.setText(wayCell.getFare());
        } else if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etSelf.setText(wayCell.getDefaultFare());
        }
        if ("1".equals(wayCell.getIsSelected())) {
            cbSelf.setChecked(true);
        }
        TextView tvDefault = (TextView) selfDeliver.findViewById(R.id.tvDefault);
        if ("1".equals(wayCell.getIsDef())) {
            tvDefault.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
        }
        cbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    if (choosedSmid.equals(wayCell.getSmid())) {
                        showToast("请先设置其他配送方式为默认配送方式");
                        cbSelf.setChecked(true);
                    }
                }
            }
        });

        RelativeLayout rl_deliver = (RelativeLayout) selfDeliver.findViewById(R.id.rl_deliver);
        defaultViews.put(wayCell.getSmid(), tvDefault);
        rl_deliver.setTag(wayCell.getSmid());
        rl_deliver.setOnLongClickListener(mLongClickListener);

        boxes.put(R.id.cbSelf, wayCell.getSmid());
        content.addView(selfDeliver);
    }

    /**
     * Builds the door-to-door section; like dispense, any non-empty saved fare wins over the
     * default, even zero.
     */
    private void addDoorToDoor(final AllShippingListResponse.WayList wayCell) {
        View doorToDoor = LayoutInflater.from(this).inflate(R.layout.layout_default_delivery_way_express_door_to_door, null);
        cbDoorToDoor = (CheckBox) doorToDoor
                .findViewById(R.id.cbDoorToDoor);
        etDoorToDoor = (EditText) doorToDoor.findViewById(R.id.etDoorToDoor);
        if (!AppTools.isEmpty(wayCell.getFare())) {
            etDoorToDoor.setText(wayCell.getFare());
        } else if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDoorToDoor.setText(wayCell.getDefaultFare());
        }
        if ("1".equals(wayCell.getIsSelected())) {
            cbDoorToDoor.setChecked(true);
        }
        TextView tvDefault = (TextView) doorToDoor.findViewById(R.id.tvDefault);
        if ("1".equals(wayCell.getIsDef())) {
            tvDefault.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
        }
        // Same guard as the other sections: the default way's box is kept checked until another
        // way becomes default.
        cbDoorToDoor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    if (choosedSmid.equals(wayCell.getSmid())) {
                        showToast("请先设置其他配送方式为默认配送方式");
                        cbDoorToDoor.setChecked(true);
                    }
                }
            }
        });

        RelativeLayout rl_deliver = (RelativeLayout) doorToDoor.findViewById(R.id.rl_deliver);
        defaultViews.put(wayCell.getSmid(), tvDefault);
        rl_deliver.setTag(wayCell.getSmid());
        rl_deliver.setOnLongClickListener(mLongClickListener);

        // Without this entry a checked door-to-door box would pass the fare check but add no smid
        // or fare.
        boxes.put(R.id.cbDoorToDoor, wayCell.getSmid());
        content.addView(doorToDoor);
    }


    /**
     * Shared by every section's row; it relies on the row tag holding the smid set by the add
     * methods.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            String smid = (String) view.getTag();
            // The long-pressed smid is kept aside; choosedSmid changes only if the dialog's set
            // default option is chosen.
            longPressedSmid = smid;
            getDialogShow();
            // Returning false reports the long click as not consumed.
            return false;
        }
    };

    /**
     * Handles the bottom sheet's three actions; delete and cancel only close it.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Setting the default takes the smid stored by the long press and moves the marker.
            // The new default reaches the server only on submit.
            if (id == R.id.txpztxt) {
                choosedSmid = longPressedSmid;
                setDefault(choosedSmid);
                dialog.dismiss();
            } else if (id == R.id.txtptxt) {
                dialog.dismiss();
            } else if (id == R.id.txqxtxt) {
                dialog.dismiss();
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void getDialogShow() {
        View layout = getLayoutInflater().inflate(R.layout.shezhitouxiang,
                null);
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setDefault = ((TextView) layout.findViewById(R.id.txpztxt));
        setDefault.setText("设为默认");
        deleteWay = ((TextView) layout.findViewById(R.id.txtptxt));
        deleteWay.setText("删除");
        deleteWay.setVisibility(View.GONE);

        cancel = ((TextView) layout.findViewById(R.id.txqxtxt));
        setDefault.setOnClickListener(viewOnClick);
        deleteWay.setOnClickListener(viewOnClick);
        cancel.setOnClickListener(viewOnClick);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The vertical offset is set to the display width; with MATCH_PARENT width and
        // WRAP_CONTENT height the sheet spans the screen.
        lp.y = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Applies the edited attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        // Touching outside closes the sheet without changing choosedSmid.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

}
