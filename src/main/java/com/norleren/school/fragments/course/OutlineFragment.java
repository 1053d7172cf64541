/*
 * Course outline page that shows a column of banner images and a contact address. Each view build
 * first reads the host MusicBankActivity's contact; when one is present it supplies the address
 * text and the image URL that a tap on the address row opens in ZoomImageActivity. The build then
 * adds one image per entry of a fixed banner list, followed by a blank spacer. getInstance hands
 * out a single instance, and onDestroy drops it.
 */
package com.norleren.school.fragments.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.activitys.MusicBankActivity;
import com.norleren.school.activitys.ZoomImageActivity;
import com.norleren.school.model.Banner2;
import com.norleren.school.model.BankContact;
import com.norleren.school.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学简介页面 Fragment 单例模式
 */

public class OutlineFragment extends Fragment implements View.OnClickListener {

    private static OutlineFragment instance;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * The image opened by a tap on the address row; it is replaced by the contact's image URL
     * whenever the host has a contact.
     */
    private String bannerUrl = "http://static.test.campus.example/sys/banner_anna.jpg";
    private TextView addressText;

    /**
     * Created on the first call and reused afterwards until it is destroyed; the stored activity
     * and views are replaced on each attach and createView.
     */
    public static Fragment getInstance() {
        if (null == instance) {
            instance = new OutlineFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        this.activity = a;
        imageLoader = ImageLoader.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outline, container, false);
        LinearLayout bannerLayout = (LinearLayout) view.findViewById(R.id.ll_outline);
        addressText = (TextView) view.findViewById(R.id.tv_bank_address);
        // Taps on the address row reach onClick under the ll_bank_address case.
        view.findViewById(R.id.ll_bank_address).setOnClickListener(this);
        // addressText is bound before this call because populateBanners may set its text.
        populateBanners(bannerLayout, buildBannerList());
        return view;
    }

    private void populateBanners(LinearLayout bannerLayout, List<Banner2> bannerList) {
        // The host activity must be a MusicBankActivity, otherwise this cast throws
        // ClassCastException.
        BankContact contact = ((MusicBankActivity) getActivity()).getContact();
        // With no contact, bannerUrl keeps its previous value and the address view keeps the text
        // from its layout.
        if (contact != null) {
            bannerUrl = contact.getImageUrl();
            String address = contact.getAddress();
            addressText.setText(address);
        }
        // One full-width, center-cropped image per entry, loaded asynchronously by the image
        // loader; the five fixed entries give five images, and each repeated URL still gets its
        // own view.
        for (Banner2 banner : bannerList) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(banner.getImageUrl(), imageView);
            bannerLayout.addView(imageView);
        }
        View footerView = new View(activity);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(60)));
        footerView.setClickable(false);
        bannerLayout.addView(footerView);
        bannerLayout.setOnClickListener(this);
    }

    /**
     * Rebuilt on each view creation; the order here is the display order from top to bottom.
     */
    private List<Banner2> buildBannerList() {
        List<Banner2> bannerList = new ArrayList<>();
        bannerList.add(new Banner2("http://static.test.campus.example/sys/banner_anna.jpg"));
        bannerList.add(new Banner2("http://static.test.campus.example/sys/banner_bella.jpg"));
        bannerList.add(new Banner2("http://static.test.campus.example/sys/banner_carla.jpg"));
        bannerList.add(new Banner2("http://static.test.campus.example/sys/banner_bella.jpg"));
        bannerList.add(new Banner2("http://static.test.campus.example/sys/banner_carla.jpg"));
        return bannerList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bank_address:
                // isEmpty is true for null or empty text, so a contact without an image URL opens
                // nothing.
                if (!TextUtils.isEmpty(bannerUrl))
                    ZoomImageActivity.start(activity, bannerUrl, 10);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }
}
