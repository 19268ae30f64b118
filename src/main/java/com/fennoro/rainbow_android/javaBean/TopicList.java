package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of feed/topic/list: one page of topics a post can be tagged with (data.list) and the paging
 * cursor (data.extras).
 */
public class TopicList {
    Data data;

    /**
     * The rows of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Data.topicItem> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The paging cursor of data.extras, sent back as "extras" with the next page. Never null, so it
     * can go straight into the request parameters. Called by name through reflection.
     */
    public String getExtras() {
        if (data == null || data.extras == null) {
            return "";
        }
        return data.extras;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        String extras;
        List<topicItem> list;

        /**
         * One topic: its name and image URL.
         */
        public static class topicItem {
            String name;
            String imageUrl;

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
