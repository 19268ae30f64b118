package com.fennoro.rainbow_android.javaBean;

/**
 * Reply of topic/detail: how many people have joined the topic.
 */
public class TopicDetail {
    int memberCount;

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
