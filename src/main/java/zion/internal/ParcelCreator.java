package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kind picks the type. 0 is EmptySavedState, 1 is SavedItemState and anything else is
 * SavedViewState. newArray must use the same mapping.
 */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
   public final int kind;

   public ParcelCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int kind = this.kind;
      Object state = null;
      switch (kind) {
         case 0:
            // Kind 0 reads one parcelable and maps null to the shared EMPTY instance. A non-null
            // value goes to ErrorUtils.fail. A null loader means the default class loader.
            if (parcel.readParcelable((ClassLoader)null) == null) {
               state = EmptySavedState.EMPTY;
            } else {
               ErrorUtils.fail("superState must be null");
            }

            return state;
         case 1:
            return new SavedItemState(parcel, (ClassLoader)null);
         default:
            return new SavedViewState(parcel, (ClassLoader)null);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch (this.kind) {
         case 0:
            return new EmptySavedState[size];
         case 1:
            return new SavedItemState[size];
         default:
            return new SavedViewState[size];
      }
   }

   /**
    * Same mapping as the one-argument overload, but the caller's loader is passed through.
    */
   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      int kind = this.kind;
      Object state = null;
      switch (kind) {
         case 0:
            if (parcel.readParcelable(loader) == null) {
               state = EmptySavedState.EMPTY;
            } else {
               ErrorUtils.fail("superState must be null");
            }

            return state;
         case 1:
            return new SavedItemState(parcel, loader);
         default:
            return new SavedViewState(parcel, loader);
      }
   }
}
