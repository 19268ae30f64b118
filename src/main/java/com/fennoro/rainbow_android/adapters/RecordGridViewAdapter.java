/*
 * Supplies the cells of one feed's image grid. The constructor copies the feed's display URLs and
 * original URLs into two parallel lists and reads the screen width from the Activity's window.
 * getView sizes each cell from the total image count, loads the display URL, and sets the click
 * action. When the first resType entry is 1, the shared photoListener receives the position and
 * the original URL list as tags. Otherwise a play icon shows, and a click opens the video player
 * with that position's original URL. The context must be an Activity.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.rainbow_android.ActivityVideoPlayer;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordGridViewAdapter extends BaseAdapter {
    /**
     * Display URLs, kept index for index with originalFeedUrlsList. Their size is the cell count.
     */
    public List<String> feedUrls = new ArrayList<>();
    public List<String> originalFeedUrlsList = new ArrayList<>();
    /*视频或者图片*/
    List<Integer> resType = new ArrayList<>();
    private LayoutInflater inflater;
    int width;
    View.OnClickListener photoListener;
    Context context;

    public RecordGridViewAdapter(Context context, UserFeed userFeed, View.OnClickListener photoListener, List<Integer> resType) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is used only by the cells of three images or more than four.
        width = dm.widthPixels;
        this.inflater = LayoutInflater.from(context);
        this.photoListener = photoListener;
        this.resType = resType;
        this.context=context;
        // getOriginalImgUrl must hold at least as many entries as getImgUrl, or get(i) fails while
        // the lists are copied.
        int n_size = userFeed.getImgUrl().size();
        for (int i = 0; i < n_size; i++) {
            feedUrls.add(userFeed.getImgUrl().get(i));
            originalFeedUrlsList.add(userFeed.getOriginalImgUrl().get(i));
            // Whenever the feed has an image, resType ends up as the feed's own list, replacing
            // the value passed in.
            this.resType = userFeed.getResType();
        }
    }

    @Override
    public int getCount() {
        return feedUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return feedUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled cells reuse the holder stored in the view's tag, so the views are looked up
        // only once per inflated cell.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(
                    R.layout.item_record_gridview, parent, false);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.content_im);
            holder.playIm = (ImageView) convertView
                    .findViewById(R.id.play_im);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.gridView_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams para;
        para = holder.imageView.getLayoutParams();
        // Sizes follow the image count: 1 gives 174 × 231 dp, and 2 or 4 give 111 dp squares.
        // Three images, or five and more, use a third of the screen width minus 20 dp. If 10 dp is
        // 30 px on a 1080 px screen, that is (1080 − 60) / 3 = 340 px squares.
        switch (feedUrls.size()) {
            case 1:
                para.width = DisplayUtils.dip2px(174, fastDevContext.GetAppContext());
                para.height = DisplayUtils.dip2px(231, fastDevContext.GetAppContext());
                break;
            case 2:
                para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                break;
            case 3:
                para.width = (width - DisplayUtils.dip2px(10, context) * 2) / 3;
                para.height = (width - DisplayUtils.dip2px(10, context) * 2) / 3;
                break;
            case 4:
                para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                break;
            default:
                para.width = (width - DisplayUtils.dip2px(10, context) * 2) / 3;
                para.height = (width - DisplayUtils.dip2px(10, context) * 2) / 3;
                break;
        }
        ImageCacheManager.loadImage(feedUrls.get(position), holder.imageView);
        // With an empty resType no click action is set, and the play icon keeps whatever state the
        // layout or the recycled cell left.
        if (resType.size() != 0) {
            // Only the first entry decides the type, and it decides it for every cell in the grid.
            if (resType.get(0) == 1) {
                holder.playIm.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(photoListener);
                // The two dimen resource ids are used only as tag keys, so photoListener must read
                // the position and the original URL list under these same ids.
                holder.imageView.setTag(R.dimen.alert_width, position);
                holder.imageView.setTag(R.dimen.common_circle_width, originalFeedUrlsList);
            } else {
                holder.playIm.setVisibility(View.VISIBLE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityVideoPlayer.class);
                        // The position captured when the cell was bound picks the original URL
                        // that is played.
                        intent.putExtra("videoUrl", originalFeedUrlsList.get(position));
                        context.startActivity(intent);

                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView, playIm;
        RelativeLayout layout;
    }
}
