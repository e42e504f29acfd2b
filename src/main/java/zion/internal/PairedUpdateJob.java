/*
 * Coroutine body that applies one PublicKeyInfo to a contact's status under up to two keys on a
 * ChatViewModel. create copies the stored values with a new continuation, and invoke runs that
 * copy's invokeSuspend, which never suspends, and returns Unit.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PairedUpdateJob extends AbstractSuspendLambda implements Function2 {
    public final ChatViewModel owner;
    public final String primaryKey;
    public final PublicKeyInfo value;
    /**
     * May name the same contact as primaryKey, in which case the second update is skipped.
     */
    public final String secondaryKey;

    public PairedUpdateJob(ChatViewModel chatViewModel, String primaryKey, PublicKeyInfo publicKeyInfo, String secondaryKey, Continuation continuation) {
        super(2, continuation);
        this.owner = chatViewModel;
        this.primaryKey = primaryKey;
        this.value = publicKeyInfo;
        this.secondaryKey = secondaryKey;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PublicKeyInfo publicKeyInfo = this.value;
        String secondaryKey = this.secondaryKey;
        return new PairedUpdateJob(this.owner, this.primaryKey, publicKeyInfo, secondaryKey, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PairedUpdateJob job = (PairedUpdateJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        ChatViewModel chatViewModel = this.owner;
        String primaryKey = this.primaryKey;
        PublicKeyInfo publicKeyInfo = this.value;
        chatViewModel.updateContactStatus(primaryKey, publicKeyInfo);
        String secondaryKey = this.secondaryKey;
        // Keys are compared with CoroutineUtils.areEqual: primary "a" with secondary "a" gives one
        // update, while "a" with "b" gives two, primary first, both with the same key info.
        if (!CoroutineUtils.areEqual(secondaryKey, primaryKey)) {
            chatViewModel.updateContactStatus(secondaryKey, publicKeyInfo);
        }
        return Unit.INSTANCE;
    }
}
