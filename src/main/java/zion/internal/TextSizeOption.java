package zion.internal;

import java.util.List;

/**
 * The chat text sizes, each with its stored code.
 */
public enum TextSizeOption {
    NORMAL(0);

    public static final List<TextSizeOption> entries = List.of(values());

    public final int code;

    TextSizeOption(int code) {
        this.code = code;
    }
}
