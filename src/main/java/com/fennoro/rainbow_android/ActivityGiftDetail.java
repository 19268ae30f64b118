/*
 * Shows a gift whose details all arrive as intent extras, with one exchange or apply button. The
 * "startFlag" extra sets the button's background, active or grey, and "textFlag" sets its text. A
 * tap sends a logged-out user to LoginActivity. Otherwise, only when startFlag is "1", it opens
 * ActivityAdress with the gift id and type and closes this screen.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.fast.NKvdb;

public class ActivityGiftDetail extends BaseActivity {
    TextView requirementTv;
    ImageView back, giftImg;
    TextView price, title, description, duihuan;
    RelativeLayout duihuan_layout;
    String giftId;
    String giftType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        requirementTv = (TextView) findViewById(R.id.requirement_tv);
        back = (ImageView) findViewById(R.id.back_im);
        price = (TextView) findViewById(R.id.price_tv);
        giftImg = (ImageView) findViewById(R.id.gift_img);
        title = (TextView) findViewById(R.id.title_tv);
        description = (TextView) findViewById(R.id.description_tv);
        duihuan = (TextView) findViewById(R.id.duihuan);
        duihuan_layout = (RelativeLayout) findViewById(R.id.duihuan_layout);
        //startFlag "0": grey, inactive button   "1": active button
        //textFlag "0": exchange text, otherwise apply text
        if (getIntent().getStringExtra("startFlag").equals("0")) {
            if (getIntent().getStringExtra("textFlag").equals("0")) {
                duihuan.setText("兑换");
            } else {
                duihuan.setText("申请");
            }
            duihuan_layout.setBackgroundResource(R.mipmap.done_gray_btn);
        } else {
            if (getIntent().getStringExtra("textFlag").equals("0")) {
                duihuan.setText("兑换");
            } else {
                duihuan.setText("申请");
            }
            duihuan_layout.setBackgroundResource(R.mipmap.done_btn);
        }

        // Fills giftId and giftType, which the button's click handler reads later.
        initView();
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        duihuan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user is treated as logged out only when the stored token is the string "null"
                // and the stored userId is -1.
                if ("null".equals(NKvdb.Get("token", String.class))
                        && NKvdb.Get("userId", Integer.class) == -1) {
                    startActivity(new Intent(ActivityGiftDetail.this, LoginActivity.class));

                } else {
                    //Enter the Exchange
                    if (getIntent().getStringExtra("startFlag").equals("1")) {
                        Intent intent = new Intent(ActivityGiftDetail.this, ActivityAdress.class);
                        intent.putExtra("flag", "1");
                        intent.putExtra("giftId", giftId);
                        intent.putExtra("giftType", giftType);
                        startActivity(intent);
                        // Finishing here means going back from the address screen does not return
                        // to this gift.
                        finish();
                    }
                }
            }
        });

    }

    private void initView() {
        Intent intent = getIntent();
        // Loads the image at the "logo" extra into giftImg through ImageCacheManager.
        ImageCacheManager.loadImage(intent.getStringExtra("logo"), giftImg);
        title.setText(intent.getStringExtra("title"));
        description.setText(intent.getStringExtra("description"));
        price.setText(intent.getStringExtra("price"));
        requirementTv.setText(intent.getStringExtra("requirement"));
        giftId = intent.getStringExtra("giftId");
        giftType = intent.getStringExtra("giftType");
    }
}
