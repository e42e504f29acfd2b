/*
 * SCTE-35 time-signal command holding a splice PTS and its playback position in microseconds. It
 * can be parcelled as two longs, and parsePts decodes the optional splice time from a byte stream.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.extractor.metadata.scte35.SpliceCommand;

public final class SpliceTimeSignal extends SpliceCommand implements Parcelable {
    public static final Parcelable.Creator<SpliceTimeSignal> CREATOR = new ParcelCreators(13);
    public final long playbackPositionUs;
    public final long ptsTime;

    public SpliceTimeSignal(long ptsTime, long playbackPositionUs) {
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
    }

    /**
     * A set top bit in the flag byte means a time is present. Bit 0 of that byte becomes PTS bit
     * 32, the next four bytes supply the low 32 bits, and the adjustment is added modulo 2^33. For
     * example, 0x81 followed by 0x00000010 with adjustment 5 gives 0x100000015, and a sum past
     * 0x1FFFFFFFF wraps around. Otherwise the result is Long.MIN_VALUE + 1, the value media3 uses
     * for an unset time.
     */
    public static long parsePts(long ptsAdjustment, ParsableBytes parsableBytes) {
        long firstByte = parsableBytes.readUnsignedByte();
        if ((128 & firstByte) != 0) {
            // 33-bit PTS value
            return 0x1ffffffffL & (((firstByte & 1) << 32) | parsableBytes.readUnsignedInt()) + ptsAdjustment;
        }
        return -9223372036854775807L;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SCTE-35 TimeSignalCommand { ptsTime=");
        sb.append(this.ptsTime);
        sb.append(", playbackPositionUs= ");
        return StringBuilderUtils.appendAndFinish(this.playbackPositionUs, " }", sb);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written as two longs with ptsTime first, so any reader must consume them in the same
        // order.
        parcel.writeLong(this.ptsTime);
        parcel.writeLong(this.playbackPositionUs);
    }
}
