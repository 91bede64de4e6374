package net.renvolia.android.restservices.models;

/**
 * An account found by a search, with its friend status towards the searching account.
 */
public class WrapperAppAcount {

    private AppAccount appAccountDTO;
    private String status;

    public AppAccount getAppAccountDTO() {
        return appAccountDTO;
    }

    /**
     * Plain string, and its values are not checked here.
     */
    public String getStatus() {
        return status;
    }
}
