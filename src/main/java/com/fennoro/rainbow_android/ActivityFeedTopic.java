/*
 * Lists topics from feed/topic/list and returns the tapped one to the caller. sendRequest fills
 * totals for the adapter. The click listener sends back the text stored in the tapped view's
 * cb_select_tag tag as topic_text, with RESULT_OK.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.view.View;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.javaBean.TopicList;

import java.util.ArrayList;
import java.util.List;

public class ActivityFeedTopic extends BaseListActivity {

    String apiName = "feed/topic/list";

    String BarTitle = "话题";

    List<TopicList.Data.topicItem> totals = new ArrayList<>();

    @Override
    public void initData() {
        // Pull-to-load is turned off, so the list holds only what the first request returns.
        xRefreshView.setPullLoadEnable(false);
        sendRequest(apiName, TopicList.class, totals, null);
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result intent only carries the topic_text extra back to whichever activity
            // started this one for a result.
            setResult(RESULT_OK,new Intent(ActivityFeedTopic.this,ActivityAddFeed.class).putExtra("topic_text", (String) v.getTag(R.id.cb_select_tag)));
            finish();
        }
    };

    @Override
    public BaseRecyclerAdapter initAdapter() {
        return new FeedTopicAdapter(this, totals, R.layout.item_topic, 74, listener);
    }

    @Override
    public void onCreate() {
        topBar.setmidText(BarTitle);
        topBar.setRightViewVisible(View.VISIBLE);
        topBar.setTitleLayoutVisible(View.VISIBLE);
    }
}
