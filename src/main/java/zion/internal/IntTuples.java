package zion.internal;

/** Turns several int field ids into their base-36 bundle keys at once. */
public final class IntTuples {
    private IntTuples() {
    }

    public static String[] of(int... values) {
        String[] keys = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            keys[i] = TimeUtils.toKey(values[i]);
        }
        return keys;
    }
}
