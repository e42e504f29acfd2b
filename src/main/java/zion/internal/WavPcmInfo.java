/*
 * Immutable value holder for a WAV file's PCM format fields and data length, whose equality,
 * hashing and text form cover all five fields in declaration order.
 */
package zion.internal;

public final class WavPcmInfo {
   public final int sampleRate;
   /**
    * Stored as given; nothing here checks it against sampleRate, channels and bitsPerSample.
    */
   public final int byteRate;
   public final int channels;
   public final int bitsPerSample;
   public final int dataBytes;

   public WavPcmInfo(int sampleRate, int byteRate, int channels, int bitsPerSample, int dataBytes) {
      this.sampleRate = sampleRate;
      this.byteRate = byteRate;
      this.channels = channels;
      this.bitsPerSample = bitsPerSample;
      this.dataBytes = dataBytes;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WavPcmInfo)) {
         return false;
      } else {
         WavPcmInfo info = (WavPcmInfo) other;
         // Fields are compared in declaration order and the first mismatch returns false.
         if (this.sampleRate != info.sampleRate) {
            return false;
         } else if (this.byteRate != info.byteRate) {
            return false;
         } else if (this.channels != info.channels) {
            return false;
         } else if (this.bitsPerSample != info.bitsPerSample) {
            return false;
         } else {
            return this.dataBytes == info.dataBytes;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields with the multiply-by-31 scheme, wrapping on int overflow; for example all
      // fields 1 except dataBytes 2 gives 32, 993, 30784, then 30784*31+2 = 954306.
      return (((Integer.hashCode(this.sampleRate) * 31 + Integer.hashCode(this.byteRate)) * 31 + Integer.hashCode(this.channels)) * 31
            + Integer.hashCode(this.bitsPerSample))
         * 31
         + Integer.hashCode(this.dataBytes);
   }

   @Override
   public final String toString() {
      // Produces text such as WavPcmInfo(sampleRate=44100, byteRate=176400, channels=2,
      // bitsPerSample=16, dataBytes=0).
      return "WavPcmInfo(sampleRate="
         + this.sampleRate
         + ", byteRate="
         + this.byteRate
         + ", channels="
         + this.channels
         + ", bitsPerSample="
         + this.bitsPerSample
         + ", dataBytes="
         + this.dataBytes
         + ")";
   }
}
