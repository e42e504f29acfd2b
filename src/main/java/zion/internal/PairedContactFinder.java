/*
 * A coroutine lambda that loads every contact from ZionPairingManager for the context and keeps
 * those matching the stored PairingRequest. Of those, it returns the one with the largest
 * pairedAt, or null when nothing matches. create copies the captured context and request into a
 * new instance bound to the given continuation. invoke immediately runs that copy's body with
 * Unit.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.PairingRequest;
import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PairedContactFinder extends AbstractSuspendLambda implements Function2 {

    public final Context context;
    public final PairingRequest request;

    public PairedContactFinder(Context context, PairingRequest pairingRequest, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.request = pairingRequest;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PairedContactFinder(this.context, this.request, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PairedContactFinder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Returns the most recently paired contact matching the request's session token or nickname.
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        Iterable contacts = ZionPairingManager.Companion.get(this.context).listContacts();
        ArrayList arrayList = new ArrayList();
        Iterator it = contacts.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            ZionContact zionContact = (ZionContact) next;
            PairingRequest pairingRequest = this.request;
            // A contact is kept if either its session token equals the request's sender token or
            // its nickname equals the request's nickname. One match out of the two is enough.
            if (CoroutineUtils.areEqual(zionContact.getSessionToken(), pairingRequest.getFromSessionToken()) || CoroutineUtils.areEqual(zionContact.getNickname(), pairingRequest.getNickname())) {
                arrayList.add(next);
            }
        }
        Iterator it2 = arrayList.iterator();
        // No matches returns null, so callers must handle a null result.
        if (!it2.hasNext()) {
            return null;
        }
        Object next2 = it2.next();
        // A single match is returned without reading pairedAt.
        if (!it2.hasNext()) {
            return next2;
        }
        ZionContact zionContact2 = (ZionContact) next2;
        long pairedAt = zionContact2.getPairedAt();
        // A do-while loop is used because the check above guarantees that at least one more
        // element exists.
        do {
            Object next3 = it2.next();
            ZionContact zionContact3 = (ZionContact) next3;
            long pairedAt2 = zionContact3.getPairedAt();
            // The strict comparison keeps the earlier entry when times tie. For example, matches
            // paired at 100, 300 and 300 return the first of the 300 entries.
            if (pairedAt < pairedAt2) {
                zionContact2 = zionContact3;
                pairedAt = pairedAt2;
            }
        } while (it2.hasNext());
        return zionContact2;
    }
}
