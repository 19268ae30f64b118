/*
 * Shows the user's delivery addresses in a vertical list and lets them add one on a separate
 * screen. When the launching intent has flag "1", it also shows a submit button that sends the
 * selected address with a gift request. onCreate looks up the views, then attaches listeners, then
 * loads the list. initDatas runs again whenever an add or edit screen returns RESULT_OK, so the
 * list refreshes. Network callbacks dismiss the shared progress dialog and hand adapter and dialog
 * work to the UI thread through runOnUiThread.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.adapters.AdressListAdapter;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.AddressUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForAddressList;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAdress extends BaseActivity {
    ImageView back;
    LinearLayout addAdress;
    TextView exchange;
    /**
     * Replaced wholesale on each successful load rather than updated in place.
     */
    List<AddressUnit> mDatas=new ArrayList<>();
    /**
     * Request codes matched in onActivityResult; ADD_ADDRESS is the one this class starts,
     * EDIT_ADDRESS is only matched here.
     */
    public static final int ADD_ADDRESS = 0;
    public static final int EDIT_ADDRESS = 1;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first successful load, which is why the submit handler checks it before
     * reading a selection.
     */
    private AdressListAdapter adressListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_adress);
        initViews();
        initEvent();
        initDatas();
    }

    private void initDatas() {
        // The dialog is created and shown here and dismissed in both onFinish and onError, so it
        // closes on success, on a server error code and on a network failure.
        ProgressDialogUtils.create(ActivityAdress.this);
        ProgressDialogUtils.customProgressDialog.show();
        // Empty name list and map, so the list request carries no extra parameters.
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        String addressListApi = HttpUtil.autoApiUrl("user/address/list", argsName, args);
        HttpUtil.sendHttpRequest(addressListApi, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                // A non-zero state code closes the dialog but leaves the current list and shows
                // nothing to the user.
                if (HttpUtil.getStateCode(response)==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDatas = JsonDecomposeForAddressList.getAddressList(response);
                            // A new adapter is built instead of notifying the old one, so any
                            // selection held by the previous adapter is dropped after a reload.
                            adressListAdapter= new AdressListAdapter(ActivityAdress.this,mDatas);
                            mRecyclerView.setAdapter(adressListAdapter);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityAdress.this);
            }
        });
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAdress.this.finish();
            }
        });
        addAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAdress.this,ActivityAddAddress.class);
                startActivityForResult(intent,ADD_ADDRESS);
            }
        });
        //兑换积分
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Covers both cases: the list has not loaded yet (adapter null), or it loaded but
                // no address is chosen.
                if (adressListAdapter==null||adressListAdapter.getAddressUnitSelected()==null){
                    Toast.makeText(fastDevContext.GetAppContext(),"请选择收货地址",Toast.LENGTH_SHORT).show();
                }else{
                    ProgressDialogUtils.create(ActivityAdress.this);
                    ProgressDialogUtils.customProgressDialog.show();
                    String addressId = String.valueOf(adressListAdapter.getAddressUnitSelected().getId());
                    // giftId and giftType come from the launching intent; giftType is final
                    // because the inner callbacks read it.
                    String giftId = getIntent().getStringExtra("giftId");
                    final String giftType = getIntent().getStringExtra("giftType");
                    // argsName gives the parameter names in order (giftId, addressId, giftType),
                    // and args maps each name to its value for autoApiUrl.
                    List<String> argsName = new ArrayList<>();
                    argsName.add("giftId");
                    argsName.add("addressId");
                    argsName.add("giftType");
                    Map<String, String> args = new HashMap<>();
                    args.put("giftId",giftId);
                    args.put("addressId",addressId);
                    args.put("giftType",giftType);
                    String req;
                    // Type "1" goes to the buy endpoint; any other value goes to apply. For
                    // example, giftType "2" posts to shop/gift/apply.
                    if (giftType.equals("1")){
                        req = "shop/gift/buy";
                    }else {
                        req = "shop/gift/apply";
                    }
                    String exchangeApi = HttpUtil.autoApiUrl(req, argsName, args);
                    HttpUtil.sendHttpRequest(exchangeApi, new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            ProgressDialogUtils.dismiss();
                            if (HttpUtil.getStateCode(response)==0){

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        String dialogContent;
                                        // The message follows the same giftType test as the
                                        // endpoint, so a buy reports success and an apply reports
                                        // a pending review.
                                        if (giftType.equals("1")){
                                            dialogContent = "恭喜您兑换成功";
                                        }else {
                                            dialogContent = "您的申请已经提交，管理员会尽快审核";
                                        }
                                        new AlertDialog.Builder(ActivityAdress.this)
                                                .setMessage(dialogContent)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Confirming the dialog closes this screen, which
                                                        // ends the exchange flow.
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressDialogUtils.dismiss();
                            NetWorkErrorShow.toastShow(ActivityAdress.this);
                        }
                    });
                }
            }
        });
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back_im);
        addAdress = (LinearLayout) findViewById(R.id.add_address_layout);
        exchange = (TextView) findViewById(R.id.exchange_tv);
        // Hidden by default; it becomes visible only when the flag extra equals "1", which also
        // relabels and recolors it.
        exchange.setVisibility(View.GONE);
        if (getIntent().getStringExtra("flag").equals("1")){
            exchange.setText("提交");
            exchange.setTextColor(Color.parseColor("#12cc99"));
            exchange.setVisibility(View.VISIBLE);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.adress_list);
        // Vertical and not reversed, so addresses appear top to bottom in server order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add and the edit result reload the list from the server and then show a
        // matching toast; other request codes and non-OK results are ignored.
        switch (requestCode){
            case ADD_ADDRESS:
                if (resultCode == RESULT_OK){
                    initDatas();
                    Toast.makeText(ActivityAdress.this,"您的收货地址已添加",Toast.LENGTH_SHORT).show();
                }
                break;
            case EDIT_ADDRESS:
                if (resultCode == RESULT_OK){
                    initDatas();
                    Toast.makeText(ActivityAdress.this,"您的收货地址已保存",Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED to the activity that started this one.
        setResult(RESULT_CANCELED);
        finish();
    }
}
