/*
 * Builder for ItemList messages: addItem builds a ListItem from the given builder and appends it
 * to the message under construction.
 */
package zion.internal;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ItemListBuilder extends zzeb implements zzfn {
    public final void addItem(GvBuilder gvBuilder) {
        zzm();
        // zzj produces the built item, which is cast to ListItem before it is added.
        ItemList.addItem((ItemList) this.zza, (ListItem) gvBuilder.zzj());
    }

    public ItemListBuilder(zzeh zzehVar) {
        super(zzehVar);
    }
}
