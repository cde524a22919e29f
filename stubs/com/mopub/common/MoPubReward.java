// Stand-in for the MoPub SDK's MoPubReward: what a watched rewarded video grants.
package com.mopub.common;

public final class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
