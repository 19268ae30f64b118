package com.fennoro.rainbow_android.javaBean;

/**
 * One record of user/score/records: a change of score and growth value, when it happened (epoch ms)
 * and why (categoryTitle).
 */
public class ScoreListBean {
    int userId;
    long createTime;
    String categoryTitle;
    int score;
    int growCategory;
    int growValue;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGrowCategory(int growCategory) {
        this.growCategory = growCategory;
    }

    public void setGrowValue(int growValue) {
        this.growValue = growValue;
    }

    /**
     * Records are the same when user, time, reason and amounts match (they carry no id), so a page
     * fetched again adds no duplicate rows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScoreListBean other = (ScoreListBean) o;
        return userId == other.userId && createTime == other.createTime && score == other.score
                && growCategory == other.growCategory && growValue == other.growValue
                && (categoryTitle == null ? other.categoryTitle == null
                        : categoryTitle.equals(other.categoryTitle));
    }

    @Override
    public int hashCode() {
        return 31 * userId + (int) (createTime ^ (createTime >>> 32));
    }
}
