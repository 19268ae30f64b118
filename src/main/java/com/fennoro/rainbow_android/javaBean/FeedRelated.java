package com.fennoro.rainbow_android.javaBean;

/**
 * One related article from feed/related: its title and the page it links to.
 */
public class FeedRelated {
    String link;
    String title;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
