/*
 * Response body of a draw: the reward type, the reward amount and the spins left, all boxed and so
 * possibly null.
 */
package net.renvolia.android.restservices.models.response;

public class LuckyDrawResponse {

    private String rewardType;
    private Double rewardAmount;
    private Integer spinsLeft;

    public String getRewardType() {
        return rewardType;
    }

    public Double getRewardAmount() {
        return rewardAmount;
    }

    public Integer getSpinsLeft() {
        return spinsLeft;
    }
}
