/*
 * Lets a store choose which shipping ways it offers, give each one a uniform fare and save the
 * choice. On creation the screen is built, and then the full list of ways is fetched. showDeliver
 * inflates one row per recognised way into the content container and records in boxes which way id
 * each row's checkbox stands for. Tapping submit runs submitData, which reads the rows in a fixed
 * order and joins the ids and fares of checked rows into two parallel comma lists. It posts both
 * lists and closes the screen once the save succeeds.
 */
package com.elsabex.cityexpress;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.List;

/**
 * 快递管理——配送设置的配送方式设置界面
 */
public class DefaultDeliveryWayActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topbar;
    private TextView rvSubmit;
    private LinearLayout content;
    /**
     * Maps each row checkbox's view id to the way id from the server; showDeliver creates it
     * afresh when the list arrives.
     */
    private SparseArray<String> boxes;
    /**
     * Each checkbox and its fare field stay null when the server list has no matching way, which
     * is why submitData null-checks the checkboxes before reading them.
     */
    private CheckBox cbDispense, cbDeliver, cbSelf, cbDoorToDoor;
    private RelativeLayout takeAwaySelfSet;
    private EditText etDispense, etDeliver, etSelf, etDoorToDoor;
    /**
     * Reused buffers for the comma-joined way ids and fares sent on save; submitData empties them
     * first, so a second tap after a failed save does not carry old entries.
     */
    private StringBuilder smIds;
    private StringBuilder fares;
    /**
     * Way id sent to the server as the store default.
     */
    String def_smid;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_default_delivery_way);
        initView();
        getStoreShippingList();
    }

    /**
     * Validates before sending: the first checked row whose fare field is blank after trimming
     * shows a toast and returns, so nothing is saved until every checked row has a fare. Rows that
     * are unchecked, or whose way id is empty in boxes, are skipped.
     */
    private void submitData() {
        smIds.delete(0, smIds.length());
        fares.delete(0, fares.length());
        def_smid = null;

        if (null != cbDispense && cbDispense.isChecked()) {
            //如果无需配送选中
            if (AppTools.isEmpty(etDispense.getText().toString().trim())) {
                showToast("请在无需配送模块处填写统一运费");
                return;
            } else {
                if (!AppTools.isEmpty(boxes.get(cbDispense.getId()))) {
                    smIds.append(boxes.get(cbDispense.getId()));
                    smIds.append(",");
                    fares.append(etDispense.getText().toString().trim());
                    fares.append(",");
                    // def_smid is overwritten by each later checked row, so the last checked way
                    // in the fixed order becomes the default. If nothing is checked it stays null.
                    def_smid = boxes.get(cbDispense.getId());
                }
            }
        }
        if (null != cbDeliver && cbDeliver.isChecked()) {
            //如果快递选中
            if (AppTools.isEmpty(etDeliver.getText().toString().trim())) {
                showToast("请在快递模块处填写统一运费");
                return;
            } else {
                if (!AppTools.isEmpty(boxes.get(cbDeliver.getId()))) {
                    smIds.append(boxes.get(cbDeliver.getId()));
                    smIds.append(",");
                    def_smid = boxes.get(cbDeliver.getId());
                    fares.append(etDeliver.getText().toString().trim());
                    fares.append(",");
                }
            }
        }
        if (null != cbSelf && cbSelf.isChecked()) {
            //如果到店自提选中
            if (AppTools.isEmpty(etSelf.getText().toString().trim())) {
                showToast("请在到店自提模块处填写统一运费");
                return;
            } else {
                if (!AppTools.isEmpty(boxes.get(cbSelf.getId()))) {
                    smIds.append(boxes.get(cbSelf.getId()));
                    smIds.append(",");
                    def_smid = boxes.get(cbSelf.getId());
                    fares.append(etSelf.getText().toString().trim());
                    fares.append(",");
                }
            }
        }
        if (null != cbDoorToDoor && cbDoorToDoor.isChecked()) {
            //送货上门选中
            if (AppTools.isEmpty(etDoorToDoor.getText().toString().trim())) {
                showToast("请在送货上门模块处填写统一运费");
                return;
            } else {
                if (!AppTools.isEmpty(boxes.get(cbDoorToDoor.getId()))) {
                    smIds.append(boxes.get(cbDoorToDoor.getId()));
                    smIds.append(",");
                    def_smid = boxes.get(cbDoorToDoor.getId());
                    fares.append(etDoorToDoor.getText().toString().trim());
                    fares.append(",");
                }
            }
        }

        // Each list loses only its one trailing comma. Example: with the rows built for ways 24
        // and 25 checked at fares 5 and 0, smIds is "24,25," and fares is "5,0,", so "24,25" and
        // "5,0" are sent with default "25".
        DeliverWayApi.saveStoreShipping(smIds.toString().endsWith(",") ? smIds.toString().substring(0, smIds.toString().length() - 1) : smIds.toString(), fares.toString().endsWith(",") ? fares.toString().substring(0, fares.toString().length() - 1) : fares.toString(), def_smid, "saveStoreShipping", new BaseMetaCallBack<DeliverBasicResponse>() {
            @Override
            public void onSuccess(DeliverBasicResponse response, int rawJson) {
                // finish runs even when the reply carries no message; on error only the toast is
                // shown and the screen stays open, so the user can correct the input and tap
                // submit again.
                if (!AppTools.isEmpty(response.meta.desc)) {
                    showToast(response.meta.desc);
                }
                finish();
            }

            @Override
            public void onError(int rawCode, String rawMessage, int errorCode) {
                showToast(rawMessage);
            }
        });
    }

    private void getStoreShippingList() {
        DeliverWayApi.getStoreShippingList("getAllShippingList", new BaseMetaCallBack<AllShippingListResponse>() {
            @Override
            public void onSuccess(AllShippingListResponse response, int rawJson) {
                // If this call fails, only a toast appears and no rows are added.
                showDeliver(response.body);
            }

            @Override
            public void onError(int rawCode, String rawMessage, int errorCode) {
                showToast(rawMessage);
            }
        });
    }

    private void initView() {
        smIds = new StringBuilder();
        fares = new StringBuilder();
        topbar = (TopView) findViewById(R.id.topbar);
        rvSubmit = (TextView) findViewById(R.id.rv_submit);
        content = (LinearLayout) findViewById(R.id.content);
        topbar.setTitle("选择默认配送方式");
        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DefaultDeliveryWayActivity.this.finish();
            }
        });
        topbar.getTv_right().setVisibility(View.VISIBLE);
        rvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_submit:
                submitData();
                break;
        }
    }

    /**
     * Rows are added in the order the server lists them, but submitData always reads them in its
     * own fixed order. A null or empty list leaves the container and boxes empty, and way ids
     * other than the four tested here get no row.
     */
    private void showDeliver(AllShippingListResponse.Body data) {
        boxes = new SparseArray<>();
        if (null != data) {
            List<AllShippingListResponse.WayList> wayCells = data.getList();
            if (null != wayCells && 0 < wayCells.size()) {
                for (final AllShippingListResponse.WayList wayCell : wayCells) {
                    // Each branch builds one row type: "27" the no-delivery row, "24" the express
                    // row, "25" the store pickup row and "1" the door-to-door row.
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
    }

    private void addDispense(AllShippingListResponse.WayList wayCell) {
        View dispense = LayoutInflater.from(this).inflate(R.layout.layout_dispense_deliver, null);
        cbDispense = (CheckBox) dispense.findViewById(R.id.cbDispense);
        etDispense = (EditText) dispense.findViewById(R.id.etDispense);
        // Keyed by the layout id, which equals cbDispense.getId() because the checkbox was found
        // by that id; submitData relies on this to look the way id back up. If the same way
        // appears twice, a second row is inflated and both the field and the map entry point to
        // the newest one.
        boxes.put(R.id.cbDispense, wayCell.getSmid());
        // The fare field is pre-filled only when the server gives a default fare; otherwise it
        // keeps what the layout defines.
        if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDispense.setText(wayCell.getDefaultFare());
        }
        cbDispense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        content.addView(dispense);
    }

    private void addDeliver(AllShippingListResponse.WayList wayCell) {
        View deliver = LayoutInflater.from(this).inflate(R.layout.layout_default_delivery_way_express, null);
        cbDeliver = (CheckBox) deliver.findViewById(R.id.cbDeliver);
        etDeliver = (EditText) deliver.findViewById(R.id.etDeliver);
        if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDeliver.setText(wayCell.getDefaultFare());
        }
        boxes.put(R.id.cbDeliver, wayCell.getSmid());
        content.addView(deliver);
    }

    private void addSelfDeliver(final AllShippingListResponse.WayList wayCell) {
        View self = LayoutInflater.from(this).inflate(R.layout.layout_self_deliver, null);
        takeAwaySelfSet = (RelativeLayout) self.findViewById(R.id.takeAway_yourself_set);
        cbSelf = (CheckBox) self.findViewById(R.id.cbSelf);
        etSelf = (EditText) self.findViewById(R.id.etSelf);
        // Opens the pickup-point settings screen and passes this row's way id under
        // "key_sendway_id".
        takeAwaySelfSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加自提点
                Intent takeAwayIntent = new Intent(DefaultDeliveryWayActivity.this, TakeAwaySelfSettingActivity.class);
                takeAwayIntent.putExtra("key_sendway_id", wayCell.getSmid());
                startActivity(takeAwayIntent);
            }
        });

        tvSelfDes = (TextView) self.findViewById(R.id.tvSelfDes);
        // Opens the pickup tutorial page through the shared HTML loader activity.
        tvSelfDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示教程
                ActivityJumpManager.toLoadHtmlActivity(DefaultDeliveryWayActivity.this, UrlContainer.getTakeAwaySelfTeachUrl(), false, true);
            }
        });
        if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etSelf.setText(wayCell.getDefaultFare());
        }
        boxes.put(R.id.cbSelf, wayCell.getSmid());
        content.addView(self);
    }

    private void addDoorToDoor(AllShippingListResponse.WayList wayCell) {
        View deliver = LayoutInflater.from(this).inflate(R.layout.layout_default_delivery_way_express_door_to_door, null);
        cbDoorToDoor = (CheckBox) deliver.findViewById(R.id.cbDoorToDoor);
        etDoorToDoor = (EditText) deliver.findViewById(R.id.etDoorToDoor);
        if (!AppTools.isEmpty(wayCell.getDefaultFare())) {
            etDoorToDoor.setText(wayCell.getDefaultFare());
        }
        boxes.put(R.id.cbDoorToDoor, wayCell.getSmid());
        content.addView(deliver);
    }

    /**
     * Tutorial link inside the pickup row, assigned in addSelfDeliver.
     */
    private TextView tvSelfDes;
}
