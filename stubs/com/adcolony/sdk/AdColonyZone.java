// Stand-in for AdColony's AdColonyZone (the ad service can't be had here).
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
