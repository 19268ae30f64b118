package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * The extra message of a push:
 * {"data":[{"content":{"notification":0|1,"comment":0|1,"like":0|1}}]}. A 1 names the kind of
 * message that arrived.
 */
public class JPushExtraMessage {
    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One entry of data.
     */
    public static class Data {
        Content content;

        public Content getContent() {
            return content;
        }

        /**
         * Which kind of message the push is about.
         */
        public static class Content {
            int notification;
            int comment;
            int like;

            public int getNotification() {
                return notification;
            }

            public int getComment() {
                return comment;
            }
        }
    }
}
