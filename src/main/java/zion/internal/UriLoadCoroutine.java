/*
 * A suspend lambda that performs one URI task on a given Context and Uri, chosen by kind. Every
 * kind except 1 reads the URI's bytes through EntitlementUtil. Kind 1 first takes a persistable
 * permission on the URI and then prepares it as media. invoke builds a fresh copy through create
 * and runs that copy's invokeSuspend with Unit. invokeSuspend has no suspension point, so each run
 * completes in a single step.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UriLoadCoroutine extends AbstractSuspendLambda implements Function2 {
    public final int kind;
    public final Context $context;
    public final Uri $uri;

    public UriLoadCoroutine(Context context, Uri uri, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.kind;
        Uri uri = this.$uri;
        Context context = this.$context;
        switch (i) {
            case 0:
                return new UriLoadCoroutine(context, uri, continuation, 0);
            case 1:
                return new UriLoadCoroutine(context, uri, continuation, 1);
            default:
                return new UriLoadCoroutine(context, uri, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                return ((UriLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            case 1:
                return ((UriLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
            default:
                return ((UriLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Uri uri = this.$uri;
        Context context = this.$context;
        switch (i) {
            case 0:
                // Each branch passes the resumed value to ResultUtils.throwOnFailure before it
                // touches the URI.
                ResultUtils.throwOnFailure(obj);
                return EntitlementUtil.Companion.readUriBytes(context, uri);
            case 1:
                ResultUtils.throwOnFailure(obj);
                // The permission is taken before prepareMedia runs, and prepareMedia receives true
                // as its last argument.
                EntitlementUtil.Companion.takePersistablePermission(context, uri);
                return EntitlementUtil.Companion.prepareMedia(context, uri, true);
            default:
                ResultUtils.throwOnFailure(obj);
                return EntitlementUtil.Companion.readUriBytes(context, uri);
        }
    }
}
