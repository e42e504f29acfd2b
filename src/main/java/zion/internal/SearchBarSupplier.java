/*
 * Zero-argument function that runs one of four search bar actions on a stored SearchBarState and
 * CoroutineScope, chosen by kind. The two-argument constructor always sets kind 0; the
 * three-argument one takes any kind, and values outside 0 to 2 fall through to the last branch.
 */
package zion.internal;

import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SearchBarSupplier implements Function0 {
    public final SearchBarState state;
    public final int kind;
    public final CoroutineScope scope;

    public SearchBarSupplier(SearchBarState searchBarState, CoroutineScope coroutineScope) {
        this.kind = 0;
        this.state = searchBarState;
        this.scope = coroutineScope;
    }


    @Override // zion.internal.Function0
    public Object invoke() {
        switch (this.kind) {
            case 0:
                return SearchBarDefaults.a(this.state, this.scope);
            case 1:
                CoroutineScope coroutineScope = this.scope;
                SearchBarState state = this.state;
                return SearchBarKt.i(state, coroutineScope);
            case 2:
                CoroutineScope coroutineScope2 = this.scope;
                SearchBarState state2 = this.state;
                return SearchBarKt.r(state2, coroutineScope2);
            default:
                CoroutineScope coroutineScope3 = this.scope;
                SearchBarState state3 = this.state;
                return SearchBarKt.u(state3, coroutineScope3);
        }
    }

    /**
     * Here the scope comes before the state, the reverse of the other constructor.
     */
    public SearchBarSupplier(CoroutineScope coroutineScope, SearchBarState searchBarState, int kind) {
        this.kind = kind;
        this.scope = coroutineScope;
        this.state = searchBarState;
    }
}
