package zion.internal;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

/**
 * Static helpers for the string form of Kotlin lambdas.
 */
public final class DebugStrings {
    private DebugStrings() {
    }

    public static String renderLambda(FunctionBase lambda) {
        return Reflection.renderLambdaToString(lambda);
    }
}
