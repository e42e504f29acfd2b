/*
 * Immutable media3 metadata entry holding a capture frame rate and a temporal layer count. It has
 * value equality and hashing, and round-trips through a Parcel using the float-then-int layout
 * shared by writeToParcel and the Parcel constructor.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

import com.google.common.primitives.Floats;

public final class TemporalLayerConfig implements Metadata.Entry {
   public static final Parcelable.Creator<TemporalLayerConfig> CREATOR = new ParcelCreators(7);
   public final float captureFrameRate;
   public final int temporalLayerCount;

   public TemporalLayerConfig(float captureFrameRate, int temporalLayerCount) {
      this.captureFrameRate = captureFrameRate;
      this.temporalLayerCount = temporalLayerCount;
   }

   /**
    * Reads in the same order that writeToParcel writes; changing only one side would garble both
    * fields.
    */
   public TemporalLayerConfig(Parcel parcel) {
      this.captureFrameRate = parcel.readFloat();
      this.temporalLayerCount = parcel.readInt();
   }

   public final int describeContents() {
      return 0;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && TemporalLayerConfig.class == obj.getClass()) {
         TemporalLayerConfig other = (TemporalLayerConfig)obj;
         return this.captureFrameRate == other.captureFrameRate && this.temporalLayerCount == other.temporalLayerCount;
      } else {
         return false;
      }
   }

   public final int hashCode() {
      int frameRateHash = Floats.hashCode(this.captureFrameRate);
      // Example: a rate whose Floats.hashCode is 0 with 2 layers gives (0 + 527) * 31 + 2 = 16339.
      return ((frameRateHash + 527) * 31 + this.temporalLayerCount);
   }

   public final String toString() {
      float frameRate = this.captureFrameRate;
      int layerCount = this.temporalLayerCount;
      // Produces text such as smta: captureFrameRate=30.0, svcTemporalLayerCount=2.
      StringBuilder builder = new StringBuilder("smta: captureFrameRate=");
      builder.append(frameRate);
      builder.append(", svcTemporalLayerCount=");
      builder.append(layerCount);
      return builder.toString();
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeFloat(this.captureFrameRate);
      parcel.writeInt(this.temporalLayerCount);
   }
}
