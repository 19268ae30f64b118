/*
 * Builds an order-confirmation screen for a group-buy item from JSON and extras passed in the
 * launching Intent, and shows it through data binding on a shared ConfirmOrder model. The shipping
 * address comes from the address-list service, first when the screen is created and again on every
 * resume, or from the address screen's result; all three paths write the same model fields and
 * addressId. The buy button sends productId, addressId, buyCount and propertyId to the
 * confirm-order service and, on state code 0, opens the payment screen with the returned orderId.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.fennoro.rainbow_android.databinding.ActivityConfirmorderBinding;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.AddressUnit;
import com.fennoro.rainbow_android.javaBean.ConfirmOrder;
import com.fennoro.rainbow_android.javaBean.GroupBuyDetail;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForAddressList;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityConfirmOrder extends BaseActivity {
    /**
     * Bound model whose address fields are rewritten by the network callbacks and by the address
     * screen's result.
     */
    ConfirmOrder confirmOrder;
    GroupBuyDetail.Datas groupBuyDetail;
    String groupBuyDetailBean;
    /**
     * Id of the address the order ships to; 0, the int default, means none is chosen and blocks
     * the purchase.
     */
    int addressId;
    /**
     * Request code used to match the address screen's result in onActivityResult.
     */
    private int REQUEST_CODE_ADDRESS_LIST =0;
    List<AddressUnit>addressUnitList;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupBuyDetailBean = getIntent().getStringExtra("groupBuyDetailBean");
        // The launcher must pass the group-buy details as JSON under "groupBuyDetailBean"; the
        // discount, postage, title, price and images all come from it.
        groupBuyDetail = fastDevJson.UnmarshalFromString(groupBuyDetailBean, GroupBuyDetail.Datas.class);
        confirmOrder = new ConfirmOrder();
        // The address request runs asynchronously and its result is applied through runOnUiThread,
        // so the model fields it sets are filled in after this method has returned.
        getAddress();
        confirmOrder.setBuyCount("1");
        confirmOrder.setDiscount(groupBuyDetail.getDiscountNum());
        confirmOrder.setPostage(groupBuyDetail.getPostageNum());
        confirmOrder.setSpec(getIntent().getStringExtra("spec"));
        confirmOrder.setTitle(groupBuyDetail.getTitle());
        confirmOrder.setPrice(groupBuyDetail.getPrice());
        confirmOrder.setNeedMoneyCalculate(groupBuyDetail.getNeedMoneyCalculate());

        ActivityConfirmorderBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_confirmorder);
        // The first resource's content is used as the image URL, so resList must be non-empty or
        // get(0) throws.
        ImageLoader.getInstance().displayImage(groupBuyDetail.getResList().get(0).getContent(), binding.orderImg);
        binding.setConfirmOrder(confirmOrder);

        binding.imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityConfirmOrder.this, ActivityAdress.class);
                // The "2" flag is what the address screen receives; its chosen address comes back
                // in onActivityResult.
                intent.putExtra("flag","2");
                startActivityForResult(intent, REQUEST_CODE_ADDRESS_LIST);
            }
        });
        binding.buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen address, only a prompt is shown and no request is sent.
                if (addressId==0) {
                    ToastUtil.show("请添加收货地址");
                } else {
                    // Parameter names go into the shared list and their values into the shared map
                    // under the same keys, and autoApiUrl builds the URL from both.
                    RequestSturct.getListInstance().add("productId");
                    RequestSturct.getListInstance().add("addressId");
                    RequestSturct.getListInstance().add("buyCount");
                    RequestSturct.getListInstance().add("propertyId");
                    RequestSturct.getMapInstance().put("buyCount", "1");
                    // Missing "propertyId" or "id" extras fall back to -1, which is sent as the
                    // string "-1".
                    RequestSturct.getMapInstance().put("propertyId",""+getIntent().getIntExtra("propertyId",-1));
                    RequestSturct.getMapInstance().put("addressId",""+addressId);
                    RequestSturct.getMapInstance().put("productId",""+getIntent().getIntExtra("id",-1));
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/groupbuy/confirmOrder",
                            RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            // Only state code 0 opens the payment screen. Any other code or a JSON
                            // error leaves the user on this screen with no message.
                            if (HttpUtil.getStateCode(response) == 0) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    json = json.getJSONObject("data");
                                    Intent intent1 = new Intent(ActivityConfirmOrder.this,ActivityPayDialog.class);
                                    // orderId is read as an int from the response's "data" object
                                    // and passed to the payment screen.
                                    intent1.putExtra("orderId",json.getInt("orderId"));
                                    startActivity(intent1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Network failures are reported on the UI thread with a retry message;
                            // the order is not re-sent.
                            ActivityConfirmOrder.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("网络异常，请稍后重试");
                                }
                            });
                        }
                    });
                }
            }
        });
    }
    private void getAddress() {
        // This request has no parameters of its own, so it uses whatever the shared list and map
        // hold when it is built.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/address/list",
                RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityConfirmOrder.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            // The default address is the first entry whose status is 1. Earlier
                            // non-default entries set the placeholder labels, and a later default
                            // overwrites them. For statuses [0, 1], the placeholders are written
                            // first and then replaced by the second entry. If no entry has status
                            // 1, the placeholders remain and addressId is left unchanged.
                            addressUnitList = JsonDecomposeForAddressList.getAddressList(response);
                            if (addressUnitList.size()==0) {
                                confirmOrder.setAddressName("收货人姓名");
                                confirmOrder.setAddress("请添加收货地址");
                                confirmOrder.setPhoneNum("收货人联系方式");
                            }
                            for (AddressUnit addressUnit:addressUnitList) {
                                if (addressUnit.getStatus()==1) {
                                    confirmOrder.setAddressName(addressUnit.getName());
                                    confirmOrder.setAddress(addressUnit.getAddress());
                                    confirmOrder.setPhoneNum(addressUnit.getMobile());
                                    addressId = addressUnit.getId();
                                    break;
                                } else {
                                    confirmOrder.setAddressName("收货人姓名");
                                    confirmOrder.setAddress("请添加收货地址");
                                    confirmOrder.setPhoneNum("收货人联系方式");
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Refreshes the list on every resume. It only resets the labels and addressId when the list is
     * empty.
     */
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the address list is fetched twice when the
        // screen opens.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/address/list",
                RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityConfirmOrder.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the list is non-empty, the current selection is kept, including one
                        // just returned from the address screen.
                        if (HttpUtil.getStateCode(response) == 0) {
                            addressUnitList = JsonDecomposeForAddressList.getAddressList(response);
                            if (addressUnitList.size()==0) {
                                confirmOrder.setAddressName("收货人姓名");
                                confirmOrder.setAddress("请添加收货地址");
                                confirmOrder.setPhoneNum("收货人联系方式");
                                addressId = 0;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS_LIST) {
            switch (resultCode) {
                // -1 is Activity.RESULT_OK. Any other result code, such as a cancel, leaves the
                // current address and addressId unchanged.
                case -1:
                    // The address screen returns the chosen address as JSON under "addressUnit";
                    // its id becomes the addressId sent with the order.
                    AddressUnit addressUnit = fastDevJson.UnmarshalFromString(data.getStringExtra("addressUnit"), AddressUnit.class);
                                confirmOrder.setAddressName(addressUnit.getName());
                                confirmOrder.setAddress(addressUnit.getAddress());
                                confirmOrder.setPhoneNum(addressUnit.getMobile());
                                addressId = addressUnit.getId();
                    break;
            }
        }
    }
}
