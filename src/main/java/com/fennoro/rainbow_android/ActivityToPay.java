/*
 * Shows an unpaid order's details. The order id from the intent is sent to the shop/order/detail
 * endpoint, and on a zero state code the response is decoded on the UI thread into a
 * ConfirmOrderNoPay that is bound to the data-binding layout, with its logo loaded into the order
 * image. A network error shows a toast. The back icon closes the screen, and the buy area opens
 * ActivityPayDialog with the same order id.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fennoro.rainbow_android.databinding.ActivityTopayBinding;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.ConfirmOrderNoPay;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityToPay extends BaseActivity {

    /** 待付款订单*/
    ConfirmOrderNoPay confirmOrder;
    int orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the extra is absent, and that value is still sent as "-1".
        orderId = getIntent().getIntExtra("orderId",-1);
        final ActivityTopayBinding activityTopayBinding = DataBindingUtil.setContentView(this,R.layout.activity_topay);

        // The parameter name goes into the shared list and its string value into the shared map
        // under the same key; autoApiUrl reads both to build the request URL.
        RequestSturct.getListInstance().add("orderId");
        RequestSturct.getMapInstance().put("orderId",orderId+"");

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/order/detail",
                RequestSturct.getListInstance(),
                RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // Any non-zero state code is ignored, so the screen stays unbound and no message
                // is shown.
                if(HttpUtil.getStateCode(response) ==0){
                    // Binding and image loading touch views, so they are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("dsldksdsa",response);
                           // The response wrapper's data field holds the order that the layout
                           // binds to.
                           confirmOrder = fastDevJson.UnmarshalFromString(response,ConfirmOrderNoPay.class).getData();
                            Log.e("fkdhfkhd",confirmOrder.getUserAddress());
                            activityTopayBinding.setConfirmOrder(confirmOrder);
                            ImageLoader.getInstance().displayImage(confirmOrder.getLogo(),activityTopayBinding.orderImg);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e("ActivityToPay", "order detail request failed", e);
                // Unlike the non-zero state code case, a transport failure gives visible feedback
                // through a toast.
                NetWorkErrorShow.toastShow(ActivityToPay.this);
            }
        });



        activityTopayBinding.imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activityTopayBinding.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityToPay.this,ActivityPayDialog.class);
                // The pay dialog receives the same id that was used to fetch the details.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
            }
        });
    }
}
