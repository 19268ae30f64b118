package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fennoro.rainbow_android.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * One group-buy offer of shop/groupbuy/list, and also the reply itself: the list screen reads the
 * reply as a SaleItem and takes its offers from getData().getList(). The item_sale binding
 * observes price, title, discount, group count and group threshold. Times are epoch ms of the
 * server clock; status "1" tags today's offers; buyStatus 2 means the user has joined.
 */
public class SaleItem extends BaseObservable {
    int id;
    String title;
    String price;
    String discount;
    int groupCount;
    int groupThreshold;
    long startTime;
    long endTime;
    long currentTime;
    int buyStatus;
    String status;
    List<FeedResource> resList;
    String extras;
    Data data;

    public Data getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        notifyPropertyChanged(BR.price);
    }

    @Bindable
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
        notifyPropertyChanged(BR.discount);
    }

    @Bindable
    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
        notifyPropertyChanged(BR.groupCount);
    }

    @Bindable
    public int getGroupThreshold() {
        return groupThreshold;
    }

    public void setGroupThreshold(int groupThreshold) {
        this.groupThreshold = groupThreshold;
        notifyPropertyChanged(BR.groupThreshold);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The offer's pictures; the first is its cover.
     */
    public List<FeedResource> getResList() {
        return resList;
    }

    /**
     * The paging cursor the reply attaches to each offer.
     */
    public String getExtras() {
        return extras;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        List<SaleItem> list;

        /**
         * The offers of data.list, or an empty list when the reply has none.
         */
        public List<SaleItem> getList() {
            if (list == null) {
                return new ArrayList<>();
            }
            return list;
        }
    }
}
