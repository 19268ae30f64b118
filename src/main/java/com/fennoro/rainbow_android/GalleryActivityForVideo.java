package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.utils.BitmapEntity;
import com.fennoro.rainbow_android.utils.ChoseVideoListener;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video chooser behind the action com.fennoro.rainbow_android.action.CHOSE_VIDEOS. It shows the
 * device's videos (MediaStore, newest first, with their thumbnails and lengths) and lets the user
 * pick one of at least 5 s, the shortest clip ActivityCutVideo accepts. From origin "activityMain"
 * (or when nobody waits for a result, as when ActivityAddFeed re-imports a video) it goes on to
 * ActivityCutVideo with "path" and "name" (the file name without extension); otherwise it answers
 * RESULT_OK with the path under Constant.EXTRA_PHOTO_PATHS.
 */
public class GalleryActivityForVideo extends BaseActivity implements ChoseVideoListener {

    private static final long MIN_DURATION_MS = 5000;

    private TextView doneTv;
    private TextView emptyTv;
    private final List<VideoItem> videos = new ArrayList<>();
    private VideoItem chosen;
    private VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        adapter = new VideoAdapter(this, videos, this);
        gridView.setAdapter(adapter);
        LinearLayout root = GalleryActivity.buildChooserLayout(this, "选择视频", gridView);
        doneTv = (TextView) root.findViewWithTag("done");
        emptyTv = (TextView) root.findViewWithTag("empty");
        doneTv.setText("下一步");
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishChoosing();
            }
        });
        setContentView(root);
        updateDone();
        if (GalleryActivity.hasReadPermission(this)) {
            loadVideos();
        }
    }

    @Override
    public boolean onSelected(BitmapEntity bitmap) {
        VideoItem item = (VideoItem) bitmap;
        if (item.duration < MIN_DURATION_MS) {
            ToastSimplified.ToastShow("视频太短了，至少需要5秒");
            return false;
        }
        // Only one video can be posted, so a new pick replaces the previous one.
        if (chosen != null) {
            chosen.selected = false;
        }
        chosen = item;
        updateDone();
        return true;
    }

    @Override
    public boolean onCancelSelect(BitmapEntity bitmap) {
        if (chosen == bitmap) {
            chosen = null;
        }
        updateDone();
        return true;
    }

    private void updateDone() {
        doneTv.setEnabled(chosen != null);
        doneTv.setTextColor(chosen == null ? Color.parseColor("#BBBBBB") : Color.parseColor("#FF6F8C"));
    }

    private void finishChoosing() {
        if (chosen == null) {
            return;
        }
        if ("activityMain".equals(getIntent().getStringExtra("origin")) || getCallingActivity() == null) {
            Intent intent = new Intent(this, ActivityCutVideo.class);
            intent.putExtra("path", chosen.path);
            intent.putExtra("name", chosen.name);
            startActivity(intent);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(chosen.path);
            Intent data = new Intent();
            data.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void loadVideos() {
        NThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                final List<VideoItem> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DURATION},
                            MediaStore.Video.Media.SIZE + ">?", new String[]{"0"},
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(1);
                        if (path != null && new File(path).exists()) {
                            found.add(new VideoItem(cursor.getLong(0), path, cursor.getLong(2)));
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
                        videos.clear();
                        videos.addAll(found);
                        adapter.notifyDataSetChanged();
                        emptyTv.setText("没有找到视频");
                        emptyTv.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
                // Thumbnails are made one after another and shown as they come.
                for (final VideoItem item : found) {
                    if (isFinishing()) {
                        return;
                    }
                    final Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                            item.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            item.thumbnail = thumbnail;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GalleryActivity.REQUEST_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else {
                ToastSimplified.ToastShow("没有读取相册的权限");
                finish();
            }
        }
    }

    /**
     * "m:ss" for a length in milliseconds, e.g. 83500 gives "1:23".
     */
    static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * One video of the media store: its id (for the thumbnail), file path, name without
     * extension, length in milliseconds, thumbnail once made, and whether it is picked.
     */
    static class VideoItem extends BitmapEntity {
        final long id;
        final String path;
        final String name;
        final long duration;
        Bitmap thumbnail;
        boolean selected;

        VideoItem(long id, String path, long duration) {
            this.id = id;
            this.path = path;
            this.duration = duration;
            String fileName = new File(path).getName();
            int dot = fileName.lastIndexOf('.');
            this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        }
    }

    /**
     * Video cells; a tap picks or drops the video through the ChoseVideoListener, which may refuse.
     */
    private static class VideoAdapter extends BaseAdapter {
        private final Activity activity;
        private final List<VideoItem> items;
        private final ChoseVideoListener listener;

        VideoAdapter(Activity activity, List<VideoItem> items, ChoseVideoListener listener) {
            this.activity = activity;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public VideoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GalleryActivity.SquareLayout cell = (GalleryActivity.SquareLayout) convertView;
            if (cell == null) {
                cell = new GalleryActivity.SquareLayout(activity);
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#333333"));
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
                TextView length = new TextView(activity);
                length.setTextColor(Color.WHITE);
                length.setTextSize(12);
                length.setShadowLayer(2, 0, 0, Color.BLACK);
                FrameLayout.LayoutParams lengthParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
                lengthParams.bottomMargin = lengthParams.rightMargin = DisplayUtils.dip2px(5, activity);
                cell.addView(length, lengthParams);
            }
            ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            TextView length = (TextView) cell.getChildAt(2);
            final VideoItem item = items.get(position);
            imageView.setImageBitmap(item.thumbnail);
            if (item.selected) {
                imageView.setColorFilter(Color.parseColor("#66000000"));
            } else {
                imageView.clearColorFilter();
            }
            GalleryActivity.showMark(mark, item.selected, "✓");
            length.setText(formatDuration(item.duration));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.selected) {
                        if (listener.onCancelSelect(item)) {
                            item.selected = false;
                        }
                    } else if (listener.onSelected(item)) {
                        item.selected = true;
                    }
                    notifyDataSetChanged();
                }
            });
            return cell;
        }
    }
}
