/*
 * Records device and app state at one moment: permission grants, battery-optimisation exemption,
 * default dialer and caller-ID status, network type, a support code, and the recording folder and
 * upload settings. Every field is set once in the constructor, and only supportCode is passed to
 * Intrinsics.checkNotNullParameter there. equals, hashCode and toString cover all nineteen fields, so two snapshots
 * compare equal only when every value matches.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class Snapshot {
    public final boolean micGranted;
    public final boolean batteryOptimizationIgnored;
    public final boolean isDefaultDialer;
    public final boolean isCallerIdApp;
    /**
     * May be null; hashCode adds 0 for it in that case.
     */
    public final String callerIdHolderPackage;
    public final boolean notificationsGranted;
    public final boolean readCallLogGranted;
    public final boolean readPhoneStateGranted;
    public final boolean readMediaAudioGranted;
    /**
     * A boxed Boolean with three states. null differs from false in equals and adds 0 to the hash,
     * so readers must check for null before unboxing.
     */
    public final Boolean safTreeReadable;
    public final boolean isWifi;
    public final boolean isMetered;
    public final String networkLabel;
    /**
     * The only constructor argument passed to Intrinsics.checkNotNullParameter.
     */
    public final String supportCode;
    /**
     * recordingFolderPath, recordingFolderName and recordingManufacturer may be null, since
     * hashCode guards each of them.
     */
    public final String recordingFolderPath;
    public final String recordingFolderSource;
    public final String recordingFolderName;
    public final String recordingManufacturer;
    /**
     * Read through getRecordingUploadWifiOnly and folded into the hash last.
     */
    public final boolean recordingUploadWifiOnly;

    public Snapshot(boolean micGranted, boolean batteryOptimizationIgnored, boolean isDefaultDialer, boolean isCallerIdApp, String callerIdHolderPackage, boolean notificationsGranted, boolean readCallLogGranted, boolean readPhoneStateGranted, boolean readMediaAudioGranted, Boolean safTreeReadable, boolean isWifi, boolean isMetered, String networkLabel, String supportCode, String recordingFolderPath, String recordingFolderSource, String recordingFolderName, String recordingManufacturer, boolean recordingUploadWifiOnly) {
        Intrinsics.checkNotNullParameter(supportCode, "supportCode");
        this.micGranted = micGranted;
        this.batteryOptimizationIgnored = batteryOptimizationIgnored;
        this.isDefaultDialer = isDefaultDialer;
        this.isCallerIdApp = isCallerIdApp;
        this.callerIdHolderPackage = callerIdHolderPackage;
        this.notificationsGranted = notificationsGranted;
        this.readCallLogGranted = readCallLogGranted;
        this.readPhoneStateGranted = readPhoneStateGranted;
        this.readMediaAudioGranted = readMediaAudioGranted;
        this.safTreeReadable = safTreeReadable;
        this.isWifi = isWifi;
        this.isMetered = isMetered;
        this.networkLabel = networkLabel;
        this.supportCode = supportCode;
        this.recordingFolderPath = recordingFolderPath;
        this.recordingFolderSource = recordingFolderSource;
        this.recordingFolderName = recordingFolderName;
        this.recordingManufacturer = recordingManufacturer;
        this.recordingUploadWifiOnly = recordingUploadWifiOnly;
    }

    public final boolean getBatteryOptimizationIgnored() {
        return this.batteryOptimizationIgnored;
    }

    public final boolean getMicGranted() {
        return this.micGranted;
    }

    public final String getNetworkLabel() {
        return this.networkLabel;
    }

    public final boolean getNotificationsGranted() {
        return this.notificationsGranted;
    }

    public final boolean getReadCallLogGranted() {
        return this.readCallLogGranted;
    }

    public final boolean getReadMediaAudioGranted() {
        return this.readMediaAudioGranted;
    }

    public final boolean getReadPhoneStateGranted() {
        return this.readPhoneStateGranted;
    }

    public final String getRecordingFolderName() {
        return this.recordingFolderName;
    }

    public final String getRecordingFolderPath() {
        return this.recordingFolderPath;
    }

    public final String getRecordingFolderSource() {
        return this.recordingFolderSource;
    }

    public final String getRecordingManufacturer() {
        return this.recordingManufacturer;
    }

    public final boolean getRecordingUploadWifiOnly() {
        return this.recordingUploadWifiOnly;
    }

    /**
     * May return null as a distinct third value, which callers must handle before unboxing.
     */
    public final Boolean getSafTreeReadable() {
        return this.safTreeReadable;
    }

    public final String getSupportCode() {
        return this.supportCode;
    }

    /**
     * isCallerIdApp and callerIdHolderPackage have no getter and are read only through their
     * public fields.
     */
    public final boolean isDefaultDialer() {
        return this.isDefaultDialer;
    }

    public final boolean isMetered() {
        return this.isMetered;
    }

    public final boolean isWifi() {
        return this.isWifi;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof Snapshot)) {
            return false;
        }
        Snapshot snapshot2 = (Snapshot) that;
        // Fields are compared in declaration order, booleans with == and object fields through
        // Intrinsics.areEqual, and the first mismatch ends the check.
        if (this.micGranted == snapshot2.micGranted && this.batteryOptimizationIgnored == snapshot2.batteryOptimizationIgnored && this.isDefaultDialer == snapshot2.isDefaultDialer && this.isCallerIdApp == snapshot2.isCallerIdApp && Intrinsics.areEqual(this.callerIdHolderPackage, snapshot2.callerIdHolderPackage) && this.notificationsGranted == snapshot2.notificationsGranted && this.readCallLogGranted == snapshot2.readCallLogGranted && this.readPhoneStateGranted == snapshot2.readPhoneStateGranted && this.readMediaAudioGranted == snapshot2.readMediaAudioGranted && Intrinsics.areEqual(this.safTreeReadable, snapshot2.safTreeReadable) && this.isWifi == snapshot2.isWifi && this.isMetered == snapshot2.isMetered && Intrinsics.areEqual(this.networkLabel, snapshot2.networkLabel) && Intrinsics.areEqual(this.supportCode, snapshot2.supportCode) && Intrinsics.areEqual(this.recordingFolderPath, snapshot2.recordingFolderPath) && Intrinsics.areEqual(this.recordingFolderSource, snapshot2.recordingFolderSource) && Intrinsics.areEqual(this.recordingFolderName, snapshot2.recordingFolderName) && Intrinsics.areEqual(this.recordingManufacturer, snapshot2.recordingManufacturer) && this.recordingUploadWifiOnly == snapshot2.recordingUploadWifiOnly) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each field joins the running value with multiplier 31, booleans through Boolean.hashCode and
        // networkLabel, supportCode and recordingFolderSource through String.hashCode. The nullable
        // fields add 0 when they are null.
        int iF = (((Boolean.hashCode(this.micGranted) * 31 + Boolean.hashCode(this.batteryOptimizationIgnored)) * 31 + Boolean.hashCode(this.isDefaultDialer)) * 31 + Boolean.hashCode(this.isCallerIdApp)) * 31;
        String str = this.callerIdHolderPackage;
        int iF2 = (((((iF + (str == null ? 0 : str.hashCode())) * 31 + Boolean.hashCode(this.notificationsGranted)) * 31 + Boolean.hashCode(this.readCallLogGranted)) * 31 + Boolean.hashCode(this.readPhoneStateGranted)) * 31 + Boolean.hashCode(this.readMediaAudioGranted)) * 31;
        Boolean bool = this.safTreeReadable;
        int iF3 = (((((iF2 + (bool == null ? 0 : bool.hashCode())) * 31 + Boolean.hashCode(this.isWifi)) * 31 + Boolean.hashCode(this.isMetered)) * 31 + this.networkLabel.hashCode()) * 31 + this.supportCode.hashCode()) * 31;
        String str2 = this.recordingFolderPath;
        int iF4 = ((iF3 + (str2 == null ? 0 : str2.hashCode())) * 31 + this.recordingFolderSource.hashCode()) * 31;
        String str3 = this.recordingFolderName;
        int i = (iF4 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.recordingManufacturer;
        int i2 = (i + (str4 != null ? str4.hashCode() : 0)) * 31;
        // recordingUploadWifiOnly is added without a further multiply, ending the fold.
        return Boolean.hashCode(this.recordingUploadWifiOnly) + i2;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces text such as Snapshot(micGranted=true, batteryOptimizationIgnored=false, …),
        // with fields in declaration order and null values printed as null.
        StringBuilder sb = new StringBuilder("Snapshot(micGranted=");
        sb.append(this.micGranted);
        sb.append(", batteryOptimizationIgnored=");
        sb.append(this.batteryOptimizationIgnored);
        sb.append(", isDefaultDialer=");
        sb.append(this.isDefaultDialer);
        sb.append(", isCallerIdApp=");
        sb.append(this.isCallerIdApp);
        sb.append(", callerIdHolderPackage=");
        sb.append(this.callerIdHolderPackage);
        sb.append(", notificationsGranted=");
        sb.append(this.notificationsGranted);
        sb.append(", readCallLogGranted=");
        sb.append(this.readCallLogGranted);
        sb.append(", readPhoneStateGranted=");
        sb.append(this.readPhoneStateGranted);
        sb.append(", readMediaAudioGranted=");
        sb.append(this.readMediaAudioGranted);
        sb.append(", safTreeReadable=");
        sb.append(this.safTreeReadable);
        sb.append(", isWifi=");
        sb.append(this.isWifi);
        sb.append(", isMetered=");
        sb.append(this.isMetered);
        sb.append(", networkLabel=");
        // Each append run adds two field values and the labels around them to sb, continuing
        // the same field order up to recordingUploadWifiOnly.
        sb.append(this.networkLabel).append(", supportCode=").append(this.supportCode).append(", recordingFolderPath=");
        sb.append(this.recordingFolderPath).append(", recordingFolderSource=").append(this.recordingFolderSource).append(", recordingFolderName=");
        sb.append(this.recordingFolderName).append(", recordingManufacturer=").append(this.recordingManufacturer).append(", recordingUploadWifiOnly=");
        sb.append(this.recordingUploadWifiOnly);
        sb.append(")");
        return sb.toString();
    }
}
