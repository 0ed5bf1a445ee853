/*
 * Builds a device identifier string by folding the telephony device id, the SIM serial and the
 * Android ID into a UUID, so the same three inputs always give the same string.
 */
package com.dorrafen.quan.helper;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 获取UUID
 *
 */
public class DeviceUuid {
    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;

        tmDevice = tm.getDeviceId();
        tmSerial = tm.getSimSerialNumber();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Missing values become empty strings so the hashCode calls below never run on null.
        tmDevice = tmDevice == null ? "" : tmDevice;
        tmSerial = tmSerial == null ? "" : tmSerial;
        androidId = androidId == null ? "" : androidId;

        // The Android ID hash fills the high 64 bits; the low 64 bits hold the device-id hash in
        // their top half, OR'd with the sign-extended SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }
}
