package com.fennoro.rainbow_android.javaBean;

/**
 * A comment on a feed. It is the same thing as CommentBean (one row of comment/list) and adds
 * nothing to it.
 */
public class FeedComment extends CommentBean {

}
