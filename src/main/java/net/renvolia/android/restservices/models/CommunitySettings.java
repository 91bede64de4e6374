/*
 * Holds a community's posting rules, whether members may post and whether posts are approved
 * automatically, keyed by a numeric community id.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.utils.AppUtils;

public class CommunitySettings {

    private Long commId;
    private Boolean isPostingByMembers;
    private Boolean isAutoApprove;

    public CommunitySettings() {
    }

    /**
     * The id arrives as a string and is converted to a Long by AppUtils.parseLongOrZero.
     */
    public CommunitySettings(String commId, Boolean isPostingByMembers, Boolean isAutoApprove) {
        this.commId = AppUtils.parseLongOrZero(commId);
        this.isPostingByMembers = isPostingByMembers;
        this.isAutoApprove = isAutoApprove;
    }

    public Long getCommId() {
        return commId;
    }

    public void setCommId(Long commId) {
        this.commId = commId;
    }

    public Boolean getPostingByMembers() {
        return isPostingByMembers;
    }

    public void setPostingByMembers(Boolean postingByMembers) {
        isPostingByMembers = postingByMembers;
    }

    public Boolean getAutoApprove() {
        return isAutoApprove;
    }

    public void setAutoApprove(Boolean autoApprove) {
        isAutoApprove = autoApprove;
    }

    /**
     * True only when both flags are set, whatever their values; commId is not checked.
     */
    public boolean isValid() {
        return isPostingByMembers != null && isAutoApprove != null;
    }
}
