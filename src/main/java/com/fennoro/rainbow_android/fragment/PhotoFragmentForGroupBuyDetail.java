/*
 * Shows one image, loaded from the URL in the "img" argument, and passes taps on it to a
 * PhotoActivityListener. The host must supply arguments before the view is created. It must also
 * call setupPhotoActivityListener before the image can be tapped, because the click handler calls
 * the listener without a null check.
 */
package com.fennoro.rainbow_android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;

public class PhotoFragmentForGroupBuyDetail extends Fragment {

    private View view;
    private ImageView photoIm;
    PhotoActivityListener photoActivityListener;

    /**
     * Callback the host implements to react when the image is tapped.
     */
    public interface PhotoActivityListener{
        public void showPhoto();
    }

    public void setupPhotoActivityListener(PhotoActivityListener photoActivityListener){
        this.photoActivityListener = photoActivityListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo_group_buy_detail,container,false);
        initView();
        initData();
        initEvent();
        return view;
    }

    private void initEvent() {
        photoIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoActivityListener.showPhoto();
            }
        });
    }

    private void initData() {
        // getArguments() must be non-null here and carry an "img" string.
        String imgUrl = this.getArguments().getString("img");
        ImageCacheManager.loadImage(imgUrl,photoIm);
    }

    private void initView() {
        photoIm = (ImageView)view.findViewById(R.id.photo_im);
    }
}
