/*
 * Reads the device's subscriber ID once at construction, falling back to a generated placeholder
 * when permission is missing, the read throws, or the result is null or empty. getImsi returns
 * that stored string, which by these branches is never null or empty.
 */
package com.ericsson.watchdog.model.imsi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import logging.Logger;
import content.PermissionChecker;

public class Imsi {

    private String imsiString;

    @SuppressLint("HardwareIds")
    public Imsi(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (PermissionChecker.checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                //noinspection deprecation
                imsiString = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                Logger.warn("Imsi", "Could not read IMSI");
                imsiString = generateFallbackImsi();
            }
            // isEmpty is also true for null, and a fallback set in the catch block is non-empty,
            // so it passes this check unchanged.
            if (StringUtils.isEmpty(imsiString)) {
                Logger.warn("Imsi", "Could not fetch IMSI (AndroidUtils OS returning empty IMSI)");
                imsiString = generateFallbackImsi();
            }
        } else {
            Logger.warn("Imsi", "Could not fetch IMSI (no permission)");
            imsiString = generateFallbackImsi();
        }
    }

    /**
     * @return placeholder IMSI: the prefix "11111" followed by 10 random digits
     */
    public static String generateFallbackImsi() {
        // Gives 15 characters in all, for example 11111 followed by 0482913375.
        return "11111" + RandomStringUtils.randomNumeric(10, 10);
    }

    public final String getImsi() {
        return imsiString;
    }

}
