package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator chosen by kind: 7 TemporalLayerConfig, 10 MediaRequest, 11 DrmInitData2,
 * 12 DrmSchemeData, 13 SpliceTimeSignal.
 */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 7:
                return new TemporalLayerConfig(parcel);
            case 10:
                return new MediaRequest(parcel);
            case 11:
                return new DrmInitData2(parcel);
            case 12:
                return new DrmSchemeData(parcel);
            case 13:
                return new SpliceTimeSignal(parcel.readLong(), parcel.readLong());
            default:
                throw new IllegalStateException("Unknown parcelable kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 7:
                return new TemporalLayerConfig[size];
            case 10:
                return new MediaRequest[size];
            case 11:
                return new DrmInitData2[size];
            case 12:
                return new DrmSchemeData[size];
            case 13:
                return new SpliceTimeSignal[size];
            default:
                throw new IllegalStateException("Unknown parcelable kind " + kind);
        }
    }
}
