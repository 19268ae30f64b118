/*
 * Collects free-text feedback and posts it to the app/feedback endpoint. The commit button is
 * enabled only while the text box is non-empty. A successful response shows a toast, clears the
 * box and closes the screen. Leaving with unsent text asks for confirmation: the top back icon
 * shows a dialog in place, while the system back key opens ActicityDialog for a result and closes
 * only when that result is 888.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityFeedBack extends Activity {

    ImageView back;
    TextView commit;
    EditText feedback_content;

    /**
     * Rebuilt on every commit tap, so each request carries only the current text.
     */
    Map<String, String> params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text brings up a confirmation dialog whose positive action finishes
                // the screen; empty text closes it straight away.
                if (!TextUtils.isEmpty(feedback_content.getText().toString())) {
                    DialogUtils.dialogShow(ActivityFeedBack.this, "是否放弃反馈?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }

            }
        });
        feedback_content = (EditText) findViewById(R.id.feedback_content);
        commit = (TextView) findViewById(R.id.commit);
        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the commit button's enabled state and background follow
                // whether the box is empty after each keystroke, paste or clear.
                if (TextUtils.isEmpty(feedback_content.getText().toString())) {
                    commit.setBackgroundResource(R.drawable.commit_bg);
                    commit.setEnabled(false);
                    commit.setClickable(false);
                } else {
                    commit.setEnabled(true);
                    commit.setClickable(true);
                    commit.setBackgroundResource(R.drawable.finish_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = new HashMap<String, String>();
                params.put("content", feedback_content.getText().toString());
                // The request is sent only when there is text; tapping with an empty box does
                // nothing.
                if (!TextUtils.isEmpty(feedback_content.getText().toString())) {
                    HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityFeedBack.this, "app/feedback", true, new HttpCallBackListenerWithoutError() {
                        @Override
                        public void onFinish(String response) {
                            ToastUtil.show("提交成功");
                            // The box is cleared before finish, so the text watcher disables
                            // commit again while the screen closes.
                            feedback_content.setText("");
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Unsent text opens a confirmation activity for a result with request code 1, while an
        // empty box falls through to the default back behaviour.
        if (!TextUtils.isEmpty(feedback_content.getText().toString())) {
            Intent dialogIntent = new Intent(this, ActicityDialog.class);
            dialogIntent.putExtra("title", "提示");
            dialogIntent.putExtra("content", "是否放弃反馈？");
            startActivityForResult(dialogIntent, 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 888 closes the screen, and the request code is not checked. Any other
        // result, including a cancelled dialog, leaves the feedback text in place.
        if (resultCode == 888) {
            finish();
        }
    }
}
