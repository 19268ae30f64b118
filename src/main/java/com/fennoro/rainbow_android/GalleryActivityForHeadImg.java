package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.model_selector.ImageBean;

import java.util.ArrayList;

/**
 * Avatar chooser started by ActivityUserDetail for a result: the photo grid of GalleryActivity,
 * where a tap on one image answers at once with RESULT_OK and that single path in the
 * ArrayList extra Constant.EXTRA_PHOTO_PATHS.
 */
public class GalleryActivityForHeadImg extends GalleryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText("选择头像");
        doneTv.setVisibility(View.GONE);
    }

    @Override
    protected int selectLimit() {
        return 1;
    }

    @Override
    public boolean onSelected(ImageBean bean) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(((Photo) bean).path);
        Intent data = new Intent();
        data.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }
}
