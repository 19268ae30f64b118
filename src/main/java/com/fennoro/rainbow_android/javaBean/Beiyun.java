package com.fennoro.rainbow_android.javaBean;

/**
 * One pre-pregnancy article from health/prepare/list: title, cover image and the page it links to.
 */
public class Beiyun {
    String link;
    String imgUrl;
    String title;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Articles are the same when they link to the same page, so a page fetched again adds no
     * duplicate rows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String otherLink = ((Beiyun) o).link;
        return link == null ? otherLink == null : link.equals(otherLink);
    }

    @Override
    public int hashCode() {
        return link == null ? 0 : link.hashCode();
    }
}
