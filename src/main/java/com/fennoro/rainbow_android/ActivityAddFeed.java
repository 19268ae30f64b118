/*
 * Composes and publishes a feed post, choosing text-only, image or video mode from the intent
 * extra "origin". A text post goes straight to feed/add. For images, each picture is downscaled,
 * turned into bytes and keyed by its MD5. Upload tokens come from file/requestUpload, each file is
 * put through a Qiniu UploadManager, and feed/add is sent once every upload has reported success.
 * Video follows the same token, upload and post chain for one file, with an optional
 * VideoCompressor pass first. The request fields req, argsName and args, the parallel lists
 * url_list, bytes_list and token_list, and the counter key_size are shared by every stage and
 * reset by the send button. A layout-change listener spots the soft keyboard opening or closing
 * and moves the image grid and emoji panel to match.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.branoto.videocompressor.video.MediaController;
import com.fennoro.rainbow_android.adapters.BabyListAdapter;
import com.fennoro.rainbow_android.adapters_selector.ImageGridAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NSoftKeyboard;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.BabyList;
import com.fennoro.rainbow_android.utils.BitmapToBytes;
import com.fennoro.rainbow_android.utils.DealBitmapUtil;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.EmojiUtils;
import com.fennoro.rainbow_android.utils.FileUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.MD5;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.CustomPopWindow;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, send, emoji, topic and privacy controls, as the
 * root layout's change listener, and as the target for the emoji fragment's key and backspace
 * callbacks.
 */
public class ActivityAddFeed extends FragmentActivity implements View.OnClickListener,View.OnLayoutChangeListener,
    EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener{

    /**
     * Request code for the photo picker; onActivityResult also checks it on cancel, to re-attach
     * the add-tile listener.
     */
    private static final int REQUEST_PICK_PHOTO = 0;

    /**
     * Request code for the topic picker; its result is inserted into the text at the cursor.
     */
    public static final int Req_topic_text = 34;
    TextView titleTv,send_bt;
    EmojiconEditText content_et;
    ImageView back,photoIm,emojiIm,topic_im,qiehuan_im,privateTypeIm;
    CheckBox checkBox;
    LinearLayout privateTypeLayout;
    RelativeLayout changebaby_btn;
    TextView privateTypeTv;
    private CustomPopWindow mListPopWindow;
    View contentView;
    /**
     * Grid adapter for picked images or a video thumbnail. The code treats the grid as the images
     * plus one trailing add tile, so a count of 10 means nine images and a count of 1 means none.
     */
    private ImageGridAdapter mAdaper = null;
    /**
     * Endpoint path that sendReuqest and the upload-token requests read; it is set right before
     * each request.
     */
    String req;
    ProgressDialog progressDialog;
    private GridView gridView;
    InputMethodManager imm;
    String videoPath;
    /**
     * url_list, bytes_list and token_list are matched by index: entry i holds the MD5 key, the
     * file bytes and the upload token for the same file.
     */
    List<String> url_list = new ArrayList<>();
    List<String> token_list = new ArrayList<>();
    List<byte[]> bytes_list = new ArrayList<>();
    /**
     * Parameter names and values handed to HttpUtil.autoApiUrl. Every request stage reuses them;
     * they are cleared before file/requestUpload and appended to for feed/add.
     */
    final List<String> argsName = new ArrayList<>();
    final Map<String, String> args = new HashMap<>();
    /**
     * Count of upload callbacks that reported success; publishing starts when it equals
     * url_list.size().
     */
    int key_size = 0;
    FrameLayout frameLayout;
    EmojiUtils emojiUtils;
    EmojiconsFragment emojiconsFragment;
    int screenHeight = 0;
    /**
     * Threshold for keyboard detection, set to one third of the screen height in
     * initViewForGeneral.
     */
    int keyHeight = 0;
    View bottom_view;
    View rootLayout;
    /**
     * Member the post is for. It starts from the cached "babyinfo"/"babyid" value and is replaced
     * when an entry is picked in the popup; "0" locks the switcher.
     */
    String AddFeedbabyId;
    //布局管理器
    LinearLayoutManager manager;
    //数据
    List<BabyList.Data.BabyItem> totals = new ArrayList<>();
    BabyListAdapter adapter;
    //加参数
    Map<String,String> params = new HashMap<>();
    /**
     * Cycles 0 → 1 → 2 → 0 through changeTypeView and is sent as the privateType field.
     */
    private int privateType;
    private final int PRIVATE_TYPE_PUBLIC = 0;
    private final int PRIVATE_TYPE_PRIVATE = 1;
    private final int PRIVATE_TYPE_PROTECTED = 2;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_add_feed);
        // Read before initViewForGeneral, because that method compares this id with "0" to set the
        // title and lock the switcher.
        AddFeedbabyId = NCache.GetLocalCache(this,"babyinfo","babyid");

        // Must run before initEventForGeneral and the origin handling below, which use the views
        // and the adapter created here.
        initViewForGeneral();

        // With id "0" the switch-member icon is hidden as well as disabled.
        if (AddFeedbabyId.equals("0")) {
            qiehuan_im.setVisibility(View.GONE);
        } else {
            qiehuan_im.setVisibility(View.VISIBLE);
        }
        initEventForGeneral();
        // The bottom spacer starts at zero size; onLayoutChange also collapses it each time the
        // keyboard opens or closes.
        bottom_view = findViewById(R.id.bottom_view);
        ViewGroup.LayoutParams para = bottom_view.getLayoutParams();
        para.height = 0;
        para.width = 0;
        bottom_view.setLayoutParams(para);
        // One-shot prefill: the shared text is consumed and reset to "" so a later open of this
        // screen does not reuse it.
        if (!BaseApplication.jsPrefixText.equals("")) {
            content_et.setText(BaseApplication.jsPrefixText);
            BaseApplication.jsPrefixText = "";
        }
        // Decides the mode. Later code reads this extra from the intent again, so an origin not
        // listed here falls into the video branches there.
        String origin = getIntent().getStringExtra("origin");
        if (origin.equals("galleryActivity")) {
            mAdaper.setVideo(false);
            // Picked image paths become the grid data; setAddListener then wires the trailing tile
            // so more images can be added.
            ArrayList<String> images = getIntent().getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
            mAdaper.swapDatas(images);
            gridView.setVisibility(View.VISIBLE);
            setAddListener();

            // showMeal 为 1 时不能切换宝宝
            if (getIntent().getIntExtra("showMeal",-1) == 1) {
                changebaby_btn.setClickable(false);
                changebaby_btn.setEnabled(false);
            }

        } else if (origin.equals("activityVideoRecord") || origin.equals("activityCutVideo")) {
            // Video origins pass the file path and the thumbnail as encoded bytes, which are
            // decoded to a Bitmap for the grid cell.
            videoPath = getIntent().getStringExtra("path");
            mAdaper.setVideo(true);
            mAdaper.setVideoPath(videoPath);
            byte[] bis = getIntent().getByteArrayExtra("bitmapBytes");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            mAdaper.setBitmap(bitmap);
            gridView.setVisibility(View.VISIBLE);
        }
        // flagGrowth 为 1 时锁定宝宝并预填内容
        if (origin.equals("activityMain")) {
            if (getIntent().getIntExtra("flagGrowth",-1) == 1) {
                changebaby_btn.setClickable(false);
                changebaby_btn.setEnabled(false);
                content_et.setText(getIntent().getStringExtra("babyGrowthContent"));
            }
        }
    }

    /**
     * Finds the views, works out the keyboard threshold and the grid column count, builds the
     * member popup, and sets the title and photo icon for the origin.
     */
    private void initViewForGeneral(){
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        frameLayout = (FrameLayout) findViewById(R.id.image_source_layout);
        emojiUtils = new EmojiUtils();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // Example: on a 1920 px tall screen keyHeight is 640, so onLayoutChange only counts a
        // bottom shift of more than 640 px as the keyboard.
        keyHeight = screenHeight / 3;
        send_bt = (TextView) findViewById(R.id.send_bt);
        back = (ImageView) findViewById(R.id.back_im);
        photoIm = (ImageView) findViewById(R.id.photo_im);
        titleTv = (TextView) findViewById(R.id.title_tv);
        qiehuan_im = (ImageView) findViewById(R.id.qiehuan_im);
        changebaby_btn = (RelativeLayout) findViewById(R.id.changebaby_btn);
        // The popup content is inflated once here and reused by every showPopListView call.
        contentView = LayoutInflater.from(this).inflate(R.layout.feed_pop_layout,null);
        handleListView(contentView);
        titleTv.setText(NCache.GetLocalCache(this,"babyinfo","babyname"));
        changebaby_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopListView();
            }
        });
        // Each origin gets its own icon; with member id "0" it also gets a fixed title and a
        // locked member switcher.
        if(getIntent().getStringExtra("origin").equals("activityMain")){
            photoIm.setVisibility(View.GONE);
            if(AddFeedbabyId.equals("0")){
                titleTv.setText("发布文字");
                changebaby_btn.setClickable(false);
                changebaby_btn.setEnabled(false);
            }
        }else if(getIntent().getStringExtra("origin").equals("galleryActivity")){
            photoIm.setImageResource(R.drawable.photo_icon);
            photoIm.setVisibility(View.VISIBLE);
            if(AddFeedbabyId.equals("0")){
                titleTv.setText("发布图文");
                changebaby_btn.setClickable(false);
                changebaby_btn.setEnabled(false);
            }
        }else{
            photoIm.setImageResource(R.drawable.add_s_video);
            photoIm.setVisibility(View.VISIBLE);
            if(AddFeedbabyId.equals("0")){
                titleTv.setText("发布视频");
                changebaby_btn.setClickable(false);
                changebaby_btn.setEnabled(false);
            }
        }

        initPrivateTypeView();

        emojiIm = (ImageView)findViewById(R.id.emoji_im);
        topic_im = (ImageView)findViewById(R.id.topic_im);
        content_et = (EmojiconEditText)findViewById(R.id.content_et);
        int displayWith = getResources().getDisplayMetrics().widthPixels;
        //左右共留出12dp边距,50dp为imageView的宽度
        int per = displayWith - DisplayUtils.dip2px(12, this);
        int imagWith = DisplayUtils.dip2px(50, this);
        int column = per / imagWith;

        mAdaper = new ImageGridAdapter(this,"Feed");
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setNumColumns(column);
        gridView.setAdapter(mAdaper);
        // The grid stays hidden until onCreate or a picker result gives it content.
        gridView.setVisibility(View.GONE);
        rootLayout = findViewById(R.id.my_relative_layout);
    }

    /**
     * Starts each post as public, which keeps the icon and text in step with privateType 0.
     */
    private void initPrivateTypeView() {
        privateTypeLayout = (LinearLayout) findViewById(R.id.feed_type_layout);
        privateTypeIm = (ImageView) findViewById(R.id.feed_type_im);
        privateTypeTv = (TextView) findViewById(R.id.feed_type_tv);
        // 初始化公开权限
        privateTypeIm.setImageResource(R.mipmap.public_ic);
        privateTypeTv.setText("公开");
        privateType = PRIVATE_TYPE_PUBLIC;
    }
    /**
     * Binds the popup's RecyclerView to the totals list; the list is filled later by
     * showPopListView.
     */
    private void handleListView(View contentView){
        //找到RecyclerView绑定数据
        RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_view);
        //设置布局管理器
        manager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //设置适配器
        adapter = new BabyListAdapter(manager,clickListener,true);
        adapter.setData(totals);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Handles a tap on a popup row, using the clicked view's id as the index into totals.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override

        public void onClick(View view) {
            mListPopWindow.dissmiss();
            // Switches the post's member and records it in params, then shows that member's name
            // as the title.
            AddFeedbabyId = String.valueOf(totals.get(view.getId()).getId());
            params.put("memberId",""+AddFeedbabyId);
            titleTv.setText(totals.get(view.getId()).getUserName());
        }
    };
    /**
     * Empties totals and hands it with the adapter to HttpUtilFinal.requestForRecyclerView to
     * refill, then builds a new popup around the shared contentView, anchored under the title with
     * a -210 px x offset.
     */
    private void showPopListView() {
        totals.clear();
        HttpUtilFinal.requestForRecyclerView(params,this,"health/member/list","getList", BabyList.class,totals,adapter);
        mListPopWindow= new CustomPopWindow.PopupWindowBuilder(this,this)
                .setView(contentView)
                .size(NScreen.dip2px(this,197),ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(titleTv,-210,0);
    }
    /**
     * Send starts not clickable; only the text watcher below can enable it, so every mode needs
     * text that passes StringUtils.getRealString.
     */
    private void initEventForGeneral(){
        back.setOnClickListener(this);
        send_bt.setOnClickListener(this);
        send_bt.setClickable(false);
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-checks the whole text on every change, toggling the send button's background,
                // clickability and text colour together.
                if(!StringUtils.getRealString(content_et.getText().toString())){
                    send_bt.setBackgroundResource(R.drawable.send_bt_background);
                    send_bt.setClickable(false);
                    send_bt.setTextColor(Color.parseColor("#aeaeae"));
                }else{
                    send_bt.setBackgroundResource(R.drawable.send_bt_background_1);
                    send_bt.setClickable(true);
                    send_bt.setTextColor(Color.parseColor("#ffffff"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Closes any emoji panel and hides the keyboard first. If no keyboard was hidden, the grid
        // is shown at once; otherwise onLayoutChange shows it when the keyboard closes.
        photoIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiconsFragment != null) {
                    emojiUtils.emojiRemove(emojiconsFragment, frameLayout, ActivityAddFeed.this);
                    emojiconsFragment = null;
                }
                boolean isHide = imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
                if (!isHide) {
                    gridView.setVisibility(View.VISIBLE);
                }
                // A count of 10 is nine images plus the add tile, the maximum.
                if(gridView.getCount() == 10){
                    ToastSimplified.ToastShow("您只能选择九张照片");
                }else if(getIntent().getStringExtra("origin").equals("galleryActivity")){
                    mAdaper.setVideo(false);
                    Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
                    intent.putExtra("origin", "activityAddFeed");
                    // The limit extra passes the current grid count, which includes the add tile.
                    intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",gridView.getCount());
                    startActivityForResult(intent, REQUEST_PICK_PHOTO);
                }else{
                    // In video modes this asks for confirmation, then opens the video chooser and
                    // finishes, dropping the current draft.
                    DialogUtils.dialogShow(ActivityAddFeed.this, "重新导入视频?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_VIDEOS");
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        });
        // Keyboard open and close are detected from this root layout's bottom edge in
        // onLayoutChange.
        rootLayout.addOnLayoutChangeListener(this);
        emojiIm.setOnClickListener(this);
        topic_im.setOnClickListener(this);
        privateTypeLayout.setOnClickListener(this);
    }

    /**
     * Posted so it runs after the grid has laid out. The listener is attached only when every cell
     * has a child view; then it goes on the last child, the add tile. Example: 4 images give a
     * count of 5, so child 4 gets the listener.
     */
    public void setAddListener() {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                if (gridView.getCount() == gridView.getChildCount()) {
                    gridView.getChildAt(mAdaper.getCount() - 1).setOnClickListener
                            (new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(gridView.getCount() == 10){
                                ToastSimplified.ToastShow("您只能选择九张照片");
                            }else{
                                Intent intent = new Intent("com.fennoro.rainbow_android.action.CHOSE_PHOTOS");
                                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT",gridView.getCount());
                                intent.putExtra("origin", "activityAddFeed");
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
        final StringBuilder time = new StringBuilder().append(content_et.getText().toString());
        switch (view.getId()){
            // Leaving asks for confirmation whenever there is a draft. Text mode counts any text;
            // gallery mode counts text or more than the add tile; video modes count text or any
            // grid cell.
            case R.id.back_im:
                if(getIntent().getStringExtra("origin").equals("activityMain")){
                    if (content_et.getText().toString().length() != 0) {
                        cancelDialog();
                    } else {
                        NSoftKeyboard.hideKeyboard(this);
                        finish();
                    }

                }else if(getIntent().getStringExtra("origin").equals("galleryActivity")){
                    if(content_et.getText().toString().length() == 0 && gridView.getCount() <= 1){
                        NSoftKeyboard.hideKeyboard(this);
                        finish();
                    }else{
                        cancelDialog();
                    }
                }else{
                    if(content_et.getText().toString().length() == 0 && gridView.getCount() <= 0){
                        NSoftKeyboard.hideKeyboard(this);
                        finish();
                    }else {
                        cancelDialog();
                    }
                }
                break;
            case R.id.send_bt:
                // Resets the shared upload lists and counter so a repeated send starts from empty.
                bytes_list.clear();
                url_list.clear();
                token_list.clear();
                key_size = 0;
                if(getIntent().getStringExtra("origin").equals("activityMain")){
                    // Text-only posts need at least 20 chars of String length; characters outside
                    // the BMP, such as many emoji, count as two.
                    if (content_et.getText().toString().length() < 20) {
                        ToastSimplified.ToastShow("您输入的内容不足20个字哦");
                    } else {
                        ProgressDialogUtils.createForProgressDialog(this,"发表中....");
                        // feedType 10 marks a text-only post, sent with no resource field.
                        req = "feed/add";
                        argsName.add("content");
                        argsName.add("privateType");
                        argsName.add("feedType");
                        argsName.add("memberId");

                        args.put("content", content_et.getText().toString());
                        args.put("privateType",""+privateType);
                        args.put("feedType","10");
                        args.put("memberId", "" + AddFeedbabyId);
                        sendReuqest();
                    }
                }else if(getIntent().getStringExtra("origin").equals("galleryActivity")){
                    // Grid count minus the add tile is the image count: more than 9 is refused,
                    // and a count under 2 means no image has been picked.
                    if(gridView.getCount() - 1 > 9){
                        ToastSimplified.ToastShow("您最多能够发表九张图片");
                    }else{
                        if(gridView.getCount() < 2){
                            ToastSimplified.ToastShow("最少选择一张图片哦～");
                        }else{
                            ProgressDialogUtils.createForProgressDialog(this,"发表中...");
                            // Bitmap decoding and hashing run off the UI thread; once every image
                            // has been processed, the token request is started back on the UI
                            // thread.
                            NThread.RunOnAsyncThread(new Runnable() {
                                @Override
                                public void run() {
                                    //这个异步结束 执行 runonui
                                    for (int i = 0; i < gridView.getCount() - 1; i++) {
                                        // Each image is downscaled, turned into bytes, and keyed
                                        // by the MD5 of those bytes, so the key matches exactly
                                        // the data being uploaded.
                                        Bitmap bitmap = DealBitmapUtil.getSmallBitmapChoosing(mAdaper.mDatas.get(i));
                                        byte[] bytes = BitmapToBytes.bitmap2bytes(bitmap);
                                        bytes_list.add(bytes);
                                        //这边的 是 key （token 里的）
                                        url_list.add(MD5.bytesToMD5(bytes));
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Gson gson = new Gson();
                                            // The token request carries the keys as a JSON array
                                            // string, in the same order as bytes_list.
                                            String files = gson.toJson(url_list);
                                            req = "file/requestUpload";
                                            argsName.clear();
                                            args.clear();
                                            argsName.add("files");
                                            args.put("files", files);
                                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req,argsName,args), new HttpCallbackListener() {
                                                @Override
                                                public void onFinish(final String response) {
                                                    int code = HttpUtil.getStateCode(response);
                                                    if (code == 0) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                JSONArray jsArray;
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(response);
                                                                    jsArray = jsonObject.getJSONArray("data");
                                                                    // Tokens are appended in response order; the upload
                                                                    // loop pairs token i with bytes i and key i, so the
                                                                    // response needs one entry per key, in the same
                                                                    // order.
                                                                    for (int i = 0; i < jsArray.length(); i++) {
                                                                        token_list.add(jsArray.getJSONObject(i).getString("uploadToken"));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                                    ProgressDialogUtils.dismissForProgressDialog();
                                                                    return;
                                                                }

                                                                // A fresh UploadManager is built for each send,
                                                                // using Zone.zone1.
                                                                Configuration config = new Configuration.Builder().zone(Zone.zone1).build();
                                                                final UploadManager uploadManager = new UploadManager(config);
                                                                for (int i = 0; i < url_list.size(); i++) {
                                                                    // The key is recomputed from the same bytes, so it
                                                                    // equals url_list[i]; the last argument passes no
                                                                    // extra upload options.
                                                                    uploadManager.put(bytes_list.get(i), MD5.bytesToMD5(bytes_list.get(i)), token_list.get(i), new UpCompletionHandler() {
                                                                        @Override
                                                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                            // key_size counts successful completion callbacks from
                                                                            // all files. Only the callback that brings it up to
                                                                            // url_list.size() builds and sends feed/add, so the
                                                                            // post goes out once.
                                                                            if (info == null || !info.isOK()) {
                                                                                // A failed upload stops only its own callback.
                                                                                // Because key_size then never reaches the total,
                                                                                // feed/add is not sent for this attempt.
                                                                                ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                                                ProgressDialogUtils.dismissForProgressDialog();
                                                                                return;
                                                                            }
                                                                            key_size ++;
                                                                            //所有上传都回调后再发表
                                                                            if (key_size == url_list.size()) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Builds the resource list. Example with two images:
                                                                                        // [{"resType":1,"content":k1},{"resType":1,"content":k2}],
                                                                                        // where resType 1 marks an image.
                                                                                        JSONArray jsonArray = new JSONArray();
                                                                                        for (int i = 0; i < url_list.size(); i++) {
                                                                                            JSONObject jsonObject = new JSONObject();
                                                                                            try {
                                                                                                jsonObject.put("resType", 1);
                                                                                                jsonObject.put("content", url_list.get(i));
                                                                                                jsonArray.put(jsonObject);
                                                                                            } catch (JSONException e) {
                                                                                                ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                                                                ProgressDialogUtils.dismissForProgressDialog();
                                                                                                return;
                                                                                            }

                                                                                        }
                                                                                        // These names are appended to the lists left from
                                                                                        // the token request, which still hold the "files"
                                                                                        // entry.
                                                                                        req = "feed/add";
                                                                                        argsName.add("content");
                                                                                        argsName.add("privateType");
                                                                                        argsName.add("feedType");
                                                                                        argsName.add("resource");
                                                                                        argsName.add("memberId");

                                                                                        args.put("content", content_et.getText().toString());
                                                                                        args.put("privateType", "" + privateType);
                                                                                        //上传图片（feedType= 11）
                                                                                        args.put("feedType", "11");
                                                                                        args.put("resource", jsonArray.toString());
                                                                                        args.put("memberId", "" + AddFeedbabyId);
                                                                                        sendReuqest();

                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    }, null);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // A non-zero state code from requestUpload ends the
                                                        // attempt before any upload starts.
                                                        ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                        ProgressDialogUtils.dismissForProgressDialog();
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    // A transport failure clears the progress dialog and
                                                    // shows a network-error toast.
                                                    e.printStackTrace();
                                                    ProgressDialogUtils.dismissForProgressDialog();
                                                    ToastSimplified.ToastShow("网络错误，发表失败～");
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        }
                    }
                }else{
                    //视频
                    ProgressDialogUtils.createForProgressDialog(this, "发表视频中...耐心等待");
                    // The cut-video path compresses first. After a successful compression
                    // VideoCompressor sets videoPath to null, so a later send reuses the
                    // compressed file instead of converting again.
                    if(getIntent().getStringExtra("origin").equals("activityCutVideo")){
                        if(videoPath == null){
                            somethingVideo(this.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + "VIDEO_compress.mp4");
                        }else {
                            //先压缩再上传
                            createApplicationFolder();
                            // Creates the output folders first, then converts on a background
                            // thread; the upload starts in onPostExecute.
                            new VideoCompressor().execute();
                        }
                    }else{
                        //直接录制的
                        somethingVideo(videoPath);
                    }
                }
                break;
            case R.id.emoji_im:
                // The first tap creates the panel. It is added now only if no keyboard had to be
                // hidden; otherwise the keyboard-close branch of onLayoutChange adds it after the
                // layout settles.
                if (emojiconsFragment == null) {
                    emojiconsFragment = new EmojiconsFragment();
                    boolean isHide = imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
                    if (!isHide) {
                        emojiUtils.emojiAdd(emojiconsFragment, frameLayout, R.id.image_source_layout, this);
                    }
                } else {
                    // Closing the panel shows the grid again only when it holds images beyond the
                    // add tile.
                    if(mAdaper.getCount() > 1){
                        gridView.setVisibility(View.VISIBLE);
                    }
                    emojiUtils.emojiRemove(emojiconsFragment, frameLayout, this);
                    emojiconsFragment = null;
                }
                break;
            case R.id.topic_im:
                Intent intent = new Intent(this,ActivityFeedTopic.class);
                startActivityForResult(intent,Req_topic_text);
                break;
            case R.id.feed_type_layout:
                // Steps privacy to the next value on each tap.
                changeTypeView(privateType);
                break;
            default:
                break;
        }
    }

    /**
     * Moves to the next privacy type and updates the icon and label together. Example: public (0)
     * becomes private (1), then protected (2), then back to public; an unknown value resets to
     * public.
     */
    private void changeTypeView(int currentType) {
        int resId = 0;
        String typeStr = null;
        switch (currentType) {
            case PRIVATE_TYPE_PUBLIC:
                resId = R.mipmap.private_ic;
                typeStr = "自己";
                privateType = PRIVATE_TYPE_PRIVATE;
                break;
            case PRIVATE_TYPE_PRIVATE:
                resId = R.mipmap.protected_ic;
                typeStr = "亲友";
                privateType = PRIVATE_TYPE_PROTECTED;
                break;
            case PRIVATE_TYPE_PROTECTED:
                resId = R.mipmap.public_ic;
                typeStr = "公开";
                privateType = PRIVATE_TYPE_PUBLIC;
                break;
            default:
                resId = R.mipmap.public_ic;
                typeStr = "公开";
                privateType = PRIVATE_TYPE_PUBLIC;
                break;
        }
        privateTypeIm.setImageResource(resId);
        privateTypeTv.setText(typeStr);
    }

    /**
     * A cancelled photo pick with images still in the grid re-attaches the add-tile listener. Any
     * other non-OK result returns without change.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){

        if(resultCode != RESULT_OK){
            if (requestCode == REQUEST_PICK_PHOTO) {
                if (gridView.getCount() > 1) {
                    setAddListener();
                }
            }
            return;
        }
        switch (requestCode){
            case REQUEST_PICK_PHOTO:
                ArrayList<String> images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                // The picker returns the full selection, which replaces the grid data rather than
                // adding to it.
                mAdaper.swapDatas(images);
                gridView.setVisibility(View.VISIBLE);
                setAddListener();
                break;
            case Req_topic_text:
                String topic = data.getStringExtra("topic_text");
                // The chosen topic text is inserted into the content field through
                // NString.insertStr.
                NString.insertStr(content_et,topic);
                break;
            default:
                break;

        }
    }
    /**
     * Estimates three full screens of 4-byte pixels. Example: 1080 × 1920 × 4 × 3 = 24,883,200
     * bytes.
     */
    private int getMemoryCacheSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        return widthPixels * heightPixels * 4 * 3;
    }
    /**
     * Reads the status_bar_height resource id by reflection from the internal dimen class and
     * converts it to pixels; any exception along the way returns 0.
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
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
     * Sends req with argsName and args. On state code 0 it hides the keyboard, confirms, stores
     * the publish time and closes the screen on the UI thread; any other code only dismisses the
     * progress dialog.
     */
    private void sendReuqest(){
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req,argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    ActivityAddFeed.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NSoftKeyboard.hideKeyboard(ActivityAddFeed.this);
                            Toast.makeText(fastDevContext.GetAppContext(),"发表成功",Toast.LENGTH_SHORT).show();
                            // The publish time is stored in whole seconds, not milliseconds.
                            NCache.SetLocalCache(ActivityAddFeed.this,"publishFeedTime","publishFeedTime",System.currentTimeMillis()/1000);
                            ProgressDialogUtils.dismissForProgressDialog();
                            finish();
                        }
                    });
                } else {
                    ProgressDialogUtils.dismissForProgressDialog();
                }
            }
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissForProgressDialog();
                ToastSimplified.ToastShow("网络错误，发表失败");
            }
        });
    }
    /**
     * The root's bottom edge moving up by more than keyHeight counts as the keyboard opening, and
     * moving down by more counts as closing. Zero bottoms are skipped. Example with keyHeight 640:
     * a bottom going from 1800 to 1000 shifts 800, so it counts as opening.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
            //打开
            if(emojiconsFragment != null){
                emojiUtils.emojiRemove(emojiconsFragment, frameLayout, this);
                emojiconsFragment = null;
            }
            Log.e("asdasdasdasdq123123","1--->");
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
                    para.height = 0;
                    para.width = 0;
                    bottom_view.setLayoutParams(para);
                }
            });
        }else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight){
            //关闭
            bottom_view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams para = bottom_view.getLayoutParams();
                    para.height = 0;
                    para.width = 0;
                    bottom_view.setLayoutParams(para);
                }
            });
            // Both sides are evaluated; the grid returns if it holds images beyond the add tile or
            // is in video mode.
            if(mAdaper.getCount() > 1 | mAdaper.isVideo()){
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        gridView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // A panel created by the emoji button while the keyboard was up is added here, once
            // the keyboard has gone, with the grid hidden under it.
            if(emojiconsFragment != null){
                gridView.setVisibility(View.GONE);
                emojiUtils.emojiAdd(emojiconsFragment, frameLayout, R.id.image_source_layout,this);
            }
        }
    }

    /**
     * Confirms discarding the draft; confirming hides the keyboard and finishes, and cancelling
     * leaves everything as it was.
     */
    private void cancelDialog(){
        AlertDialog.Builder  dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否放弃本次发表?");
        dialog.setTitle("温馨提示");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                NSoftKeyboard.hideKeyboard(ActivityAddFeed.this);
                finish();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.create().show();
    }

    /**
     * Uses the same draft rules as the back icon, except that with no draft it finishes without
     * hiding the keyboard first.
     */
    @Override
    public void onBackPressed() {
        if(getIntent().getStringExtra("origin").equals("activityMain")){
            if (content_et.getText().toString().length() != 0) {
                cancelDialog();
            } else {
                finish();
            }
        }else if(getIntent().getStringExtra("origin").equals("galleryActivity")){
            if(content_et.getText().toString().length() == 0 && gridView.getCount() <= 1){
                finish();
            }else{
                cancelDialog();
            }
        }else{
            if(content_et.getText().toString().length() == 0 && gridView.getCount() <= 0){
               finish();
            }else {
                cancelDialog();
            }
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes from the content field through the emoji library, which handles emoji made of
        // more than one char.
        EmojiconsFragment.backspace(content_et);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the content field at the cursor.
        EmojiconsFragment.input(content_et, emojicon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push and analytics session hooks; they pair with the onPause calls below.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
    /**
     * Creates the app's Movies folder, where the compressed output is read from, and a
     * VideoCompressor/Temp folder in external storage.
     */
    private void createApplicationFolder() {
        File f = new File(this.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        if (!f.exists()) {
            f.mkdirs();
        }
        File f1 = new File(Environment.getExternalStorageDirectory(), File.separator + "VideoCompressor/Temp/");
        if (!f1.exists()) {
            f1.mkdirs();
        }
    }
    /**
     * Converts videoPath on a background thread; onPostExecute runs on the UI thread with the
     * result.
     */
    class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... paths) {
            // MediaController.convertVideo returns whether conversion succeeded; the result
            // decides upload or exit in onPostExecute.
            return MediaController.getInstance().convertVideo(videoPath,ActivityAddFeed.this);

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A failed conversion closes the screen, dropping the draft.
            if (!aBoolean) {
                ToastSimplified.ToastShow("视频转码失败～");
                finish();
            } else {
                // Clearing videoPath marks the conversion as done, so the send button goes
                // straight to the compressed file next time.
                videoPath = null;
                somethingVideo(ActivityAddFeed.this.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + "VIDEO_compress.mp4");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing when the activity is destroyed.
        if(ProgressDialogUtils.progressDialog != null){
            ProgressDialogUtils.dismissForProgressDialog();
        }
    }
    /**
     * The whole file is read into memory. It is uploaded under its MD5 key, and feed/add is then
     * sent with feedType 12 once the upload completes successfully.
     */
    private void somethingVideo(String videoPath){
        // Called right after the send button empties the lists, so the video is entry 0 in
        // url_list, bytes_list and token_list.
        byte[] bytes_video = FileUtils.File2Bytes(new File(videoPath));
        url_list.add(MD5.bytesToMD5(bytes_video));
        bytes_list.add(bytes_video);
        Configuration config = new Configuration.Builder()
	            .zone(Zone.zone1)
	            .build();
        final UploadManager uploadManager = new UploadManager(config);
        Gson gson = new Gson();
        String files = gson.toJson(url_list);
        req = "file/requestUpload";
        argsName.clear();
        args.clear();
        argsName.add("files");
        args.put("files", files);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                int code = HttpUtil.getStateCode(response);
                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray jsArray;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsArray.length(); i++) {
                                    // One token is expected, matched to the single video key.
                                    token_list.add(jsArray.getJSONObject(i).getString("uploadToken"));
                                }
                            } catch (JSONException e) {
                                ToastSimplified.ToastShow("发表失败～请稍后重试");
                                ProgressDialogUtils.dismissForProgressDialog();
                                return;
                            }
                            for (int i = 0; i < url_list.size(); i++) {
                                uploadManager.put(bytes_list.get(i), MD5.bytesToMD5(bytes_list.get(i)), token_list.get(i), new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        if (info == null || !info.isOK()) {
                                            ToastSimplified.ToastShow("发表失败～请稍后重试");
                                            ProgressDialogUtils.dismissForProgressDialog();
                                            return;
                                        }
                                        // With only one file, the first successful callback brings
                                        // key_size to 1 and triggers publishing.
                                        key_size ++;
                                        //所有上传都回调后再发表
                                        if (key_size == url_list.size()) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JSONArray jsonArray = new JSONArray();
                                                    for (int i = 0; i < url_list.size(); i++) {
                                                        JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            // resType 2 marks a video, where the image path uses
                                                            // 1.
                                                            jsonObject.put("resType", 2);
                                                            jsonObject.put("content", url_list.get(i));
                                                            jsonArray.put(jsonObject);
                                                        } catch (JSONException e) {
                                                            ToastSimplified.ToastShow("发表失败～请稍后重试");
                                                            ProgressDialogUtils.dismissForProgressDialog();
                                                            return;
                                                        }
                                                    }
                                                    req = "feed/add";
                                                    argsName.add("content");
                                                    argsName.add("privateType");
                                                    //上传视频(feedType)
                                                    argsName.add("feedType");
                                                    argsName.add("resource");
                                                    argsName.add("memberId");

                                                    args.put("content", content_et.getText().toString());
                                                    args.put("privateType",""+privateType);
                                                    args.put("feedType","12");
                                                    args.put("resource", jsonArray.toString());
                                                    args.put("memberId", "" + AddFeedbabyId);
                                                    sendReuqest();

                                                }
                                            });

                                        }
                                    }
                                }, null);
                            }
                        }
                    });
                } else {
                    // A non-zero state code from the token request ends the attempt before any
                    // upload starts.
                    ToastSimplified.ToastShow("发表失败～请稍后重试");
                    ProgressDialogUtils.dismissForProgressDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure on the token request clears the dialog and shows a toast; no
                // upload is attempted.
                ProgressDialogUtils.dismissForProgressDialog();
                ToastSimplified.ToastShow("网络错误～发表失败");

            }
        });
    }
}
