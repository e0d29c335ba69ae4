// Stand-in for ironSource's Placement: the placement name and the reward it gives.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    /**
     * Builds uncapped, unpaced settings on every call, unlike ironSource, which returns the
     * placement's configured ones.
     */
    public PlacementAvailabilitySettings getPlacementAvailabilitySettings() {
        return new PlacementAvailabilitySettings(placementName);
    }

    @Override
    public String toString() {
        return "placement name: " + placementName + ", reward name: " + rewardName + ", reward amount: " + rewardAmount;
    }
}
