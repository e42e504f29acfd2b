/*
 * Immutable selection settings built from a SelectionParametersBuilder: the base class is built
 * from the same builder, and this class copies seven boolean flags, a SparseArray of maps keyed by
 * TrackGroupArray and a SparseBooleanArray. equals compares all of these, the flag array by keys
 * and the maps entry by entry, while hashCode covers only the base hash and the seven flags. The
 * static initializer builds one instance from a fresh builder when the class is initialised.
 */
package zion.internal;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class SelectionParameters extends BaseSelectionParameters {
    public static final int DEFAULT_INDEX;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;
    public final boolean seventhFlag;
    public final SparseArray keyedMaps;
    public final SparseBooleanArray flaggedKeys;

    static {
        DEFAULT_INDEX = 0;
        SelectionParametersBuilder builder = new SelectionParametersBuilder();
        new SelectionParameters(builder);
        TimeUtils.toKey(1000);
        TimeUtils.toKey(1001);
        TimeUtils.toKey(1002);
        TimeUtils.toKey(1003);
        IntTuples.of(1004, 1005, 1006, 1007, 1008);
        IntTuples.of(1009, 1010, 1011, 1012, 1013);
        IntTuples.of(1014, 1015, 1016, 1017, 1018);
    }

    public SelectionParameters(SelectionParametersBuilder builder) {
        super(builder);
        this.firstFlag = builder.firstFlag;
        this.secondFlag = builder.secondFlag;
        this.thirdFlag = builder.thirdFlag;
        this.fourthFlag = builder.fourthFlag;
        this.fifthFlag = builder.fifthFlag;
        this.sixthFlag = builder.sixthFlag;
        this.seventhFlag = builder.seventhFlag;
        // Both arrays are stored by reference, so later changes to those same array objects made
        // through the builder show up in this instance.
        this.keyedMaps = builder.keyedMaps;
        this.flaggedKeys = builder.flaggedKeys;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison rejects null and any other class before the cast.
        if (obj == null || SelectionParameters.class != obj.getClass()) {
            return false;
        }
        SelectionParameters other = (SelectionParameters) obj;
        if (!super.equals(other) || firstFlag != other.firstFlag || secondFlag != other.secondFlag
                || thirdFlag != other.thirdFlag || fourthFlag != other.fourthFlag || fifthFlag != other.fifthFlag
                || sixthFlag != other.sixthFlag || seventhFlag != other.seventhFlag) {
            return false;
        }
        // Only the keys of the flag arrays are compared.
        SparseBooleanArray otherKeys = other.flaggedKeys;
        int keyCount = flaggedKeys.size();
        // Equal sizes plus every key of this array being found in the other means the two key sets
        // match, since keys in a SparseBooleanArray are unique; for example {3:true} equals
        // {3:false}.
        if (otherKeys.size() != keyCount) {
            return false;
        }
        for (int i = 0; i < keyCount; i++) {
            if (otherKeys.indexOfKey(flaggedKeys.keyAt(i)) < 0) {
                return false;
            }
        }
        SparseArray otherMaps = other.keyedMaps;
        int mapCount = keyedMaps.size();
        if (otherMaps.size() != mapCount) {
            return false;
        }
        for (int i = 0; i < mapCount; i++) {
            // For each map key here, the other array must hold the same key and a map of the same
            // size with an equal value for every TrackGroupArray key.
            int index = otherMaps.indexOfKey(keyedMaps.keyAt(i));
            if (index < 0) {
                return false;
            }
            Map map = (Map) keyedMaps.valueAt(i);
            Map otherMap = (Map) otherMaps.valueAt(index);
            if (otherMap.size() != map.size()) {
                return false;
            }
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                TrackGroupArray key = (TrackGroupArray) entry.getKey();
                // containsKey is checked before get because get returns null both for a missing
                // key and for a key mapped to null; Objects.equals then treats two nulls as equal.
                if (!otherMap.containsKey(key)) {
                    return false;
                }
                Object value = entry.getValue();
                Object otherValue = otherMap.get(key);
                int version = TimeUtils.VERSION;
                if (!Objects.equals(value, otherValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Leaves out keyedMaps and flaggedKeys, so instances that differ only there share a hash,
        // which equals allows; int overflow wraps. Adding a field here that equals does not
        // compare would break the hashCode contract.
        return ((((((((super.hashCode() + 31) * 31 + (firstFlag ? 1 : 0)) * 961 + (secondFlag ? 1 : 0)) * 961
                + (thirdFlag ? 1 : 0)) * 28629151 + (fourthFlag ? 1 : 0)) * 31 + (fifthFlag ? 1 : 0)) * 31
                + (sixthFlag ? 1 : 0)) * 961 + (seventhFlag ? 1 : 0)) * 31;
    }
}
