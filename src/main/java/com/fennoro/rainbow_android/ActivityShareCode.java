/*
 * Optional invite-code step that leads on to WXEntryActivity. An empty field goes straight on.
 * Otherwise the code is sent for validation, and only a zero state code stores the inviter's
 * userId under invitorId in the local cache and then continues. Any other outcome shows an alert
 * and stays on this screen.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennoro.rainbow_android.fast.NAlert;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShareCode extends BaseActivity {

	Button next_step;
	ImageView back;
	EditText edit_yaoqingma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_code);
		initView();
	}

	private void initView() {
		next_step = (Button) this.findViewById(R.id.next_step);
		edit_yaoqingma = (EditText) this.findViewById(R.id.edit_yaoqingma);
		back = (ImageView) this.findViewById(R.id.back);
		next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string skips validation; a field holding only spaces is
				// sent as a code.
				if (edit_yaoqingma.getText().toString().equals("")) {
					startActivity(new Intent(ActivityShareCode.this, WXEntryActivity.class));
				} else {
					validInvitecode();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 验证邀请码
	 */
	public void validInvitecode() {
		// Adds inviteCode to the shared RequestSturct list and map before autoApiUrl builds the
		// URL from them.
		RequestSturct.getListInstance().add("inviteCode");
		RequestSturct.getMapInstance().put("inviteCode", edit_yaoqingma.getText().toString());
		HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/invitecode/valid", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
			@Override
			public void onFinish(final String response) {
				if (HttpUtil.getStateCode(response) == 0) {
					// The cache write and navigation run on the UI thread; the inviter's id is
					// stored as text, so userId 42 becomes "42".
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Intent intent = new Intent(ActivityShareCode.this, WXEntryActivity.class);
								JSONObject jsonObject = new JSONObject(response);
								JSONObject dataJSON = jsonObject.getJSONObject("data");
								NCache.SetLocalCache(NContext.GetAppContext(), "invitorId", "invitorId", String.valueOf(dataJSON.getInt("userId")));
								startActivity(intent);
							} catch (JSONException e) {
								// If data or userId is missing, the trace is printed and
								// WXEntryActivity is not opened, because startActivity comes after
								// the cache write.
								e.printStackTrace();
							}
						}
					});
				} else {
					// Any non-zero state code shows this same message. onError shows a network message.
					NAlert.AlertOkSync("邀请码填写有误，请核实。", "确定", ActivityShareCode.this, false);
				}
			}

			@Override
			public void onError(Exception e) {
				NAlert.AlertOkSync("网络异常，请稍后重试。", "确定", ActivityShareCode.this, false);
			}
		});
	}
}
