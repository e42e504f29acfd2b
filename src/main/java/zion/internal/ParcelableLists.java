/*
 * A Parcelable pair made of a string list and a typed list of ListEntry items.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableLists implements Parcelable{
	public static final Parcelable.Creator<ParcelableLists> CREATOR = new ParcelCreator(5);
	public final ArrayList strings;
	public final ArrayList items;
	public ParcelableLists(Parcel parcel){
		// Reads in the same order writeToParcel writes: the strings first, then the items through
		// ListEntry.CREATOR.
		strings = parcel.createStringArrayList();
		items = parcel.createTypedArrayList(ListEntry.CREATOR);
	}
	@Override
	public final int describeContents(){
		return 0;
	}
	@Override
	public final void writeToParcel(Parcel parcel, int flags){
		parcel.writeStringList(strings);
		parcel.writeTypedList(items);
	}
}
