package com.fennoro.rainbow_android.javaBean;

/**
 * One message of msg/notify/list: a system notification. status 1 is unread; msgCategory picks its
 * icon; extra is the page's paging cursor.
 */
public class NotificationUnit {
    String createTime;
    String userLogo;
    String notificationContent;
    String extra;
    int id;
    int status;
    int msgCategory;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        this.msgCategory = msgCategory;
    }

    /**
     * Two NotificationUnit objects are equal when their id matches, so a row fetched again on an
     * overlapping page is recognised by List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((NotificationUnit) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
