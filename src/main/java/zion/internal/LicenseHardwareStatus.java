package zion.internal;

/**
 * Immutable snapshot of a license's hardware binding. equals, hashCode and toString cover all
 * eleven fields in constructor order.
 */
public final class LicenseHardwareStatus
{
    public final boolean valid;
    public final boolean isBound;
    /**
     * The getters return the final fields unchanged, so reading a field or its getter gives the
     * same value.
     */
    public final boolean getDeviceMatches()
    {
        return this.deviceMatches;
    }

    public final boolean deviceMatches;
    public final boolean needsActivation;
    /**
     * May be null. equals compares it null-tolerantly, and hashCode counts a null as 0.
     */
    public final String boundHashShort;
    public final String getLocalHashShort()
    {
        return this.localHashShort;
    }

    /**
     * equals calls equals on this field directly, so it is expected to be non-null.
     */
    public final String localHashShort;
    public final int resetCount;
    public final int resetLimit;
    public final boolean getResetBlocked()
    {
        return this.resetBlocked;
    }

    public final boolean resetBlocked;
    /**
     * Nullable. A null equals only another null and adds 0 to the hash.
     */
    public final Integer deviceSlot;
    public final int devicesUsed;
    public final boolean getNeedsActivation()
    {
        return this.needsActivation;
    }
    /**
     * The session the licence server reports as replaced by this one (null when none); not part of
     * equals, hashCode or toString.
     */
    public final String supersededSessionToken;
    public LicenseHardwareStatus(boolean valid, boolean isBound, boolean deviceMatches, boolean needsActivation, String boundHashShort, String localHashShort, int resetCount, int resetLimit, boolean resetBlocked, Integer deviceSlot, int devicesUsed)
    {
        this(valid, isBound, deviceMatches, needsActivation, boundHashShort, localHashShort, resetCount, resetLimit, resetBlocked, deviceSlot, devicesUsed, null);
    }
    public LicenseHardwareStatus(boolean valid, boolean isBound, boolean deviceMatches, boolean needsActivation, String boundHashShort, String localHashShort, int resetCount, int resetLimit, boolean resetBlocked, Integer deviceSlot, int devicesUsed, String supersededSessionToken)
    {
        this.supersededSessionToken = supersededSessionToken;
        this.valid = valid;
        this.isBound = isBound;
        this.deviceMatches = deviceMatches;
        this.needsActivation = needsActivation;
        this.boundHashShort = boundHashShort;
        this.localHashShort = localHashShort;
        this.resetCount = resetCount;
        this.resetLimit = resetLimit;
        this.resetBlocked = resetBlocked;
        this.deviceSlot = deviceSlot;
        this.devicesUsed = devicesUsed;
    }
    @java.lang.Override
    public final boolean equals(Object o)
    {
        if (this != o)
        {
            if (o instanceof LicenseHardwareStatus)
            {
                LicenseHardwareStatus other = (LicenseHardwareStatus) o;
                // boundHashShort and deviceSlot go through the null-tolerant comparison;
                // localHashShort does not.
                if (this.valid == other.valid && this.isBound == other.isBound && this.deviceMatches == other.deviceMatches && this.needsActivation == other.needsActivation && CoroutineUtils.areEqual(this.boundHashShort, other.boundHashShort) && this.localHashShort.equals(other.localHashShort) && this.resetCount == other.resetCount && this.resetLimit == other.resetLimit && this.resetBlocked == other.resetBlocked && CoroutineUtils.areEqual(this.deviceSlot, other.deviceSlot) && this.devicesUsed == other.devicesUsed)
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode()
    {
        // The four booleans are folded first, each step multiplying by 31. The return line then
        // adds the remaining fields in constructor order, so equal objects always hash equally.
        int hashCode = Formatter.combine(Formatter.combine(Formatter.combine(Boolean.hashCode(this.valid) * 31, 31, this.isBound), 31, this.deviceMatches), 31, this.needsActivation);
        String boundHashShort = this.boundHashShort;
        return Integer.hashCode(this.devicesUsed) + ((Formatter.combine(ComposeStrings.addIntHash(this.resetLimit, ComposeStrings.addIntHash(this.resetCount, Formatter.addHash((hashCode + (boundHashShort == null ? 0 : boundHashShort.hashCode())) * 31, 31, this.localHashShort), 31), 31), 31, this.resetBlocked) + (this.deviceSlot == null ? 0 : this.deviceSlot.hashCode())) * 31);
    }
    @java.lang.Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder("LicenseHardwareStatus(valid=");
        builder.append(this.valid);
        builder.append(", isBound=");
        builder.append(this.isBound);
        builder.append(", deviceMatches=");
        builder.append(this.deviceMatches);
        builder.append(", needsActivation=");
        builder.append(this.needsActivation);
        builder.append(", boundHashShort=");
        PrefUtil.appendStrings(builder, this.boundHashShort, ", localHashShort=", this.localHashShort, ", resetCount=");
        PrefUtil.appendInts(builder, this.resetCount, ", resetLimit=", this.resetLimit, ", resetBlocked=");
        builder.append(this.resetBlocked);
        builder.append(", deviceSlot=");
        builder.append(this.deviceSlot);
        builder.append(", devicesUsed=");
        return StringBuilderUtils.finish(builder, this.devicesUsed, ')');
    }
}
