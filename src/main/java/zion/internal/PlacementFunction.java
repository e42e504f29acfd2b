/*
 * Placement callback that captures a TextFieldCoreModifierNode, an int offset, a Placeable and the
 * MeasureScope, then forwards them with the PlacementScope it receives. Kind 0 calls the node
 * class's b, and any other kind calls its c.
 */
package zion.internal;

import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import kotlin.jvm.functions.Function1;

public final class PlacementFunction implements Function1 {
   public final int kind;
   public final int offset;
   public final Placeable placeable;
   public final MeasureScope measureScope;
   public final TextFieldCoreModifierNode node;

   public PlacementFunction(TextFieldCoreModifierNode node, int offset, Placeable placeable, MeasureScope measureScope, int kind) {
      this.node = node;
      this.offset = offset;
      this.placeable = placeable;
      this.measureScope = measureScope;
      this.kind = kind;
   }

   @Override
   public Object invoke(Object p1) {
      switch(this.kind) {
         case 0:
            return TextFieldCoreModifierNode.b(this.node,this.offset,this.placeable,this.measureScope,((Placeable.PlacementScope)p1));
         default:
            return TextFieldCoreModifierNode.c(this.node,this.offset,this.placeable,this.measureScope,((Placeable.PlacementScope)p1));
      }
   }
}
