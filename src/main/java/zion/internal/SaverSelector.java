/*
 * A Function1 whose kind, fixed at construction, selects which static function from Compose text's
 * SaversKt or Savers_androidKt is applied to the argument; invoke returns that function's result
 * unchanged. Kinds 0 to 25 call into SaversKt and kinds 26 to 28 call into Savers_androidKt. Any
 * other kind, negative or above 28, falls to the default branch and calls Savers_androidKt.a.
 */
package zion.internal;

import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.Savers_androidKt;
import kotlin.jvm.functions.Function1;

public final class SaverSelector implements Function1 {
    /**
     * Read on every invoke and final, so one instance always applies the same function.
     */
    public final int kind;

    public SaverSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return SaversKt.B(value);
            case 1:
                return SaversKt.c0(value);
            case 2:
                return SaversKt.w(value);
            case 3:
                return SaversKt.L(value);
            case 4:
                return SaversKt.h(value);
            case 5:
                return SaversKt.b0(value);
            case 6:
                return SaversKt.I(value);
            case 7:
                return SaversKt.f0(value);
            case 8:
                return SaversKt.b(value);
            case 9:
                return SaversKt.d(value);
            case 10:
                return SaversKt.J(value);
            case 11:
                return SaversKt.S(value);
            case 12:
                return SaversKt.T(value);
            case 13:
                return SaversKt.q(value);
            case 14:
                return SaversKt.o(value);
            case 15:
                return SaversKt.f(value);
            case 16:
                return SaversKt.z(value);
            case 17:
                return SaversKt.F(value);
            case 18:
                return SaversKt.P(value);
            case 19:
                return SaversKt.A(value);
            case 20:
                return SaversKt.E(value);
            case 21:
                return SaversKt.i0(value);
            case 22:
                return SaversKt.a(value);
            case 23:
                return SaversKt.y(value);
            case 24:
                return SaversKt.d0(value);
            case 25:
                return SaversKt.U(value);
            case 26:
                return Savers_androidKt.f(value);
            case 27:
                return Savers_androidKt.b(value);
            case 28:
                return Savers_androidKt.j(value);
            // The default also covers kind 29 and every value not listed above, so an unknown kind
            // is not rejected.
            default:
                return Savers_androidKt.a(value);
        }
    }
}
