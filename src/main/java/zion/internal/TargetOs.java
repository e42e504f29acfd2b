/*
 * Enumerates target platforms, each exposing its fixed numeric code through getSize, with
 * UNKNOWN_OS at 0.
 */
package zion.internal;

public enum TargetOs implements SizeProvider {
   UNKNOWN_OS(0),
   ANDROID(1),
   IOS(2),
   WEB(3);

   public final int code;

   private TargetOs(int code) {
      this.code = code;
   }

   @Override
   public final int getSize() {
      return this.code;
   }
}
