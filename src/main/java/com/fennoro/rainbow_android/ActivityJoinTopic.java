/*
 * Builds the screen for posting to a topic: text with emoji and tag buttons, plus up to nine
 * photos picked through a separate chooser activity. A text-only post goes straight to
 * topic/feed/add through sendReuqest. With photos, each one is shrunk and turned into bytes and an
 * MD5 string, and the strings are sent to file/requestUpload to get one upload token each. Each
 * photo is then uploaded with the Qiniu UploadManager, and the last completion posts the feed with
 * a resource list. Requests share the req, argsName and args fields, which must be filled before
 * sendReuqest runs, and onLayoutChange detects the soft keyboard to switch the photo grid and
 * emoji panel.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fennoro.rainbow_android.adapters_selector.ImageGridAdapter;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils.BitmapToBytes;
import com.fennoro.rainbow_android.utils.DealBitmapUtil;
import com.fennoro.rainbow_android.utils.EmojiUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.MD5;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJoinTopic extends FragmentActivity implements View.OnClickListener, View.OnLayoutChangeListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,EmojiconGridFragment.OnEmojiconClickedListener {
    /**
     * Backs the photo grid. Its count is the picked photos plus one trailing cell, which
     * setAddListener wires as the add-more button, so a count of 1 means no photos and 10 means
     * nine.
     */
    private ImageGridAdapter mAdaper = null;
    /**
     * Request code that onActivityResult matches to recognise the photo chooser's reply.
     */
    private final static int REQUEST_PICK_PHOTO = 1;//选择的照片
    ImageView back,photoIm,emojiIm;
    EmojiconEditText content_et;
    TextView send_bt;
    private GridView gridView;
    View rootLayout;
    EmojiconsFragment emojiconsFragment;
    FrameLayout frameLayout;
    EmojiUtils emojiUtils=null;
    InputMethodManager imm;
    View bottom_view;
    /**
     * url_list, token_list and bytes_list run in parallel: index i in each refers to the same
     * photo. url_list holds the MD5 string of the photo's bytes, used both as the upload key and
     * as the resource content in the post.
     */
    List<String> url_list = new ArrayList<String>();
    List<String> token_list = new ArrayList<String>();
    List<byte[]> bytes_list=new ArrayList<byte[]>();
    /**
     * argsName gives the order of the request parameters and args their values.
     * HttpUtil.autoApiUrl reads both, and they are cleared and refilled before every request, so
     * the two must always name the same keys.
     */
    final List<String> argsName = new ArrayList<String>();
    final Map<String, String> args = new HashMap<String, String>();
    /**
     * Endpoint path of the request being built, read by sendReuqest when it is called.
     */
    String req;
    /**
     * key_size counts finished uploads and upload_failed records whether any of them failed. Both
     * are reset before each photo send.
     */
    int key_size=0;
    boolean upload_failed=false;
    /**
     * keyHeight is a third of the screen height, e.g. 640 on a 1920-pixel screen. onLayoutChange
     * treats a bottom-edge shift larger than this as the keyboard opening or closing.
     */
    int screenHeight=0;
    int keyHeight=0;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_join_topic);
        initViewForGeneral();
        initEventForGeneral();
        // bottom_view starts collapsed to 0 by 0, the same state onLayoutChange sets whenever the
        // keyboard appears or goes away.
        bottom_view=findViewById(R.id.bottom_view);
        ViewGroup.LayoutParams para = bottom_view.getLayoutParams();
        para.height=0;
        para.width=0;
        bottom_view.setLayoutParams(para);
    }
    /**
     * Finds the views, sizes the photo grid and sets up the keyboard threshold and image loader.
     * It must run before initEventForGeneral, which attaches listeners to these views.
     */
    private void initViewForGeneral(){
        imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        frameLayout=(FrameLayout)findViewById(R.id.image_source_layout);
        emojiUtils=new EmojiUtils();
        screenHeight=getWindowManager().getDefaultDisplay().getHeight();
        keyHeight=screenHeight/3;
        send_bt= (TextView) findViewById(R.id.send_bt);
        content_et=(EmojiconEditText) findViewById(R.id.content_et);
        back= (ImageView) findViewById(R.id.back_im);
        photoIm= (ImageView) findViewById(R.id.photo_im);
        emojiIm= (ImageView) findViewById(R.id.emoji_im);
        // Column count is the screen width, less a 12 dp margin, divided by 50 dp cells. If those
        // come to 36 and 150 pixels on a 1080-pixel screen, (1080 - 36) / 150 gives 6 after
        // integer division.
        int num = (getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(12, this)) / DisplayUtils.dip2px(50, this);
        mAdaper=new ImageGridAdapter(this,"Topic");
        gridView=(GridView) findViewById(R.id.gridView);
        gridView.setNumColumns(num);
        gridView.setAdapter(mAdaper);
        // The grid stays hidden until photos are chosen.
        gridView.setVisibility(View.GONE);
        rootLayout=findViewById(R.id.my_relative_layout);
        initImageLoader();
    }
    private void initEventForGeneral(){
        back.setOnClickListener(this);
        send_bt.setOnClickListener(this);
        // Sending starts disabled. Only the text watcher below makes the button clickable.
        send_bt.setClickable(false);
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The button is enabled only when StringUtils.getRealString accepts the text and
                // the editor holds more than four characters. For example, "abcd" keeps it
                // disabled and "abcde" can enable it. Because the check runs on every change, the
                // tag buttons' setText calls also re-run it.
                if(StringUtils.getRealString(content_et.getText().toString())&&content_et.length()>4){
                    send_bt.setBackgroundResource(R.drawable.send_bt_background_1);
                    send_bt.setClickable(true);
                    send_bt.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    send_bt.setBackgroundResource(R.drawable.send_bt_background);
                    send_bt.setClickable(false);
                    send_bt.setTextColor(Color.parseColor("#aeaeae"));
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The photo button closes the emoji panel first, so the panel and the grid do not compete
        // for the same space.
        photoIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(emojiconsFragment!=null){
                    emojiUtils.emojiRemove(emojiconsFragment,frameLayout,ActivityJoinTopic.this);
                    emojiconsFragment=null;
                }
                // If no keyboard was hidden, the grid is shown at once. Otherwise onLayoutChange
                // shows it once the keyboard has closed, as long as photos exist.
                boolean isSoftKeyShow = imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
                if(!isSoftKeyShow){
                    gridView.setVisibility(View.VISIBLE);
                }
                // A count of 10 means nine photos plus the add cell, so the chooser is not opened
                // again.
                if(gridView.getCount()==10){
                    ToastSimplified.ToastShow("您只能选择九张照片");
                }else{
                    initImageLoader();
                    Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
                    // Passes the current grid count, which is the photos plus the add cell, to the
                    // chooser as its limit extra.
                    intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", gridView.getCount());
                    intent.putExtra("origin", "activityJoinTopic");
                    startActivityForResult(intent, REQUEST_PICK_PHOTO);
                    // Rebinds the add cell's click handler after the grid has been laid out.
                    setAddListener();
                }
            }
        });
        rootLayout.addOnLayoutChangeListener(this);
        emojiIm.setOnClickListener(this);
    }

    /**
     * Posts a task that runs after the grid's pending layout. It binds a click handler to the last
     * child, the add cell, but only when every adapter item has a child view. If the cells are not
     * all laid out yet, nothing is bound.
     */
    public void setAddListener(){
        gridView.post(new Runnable() {
            @Override
            public void run() {
                if(gridView.getCount()==gridView.getChildCount()){
                    gridView.getChildAt(mAdaper.getCount()-1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same nine-photo guard as the photo button, so the add cell cannot
                            // push the grid past nine pictures.
                            if(gridView.getCount()==10){
                                ToastSimplified.ToastShow("您只能选择九张照片");
                            }else{
                                Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
                                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", gridView.getCount());
                                intent.putExtra("origin", "activityJoinTopic");
                                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                            }
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The builder starts from the current text, so the tag buttons below append to what was
        // already typed.
        StringBuilder builder = new StringBuilder();
        builder.append(content_et.getText().toString());
        switch (view.getId()) {
            case R.id.back_im:
                // A confirmation is asked for only when there is text. Picked photos alone do not
                // trigger the dialog.
                if (content_et.getText().toString().length() != 0) {
                    cancelDialog();
                } else {
                    finish();
                }
                break;
            case R.id.send_bt:
                // No photos: the post carries only the content and the topic id.
                if(gridView.getCount()==1){
                    // The non-cancelable progress dialog and the disabled button stop a second
                    // send while the request is in flight.
                    ProgressDialogUtils.create(this);
                    ProgressDialogUtils.customProgressDialog.setCancelable(false);
                    ProgressDialogUtils.customProgressDialog.show();
                    send_bt.setClickable(false);
                    req="topic/feed/add";
                    argsName.clear();
                    args.clear();
                    argsName.add("content");
                    argsName.add("topicId");
                    args.put("content", content_et.getText().toString());
                    // The topic id comes from the launching intent and falls back to 0 when the
                    // extra is missing. It is sent as a decimal string.
                    args.put("topicId", getIntent().getIntExtra("topicId",0)+"");
                    sendReuqest();
                }else if((gridView.getCount()-1)>9){
                    ToastSimplified.ToastShow("您最多能够发表九张图片");
                }else{
                    ProgressDialogUtils.create(this);
                    ProgressDialogUtils.customProgressDialog.setCancelable(false);
                    ProgressDialogUtils.customProgressDialog.show();
                    send_bt.setClickable(false);
                    // Each send creates a new upload manager configured for Qiniu's zone1.
                    Configuration config =new Configuration.Builder().zone(Zone.zone1).build();
                    final UploadManager uploadManager = new UploadManager(config);
                    url_list.clear();
                    token_list.clear();
                    bytes_list.clear();
                    // Resetting the counter and failure flag here is what lets a later send count
                    // its own completions from zero.
                    key_size=0;
                    upload_failed=false;
                    // Walks every photo cell, leaving out the trailing add cell. Each picture is
                    // shrunk by DealBitmapUtil, encoded to bytes and hashed, and the results fill
                    // bytes_list and url_list in the same order.
                    for(int i=0;i<gridView.getCount()-1;i++){
                        Bitmap bmp = DealBitmapUtil.getSmallBitmapChoosing(mAdaper.mDatas.get(i));
                        byte[] bytes = BitmapToBytes.bitmap2bytes(bmp);
                        bytes_list.add(bytes);
                        url_list.add(MD5.bytesToMD5(bytes));
                    }
                    Gson gson =new Gson();
                    // The hashes go to the server as a JSON array of strings, e.g. two photos give
                    // a two-element array. Each string names the file that will be uploaded.
                    String files=gson.toJson(url_list);
                    Log.e("files", files);
                    req = "file/requestUpload";
                    argsName.clear();
                    args.clear();
                    argsName.add("files");
                    args.put("files", files);
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
                        @Override
                        public void onFinish(String response) {
                            try {
                                //取出返回对应资源的上传密钥
                                JSONObject object = new JSONObject(response);
                                JSONArray array=object.getJSONArray("data");
                                // Tokens are read from the response's data array in order. Token i
                                // is used with photo i, so the server's order must match url_list.
                                for(int i=0;i<array.length();i++){
                                    token_list.add(array.getJSONObject(i).getString("uploadToken"));
                                }
                                for (int i = 0; i < url_list.size(); i++) {
                                    // One upload per photo. The key is the MD5 of the same bytes,
                                    // so it equals the url_list entry that later appears in the
                                    // post's resource list.
                                    uploadManager.put(bytes_list.get(i), MD5.bytesToMD5(bytes_list.get(i)), token_list.get(i),
                                            new UpCompletionHandler(){
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject res){
                                                    // key_size counts finished uploads, whatever info
                                                    // reports. Only the callback that brings it to
                                                    // url_list.size() posts the feed, e.g. the third
                                                    // completion of three, and only if none failed.
                                                    key_size=key_size+1;
                                                    if(!info.isOK()){
                                                        upload_failed=true;
                                                    }
                                                    // A failure is reported only once every upload has
                                                    // completed. The screen stays open, and the send
                                                    // button stays disabled until a text change re-runs
                                                    // the watcher.
                                                    if(key_size==url_list.size()&&upload_failed){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ProgressDialogUtils.dismiss();
                                                                ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                            }
                                                        });
                                                    }else if(key_size==url_list.size()){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Builds one resource object per photo, with resType
                                                                // 1 and the photo's hash as content. For example,
                                                                // three photos give a three-element array.
                                                                JSONArray jsonArray=new JSONArray();
                                                                for(int i=0;i<url_list.size();i++){
                                                                    JSONObject jsonObject=new JSONObject();
                                                                    try{
                                                                        jsonObject.put("resType",1);
                                                                        jsonObject.put("content",url_list.get(i));
                                                                        jsonArray.put(jsonObject);
                                                                    }catch (JSONException e) {
                                                                        ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                                        ProgressDialogUtils.dismiss();
                                                                        finish();
                                                                        return;
                                                                    }
                                                                }
                                                                // The feed post reuses the shared fields, adding the
                                                                // resource array to the text-only parameters.
                                                                // sendReuqest reads them as they are when it is
                                                                // called.
                                                                req = "topic/feed/add";
                                                                argsName.clear();
                                                                args.clear();
                                                                argsName.add("content");
                                                                argsName.add("topicId");
                                                                argsName.add("resource");
                                                                args.put("content", content_et.getText().toString());
                                                                args.put("topicId", getIntent().getIntExtra("topicId",0)+"");
                                                                args.put("resource", jsonArray.toString());
                                                                sendReuqest();
                                                            }
                                                          });
                                                    }
                                                }}, null);
                                }
                            } catch (JSONException e) {
                                // A malformed requestUpload response ends the whole screen rather
                                // than leaving it waiting.
                                ToastSimplified.ToastShow("发表失败～请稍后重试");
                                ProgressDialogUtils.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressDialogUtils.dismiss();
                            NetWorkErrorShow.toastShow(ActivityJoinTopic.this);
                        }
                    });
                }
                break;
            case R.id.emoji_im:
                // Opening the panel first hides the keyboard. If the keyboard was up, the panel is
                // added later by onLayoutChange, which finds emojiconsFragment non-null once the
                // keyboard has closed.
                if(emojiconsFragment==null){
                    emojiconsFragment=new EmojiconsFragment();
                    boolean isSoftKeyShow = imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
                    if(!isSoftKeyShow){
                        emojiUtils.emojiAdd(emojiconsFragment,frameLayout,R.id.image_source_layout,ActivityJoinTopic.this);
                    }
                }else{
                    // Closing the panel brings the grid back only when at least one photo is
                    // picked.
                    if(mAdaper.getCount()>1){
                        gridView.setVisibility(View.VISIBLE);
                    }
                    emojiUtils.emojiRemove(emojiconsFragment,frameLayout,ActivityJoinTopic.this);
                    emojiconsFragment=null;
                }
                break;
            // The tag buttons choose a bracketed tag from the intent extras userCategory (1, 2 or
            // anything else) and layoutNum (1 to 3). The tag is appended and the cursor moved to
            // the end. For example, userCategory 1 with layoutNum 2 turns "hi" into "hi[晴天]". An
            // unknown layoutNum leaves the text unchanged.
            case R.id.icon_1:
                if(getIntent().getIntExtra("userCategory",-1)==1){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[好开心]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[晴天]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[跑步]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else if(getIntent().getIntExtra("userCategory",-1)==2){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[好开心]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[吐槽人]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[呕吐]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else{
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[起大名]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[育儿经验]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[秀早餐]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }
                break;
            // Second tag button, using the same category and layout lookup as the first.
            case R.id.icon_2:
                if(getIntent().getIntExtra("userCategory",-1)==1){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[太伤心]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[阴天]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[走路]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else if(getIntent().getIntExtra("userCategory",-1)==2){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[太伤心]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[吐槽事]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[头疼]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else{
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[起小名]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[产后经验]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[秀午餐]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }
                break;
            // Third tag button. For userCategory 2 with layoutNum 2, and for other categories with
            // layoutNum 1, the text is left unchanged.
            case R.id.icon_3:
                if(getIntent().getIntExtra("userCategory",-1)==1){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[气死了]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[下雨天]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[打球]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else if(getIntent().getIntExtra("userCategory",-1)==2){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[气死了]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            break;
                        case 3:
                            builder.append("[喘不上气]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else{
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            break;
                        case 2:
                            builder.append("[其他]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[秀晚餐]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }
                break;
            // Fourth tag button. Here several combinations add nothing: userCategory 2 with
            // layoutNum 2, and other categories with layoutNum 1 or 2.
            case R.id.icon_4:
                if(getIntent().getIntExtra("userCategory",-1)==1){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[无语了]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            builder.append("[下雪了]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 3:
                            builder.append("[跳操]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else if(getIntent().getIntExtra("userCategory",-1)==2){
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            builder.append("[无语了]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                        case 2:
                            break;
                        case 3:
                            builder.append("[尿频]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }else{
                    switch (getIntent().getIntExtra("layoutNum",-1)){
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            builder.append("[秀零嘴]");
                            content_et.setText(builder.toString());
                            content_et.setSelection(builder.toString().length());
                            break;
                    }
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int reqCode, int res, Intent data) {
        if (res == RESULT_OK) {
            switch (reqCode) {
                case REQUEST_PICK_PHOTO:
					/* 回传的图片 */
                    ArrayList<String> uriList = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                    mAdaper.swapDatas(uriList);
                    gridView.setVisibility(View.VISIBLE);
                    setAddListener();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The image loader is a process-wide singleton, so the isInited guard makes every call after
     * the first do nothing, including the one from the photo button.
     */
    private void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions.Builder builder= new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.showImageOnLoading(R.drawable.eeeeee).showImageForEmptyUri(R.drawable.eeeeee);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.displayer(new FadeInBitmapDisplayer(300));
            ImageLoaderConfiguration.Builder loaderConfiguration= new ImageLoaderConfiguration.Builder(getApplication());
            loaderConfiguration.defaultDisplayImageOptions(builder.build());
            loaderConfiguration.memoryCacheSize(getMemoryCacheSize());
            File cacheDir= null;
            try {
                cacheDir = new File(getExternalCacheDir() + File.separator + "images");
                // The disk cache lives under the external cache directory in an images folder,
                // capped at 500 * 1024 * 1024 = 524,288,000 bytes. If creating it throws, the
                // loader is still initialised, just without this disk cache.
                loaderConfiguration.diskCache(new LruDiscCache(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), 500 * 1024 * 1024));
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageLoader.getInstance().init(loaderConfiguration.build());
        }
    }
    /**
     * Sizes the memory cache as three full screens at 4 bytes per pixel. For example, 1080 × 1920
     * × 4 × 3 gives 24,883,200 bytes.
     */
    private int getMemoryCacheSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels*dm.heightPixels*4*3;
    }
    /**
     * Reads the status_bar_height id from the internal dimen class by reflection and converts it
     * to pixels. If any step throws, it returns 0.
     */
    private int getStatusBarHeight(){
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight=0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
    /**
     * Sends whatever req, argsName and args hold at call time, so callers must fill all three
     * first. The progress dialog is dismissed on every outcome.
     */
    private void sendReuqest(){
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                ProgressDialogUtils.dismiss();
                // A state code of 0 counts as success. The result is set before finish so the
                // caller sees RESULT_OK, and the toast uses the application context because the
                // activity is closing. Any other code shows a failure message and keeps the screen open.
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            ActivityJoinTopic.this.finish();
                            Toast.makeText(fastDevContext.GetAppContext(), "发表成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ProgressDialogUtils.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastSimplified.ToastShow("发表失败～请稍后重试");
                        }
                    });
                }
            }
            @Override
            public void onError(Exception e) {
                // On a network error the screen stays open, and the send button stays disabled
                // until the text changes.
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityJoinTopic.this);
            }
        });
    }
    @Override
    public void onLayoutChange( View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that moves up by more than keyHeight means the keyboard opened. For
        // example, with keyHeight 640, a bottom moving from 1800 to 900 is a 900-pixel shift. Zero
        // bottoms, as on the first layout, are skipped.
        if(oldBottom!=0&&bottom!=0&&(oldBottom-bottom)>keyHeight){
            Log.e("jianpanshow","jianpanshow");
            // With the keyboard up, the emoji panel is removed and the grid hidden. The view
            // changes are posted so they run after the current layout pass.
            if(emojiconsFragment!=null){
                emojiUtils.emojiRemove(emojiconsFragment,frameLayout,ActivityJoinTopic.this);
                emojiconsFragment=null;
            }
            gridView.post(new Runnable() {
                              @Override
                              public void run() {
                                  gridView.setVisibility(View.GONE);
                              }
                          });
            bottom_view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams para = bottom_view.getLayoutParams();
                    para.height=0;
                    para.width=0;
                    bottom_view.setLayoutParams(para);
                }
            });
        }else if(oldBottom!=0&&bottom!=0&&(bottom-oldBottom)>keyHeight){
            bottom_view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams para = bottom_view.getLayoutParams();
                    para.height=0;
                    para.width=0;
                    bottom_view.setLayoutParams(para);
                }
            });
            if(mAdaper.getCount()>1){
                gridView.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      gridView.setVisibility(View.VISIBLE);
                                  }
                              });
            }
            // A non-null fragment here is a panel requested by the emoji button while the keyboard
            // was open, and it is added now that there is room.
            if(emojiconsFragment!=null){
                gridView.setVisibility(View.GONE);
                emojiUtils.emojiAdd(emojiconsFragment,frameLayout,R.id.image_source_layout,ActivityJoinTopic.this);
            }
        }
    }

    /**
     * Confirmation dialog for discarding the post. Confirming closes the screen, and cancelling
     * only dismisses the dialog.
     */
    private void cancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityJoinTopic.this);
        builder.setMessage("放弃发表?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        builder.create().show();
    }
    /**
     * The system back key follows the same rule as the back icon: confirm only when text exists.
     */
    @Override
    public void onBackPressed() {
        if (content_et.getText().toString().length() != 0) {
            cancelDialog();
        } else {
            finish();
        }
    }
    /**
     * Forwards the emoji panel's backspace to the editor.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(content_et);
    }

    /**
     * Inserts the tapped emoji into the editor through the library helper.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(content_et, emojicon);
    }
    /**
     * Reports the resume to the push and analytics SDKs. These calls are paired with those in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause to the push and analytics SDKs, matching the calls in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
