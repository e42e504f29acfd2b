package zion.internal;

import java.util.List;

/** Combines byte-array validators: mode ALL (0) needs every one, ANY (1) at least one, NONE (2) none to match. */
public final class CompositeByteValidator implements ByteArrayMatcher {
    public static final int ALL = 0;
    public static final int ANY = 1;
    public static final int NONE = 2;

    public final List<? extends ByteArrayMatcher> validators;
    public final int mode;

    public CompositeByteValidator(List<? extends ByteArrayMatcher> validators, int mode) {
        this.validators = validators;
        this.mode = mode;
    }

    @Override
    public boolean matches(byte[] value) {
        boolean any = false;
        boolean all = true;
        for (ByteArrayMatcher validator : this.validators) {
            boolean ok = validator.matches(value);
            any |= ok;
            all &= ok;
        }
        switch (this.mode) {
            case ALL:
                return all;
            case ANY:
                return any;
            case NONE:
                return !any;
            default:
                throw new IllegalStateException("unknown mode " + this.mode);
        }
    }
}
