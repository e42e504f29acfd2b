package zion.internal

/** The Java class under a second name, so the factory below can call its constructor unambiguously. */
private typealias JavaLicenseHardwareStatus = LicenseHardwareStatus

/** Kotlin constructor, with the licence server's parameter names, for the Java [LicenseHardwareStatus]. */
fun LicenseHardwareStatus(
    valid: Boolean,
    isBound: Boolean,
    deviceMatches: Boolean,
    needsActivation: Boolean,
    boundDeviceHashShort: String?,
    localDeviceHashShort: String,
    resetCount: Int,
    resetLimit: Int,
    resetBlocked: Boolean,
    // devicesUsed comes before deviceSlot here, so this signature differs from the constructor's.
    devicesUsed: Int,
    deviceSlot: Int?,
    supersededSessionToken: String? = null,
): LicenseHardwareStatus = JavaLicenseHardwareStatus(
    valid, isBound, deviceMatches, needsActivation, boundDeviceHashShort, localDeviceHashShort,
    resetCount, resetLimit, resetBlocked, deviceSlot, devicesUsed, supersededSessionToken,
)
