/*
 * Sets two permissions on the account in the "userId" extra. switchButtonMine switches between
 * "user/permission/forbid" and "user/permission/allow", and switchButtonOthers between
 * "user/permission/unview" and "user/permission/view". Opening the screen first sends
 * "user/permission/get" and sets both switches from its reply. The fields req, argsName and args
 * are shared by all handlers and read by sendRequest, so each handler fills them before calling
 * it.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.IntToBoolean;
import com.fennoro.rainbow_android.utils.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Two switches for permissions on the user passed in the "userId" extra, or 0 when it is absent.
 * Each toggle sends one request, and the reply is handled according to the req it was sent with.
 */
public class ActivityPingbi extends BaseActivity {
    SwitchButton switchButtonOthers;
    SwitchButton switchButtonMine;
    /**
     * Read from viewPermission in the get reply and shown on switchButtonOthers.
     */
    boolean Others;
    /**
     * Read from allowPermission in the get reply and shown on switchButtonMine.
     */
    boolean Mine;
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();
    /**
     * Endpoint for the next sendRequest call; each handler overwrites it.
     */
    String req;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingbi);
        initView();
        initEvent();
    }

    private void initEvent() {
        // On sends forbid and off sends allow; the switch is moved by code before the request goes
        // out, so it shows the new state whatever the reply.
        switchButtonMine.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                req = "user/permission/forbid";
                argsName.add("targetUserId");
                args.put("targetUserId", String.valueOf(getIntent().getIntExtra("userId", 0)));
                Log.e("forbid", "forbid");
                switchButtonMine.toggleSwitch(true);
                sendRequest();
            }

            @Override
            public void toggleToOff(View view) {
                req = "user/permission/allow";
                argsName.add("targetUserId");
                args.put("targetUserId", String.valueOf(getIntent().getIntExtra("userId", 0)));
                Log.e("allow", "allow");
                switchButtonMine.toggleSwitch(false);
                sendRequest();

            }
        });
        // Same pattern for the other switch: on sends unview, off sends view.
        switchButtonOthers.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {

                req = "user/permission/unview";
                argsName.add("targetUserId");
                args.put("targetUserId", String.valueOf(getIntent().getIntExtra("userId", 0)));
                Log.e("unview", "unview");
                switchButtonOthers.toggleSwitch(true);
                sendRequest();

            }

            @Override
            public void toggleToOff(View view) {
                req = "user/permission/view";
                argsName.add("targetUserId");
                args.put("targetUserId", String.valueOf(getIntent().getIntExtra("userId", 0)));
                Log.e("view", "view");
                switchButtonOthers.toggleSwitch(false);
                sendRequest();


            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        switchButtonMine = (SwitchButton) findViewById(R.id.switch_button_mine);
        switchButtonOthers = (SwitchButton) findViewById(R.id.switch_button_others);
        back = (ImageView) findViewById(R.id.back_im);
        argsName.add("targetUserId");
        args.put("targetUserId", String.valueOf(getIntent().getIntExtra("userId", 0)));
        // The first request fetches both current states before any toggle.
        req = "user/permission/get";
        sendRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Non-zero state codes and network errors are ignored, leaving the switches as they are.
     */
    private void sendRequest() {
        final String sentReq = req;
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("response", response);
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The branch follows req as it stood when the request was sent, not
                            // when the reply arrives.
                            switch (sentReq) {
                                case "user/permission/get":
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response).getJSONObject("data");
                                        // Each permission int becomes a boolean through
                                        // IntToBoolean; if parsing throws, Others and Mine keep
                                        // their previous values (false on the first load) and the
                                        // switches are still set from them.
                                        Others = IntToBoolean.intTobooleanForPermission(jsonObject.getInt("viewPermission"));
                                        Mine = IntToBoolean.intTobooleanForPermission(jsonObject.getInt("allowPermission"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    switchButtonMine.setOpened(Mine);
                                    switchButtonOthers.setOpened(Others);

                                    break;
                                default:
                                    // Every other endpoint is a change request, acknowledged with
                                    // a toast through the application context.
                                    Toast.makeText(fastDevContext.GetAppContext(), "设置成功", Toast.LENGTH_SHORT).show();
                                    break;
                            }

                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
