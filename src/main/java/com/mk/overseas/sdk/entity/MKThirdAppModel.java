package com.mk.overseas.sdk.entity;

/**
 * One row of the bind-account list: the provider name (google, facebook, email), the name used
 * for its icon (drawable "mk_bind_" + accountImage) and its bind state (0 not bound, 1 bound,
 * 2 bound by email: shown as bound but the row stays clickable).
 */
public class MKThirdAppModel {

    private String accountName;
    /**
     * Only the suffix of the drawable name: "google" gives mk_bind_google.
     */
    private String accountImage;
    /**
     * Defaults to 0, not bound, until setState is called.
     */
    private int state;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountImage() {
        return accountImage;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
