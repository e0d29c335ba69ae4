// Stand-in for ironSource's PlacementAvailabilitySettings: no capping or pacing is set up here.
package com.ironsource.mediationsdk.model;

public class PlacementAvailabilitySettings {
    private final String placementName;

    PlacementAvailabilitySettings(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement " + placementName + ": capping disabled, pacing disabled";
    }
}
