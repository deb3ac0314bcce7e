/*
 * Stand-in for the ad-attribution SDK's Tracking, which can't be had here: it logs the register
 * report that RegisterActivity makes and sends nothing; the device id is one made for this install.
 */
package com.reyun.tracking.sdk;

import android.util.Log;

import java.util.UUID;

/**
 * Reports nothing, and the static DEVICE_ID is a fresh random UUID each time the process loads
 * this class, so it is not kept across launches.
 */
public class Tracking {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Tracking", "stand-in, register not sent: " + accountId);
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
