package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.model_selector.ImageBean;
import com.fennoro.rainbow_android.utils.Mycomparator;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.ChoseImageListener;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photo chooser behind the action com.fennoro.rainbow_android.action.CHOSE_PHOTOS. It shows the
 * device's images (MediaStore, newest first) and lets the user tick up to 10 - PHOTO_LIMIT of them:
 * the starters pass their grid count, which includes the add cell, so a post holds nine photos at
 * most. From origin "activityMain" (or when nobody waits for a result) it goes on to ActivityAddFeed
 * with origin "galleryActivity"; otherwise it answers RESULT_OK with the paths under
 * Constant.EXTRA_PHOTO_PATHS, in the order they were ticked.
 */
public class GalleryActivity extends BaseActivity implements ChoseImageListener {

    static final int REQUEST_READ_STORAGE = 1;

    protected TextView titleTv;
    protected TextView doneTv;
    private TextView emptyTv;
    private final List<Photo> images = new ArrayList<>();
    private final List<Photo> selected = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(4);
        adapter = new ImageAdapter(this, images, this);
        gridView.setAdapter(adapter);
        LinearLayout root = buildChooserLayout(this, "选择照片", gridView);
        titleTv = (TextView) root.findViewWithTag("title");
        doneTv = (TextView) root.findViewWithTag("done");
        emptyTv = (TextView) root.findViewWithTag("empty");
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishChoosing();
            }
        });
        setContentView(root);
        updateDone();
        if (hasReadPermission(this)) {
            loadImages();
        }
    }

    /**
     * How many photos may be ticked: nine minus those the caller already holds.
     */
    protected int selectLimit() {
        return 10 - getIntent().getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 1);
    }

    @Override
    public boolean onSelected(ImageBean bean) {
        if (selected.size() >= selectLimit()) {
            ToastSimplified.ToastShow("您最多只能选择" + selectLimit() + "张照片");
            return false;
        }
        Photo photo = (Photo) bean;
        photo.order = selected.size() + 1;
        selected.add(photo);
        updateDone();
        return true;
    }

    @Override
    public boolean onCancelSelect(ImageBean bean) {
        selected.remove(bean);
        // The remaining photos are numbered again 1..n, keeping the order they were ticked in.
        Collections.sort(selected, new Mycomparator());
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).order = i + 1;
        }
        updateDone();
        return true;
    }

    private void updateDone() {
        doneTv.setText("完成(" + selected.size() + "/" + selectLimit() + ")");
        doneTv.setEnabled(!selected.isEmpty());
        doneTv.setTextColor(selected.isEmpty() ? Color.parseColor("#BBBBBB") : Color.parseColor("#FF6F8C"));
    }

    private void finishChoosing() {
        if (selected.isEmpty()) {
            return;
        }
        Collections.sort(selected, new Mycomparator());
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : selected) {
            paths.add(photo.path);
        }
        // The publish menu opens this screen without waiting for a result, so the photos go on to
        // the compose screen; the compose and topic screens wait for the paths.
        if ("activityMain".equals(getIntent().getStringExtra("origin")) || getCallingActivity() == null) {
            Intent intent = new Intent(this, ActivityAddFeed.class);
            intent.putExtra("origin", "galleryActivity");
            intent.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void loadImages() {
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                final List<Photo> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.SIZE + ">?", new String[]{"0"},
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null && new File(path).exists()) {
                            found.add(new Photo(path));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                        emptyTv.setText("没有找到照片");
                        emptyTv.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                ToastSimplified.ToastShow("没有读取相册的权限");
                finish();
            }
        }
    }

    /**
     * True when the media store may be read; otherwise asks for the permission, and the answer
     * arrives in the activity's onRequestPermissionsResult with REQUEST_READ_STORAGE.
     */
    static boolean hasReadPermission(Activity activity) {
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_READ_STORAGE);
        return false;
    }

    /**
     * The chooser screen: a title bar (cancel, title tagged "title", done button tagged "done")
     * over the grid, with a centred text tagged "empty" for an empty media store.
     */
    static LinearLayout buildChooserLayout(final Activity activity, String title, GridView gridView) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(activity);
        bar.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dip2px(12, activity);
        bar.setPadding(padding, 0, padding, 0);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(48, activity)));

        TextView cancel = barText(activity, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            }
        });
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, left);

        TextView titleView = barText(activity, title);
        titleView.setTag("title");
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, center);

        TextView done = barText(activity, "完成");
        done.setTag("done");
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(done, right);

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout body = new FrameLayout(activity);
        int spacing = DisplayUtils.dip2px(2, activity);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        body.addView(gridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView empty = new TextView(activity);
        empty.setTag("empty");
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setVisibility(View.GONE);
        body.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private static TextView barText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * The round mark in a cell's corner: filled with the tick order (or a tick) when chosen,
     * an empty ring otherwise.
     */
    static void showMark(TextView mark, boolean chosen, String text) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (chosen) {
            circle.setColor(Color.parseColor("#FF6F8C"));
            mark.setText(text);
        } else {
            circle.setColor(Color.parseColor("#33000000"));
            circle.setStroke(DisplayUtils.dip2px(1, mark.getContext()), Color.WHITE);
            mark.setText("");
        }
        mark.setBackgroundDrawable(circle);
    }

    /**
     * One image of the media store: its path, whether it is ticked, and its place in the order of
     * ticking (1 for the first), which Mycomparator sorts by through getSelectedOrder.
     */
    static class Photo extends ImageBean {
        final String path;
        boolean selected;
        int order;

        Photo(String path) {
            this.path = path;
        }

        @Override
        public int getSelectedOrder() {
            return order;
        }
    }

    /**
     * A grid cell as tall as it is wide.
     */
    static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * Image cells; a tap ticks or unticks through the ChoseImageListener, which may refuse.
     */
    private static class ImageAdapter extends BaseAdapter {
        private final Activity activity;
        private final List<Photo> items;
        private final ChoseImageListener listener;

        ImageAdapter(Activity activity, List<Photo> items, ChoseImageListener listener) {
            this.activity = activity;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Photo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareLayout cell = (SquareLayout) convertView;
            if (cell == null) {
                cell = new SquareLayout(activity);
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(activity);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(12);
                int size = DisplayUtils.dip2px(22, activity);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                markParams.topMargin = markParams.rightMargin = DisplayUtils.dip2px(5, activity);
                cell.addView(mark, markParams);
            }
            final ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            final Photo photo = items.get(position);
            Glide.with(activity).load(new File(photo.path)).asBitmap().centerCrop().dontAnimate().into(imageView);
            if (photo.selected) {
                imageView.setColorFilter(Color.parseColor("#66000000"));
            } else {
                imageView.clearColorFilter();
            }
            showMark(mark, photo.selected, String.valueOf(photo.order));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photo.selected) {
                        if (listener.onCancelSelect(photo)) {
                            photo.selected = false;
                        }
                    } else if (listener.onSelected(photo)) {
                        photo.selected = true;
                    }
                    notifyDataSetChanged();
                }
            });
            return cell;
        }
    }
}
