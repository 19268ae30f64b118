/*
 * Shows and edits the signed-in user's profile: avatar, name, birth date, height, weight and
 * gender. onCreate starts two loads in parallel. user/extra/detail goes through sendRequest for
 * name, birth date and logo, and user/detail goes through HttpUtilFinal for height, weight and
 * gender. Clicks open pickers, editors, the camera or the gallery, and their results come back in
 * onActivityResult, which sends the matching edit request. HttpUtil requests share the
 * argsName/args fields, which each caller clears and fills just before its call. An avatar change
 * chains file/requestUpload, a Qiniu upload and user/logo/edit.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.TimePickerView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.UserDetail;
import com.fennoro.rainbow_android.javaBean.UserDetailHeightWeightGender;
import com.fennoro.rainbow_android.utils.BitmapToBytes;
import com.fennoro.rainbow_android.utils.DealBitmapUtil;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.JsonDecomposeForUserExtraDetail;
import com.fennoro.rainbow_android.utils.MD5;
import com.fennoro.rainbow_android.utils.MyPopupWindow;
import com.fennoro.rainbow_android.utils.MyTimePickerView;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row is registered with this activity as its click listener in initEvent, and onClick
 * dispatches on the clicked view id.
 */
public class ActivityUserDetail extends Activity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in one switch in
     * onActivityResult; they and the private codes 5 to 7 must stay distinct.
     */
    public static final int CHOOSE_PHOTO = 3;

    public static final int TAKE_PHOTO = 1;

    public static final int CROP_PHOTO = 2;

    public static final int EDIT_NAME = 4;

    /**
     * Object key for the avatar upload. upLoadHeadImg replaces its content with the single MD5 of
     * the current bitmap, and both the Qiniu put and the logo edit read element 0.
     */
    List<String> key;

    UserDetail userDetail;
    /**
     * Content uri of output_image.jpg from the FileProvider. The camera writes to it, the crop
     * step reads and overwrites it, and CROP_PHOTO decodes from it.
     */
    Uri imageUri;
    /**
     * Upload token taken from data[0].uploadToken of the file/requestUpload reply and handed to
     * the Qiniu UploadManager.
     */
    String token;
    CircleImageView logo;
    TextView name;
    TextView birthDate;
    ImageView back;
    AlertDialog.Builder alertDialog;
    RelativeLayout userLogo, userName, userBirth;

    Intent intent;
    RelativeLayout heightLayout, weightLayout, genderLayout;

    TextView heightTv, weightTv, genderTv;

    /**
     * Bitmap of the chosen or cropped avatar; the same bytes are hashed for the key and uploaded,
     * so it must be set before upLoadHeadImg runs.
     */
    Bitmap headBitmap;

    MyTimePickerView timePickerView;

    public ActivityUserDetail() {
        key = new ArrayList<>();
    }

    // 相册路径
    String imagePath;
    final List<String> mDatas = new ArrayList<>();

    MyPopupWindow myPopupWindow;

    TextView myAddress;

    /**
     * Closes the avatar source popup if one has been built; the field stays null until the first
     * avatar click.
     */
    private void popupWindowDismiss() {
        if (myPopupWindow != null) {
            myPopupWindow.dismiss();
        }
    }

    // 发送http请求参数
    List<String> argsName = new ArrayList<>();
    /**
     * Parameters read by HttpUtil.autoApiUrl at the moment a request is sent. Each edit path
     * clears both and adds its own names before calling, and the success path clears them again
     * before the refresh.
     */
    Map<String, String> args = new HashMap<>();

    /**
     * True until the first successful user/extra/detail reply has filled userDetail; sendRequest
     * uses it to tell that initial load apart from later replies.
     */
    Boolean indicator = true;

    /**
     * Value written under personalInfoTime02 after a successful user/extra/edit reply.
     */
    String timeExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initView();
        initEvent();
        // Loads name, birth date and logo behind the progress dialog; args and argsName are still
        // empty here, so no extra parameters are sent.
        sendRequest("user/extra/detail");

        // This local map shadows the args field, so the user/detail request leaves the shared
        // parameters used by sendRequest untouched.
        Map<String, String> args = new HashMap<>();
        // The target user is the stored userId, so this fetches the viewer's own height, weight
        // and gender.
        args.put("targetUserId", "" + NKvdb.Get("userId", Integer.class));
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args), this, "user/detail", true, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                userDetailHeightWeightGender = fastDevJson.UnmarshalFromString(response, UserDetailHeightWeightGender.class);
                String gender = userDetailHeightWeightGender.getData().getGender();
                // An empty gender string is shown as female, the same as F; any other value, such
                // as M, is shown as male.
                if (gender.equals("F") || gender.equals("")) {
                    genderTv.setText("女");
                } else {
                    genderTv.setText("男");
                }
                heightTv.setText(userDetailHeightWeightGender.getData().getHeight() + "cm");
                weightTv.setText(userDetailHeightWeightGender.getData().getWeight() + "kg");
                // A zero height renders as 0.0cm and is replaced by a prompt to record it. That
                // prompt text later makes getValue fall back to 0.
                if (heightTv.getText().toString().equals("0.0cm")) {
                    heightTv.setText("请记录");
                }
                if (weightTv.getText().toString().equals("0.0kg")) {
                    weightTv.setText("请记录");
                }
            }
        });
    }

    /**
     * Makes the status bar translucent and sizes the linear_bar spacer to its height. This variant
     * casts to RelativeLayout.LayoutParams, while setBar casts to LinearLayout.LayoutParams; the
     * cast must match linear_bar's parent or it throws ClassCastException.
     */
    private void setBar1() {
        if (Build.VERSION.SDK_INT >= 19) {

            /**
             * 4.4以上设置状态栏全透明
             * 状态栏（即系统栏）的背景默认是半透明的，有一层黑色的蒙层，因此不管你的前景是什么颜色的，状态栏文字都是白色的，
             * 而当你的前景是浅色时，你就需要去设置状态栏文字颜色，这时把状态栏颜色设置成透明就可以去掉系统默认的蒙层，
             * 非全透明状态栏是特指4.4-5.0的状态栏会有蒙层，它是这些版本原生的一个属性，不是改的颜色。
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            //获取状态栏高度
            int statusHeight = getStatusBarHeight();
            //动态的设置隐藏布局的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    private void setBar(){
        if (Build.VERSION.SDK_INT >= 19) {

            /**
             * 4.4以上设置状态栏全透明
             * 状态栏（即系统栏）的背景默认是半透明的，有一层黑色的蒙层，因此不管你的前景是什么颜色的，状态栏文字都是白色的，
             * 而当你的前景是浅色时，你就需要去设置状态栏文字颜色，这时把状态栏颜色设置成透明就可以去掉系统默认的蒙层，
             * 非全透明状态栏是特指4.4-5.0的状态栏会有蒙层，它是这些版本原生的一个属性，不是改的颜色。
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            //获取状态栏高度
            int statusHeight = getStatusBarHeight();
            //动态的设置隐藏布局的高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the status_bar_height dimen id by reflection on the internal R$dimen class and
     * converts it to pixels. Any failure is printed and 0 is returned, which leaves the spacer
     * with no height.
     */
    private int getStatusBarHeight(){
        int statusBarHeight = 0;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(object).toString());
            statusBarHeight = getResources().getDimensionPixelSize(temp);
        }catch (Exception e){
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Copies name, birth date and logo from userDetail into the views. userDetail must already be
     * parsed, so this is only called from the UI-thread runnables after a successful reply.
     */
    private void initData() {
        name.setText(userDetail.getName());
        birthDate.setText(userDetail.getBirthDate());
        ImageCacheManager.loadImage(userDetail.getLogo(), logo);
    }

    /**
     * Sends an HttpUtil request built from req and the shared args, and routes the reply by req.
     * The dialog is shown here except for file/requestUpload and user/logo/edit; their dialog
     * comes from onActivityResult and stays open across the avatar chain until the logo edit ends
     * or a step fails.
     */
    private void sendRequest(final String req) {
        if (!req.equals("file/requestUpload") && !req.equals("user/logo/edit")) {
            ProgressDialogUtils.create(this);
            ProgressDialogUtils.customProgressDialog.show();
        }
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (!req.equals("file/requestUpload") && !req.equals("user/logo/edit")) {
                    ProgressDialogUtils.dismiss();
                }
                // State code 0 means success; any other code only closes the dialog, and only for
                // the two avatar steps.
                if (HttpUtil.getStateCode(response) == 0) {
                    // The first successful user/extra/detail response from this shared method is
                    // taken as the detail load: it fills userDetail and clears indicator. Every
                    // other response is handled as the reply to an edit or upload request.
                    if (indicator && req.equals("user/extra/detail")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userDetail = JsonDecomposeForUserExtraDetail.getUserDetail(response);
                                initData();
                                indicator = false;
                            }
                        });
                    } else if (!req.equals("file/requestUpload")) {
                        // Covers every successful request other than the upload token, such as
                        // user/birthDate/edit or a user/extra/detail reply that arrives after the
                        // first.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // End of the avatar chain: the dialog opened in onActivityResult
                                // is closed here.
                                if (req.equals("user/logo/edit")){
                                    ProgressDialogUtils.dismiss();
                                    Toast.makeText(fastDevContext.GetAppContext(), "更新成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (req.equals("user/category/edit")) {
                                        // For a category edit, the userCategory argument is stored
                                        // locally as an integer under personalInfoType.
                                        NKvdb.Set("personalInfoType", Integer.parseInt(args.get("userCategory")));
                                    }
                                    if (req.equals("user/extra/edit")) {
                                        NKvdb.Set("personalInfoTime02", timeExtra);
                                    }
                                    Toast.makeText(fastDevContext.GetAppContext(), "更新成功", Toast.LENGTH_SHORT).show();
                                    // Clears the edit parameters first so the refresh requests
                                    // user/extra/detail without them.
                                    args.clear();
                                    argsName.clear();
                                    // The refresh runs through its own method, so its reply never
                                    // reaches the indicator branch and no second dialog is shown.
                                    sendRequestRefreshView("user/extra/detail");
                                }
                            }
                        });
                    } else {
                        // Reply to file/requestUpload: data[0].uploadToken authorises a Qiniu
                        // upload, in zone1, of the bitmap bytes under key element 0.
                        try {
                            byte[] b = BitmapToBytes.bitmap2bytes(headBitmap);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            token = jsonArray.getJSONObject(0).getString("uploadToken");
                            Configuration config = new Configuration.Builder()
                                    .zone(Zone.zone1)
                                    .build();

                            UploadManager uploadManager = new UploadManager(config);

                            uploadManager.put(b, key.get(0), token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            // Inside the handler the parameter key shadows the
                                            // field, hence ActivityUserDetail.this.key.
                                            Log.e("qiniu", ActivityUserDetail.this.key + " " + res);
                                            // A null or failed ResponseInfo ends the chain: the
                                            // dialog closes, the network error shows, and the logo
                                            // is not edited.
                                            if (info == null || !info.isOK()) {
                                                ProgressDialogUtils.dismiss();
                                                NetWorkErrorShow.toastShow(ActivityUserDetail.this);
                                                return;
                                            }
                                            // The shared parameters are reused for the logo edit,
                                            // whose only argument is the uploaded key, so the
                                            // server records the same hash as the storage object.
                                            argsName.clear();
                                            args.clear();
                                            argsName.add("logo");
                                            args.put("logo", ActivityUserDetail.this.key.get(0));
                                            sendRequest("user/logo/edit");

                                        }
                                    }, null);
                        } catch (Exception e) {
                            // A malformed token reply or a bitmap conversion error lands here and
                            // only closes the dialog, with no message to the user.
                            e.printStackTrace();
                            ProgressDialogUtils.dismiss();
                        }
                    }
                } else if (req.equals("file/requestUpload") || req.equals("user/logo/edit")) {
                    ProgressDialogUtils.dismiss();
                }

            }

            @Override
            public void onError(Exception e) {
                // A network failure closes whichever dialog is showing and shows the shared
                // network error.
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityUserDetail.this);
            }
        });
    }

    /**
     * Reloads user/extra/detail after an edit and rebuilds the screen. initView re-finds the views
     * and makes a fresh time picker and dialog builder, initEvent re-attaches listeners, and
     * initData fills them. Errors and non-zero codes are ignored, leaving the old values shown.
     */
    private void sendRequestRefreshView(final String req) {
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userDetail = JsonDecomposeForUserExtraDetail.getUserDetail(response);
                            initView();
                            initEvent();
                            initData();
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void initEvent() {
        // Only userLogo is null-checked, so every other row id must exist in activity_user_detail.
        if (userLogo != null){
            userLogo.setOnClickListener(this);
        }
        userName.setOnClickListener(this);
        userBirth.setOnClickListener(this);
        back.setOnClickListener(this);
        myAddress.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
    }

    /**
     * Binds every view field. It runs again on each refresh, which replaces timePickerView with a
     * new, freshly configured picker.
     */
    private void initView() {
        myAddress = (TextView) findViewById(R.id.address_tv);
        userLogo = (RelativeLayout) findViewById(R.id.user_logo_layout);
        userName = (RelativeLayout) findViewById(R.id.user_name_layout);
        userBirth = (RelativeLayout) findViewById(R.id.user_birth_layout);
        back = (ImageView) findViewById(R.id.back_im);
        logo = (CircleImageView) findViewById(R.id.user_logo_nimg);
        name = (TextView) findViewById(R.id.user_name_tv);
        birthDate = (TextView) findViewById(R.id.user_birth_tv);
        alertDialog = new AlertDialog.Builder(this);
        heightLayout = (RelativeLayout) findViewById(R.id.user_height_layout);
        weightLayout = (RelativeLayout) findViewById(R.id.user_weight_layout);
        genderLayout = (RelativeLayout) findViewById(R.id.user_gender_layout);
        heightTv = (TextView) findViewById(R.id.user_height_tv);
        weightTv = (TextView) findViewById(R.id.user_weight_tv);
        genderTv = (TextView) findViewById(R.id.user_gender_tv);

        timePickerView = new MyTimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        initTimePickerView();
    }

    /**
     * Configures the birth-date picker with years 1900 to 2050 and today as the start. On
     * selection it rejects dates after today; otherwise it shows the date as yyyy-MM-dd and saves
     * it as yyyyMMdd.
     */
    private void initTimePickerView() {
        // 设置时间选择器设置时间范围的起始和终止
        timePickerView.setRange(1900, 2050);
        // 设置时间选择器初始时间
        timePickerView.setTime(new Date());
        // 设置是否循环滚动
        timePickerView.setCyclic(false);
        //设置是否可以取消
        timePickerView.setCancelable(true);
        // 设置主标题（左上角标题）
        timePickerView.setTitle("出生日期");
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            public void onTimeSelect(Date date) {
                if (afterCurrentTime(date)){
                    ToastSimplified.ToastShow("您选择的时间大于当前时间");
                } else {
                    birthDate.setText(getTime(date));
                    saveBirthDate(getBirthString(date));
                }
            }
        });
    }

    /**
     * Compares whole days: both dates are formatted to yyyy-MM-dd and parsed back, which drops the
     * time. Today at any hour gives equal dates, so the result is false and the date is accepted;
     * tomorrow returns true. A parse failure also returns true, so the choice is rejected.
     */
    private boolean afterCurrentTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String hh = sdf.format(new Date(System.currentTimeMillis()));
            String selectedTime = sdf.format(date);
            Date date1 = sdf.parse(hh);
            Date date2 = sdf.parse(selectedTime);
            return date2.after(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Cuts the yyyy-MM-dd string into the compact form: 1990-03-07 gives year 1990, month 03 from
     * index 5 to 7 and day 07 from index 8, so the result is 19900307.
     */
    private String getBirthString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = format.format(date);
        String year = dateTime.substring(0, 4);
        String month = dateTime.substring(5, 7);
        String day = dateTime.substring(8, dateTime.length());

        return year + month + day;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_tv:
                Intent addressIntent = new Intent(this, ActivityAdress.class);
                addressIntent.putExtra("flag", "3");
                startActivity(addressIntent);
                break;
            case R.id.back_im:
                // Writes isNotDialog into the dialogCache local cache before finishing;
                // onBackPressed writes the same value, so both exits leave it set.
                NCache.SetLocalCache(this, "dialogCache", "dialogCache", "isNotDialog");
                finish();
                break;
            case R.id.user_birth_layout:
                timePickerView.show();
                break;
            case R.id.user_name_layout:
                intent = new Intent(this, ActivityEditUserName.class);
                // The shown name is passed to the editor. The EDIT_NAME result reloads details
                // from the server rather than reading a returned name.
                intent.putExtra("name", name.getText().toString());
                startActivityForResult(intent, EDIT_NAME);
                break;
            case R.id.user_logo_layout:
                // This local list shadows the mDatas field, and the popup's handler reads this
                // one.
                final List<String> mDatas = new ArrayList<>();
                mDatas.add("拍照");
                mDatas.add("从相册选择");
                myPopupWindow = new MyPopupWindow(this, mDatas, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindowDismiss();
                        // The clicked view's id is used as an index into the option list, so
                        // MyPopupWindow must give its rows ids 0 and 1 in list order. Other ids
                        // make get throw or pick the wrong option.
                        switch (mDatas.get(v.getId())) {
                            case "拍照":
                                // 创建File对象，用于存储拍照后的图片
                                File outputImage = new File(Environment.getExternalStorageDirectory(), "output_image.jpg");
                                // Any earlier output_image.jpg is deleted and recreated empty so
                                // the camera writes a fresh file. A failure is only printed, and
                                // the uri is still built.
                                try {
                                    if (outputImage.exists()) {
                                        outputImage.delete();
                                    }
                                    outputImage.createNewFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The authority is the package name plus .fileprovider, which must
                                // match a provider declared in the manifest for getUriForFile to
                                // succeed.
                                imageUri = android.support.v4.content.FileProvider.getUriForFile(ActivityUserDetail.this, getPackageName() + ".fileprovider", outputImage);
                                // 启动相机程序
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, TAKE_PHOTO);
                                break;
                            case "从相册选择":
                                Intent intent1 = new Intent(ActivityUserDetail.this, GalleryActivityForHeadImg.class);
                                startActivityForResult(intent1, CHOOSE_PHOTO);
                                break;
                            default:
                                break;
                        }
                    }
                });
                myPopupWindow.showAtLocation((View) findViewById(R.id.whole_layout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.user_gender_layout:
                // The two labels are sent as items, and the chosen label comes back as content
                // under GENDER_REQUEST_CODE.
                ArrayList<String> strings = new ArrayList<>();
                strings.add("男");
                strings.add("女");
                Intent intent1 = new Intent(this, ActivityPopupWindow.class);
                intent1.putStringArrayListExtra("items", strings);
                startActivityForResult(intent1, GENDER_REQUEST_CODE);
                break;
            case R.id.user_height_layout:
                Intent i = new Intent(this, ActivityRulerSelect.class);
                // Ruler values are in tenths: 500 to 2300 covers 50.0 to 230.0 cm, and a shown
                // 170.0cm gives an initialValue of 1700.
                i.putExtra("max", 2300);
                i.putExtra("min", 500);
                i.putExtra("title", "身高");
                i.putExtra("unit","cm");
                i.putExtra("initialValue", (int) (getValue(heightTv.getText().toString()) * 10));
                startActivityForResult(i, HEIGHT_REQUEST_CODE);
                break;
            case R.id.user_weight_layout:
                Intent j = new Intent(this, ActivityRulerSelect.class);
                // Weight uses 250 to 2000, that is 25.0 to 200.0 kg; a shown 60.0kg gives 600.
                j.putExtra("max",2000);
                j.putExtra("min", 250);
                j.putExtra("title", "体重");
                j.putExtra("unit", "kg");
                j.putExtra("initialValue", (int) (getValue(weightTv.getText().toString()) * 10));
                startActivityForResult(j, WEIGHT_REQUEST_CODE);
                break;
            default:
                break;
        }

    }

    /**
     * Replaces the shared parameters with birthDate alone, for example 19900307, and sends
     * user/birthDate/edit. On success sendRequest toasts and refreshes the view.
     */
    private void saveBirthDate(String string) {
        String req = "user/birthDate/edit";
        args.clear();
        argsName.clear();
        argsName.add("birthDate");
        args.put("birthDate",string);
        sendRequest(req);
    }

    /**
     * Drops the last two characters, the unit, and parses the rest: 170.0cm gives 170.0. The
     * record prompt holds no number, so parsing fails and 0 is returned.
     */
    private double getValue(String value) {
        double a = 0;
        try {
            a = Double.parseDouble(value.substring(0,value.length() - 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PHOTO:
                // 拍照功能的
                if (resultCode == RESULT_OK) {
                    // Hands the camera file to the crop activity and grants it read and write
                    // access on the uri. The crop writes back to the same uri and returns as
                    // CROP_PHOTO.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra("scale", true);
                    // 指定裁剪照片的存储路径，这里我们跟之前一样，输出到imageUri中
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CROP_PHOTO);

                }
                break;
            case CROP_PHOTO:
                //裁剪照片后裁剪显示的界面

                if (resultCode == RESULT_OK) {
                    try {
                        //读取剪裁后的图片
                        ProgressDialogUtils.create(this);
                        ProgressDialogUtils.customProgressDialog.show();
                        // Two separate streams over the same uri go to DealBitmapUtil, which
                        // returns the reduced bitmap that is shown and uploaded.
                        headBitmap = DealBitmapUtil.getSmallBitmapTaking(getContentResolver().openInputStream(imageUri), getContentResolver().openInputStream(imageUri));
                        logo.setImageBitmap(headBitmap);
                        upLoadHeadImg();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressDialogUtils.dismiss();
                        ToastUtil.show("获取图片失败");
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    ProgressDialogUtils.create(this);
                    ProgressDialogUtils.customProgressDialog.show();
                    // The gallery returns paths under this extra, and only the first one is used.
                    List<String> path = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                    imagePath = path.get(0);
                    displayImage(imagePath);
                    upLoadHeadImg();
                }
                break;
            case EDIT_NAME:
                if (resultCode == RESULT_OK) {
                    argsName.clear();
                    args.clear();
                    ProgressDialogUtils.create(this);
                    ProgressDialogUtils.customProgressDialog.show();
                    // Reloads details with empty parameters so the edited name shows. This variant
                    // also closes the dialog opened just above and shows a success toast.
                    sendRequestNotFinish("user/extra/detail");
                }
                break;
            case HEIGHT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The ruler returns value and unit separately: 175 and cm give result 175cm,
                    // which is displayed. Stripping two characters gives the value 175 that is
                    // sent, so this relies on two-character units.
                    String result = data.getStringExtra("content") + data.getStringExtra("unit");
                    String content = result.substring(0, result.length() - 2);
                    sendRequestForSaving(content, "user/height/edit", heightTv, result);
                }
                break;
            case WEIGHT_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("content") + data.getStringExtra("unit");
                    String content = result.substring(0, result.length() - 2);
                    sendRequestForSaving(content, "user/weight/edit", weightTv, result);
                }
                break;
            case GENDER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The label is shown at once and mapped to a code: 男 gives M, and any other
                    // label gives F. No view or result is passed because the text is already set.
                    String result = data.getStringExtra("content");
                    genderTv.setText(result);
                    String content;
                    if (genderTv.getText().toString().equals("男")){
                        content = "M";
                    } else {
                        content = "F";
                    }
                    sendRequestForSaving(content, "user/gender/edit", null, null);
                }
                break;
        }
    }

    UserDetailHeightWeightGender userDetailHeightWeightGender;

    /**
     * Sends an HttpUtilFinal edit under apiName with memberId 0 and the value, using its own local
     * map so the shared args stay untouched. On finish it toasts and, when given, writes result
     * into view, so the shown height or weight changes only after the reply.
     */
    private void sendRequestForSaving(String content, String apiName, final TextView view, final String result) {
        Map<String, String> args = new HashMap<>();
        args.put("memberId", "0");
        args.put("value", content);
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(args), this, apiName, true, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String response) {
                ToastSimplified.ToastShow("修改成功");
                if (view != null && result != null) {
                    view.setText(result);
                }
            }
        });
    }

    /**
     * Request codes for the ruler and gender pickers, continuing after EDIT_NAME.
     */
    private final int HEIGHT_REQUEST_CODE = 5;

    private final int WEIGHT_REQUEST_CODE = 6;

    private final int GENDER_REQUEST_CODE = 7;

    /**
     * Same reload as sendRequestRefreshView, but it closes the dialog on any reply, shows 更新成功 on
     * success and shows the network error on failure.
     */
    private void sendRequestNotFinish(final String req) {
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userDetail = JsonDecomposeForUserExtraDetail.getUserDetail(response);
                            initView();
                            initEvent();
                            initData();
                            Toast.makeText(fastDevContext.GetAppContext(), "更新成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityUserDetail.this);
            }
        });
    }

    /**
     * Decodes a reduced bitmap from the path into headBitmap and shows it; a null path only shows
     * a toast.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            headBitmap = DealBitmapUtil.getSmallBitmapChoosing(imagePath);
            logo.setImageBitmap(headBitmap);
        } else {
            ToastUtil.show("获取图片失败");
        }
    }

    private void upLoadHeadImg() {
        // only the current image's key is uploaded
        key.clear();
        // The key is the MD5 of the bitmap bytes, so identical images map to the same storage key.
        key.add(MD5.bytesToMD5(BitmapToBytes.bitmap2bytes(headBitmap)));
        argsName.clear();
        args.clear();
        argsName.add("files");
        // files is sent as the list's toString, that is, the hash inside square brackets.
        args.put("files", key.toString());
        sendRequest("file/requestUpload");
    }

    /**
     * Pairs with onPause to report resume and pause to the JPush and Umeng analytics SDKs.
     */
    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the dialogCache value is written afterwards, as
        // the back button also does.
        super.onBackPressed();
        NCache.SetLocalCache(this, "dialogCache", "dialogCache", "isNotDialog");
    }
}
