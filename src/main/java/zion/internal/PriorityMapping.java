/*
 * Keeps a two-way mapping between three TaskPriority constants and the ints 0, 1 and 2. The
 * HashMap is filled by hand and the SparseArray is built from it, so the two agree after
 * initialization. A lookup that misses goes to a failure call and then falls back to 0 or null.
 */
package zion.internal;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue;
    public static final HashMap valueByPriority;

    static {
        HashMap hashMap = new HashMap();
        valueByPriority = hashMap;
        hashMap.put(TaskPriority.DEFAULT, 0);
        hashMap.put(TaskPriority.VERY_LOW, 1);
        hashMap.put(TaskPriority.HIGHEST, 2);
        priorityByValue = new SparseArray();
        for (TaskPriority taskPriority : (Set<TaskPriority>) valueByPriority.keySet()) {
            priorityByValue.append(((Integer) valueByPriority.get(taskPriority)).intValue(), taskPriority);
        }
    }

    public static int priorityToValue(TaskPriority taskPriority) {
        Integer num = (Integer) valueByPriority.get(taskPriority);
        if (num != null) {
            return num.intValue();
        }
        CryptoLogger.fail(taskPriority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    /**
     * For example, 2 gives HIGHEST, while 3 has no entry and reaches Preconditions3.fail.
     */
    public static TaskPriority valueToPriority(int i) {
        TaskPriority taskPriority = (TaskPriority) priorityByValue.get(i);
        if (taskPriority != null) {
            return taskPriority;
        }
        Preconditions3.fail(Formatter.format(i, "Unknown Priority for value "));
        return null;
    }
}
