package com.fennoro.rainbow_android.javaBean;

/**
 * One feed item (feed/home, feed/group/*, feed/detail, feed/favorite/list and the feed rows of
 * search/user/feed). It is the same thing as a search result: search results are stored as
 * SearchBean JSON and read back as FirstPage, so it keeps SearchBean's members and field names
 * and only adds identity.
 */
public class FirstPage extends SearchBean {

    /**
     * Items with an id are the same when category and id match, so an item fetched again on an
     * overlapping page is recognised by List.contains. Items without an id (links and adverts)
     * are only equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FirstPage other = (FirstPage) o;
        return feedId != 0 && feedId == other.feedId && feedCategory == other.feedCategory;
    }

    @Override
    public int hashCode() {
        return feedId != 0 ? 31 * feedCategory + feedId : System.identityHashCode(this);
    }
}
