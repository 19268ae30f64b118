/*
 * Shows a topic's images in a grid, sizing every cell by the total image count and loading each
 * thumbnail through the image cache. All cells share one click listener. Each cell carries its
 * position and the list of original images in view tags, so the listener can tell which cell was
 * tapped. Both URL lists come from the TopicFeed given to the constructor.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.TopicFeed;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced in the constructor by the feed's lists: feedUrls gives the cell count and
     * thumbnails, and originalFeedUrlsList is passed whole to the click listener.
     */
    public List<String> feedUrls = new ArrayList<>();
    public List<String> originalFeedUrlsList = new ArrayList<>();
    int width;
    private LayoutInflater inflater;
    View.OnClickListener photoListener;


    public TopicGridViewAdapter(Context c, TopicFeed userFeed, View.OnClickListener listener) {
        this.context = c;
        // The context must be an Activity, because it is cast to read the screen width in pixels.
        width = NScreen.getScreenWidthPixels((Activity) context);
        inflater = LayoutInflater.from(c);
        feedUrls = userFeed.getFeedUrlsListFake();
        originalFeedUrlsList = userFeed.getOriginalFeedUrlsListFake(); //话题原图
        photoListener = listener;
    }

    @Override
    public int getCount() {
        return feedUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return feedUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated against the grid but not attached, so the layout's own parameters are kept;
            // the holder in the tag spares reused views the lookups.
            view = inflater.inflate(R.layout.topic_list_item_grid_view, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.content_im);
            holder.layout = (RelativeLayout) view.findViewById(R.id.gridView_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RelativeLayout.LayoutParams para;
        // The cast needs the image view's parent in the item layout to be a RelativeLayout.
        para = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // One image is 174 by 231 dp, and two or four are 111 dp squares. Any other count gets a
        // third of the screen width minus 20 dp: with 30 px per 10 dp on a 720 px screen, that is
        // (720 - 60) / 3 = 220 px.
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
        // Setting the params back makes the view lay out again at the new size.
        holder.imageView.setLayoutParams(para);

        ImageCacheManager.loadImage(feedUrls.get(position), holder.imageView);

        holder.imageView.setOnClickListener(photoListener);
        // Tag keys must be resource ids, which the dimen ids are. The position is rewritten on
        // every call, so a recycled cell reports its new index.
        holder.imageView.setTag(R.dimen.alert_width, position);
        holder.imageView.setTag(R.dimen.common_circle_width, originalFeedUrlsList);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        RelativeLayout layout;
    }
}
