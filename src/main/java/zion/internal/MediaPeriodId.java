package zion.internal;

/**
 * Identifies a media period by its uid, ad indices and window sequence number.
 */
public final class MediaPeriodId {

    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndex;
    public final long windowSequenceNumber;
    public final int nextAdGroupIndex;

    /**
     * -1 marks the window sequence number and each index field as unset.
     */
    public MediaPeriodId(long windowSequenceNumber, int adGroupIndex, int adIndex, int nextAdGroupIndex, Object periodUid) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndex = adIndex;
        this.windowSequenceNumber = windowSequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /**
     * Creates an identifier for the given period uid with an unset window sequence number.
     *
     * @param periodUid The uid of the period.
     */
    public MediaPeriodId(Object periodUid) {
        this(-1L, periodUid);
    }

    /**
     * Creates an identifier with unset ad group, ad and next ad group indices.
     *
     * @param windowSequenceNumber The window sequence number.
     * @param periodUid            The uid of the period.
     */
    public MediaPeriodId(long windowSequenceNumber, Object periodUid) {
        this(windowSequenceNumber, -1, -1, -1, periodUid);
    }

    /**
     * Creates an identifier with the given next ad group index and unset ad indices.
     *
     * @param periodUid            The uid of the period.
     * @param nextAdGroupIndex     The index of the next ad group.
     * @param windowSequenceNumber The window sequence number.
     */
    public MediaPeriodId(Object periodUid, int nextAdGroupIndex,
                         long windowSequenceNumber) {
        this(windowSequenceNumber, -1, -1, nextAdGroupIndex, periodUid);
    }

    /**
     * Returns a copy of this period identifier but with {@code newPeriodUid} as its period uid.
     */
    public final MediaPeriodId withPeriodUid(Object newPeriodUid) {
        // Returns this same instance when the uid is equal. periodUid must not be null, or equals
        // throws here.
        return periodUid.equals(newPeriodUid) ? this
                : new MediaPeriodId(
                windowSequenceNumber, adGroupIndex, adIndex, nextAdGroupIndex, newPeriodUid);
    }

    /**
     * Returns whether this period identifier has an ad group index set.
     */
    public final boolean isAd() {
        // Only adGroupIndex is checked; adIndex is not consulted.
        return adGroupIndex != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares all five fields. hashCode uses the same fields, so equal ids hash alike.
        return this == obj
                || (obj instanceof MediaPeriodId
                && periodUid.equals(((MediaPeriodId) obj).periodUid)
                && adGroupIndex == ((MediaPeriodId) obj).adGroupIndex
                && adIndex == ((MediaPeriodId) obj).adIndex
                && windowSequenceNumber == ((MediaPeriodId) obj).windowSequenceNumber
                && nextAdGroupIndex == ((MediaPeriodId) obj).nextAdGroupIndex);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + periodUid.hashCode();
        result = 31 * result + adGroupIndex;
        result = 31 * result + adIndex;
        // The cast keeps only the low 32 bits. Ids that differ only in the high bits share a hash
        // but still differ in equals.
        result = 31 * result + (int) windowSequenceNumber;
        result = 31 * result + nextAdGroupIndex;
        return result;
    }

}
