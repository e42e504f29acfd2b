/*
 * Adapts one Function interface onto four targets chosen by variant: cases 0 to 2 forward the
 * input to a CameraController as torch state, linear zoom or zoom ratio, and any other variant
 * passes it to a Kotlin Function1.
 */
package zion.internal;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;

public final class CameraControlMapper implements androidx.arch.core.util.Function {
   public final int variant;
   public final Object target;

   public CameraControlMapper(Object target, int variant) {
      this.variant = variant;
      this.target = target;
   }

   /**
    * The input must match the variant's cast (Boolean for 0, Float for 1 and 2) or a
    * ClassCastException is thrown; the target's return value is passed back unchanged.
    */
   @Override
   public final Object apply(Object value) {
      switch (this.variant) {
         case 0:
            return ((CameraController) this.target).enableTorch((Boolean) value);
         case 1:
            return ((CameraController) this.target).setLinearZoom((Float) value);
         case 2:
            return ((CameraController) this.target).setZoomRatio((Float) value);
         default:
            return ((kotlin.jvm.functions.Function1) this.target).invoke(value);
      }
   }
}
