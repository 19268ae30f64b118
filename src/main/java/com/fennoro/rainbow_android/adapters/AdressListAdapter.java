/*
 * Lists saved addresses and lets the user make one the default, delete one after confirmation, or
 * edit one in ActivityEditAddress started for a result. The default and delete actions share the
 * req, argsName and args fields: a click handler fills them, then sendRequest builds the URL and,
 * on a zero state code, updates mDatas on the main thread and rebinds. When the hosting activity's
 * "flag" extra is "1" or "2", rows become selectable with one highlighted; under "2" a tap returns
 * that address and finishes the activity. The selection survives rebinding through
 * addressUnitSelected.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityEditAddress;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.AddressUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.IntToBoolean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdressListAdapter extends BaseRecyclerAdapter<AdressListAdapter.AdressListHolder> {

    private LayoutInflater mInflater;
    protected List<AddressUnit> mDatas;
    /**
     * The row chosen in selection mode; null until set, and reset to null when that row is
     * deleted.
     */
    AddressUnit addressUnitSelected;
    private List<LinearLayout> wholeLayoutList = new ArrayList<>();
    Bundle bundle;
    Intent intent;
    int count=0;
    private Context mContext;

    /**
     * context must be an Activity, since it is cast here and used to read the "flag" extra and to
     * start or finish activities.
     */
    public AdressListAdapter(Context context, List<AddressUnit> datas) {
        this.mContext=context;
        this.mDatas=datas;
        mInflater = LayoutInflater.from(context);
        argsName = new ArrayList<>();
        args = new HashMap<>();
        activity = (Activity)mContext;
    }

    @Override
    public AdressListHolder getViewHolder(View view) {
        // Wraps a view the base adapter supplies in an address holder.
        return new AdressListAdapter.AdressListHolder(view);
    }

    @Override
    public AdressListHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_adress, parent, false);
        AdressListHolder viewHolder = new AdressListHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdressListHolder holder, final int position, boolean isItem) {
        final AddressUnit addressUnit = mDatas.get(position);
        holder.name.setText(addressUnit.getName());
        holder.phoneNunber.setText(addressUnit.getMobile());
        holder.addressContent.setText(addressUnit.getAddress());
        // Rebinding resets the checkbox from status, which is how a failed request undoes the
        // user's tick.
        holder.checkBox.setChecked(IntToBoolean.intToboolean(addressUnit.getStatus()));
        // wholeLayoutList records each holder's layout once. It is only used to clear
        // row backgrounds.
        if (!wholeLayoutList.contains(holder.wholeLayout)) {
            wholeLayoutList.add(holder.wholeLayout);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked() already holds the new state: a tick asks the server to make this the
                // default, and an untick is undone because a default must stay.
                if (holder.checkBox.isChecked()) {
                    // The tick is confirmed and the statuses are changed only after the server
                    // answers with a zero state code.
                    req = "user/address/setdefault";
                    argsName.add("addressId");
                    args.put("addressId", String.valueOf(addressUnit.getId()));
                    sendRequest(holder, position);
                }
                else {
                    holder.checkBox.setChecked(true);
                    Toast.makeText(fastDevContext.GetAppContext(),"请设置默认地址",Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.remove_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDialog(position);
            }
        });
        holder.edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field goes as a String extra, so id 7 is sent as "7"; the request code is
                // 1.
                Intent intent = new Intent(fastDevContext.GetAppContext(), ActivityEditAddress.class);
                intent.putExtra("id", String.valueOf(addressUnit.getId()));
                intent.putExtra("status", String.valueOf(addressUnit.getStatus()));
                intent.putExtra("name", addressUnit.getName());
                intent.putExtra("num", addressUnit.getMobile());
                intent.putExtra("postCode", addressUnit.getPostCode());
                intent.putExtra("address", addressUnit.getAddress());
                ((Activity)mContext).startActivityForResult(intent,1);
            }
        });
        // The activity must carry a "flag" extra; values other than "1" and "2" skip highlighting
        // and row taps.
        if (activity.getIntent().getStringExtra("flag").equals("1") || activity.getIntent().getStringExtra("flag").equals("2")) {
            // With nothing selected, the default row (status 1) wins; otherwise ids are compared
            // as strings, so a selected id of 7 highlights only the row whose id is 7.
            if (addressUnitSelected == null ? addressUnit.getStatus()==1
                    : String.valueOf(addressUnit.getId()).equals(String.valueOf(addressUnitSelected.getId()))) {
                // The default address is preselected until a row is tapped; the selected row is highlighted.
                addressUnitSelected = addressUnit;
                holder.edit_layout.setBackgroundResource(0);
                holder.remove_layout.setBackgroundResource(0);
                holder.wholeLayout.setBackgroundColor(Color.parseColor("#D1D1D1"));

            }
            else {
                // Other rows are set white on every bind so a recycled holder never keeps an old
                // highlight.
                holder.wholeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All recorded rows are whitened first, so only the tapped row stays grey.
                    resetBackground();
                    holder.edit_layout.setBackgroundResource(0);
                    holder.remove_layout.setBackgroundResource(0);
                    holder.wholeLayout.setBackgroundColor(Color.parseColor("#D1D1D1"));
                    addressUnitSelected = addressUnit;
                    // Under flag "2" the tapped address is marshalled by fastDevJson and returned
                    // with RESULT_OK; under "1" it is only kept for getAddressUnitSelected.
                    if (((Activity)mContext).getIntent().getStringExtra("flag").equals("2")) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("addressUnit",fastDevJson.MarshalToString(addressUnit));
                        ((Activity)mContext).setResult(Activity.RESULT_OK, intent2);
                        ((Activity)mContext).finish();
                    }
                }
            });

        }
    }
    private void resetBackground() {
        for (LinearLayout wholeLayoutUnit : wholeLayoutList) {
            wholeLayoutUnit.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * holder is used only for the default case; the delete path passes null and never touches it.
     */
    private void sendRequest(final AdressListHolder holder, final int position) {
        Log.e("123123","aaaa");
        // req is copied when the request starts, so the response is handled for the request that
        // sent it.
        final String sentReq = req;
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req,argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Any state code other than 0 leaves mDatas untouched.
                if (HttpUtil.getStateCode(response) == 0) {
                    switch (sentReq) {
                        case "user/address/setdefault":
                            // Adapter data and views are changed only inside
                            // NThread.RunOnMainThread runnables.
                            NThread.RunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    holder.checkBox.setChecked(true);
                                    // Clearing every status before setting this one keeps a single
                                    // default; defaults 1,0,0 and a tick on row 2 give 0,0,1.
                                    for (int j = 0; j < mDatas.size(); j++) {
                                        mDatas.get(j).setStatus(0);
                                    }
                                    mDatas.get(position).setStatus(1);
                                    // Rebinding updates every checkbox from the new statuses.
                                    notifyDataSetChanged();
                                    Toast.makeText(fastDevContext.GetAppContext(), "设置成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case "user/address/remove":
                            NThread.RunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // position is the one captured when the dialog was opened. A
                                    // removed selection is dropped, so the default is preselected
                                    // again.
                                    if (mDatas.get(position) == addressUnitSelected) {
                                        addressUnitSelected = null;
                                    }
                                    // Removing shifts later rows down by one; notifyDataSetChanged
                                    // rebinds them, so their captured positions match again.
                                    mDatas.remove(position);
                                    notifyDataSetChanged();
                                    notifyItemChanged(position);
                                    Toast.makeText(fastDevContext.GetAppContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                NThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebinding restores each checkbox from its unchanged status, undoing a
                        // tick whose request failed.
                        notifyDataSetChanged();
                        Toast.makeText(fastDevContext.GetAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    /**
     * Returns null outside selection mode, or when no row is the default and none was tapped.
     */
    public AddressUnit getAddressUnitSelected() {
        return addressUnitSelected;
    }
    /**
     * Shared request state: handlers set req and add the addressId entry, then sendRequest reads
     * them to build the URL.
     */
    List<String> argsName;
    Map<String, String> args;
    String req;
    /**
     * The hosting activity, read for its "flag" extra on each bind.
     */
    Activity activity;

    /**
     * Asks for confirmation; only the positive button sends the remove request, with the position
     * captured when the row was bound.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定删除这条地址么?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                req = "user/address/remove";
                argsName.add("addressId");
                // The id is read at confirm time from mDatas at that position.
                args.put("addressId", String.valueOf(mDatas.get(position).getId()));
                sendRequest(null, position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel does nothing beyond the dialog closing.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    /**
     * Holds one address row's text views, default checkbox, and whole, edit and remove layouts.
     */
    class AdressListHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView phoneNunber;
        TextView addressContent;
        CheckBox checkBox;
        LinearLayout wholeLayout;
        LinearLayout edit_layout;
        LinearLayout remove_layout;
        public AdressListHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            phoneNunber = (TextView) itemView.findViewById(R.id.phone_number_tv);
            addressContent = (TextView) itemView.findViewById(R.id.address_content_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_cb);
            wholeLayout = (LinearLayout) itemView.findViewById(R.id.whole_layout);
            edit_layout = (LinearLayout) itemView.findViewById(R.id.edit_layout);
            remove_layout = (LinearLayout) itemView.findViewById(R.id.remove_layout);
        }
    }

}
