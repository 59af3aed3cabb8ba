package com.zalrarix.exchange.integral.rsa;

import android.os.Build;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {

    /**
     * A UUID-shaped id made from the device's Build fields, the same on every call on one device;
     * no permission is needed.
     */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
