/*
 * Shows the family's members in a list loaded from "family/member/list", opens
 * ActivityFamilyMemberUnit in "add" mode or the invite screen, and deletes a member after a long
 * press and a confirm dialog. The list totalData is shared by the adapter, the list request and
 * the delete callback, so all three see the same rows. onCreate must run initView before
 * initEvents, because the long-press listener is attached to the adapter that initView creates.
 * When the add screen returns RESULT_OK, the list is emptied and fetched again.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.fennoro.rainbow_android.adapters.FamilyMemberListAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.javaBean.FamilyMemberListBean;
import com.fennoro.rainbow_android.utils.DividerItemDecoration;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFamilyMemberList extends BaseActivity {
    RecyclerView recyclerView;
    ImageView backIm;
    TextView addBabyTv;
    FamilyMemberListAdapter familyMemberListadapter;
    XRefreshView xRefreshView;
    /**
     * onActivityResult checks only resultCode and never compares against these codes.
     */
    public static final int REQUEST_CODE_ADD_BABY = 0;
    public static final int REQUEST_CODE_EDIT_BABY = 1;
    /**
     * The same list object goes to the adapter and to requestForRecyclerView. Deletes remove the
     * deleted member object from it, so row indexes and list indexes must stay in step.
     */
    List<FamilyMemberListBean.Datas.FamilyMemberUnit> totalData = new ArrayList<FamilyMemberListBean.Datas.FamilyMemberUnit>();
    TextView invite_family;
    LinearLayout bottom_layout;
    /**
     * Server path for the delete call, sent with a "memberId" parameter.
     */
    String deleteMember = "family/member/delete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_list);
        initView();
        initData();
        initEvents();
    }

    private void initEvents() {
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addBabyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFamilyMemberList.this, ActivityFamilyMemberUnit.class);
                intent.putExtra("flag","add");
                startActivityForResult(intent, REQUEST_CODE_ADD_BABY);
            }
        });

        invite_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityFamilyMemberList.this,ActivityInviteFamily.class);
                startActivity(intent);
            }
        });

        // The position is an index into totalData, and DeleteDialog reads the member's name and id
        // there.
        familyMemberListadapter.setOnLongItemClickListener(new FamilyMemberListAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                DeleteDialog(position);
            }
        });
    }

    /**
     * Builds the confirm dialog for the row at position. Only the positive button sends the
     * delete. The negative button's empty listener lets the dialog close with nothing else done.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除" + totalData.get(position).getUserName() + "吗?删除后不能再继续查看对方的相关内容");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendRequestForDelete(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Deletes by server id. On success it drops that member's row and resets the cached
     * babyid to 0, whichever member was removed.
     */
    private void sendRequestForDelete(final int position) {
        Map<String,String> params=new HashMap<String,String>();
        // The member object is taken before the request starts, so the success callback removes
        // that object even if positions have shifted while the request was running.
        final FamilyMemberListBean.Datas.FamilyMemberUnit member = totalData.get(position);
        params.put("memberId",""+member.getId());
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params),this,deleteMember,true,new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                ToastUtil.show("删除成功");
                totalData.remove(member);
                NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", 0);
                familyMemberListadapter.notifyDataSetChanged();
                // Deleting the last row leaves the list empty. For example, removing the only
                // member gives size 0 and triggers a fresh fetch from the server.
                if(totalData.size()==0){
                   initData();
                }
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        familyMemberListadapter = new FamilyMemberListAdapter(this, totalData);
        recyclerView.setAdapter(familyMemberListadapter);
        recyclerView.addItemDecoration(DividerItemDecoration.newVertical(this, R.dimen.item_divide_1px, R.color.item_divide));

        backIm = (ImageView) findViewById(R.id.back_im);
        addBabyTv = (TextView) findViewById(R.id.add_baby_tv);
        invite_family = (TextView) findViewById(R.id.invite_family);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    private void initData() {
        String apiName = "family/member/list";
        Map<String, String> args = new HashMap<String, String>();
        // Passes no parameters, the "getList" name, the bean class, the shared list and its
        // adapter, so the response feeds the same objects the RecyclerView shows.
        HttpUtilFinal.requestForRecyclerView(args, this, apiName, "getList",FamilyMemberListBean.class,totalData,familyMemberListadapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list. Clearing it and notifying the adapter first empties the
        // screen while the new fetch runs.
        if(resultCode==Activity.RESULT_OK){
            totalData.clear();
            familyMemberListadapter.notifyDataSetChanged();
            initData();
        }
    }
}
