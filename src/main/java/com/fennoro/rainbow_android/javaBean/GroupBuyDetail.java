package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fennoro.rainbow_android.BR;
import com.fennoro.rainbow_android.utils.Countdown;

import java.util.List;

/**
 * Reply of shop/groupbuy/detail: one group-buy offer (data). The detail screen binds Datas and
 * ticks it once a second, so the countdown and the open/closed state follow the server clock.
 */
public class GroupBuyDetail {
    Datas data;

    public Datas getData() {
        return data;
    }

    /**
     * Told when the ticking clock reaches the offer's start (the offer opens) and when it passes
     * its end (the offer closes). Called on the ticking thread.
     */
    public interface UpdateViewListener {
        void updateViewForOpen();

        void updateViewForClose();
    }

    /**
     * The offer. Times are epoch ms of the server clock; price, discount, postage and the money
     * lines are display strings, discountNum and postageNum the amounts for the order screen;
     * status is "今日" or "预告"; buyStatus 1 means the user can still join. It is passed to the
     * order screen as JSON, so the listener and the derived countdown text are transient.
     */
    public static class Datas extends BaseObservable {
        int id;
        String title;
        String description;
        String shareUrl;
        String detailUrl;
        List<FeedResource> resList;
        long startTime;
        long currentTime;
        long endTime;
        int buyStatus;
        String price;
        String discount;
        String postage;
        String groupCount;
        String groupThreshold;
        String needMoneyCalculate;
        String status;
        String discountNum;
        String postageNum;
        List<Property> propertyList;
        transient String remainingTimeCalculate;
        transient UpdateViewListener updateViewListener;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public List<FeedResource> getResList() {
            return resList;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getBuyStatus() {
            return buyStatus;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount() {
            return discount;
        }

        public String getPostage() {
            return postage;
        }

        public String getGroupCount() {
            return groupCount;
        }

        public String getGroupThreshold() {
            return groupThreshold;
        }

        public String getNeedMoneyCalculate() {
            return needMoneyCalculate;
        }

        public String getStatus() {
            return status;
        }

        public String getDiscountNum() {
            return discountNum;
        }

        public String getPostageNum() {
            return postageNum;
        }

        public List<Property> getPropertyList() {
            return propertyList;
        }

        public void setUpdateViewListener(UpdateViewListener updateViewListener) {
            this.updateViewListener = updateViewListener;
        }

        @Bindable
        public String getRemainingTimeCalculate() {
            return remainingTimeCalculate;
        }

        /**
         * Works out the time left at the current clock: until the start while the offer has not
         * begun, until the end from the moment it opens, none once it is over. Days are shown only when
         * there are any, e.g. "2天03:15:09" or "03:15:09".
         */
        public void setRemainingTimeCalculate() {
            long to = currentTime < startTime ? startTime : endTime;
            Countdown countdown = new Countdown(currentTime, to);
            String time = countdown.getHour() + ":" + countdown.getMin() + ":" + countdown.getSec();
            if (!countdown.getDay().equals("00")) {
                time = countdown.getDay() + "天" + time;
            }
            this.remainingTimeCalculate = time;
            notifyPropertyChanged(BR.remainingTimeCalculate);
        }

        /**
         * Advances the clock by one tick (one second) and tells the listener when this tick
         * opens the offer (reaches startTime) or closes it (passes endTime).
         */
        public void setCurrentTime() {
            long before = currentTime;
            currentTime = before + 1000;
            if (updateViewListener == null) {
                return;
            }
            if (before < startTime && currentTime >= startTime) {
                updateViewListener.updateViewForOpen();
            }
            if (before <= endTime && currentTime > endTime) {
                updateViewListener.updateViewForClose();
            }
        }

        /**
         * One choosable spec of the offer: its id (sent as propertyId) and text.
         */
        public static class Property {
            int id;
            String value;

            public int getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
