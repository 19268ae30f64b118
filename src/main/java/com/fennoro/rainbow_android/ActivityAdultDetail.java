/*
 * Shows a family member's photo and name and lets the user change the member's role with a
 * spinner. initData sends two requests: the role list fills datas, and the member detail builds
 * the views and adapter and then binds them. The role callback binds only when the adapter already
 * exists, so whichever response arrives second fills and preselects the spinner. positionO records
 * the spinner index. The finish button uses that index to pick a role id, sends it with memberId
 * to the edit endpoint, and returns RESULT_OK.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FamilyMemberDetailUnit;
import com.fennoro.rainbow_android.javaBean.FamilyRole;
import com.fennoro.rainbow_android.javaBean.Role;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAdultDetail extends BaseActivity {
    ImageView back;
    CircleImageView photo_cim;
    TextView finish;
    TextView adult_name;
    Spinner spinner;
    RelativeLayout spinner_layout;
    /**
     * Reassigned to a new map before each request, so parameters from one call never leak into the
     * next.
     */
    Map<String, String> params;
    String  roleApiName = "family/role/list";
    String familyDetail = "family/member/detail";
    String editRole = "family/member/role/edit";
    String memberId;
    Role role;
    ArrayAdapter adapter;
    FamilyMemberDetailUnit familyMemberDetailUnit;
    /**
     * Role names in the same order as role.getData().getList(), so a spinner position is also an
     * index into the role list. The ArrayAdapter holds this same list, so names added after it is
     * built still show once it is bound again.
     */
    List<String> datas=new ArrayList<>();
    /**
     * Spinner index sent on submit. It starts at 0 and is updated by onItemSelected.
     */
    int positionO=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adult_detail);
        initData();
    }

    /**
     * Only reached after familyMemberDetailUnit is set, because the adapter it uses is created
     * only in the detail callback. If the detail arrives first, the spinner is bound with no
     * names, then bound again once the roles arrive.
     */
    private void bindAdapter() {
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An empty role name skips preselection. The loop has no break, so if two roles share a
        // name, the later index wins.
        if (!TextUtils.isEmpty(familyMemberDetailUnit.getData().getRoleName()))
        for (int i=0;i<datas.size();i++){
            if (familyMemberDetailUnit.getData().getRoleName().equals(datas.get(i))){
                spinner.setSelection(i,true);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positionO = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initAdapter() {
         // simple_spinner_item draws the closed spinner; bindAdapter sets the dropdown row layout.
         adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,datas);
    }

    private void initData() {

        memberId = getIntent().getStringExtra("memberId");
        params=new HashMap<>();
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityAdultDetail.this, roleApiName, true, new
                HttpCallBackListenerWithoutError() {
                    @Override
                    public void onFinish(String response) {
                        role = new Role();
                        role = fastDevJson.UnmarshalFromString(response,Role.class);
                        // Appends each role's name in list order, keeping positions aligned with
                        // role ids.
                        for (int i = 0;i<role.getData().getList().size();i++){
                            datas.add(((FamilyRole) role.getData().getList().get(i)).getName());
                        }
                        // A null adapter means the detail response has not arrived; its callback
                        // will bind later using the names added here.
                        if (adapter != null) {
                            bindAdapter();
                        }
                    }
                });
        // A fresh map, so memberId goes only with the detail request.
        params=new HashMap<>();
        params.put("memberId", memberId);
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityAdultDetail.this, familyDetail, true, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                familyMemberDetailUnit = fastDevJson.UnmarshalFromString(response,FamilyMemberDetailUnit.class);
                // The views are set up only here, because initViews reads familyMemberDetailUnit
                // for the photo and name.
                initViews();
                initAdapter();
                bindAdapter();
            }
        });

    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        photo_cim = (CircleImageView) findViewById(R.id.photo_cim);
        adult_name = (TextView) findViewById(R.id.adult_name);
        finish = (TextView) findViewById(R.id.finish_tv);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改成员角色的接口
                        if (role == null) {
                            return;
                        }

                        params = new HashMap<>();
                        params.put("memberId", memberId);
                        // Sends the id of the role at the selected position. For example, index 2
                        // sends the id of the third role in the server list.
                        params.put("value", ((FamilyRole) role.getData().getList().get(positionO)).getId() + "");
                        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityAdultDetail.this, editRole, true, new
                                HttpCallBackListenerWithoutError() {
                                    @Override
                                    public void onFinish(String response) {
                                        ToastUtil.show("修改成功");
                                        // RESULT_OK tells the caller the role changed before this
                                        // screen closes.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });

            }
        });
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_layout = (RelativeLayout) findViewById(R.id.spinner_layout);
        // The whole row opens the spinner, not only the spinner widget itself.
        spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAdultDetail.this.finish();
            }
        });
        // Adds a thumbnail query to the logo URL so a 200x200 image is requested.
        ImageCacheManager.loadImage(
                familyMemberDetailUnit.getData().getUserLogo()+"?imageMogr2/thumbnail/200x200", photo_cim);
        adult_name.setText(familyMemberDetailUnit.getData().getUserName());
    }
}
