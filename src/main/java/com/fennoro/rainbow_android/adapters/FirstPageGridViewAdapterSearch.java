/*
 * Builds the GridView cells that show the images of one search result entry and sets what a tap on
 * each cell does. The constructor copies the preview URLs and their original counterparts from the
 * SearchBean into two parallel lists, and it keeps the bean's resource-type list as is. getView
 * sizes each cell from how many images the entry has, loads the preview only when isSilent holds,
 * and picks a click action from the first resource type, the feed category and the ad category.
 * Plain photo results share the caller's photoListener, and each cell passes its position and the
 * original URL list to that listener through view tags.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennoro.rainbow_android.ActivityTopic;
import com.fennoro.rainbow_android.ActivityVideoPlayer;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.WebViewActivity;
import com.fennoro.rainbow_android.fast.NNet;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.SearchBean;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstPageGridViewAdapterSearch extends BaseAdapter {
    /**
     * These preview URLs back getCount and getItem, with one cell per entry.
     */
    public List<String> feedUrls = new ArrayList<>();
    /**
     * These originals follow the same order as feedUrls. The photo listener receives the whole
     * list as a tag, and a video tap reads just the entry at its position.
     */
    public List<String> OriginalFeedUrlsListFake = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;
    /**
     * The screen width in pixels is captured in the constructor and used for the three-across cell
     * size.
     */
    int width;
    View.OnClickListener photoListener;
    /**
     * Only the first element decides behavior. A value of 1 means image handling with the play
     * icon hidden, 2 means the video player with the icon shown, and any other value shows the
     * icon and sets no listener.
     */
    private List<Integer> resType;
    boolean isSilent;
    SearchBean firstPage;
    /**
     * All cells share this field, and each topic or web tap overwrites it before starting the
     * activity.
     */
    Intent intent;

    public FirstPageGridViewAdapterSearch(Context c, SearchBean firstPage, View.OnClickListener _photoListener, boolean isSilent) {
        // Reading the screen width requires the context passed in to be an Activity.
        width = NScreen.getScreenWidthPixels((Activity) c);
        inflater = LayoutInflater.from(c);
        this.photoListener = _photoListener;
        this.firstPage = firstPage;
        this.context = c;
        int resUrls = firstPage.getFeedUrlsList().size();
        // The loop bound is the preview list size, so get(j) throws if the bean has fewer original
        // URLs than previews.
        for (int j = 0; j < resUrls; j++) {
            feedUrls.add(firstPage.getFeedUrlsList().get(j));
            OriginalFeedUrlsListFake.add(firstPage.getOriginalFeedUrlsListFake().get(j));
            resType = firstPage.getResType();
            this.isSilent = isSilent;
        }
    }

    @Override
    public int getCount() {
        return feedUrls.size();
    }

    @Override
    public String getItem(int position) {
        return feedUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the cell root's layout params come from the GridView; only the
            // inner image's params are edited below.
            convertView = inflater.inflate(R.layout.item_first_page_gridview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.content_im);
            holder.playIm = (ImageView) convertView.findViewById(R.id.play_im);
            holder.gridViewLayout = (RelativeLayout) convertView.findViewById(R.id.grid_view_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
        // The image count selects the size rule. For example, on a 720 px wide screen at density
        // 2, three images or five or more become (720 - 40) / 3 = 226 px squares, and two or four
        // become 111 dp (222 px) squares. One image is a 174 x 231 dp portrait for categories 0
        // and 1, or a full-width 200 dp banner for the others.
        switch (feedUrls.size()) {
            case 1:
                // The single | evaluates both sides, and for two booleans it gives the same answer
                // as ||.
                if ((firstPage.getFeedCategory() == 0) | (firstPage.getFeedCategory() == 1)) {
                    para.width = DisplayUtils.dip2px(174, fastDevContext.GetAppContext());
                    para.height = DisplayUtils.dip2px(231, fastDevContext.GetAppContext());
                } else {
                    para.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    para.height = DisplayUtils.dip2px(200, fastDevContext.GetAppContext());
                }
                break;
            case 2:
                para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                break;
            case 3:
                para.width = (width - (DisplayUtils.dip2px(10, context) * 2)) / 3;
                para.height = (width - (DisplayUtils.dip2px(10, context) * 2)) / 3;
                break;
            case 4:
                para.width = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                para.height = DisplayUtils.dip2px(111, fastDevContext.GetAppContext());
                break;

            default:
                para.width = (width - (DisplayUtils.dip2px(10, context) * 2)) / 3;
                para.height = (width - (DisplayUtils.dip2px(10, context) * 2)) / 3;
                break;
        }
        if (isSilent) {
            ImageCacheManager.loadImage(feedUrls.get(position), holder.imageView);

        }
        // The size is set again on each bind, so a reused cell does not keep the dimensions of its
        // previous entry.
        holder.imageView.setLayoutParams(para);
        // If the type list is empty, the cell is treated as an image and the play overlay is
        // hidden.
        if (resType.size() == 0) {
            holder.playIm.setVisibility(View.GONE);
        } else {
            if (resType.get(0) == 1) {
                holder.playIm.setVisibility(View.GONE);
            } else {
                holder.playIm.setVisibility(View.VISIBLE);
            }
        }
        // A listener is assigned only when the first type is 1 or 2.
        if (resType.size() != 0) {
            if (resType.get(0) == 1) {
                if (firstPage.getFeedCategory() == 3) {
                    // Category 3 serializes the whole search entry to JSON and opens the topic
                    // screen with it under "topic".
                    holder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            intent = new Intent(context, ActivityTopic.class);
                            intent.putExtra("topic", fastDevJson.MarshalToString(firstPage));
                            context.startActivity(intent);
                        }
                    });

                } else if (firstPage.getFeedCategory() == 4) {
                    // Category 4 entries are ads, and what a tap does is chosen by the ad
                    // category.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Ad category 1 POSTs each click-report URL and then empties the list,
                            // so later taps on this entry send no further reports. It then loads
                            // the link in WebViewActivity.
                            if (firstPage.getAdCategory() == 1) {
                                //跳转链接
                                Log.e("clickReport", fastDevJson.MarshalToString(firstPage.getClickReportUrls()));
                                for (int i = 0; i < firstPage.getClickReportUrls().size(); i++) {
                                    HttpUtilFinal.sendPOST(firstPage.getClickReportUrls().get(i));
                                }
                                firstPage.getClickReportUrls().clear();

                                intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("WebURL", firstPage.getLink());
                                context.startActivity(intent);

                            } else if (firstPage.getAdCategory() == 2) {
                                // Ad category 2 POSTs both the click and download report URLs and
                                // empties both lists, so each report is sent once. It then opens
                                // the link in the default browser rather than the in-app page.
                                for (int i = 0; i < firstPage.getClickReportUrls().size(); i++) {
                                    HttpUtilFinal.sendPOST(firstPage.getClickReportUrls().get(i));
                                }
                                Log.e("clickReport", fastDevJson.MarshalToString(firstPage.getClickReportUrls()));
                                Log.e("clickReport", fastDevJson.MarshalToString(firstPage.getDownloadReportUrls()));
                                for (int i = 0; i < firstPage.getDownloadReportUrls().size(); i++) {
                                    HttpUtilFinal.sendPOST(firstPage.getDownloadReportUrls().get(i));
                                }
                                firstPage.getClickReportUrls().clear();
                                firstPage.getDownloadReportUrls().clear();
                                NNet.toDefaultBrowser(firstPage.getLink(), context);
                            }
                        }
                    });
                } else {
                    // Photo results in other categories are handled by the caller's listener,
                    // through the tags set below.
                    holder.imageView.setOnClickListener(photoListener);
                }
                // The resource ids are used only as unique tag keys: one holds this cell's index
                // and the other holds the whole original URL list.
                holder.imageView.setTag(R.dimen.alert_width, position);
                holder.imageView.setTag(R.dimen.common_circle_width, OriginalFeedUrlsListFake);
            } else if (resType.get(0) == 2) {
                // A video cell opens the player with the original URL at its own index. The final
                // position parameter gives each listener its own fixed index.
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActivityVideoPlayer.class);
                        intent.putExtra("videoUrl", OriginalFeedUrlsListFake.get(position));
                        context.startActivity(intent);
                    }
                });

            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView playIm;
        RelativeLayout gridViewLayout;
    }

}
