/*
 * Suspend lambda that accepts a pending group invite found by a trimmed contact query and turns it
 * into a stored ZionGroup. It adds this device's lowercased session token to the members and picks
 * an owner token from the invite or the paired contact. It then saves the group and clears the
 * pending invite. It starts ZionStartupWork on GroupEventRouter.scope and returns the group, or
 * null when no invite matches.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContactLookupCoroutine extends AbstractSuspendLambda implements Function2 {
    public final Context context;
    public final String contactQuery;

    public ContactLookupCoroutine(Context context, String str, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.contactQuery = str;
    }

    @Override // zion.internal.AbstractSuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new ContactLookupCoroutine(this.context, this.contactQuery, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // Invoked with a CoroutineScope and a completion; it builds the instance through create
        // and runs invokeSuspend at once with Unit.
        return ((ContactLookupCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // zion.internal.AbstractSuspendLambda
    public final Object invokeSuspend(Object result) {
        String ownerToken;
        String contactToken;
        // The incoming result goes through ResultUtils.throwOnFailure before any lookup is done.
        ResultUtils.throwOnFailure(result);
        Context applicationContext = this.context.getApplicationContext();
        PendingInvite pendingInvite = ThemeNameResolver.findPendingInvite(applicationContext, StringUtils.trim(this.contactQuery).toString());
        if (pendingInvite == null) {
            return null;
        }
        String ownId = IdentityStore.Companion.get(applicationContext).getSessionToken();
        if (ownId == null) {
            ownId = "";
        }
        Locale locale = Locale.ROOT;
        // A null token becomes empty and is then skipped by the blank check below. Lowercasing
        // with Locale.ROOT keeps the result independent of the device language.
        String lowerCase = StringUtils.trim(ownId).toString().toLowerCase(locale);
        Invite invite = pendingInvite.invite;
        ArrayList members = new ArrayList<>(invite.members);
        // Make sure this device's own id is among the group members
        if (!StringUtils.isBlank(lowerCase) && !members.contains(lowerCase)) {
            members.add(lowerCase);
        }
        String inviteToken = invite.ownerSessionToken;
        if (StringUtils.isBlank(inviteToken)) {
            // Fall back to the paired contact's session token
            ZionContact contact = ZionPairingManager.Companion.get(applicationContext).findByContactId(pendingInvite.contactId);
            if (contact == null || (contactToken = contact.getSessionToken()) == null) {
                contactToken = "";
            }
            ownerToken = contactToken;
        } else {
            ownerToken = inviteToken;
        }
        // Members pass through toMutableSet and then toList before being stored. The owner token
        // is normalized with the same root locale used for the member id.
        ZionGroup zionGroup = new ZionGroup(invite.groupId, invite.groupName, invite.groupKeyB64, CollectionUtils.toList(ListUtils.toMutableSet(members)), MessageTrust.normalize(ownerToken, locale), invite.timestamp, false, CollectionsEmpty.INSTANCE, invite.messageTimerTtlMs, 1024);
        // The group is saved before the pending invite is cleared and before startup work is
        // launched. Work started below can therefore find the stored group.
        GroupStore.updateGroup(applicationContext, zionGroup);
        ThemeNameResolver.clearPendingInvite(applicationContext, invite.groupId);
        CoroutineUtils.launch(GroupEventRouter.scope, null, null, new ZionStartupWork(applicationContext, zionGroup, pendingInvite, null, 6), 3);
        return zionGroup;
    }
}
