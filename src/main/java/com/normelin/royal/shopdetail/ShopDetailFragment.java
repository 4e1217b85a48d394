/*
 * Displays one store's details. onCreate builds a ShopDetailPresenter with the storeid from the
 * arguments, and onResume calls start on whatever presenter was handed in through setPresenter.
 * showView fills the views, while showEmptyTaskError and showTasksList toggle the empty text.
 * Those three first check isActive, so calls made before onCreateView or after the view is gone do
 * nothing. The photo list is shared with the grid adapter and refilled on each showView.
 */
package com.normelin.royal.shopdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.response.ShopHomeDetailInfoResponse;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情: 由 ShopDetailPresenter 按 arguments 中的 storeid 加载店铺资料后显示
 * (logo、店名、地址、联系人、简介和店铺图片)
 */
public class ShopDetailFragment extends BaseFragment implements ShopDetailContract.View {

    /**
     * Set only through setPresenter. While it is null, onResume skips start.
     */
    private ShopDetailContract.Presenter mPresenter;

    private ImageView iv_logo;
    private TextView tv_storename;
    private TextView tv_address;
    private TextView tv_contacter;
    private TextView tv_phone;
    private TextView tv_information;
    private TextView tv_empty;
    private GridView gv_shop_pic;
    /**
     * The same instance is given to the grid adapter in onCreateView; showView clears and refills
     * it rather than replacing it.
     */
    private List<String> photoPaths = new ArrayList<>();
    private ShopDetailGridAdapter gridAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give a null storeid, which is still passed on to the presenter.
        String storeid = getArguments() == null ? null : getArguments().getString("storeid");
        // The new presenter is not stored here; mPresenter is filled only when setPresenter is
        // called.
        new ShopDetailPresenter(getActivity(), this, storeid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopdetail, container, false);
        iv_logo = (ImageView) view.findViewById(R.id.iv_shopdetail_logo);
        tv_storename = (TextView) view.findViewById(R.id.tv_shopdetail_storename);
        tv_address = (TextView) view.findViewById(R.id.tv_shopdetail_address);
        tv_contacter = (TextView) view.findViewById(R.id.tv_shopdetail_contacter);
        tv_phone = (TextView) view.findViewById(R.id.tv_shopdetail_phone);
        tv_information = (TextView) view.findViewById(R.id.tv_shopdetail_information);
        tv_empty = (TextView) view.findViewById(R.id.tv_shopdetail_empty);
        gv_shop_pic = (GridView) view.findViewById(R.id.gv_shopdetail_pic);
        gridAdapter = new ShopDetailGridAdapter(getActivity(), photoPaths);
        gv_shop_pic.setAdapter(gridAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Runs on every resume, not just the first, so coming back to the fragment starts the
            // presenter again.
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(ShopDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showView(ShopHomeDetailInfoResponse.Body body) {
        if (!isActive() || body == null) {
            return;
        }
        // A non-null body hides the empty text before the views are filled.
        tv_empty.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(body.logo, iv_logo, ImageLoaderConfig.initDisplayOptions(7));
        setTitle(body.storename);
        // With pca present, the address is pca followed by detail_addr: pca "A" and detail_addr
        // "B" give "AB", and a null detail_addr adds nothing. Without pca, the plain address is
        // shown and detail_addr is ignored.
        tv_address.setText(body.pca == null ? body.address : body.pca + (body.detail_addr == null ? "" : body.detail_addr));
        tv_contacter.setText(body.contacter);
        tv_phone.setText(body.contacter_phone);
        setDescription(body.information);
        photoPaths.clear();
        // Null entries and entries without storeimg are skipped, so the grid can show fewer images
        // than shopPic holds.
        if (body.shopPic != null) {
            for (ShopHomeDetailInfoResponse.ShopPic pic : body.shopPic) {
                if (pic != null && pic.storeimg != null) {
                    photoPaths.add(pic.storeimg);
                }
            }
        }
        // Called after the in-place refill so the grid redraws from the new contents.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyTaskError() {
        if (isActive()) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTasksList() {
        if (isActive()) {
            tv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        // Writes the store name into the page's name view, not the window title, and relies on
        // onCreateView having run.
        tv_storename.setText(title);
    }

    @Override
    public void setDescription(String description) {
        tv_information.setText(description);
    }

    @Override
    public boolean isActive() {
        // Both checks are needed, because a fragment can still be added after its view has been
        // destroyed.
        return isAdded() && getView() != null;
    }
}
