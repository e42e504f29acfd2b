/*
 * Gathers every lowercase key that can name one contact and uses the set to sync, unpair or wipe
 * that contact's data. collectContactKeys builds it from the input, matching paired contacts' ids,
 * nicknames and session tokens, the resolved contact id, linked chat-history peers and lanes found
 * by number. refreshGroups passes the set to ContactSync; unpairContact unpairs matching contacts
 * and clears per-key stores, wiping temp-lane keys only through removeGroup, which also notifies
 * the shared actionHandler when set. syncContact refreshes first, then posts a main-thread
 * callback and launches a background task on the shared scope.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.bravirel.app.crypto.ZionCrypto;
import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;

public abstract class ContactGroups {

    /**
     * Shared IO-backed scope; syncContact and removeGroup launch into it.
     */
    public static final CoroutineScope scope = ResultUtils.create(LogUtils.createScope(Decoder2.create(), IoDispatcher.dispatcher));
    /**
     * Volatile so a value set on another thread is seen; removeGroup reads it once into a local,
     * so a reset to null mid-call cannot launch with null.
     */
    public static volatile ViewModelActions actionHandler;

    /**
     * Accepts only lowercase hex in 8-4-4-4-12 groups, anchored at both ends; keys are lowercased
     * before testing, so an uppercase UUID still passes.
     */
    public static final Regex uuidPattern = new Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$");

    /**
     * Adds the contact's display id, lowercased as returned, and its trimmed, lowercased session
     * token and nickname, skipping blanks; the set drops duplicates and keeps first-insertion
     * order.
     */
    public static final void addContactKeys(LinkedHashSet linkedHashSet, ZionContact zionContact) {
        String displayId = ContactNames.displayId(zionContact);
        Locale locale = Locale.ROOT;
        String lowerCase = displayId.toLowerCase(locale);
        String str = lowerCase;
        if (StringUtils.isBlank(lowerCase)) {
            str = null;
        }
        if (str != null) {
            linkedHashSet.add(str);
        }
        String lowerCase2 = StringUtils.trim(zionContact.getSessionToken()).toString().toLowerCase(locale);
        String str2 = lowerCase2;
        if (StringUtils.isBlank(lowerCase2)) {
            str2 = null;
        }
        if (str2 != null) {
            linkedHashSet.add(str2);
        }
        String lowerCase3 = StringUtils.trim(zionContact.getNickname()).toString().toLowerCase(locale);
        String str4 = StringUtils.isBlank(lowerCase3) ? null : lowerCase3;
        if (str4 != null) {
            linkedHashSet.add(str4);
        }
    }

    /**
     * Builds the alias set in a fixed order, input first. Example: " Alice " adds "alice"; a
     * paired contact with nickname "alice", display id "c1" and token "t9" adds "c1" and "t9", and
     * then chat peers resolving to any of these join. A blank userId skips the history steps.
     */
    public static LinkedHashSet collectContactKeys(Context context, String userId, String contact) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // Locale.ROOT keeps lowercasing independent of the device language, so the same key always
        // compares equal.
        String lowerCase3 = StringUtils.trim(contact).toString().toLowerCase(Locale.ROOT);
        // A blank input matches no contact, so nothing is collected for it.
        if (StringUtils.isBlank(lowerCase3)) {
            return linkedHashSet;
        }
        linkedHashSet.add(lowerCase3);
        ZionPairingManager zionPairingManager = ZionPairingManager.Companion.get(context);
        // The lookups use the normalized key, so an input that is a contact id or session token
        // pulls in that contact's other keys.
        ZionContact findByContactId = zionPairingManager.findByContactId(lowerCase3);
        if (findByContactId != null) {
            addContactKeys(linkedHashSet, findByContactId);
        }
        ZionContact findBySessionToken = zionPairingManager.findBySessionToken(lowerCase3);
        if (findBySessionToken != null) {
            addContactKeys(linkedHashSet, findBySessionToken);
        }
        // The scan also catches contacts whose nickname equals the input, which neither lookup
        // covers.
        Iterator it = zionPairingManager.listContacts().iterator();
        while (it.hasNext()) {
            ZionContact zionContact = (ZionContact) it.next();
            String lowerCase4 = ContactNames.displayId(zionContact).toLowerCase(Locale.ROOT);
            String lowerCase5 = StringUtils.trim(zionContact.getNickname()).toString().toLowerCase(Locale.ROOT);
            String lowerCase6 = StringUtils.trim(zionContact.getSessionToken()).toString().toLowerCase(Locale.ROOT);
            if (lowerCase3.equals(lowerCase4) || lowerCase3.equals(lowerCase5) || lowerCase3.equals(lowerCase6)) {
                addContactKeys(linkedHashSet, zionContact);
            }
        }
        if (!StringUtils.isBlank(userId)) {
            TempLaneStore.INSTANCE.getClass();
            // The resolved contact id joins unless blank or a temp lane.
            String lowerCase7 = StringUtils.trim(TempLaneStore.resolveContactId(context, userId, lowerCase3)).toString().toLowerCase(Locale.ROOT);
            String str = lowerCase7;
            if (!StringUtils.isBlank(lowerCase7)) {
                if (!TempLaneStore.isTempLane(str)) {
                    linkedHashSet.add(str);
                }
            }
            // A peer joins, with its resolved id, when either is already in the set or equals the
            // input. The set grows during the loop, so a link through a key added by an earlier
            // summary counts, but not one through a later summary.
            Iterator it2 = ChatHistory.listSummaries(context, userId).iterator();
            while (it2.hasNext()) {
                String lowerCase9 = StringUtils.trim(((ChatPreview) it2.next()).getPeer()).toString().toLowerCase(Locale.ROOT);
                if (!TempLaneStore.isTempLane(lowerCase9)) {
                    String lowerCase10 = StringUtils.trim(TempLaneStore.resolveContactId(context, userId, lowerCase9)).toString().toLowerCase(Locale.ROOT);
                    if (linkedHashSet.contains(lowerCase9) || linkedHashSet.contains(lowerCase10) || lowerCase3.equals(lowerCase9) || lowerCase3.equals(lowerCase10)) {
                        linkedHashSet.add(lowerCase9);
                        // The peer itself joins even when its resolved id is blank or a temp lane.
                        if (!StringUtils.isBlank(lowerCase10) && !TempLaneStore.isTempLane(lowerCase10)) {
                            linkedHashSet.add(lowerCase10);
                        }
                    }
                }
            }
        }
        // Runs with every key gathered so far, even when userId is blank.
        linkedHashSet.addAll((Collection) TempLaneStore.findLanesByNumbers(context, userId, linkedHashSet));
        // A blank chat peer can still add an empty key at the history step, so it is removed last.
        linkedHashSet.remove("");
        return linkedHashSet;
    }

    /**
     * Does nothing when accountId is blank.
     */
    public static void refreshGroups(Context context, String contactId) {
        Set keys;
        Context applicationContext = context.getApplicationContext();
        String accountId = IdentityStore.nameGenerator.getInstance(applicationContext).accountId();
        if (!StringUtils.isBlank(accountId)) {
            ContactSync.INSTANCE.getClass();
            if (!StringUtils.isBlank(accountId)) {
                // ContactSync gets every alias under this account, not only the id passed in.
                keys = collectContactKeys(applicationContext, accountId, contactId);
            } else {
                String lowerCase = StringUtils.trim(contactId).toString().toLowerCase(Locale.ROOT);
                keys = SetsKt.setOf(new String[]{lowerCase});
            }
            ContactSync.sync(applicationContext, keys);
        }
    }

    /**
     * Unpairs every contact that matches a collected key. For each non-temp-lane key it also wipes
     * history, cached media, the lane entry, the block, the crypto key, the reconnect id and the
     * push cache entry. Returns the collected keys, or an empty set when accountId is blank or no keys
     * were found.
     */
    public static Set unpairContact(Context context, String contact) {
        Context appContext = context.getApplicationContext();
        String accountId = IdentityStore.nameGenerator.getInstance(appContext).accountId();
        if (!StringUtils.isBlank(accountId)) {
            LinkedHashSet collectContactKeys = collectContactKeys(appContext, accountId, contact);
            if (!collectContactKeys.isEmpty()) {
                if (!StringUtils.isBlank(accountId) && !collectContactKeys.isEmpty()) {
                    ZionPairingManager zionPairingManager = ZionPairingManager.Companion.get(appContext);
                    ArrayList arrayList = new ArrayList();
                    Iterator it = collectContactKeys.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        String str = (String) next;
                        // A key counts as paired when it is not a temp lane and either has UUID
                        // shape or resolves to a contact by id or session token.
                        if (!TempLaneStore.isTempLane(str) && (uuidPattern.matches(str) || zionPairingManager.findByContactId(str) != null || zionPairingManager.findBySessionToken(str) != null)) {
                            arrayList.add(next);
                        }
                    }
                    Set set = ListUtils.toSet(arrayList);
                    Iterable<ZionContact> listContacts = zionPairingManager.listContacts();
                    ArrayList<ZionContact> arrayList2 = new ArrayList<>();
                    // A contact is unpaired when its id, nickname or session token matches a known key,
                    // checking the paired keys first and then all collected keys.
                    for (ZionContact zionContact : listContacts) {
                        String displayId = ContactNames.displayId(zionContact);
                        Locale locale = Locale.ROOT;
                        String lowerCase = displayId.toLowerCase(locale);
                        String lowerCase2 = StringUtils.trim(zionContact.getNickname()).toString().toLowerCase(locale);
                        String lowerCase3 = StringUtils.trim(zionContact.getSessionToken()).toString().toLowerCase(locale);
                        Iterable iterable = (Iterable) set;
                        boolean matched = false;
                        // Every paired key is also a collected key, so this loop only ends the
                        // search sooner; the next loop would match the same contacts.
                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            Iterator it2 = iterable.iterator();
                            while (it2.hasNext()) {
                                String str2 = (String) it2.next();
                                if (CoroutineUtils.areEqual(str2, lowerCase) || CoroutineUtils.areEqual(str2, lowerCase2) || CoroutineUtils.areEqual(str2, lowerCase3)) {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (!matched && !collectContactKeys.isEmpty()) {
                            Iterator it3 = collectContactKeys.iterator();
                            while (it3.hasNext()) {
                                String str3 = (String) it3.next();
                                if (CoroutineUtils.areEqual(str3, lowerCase) || CoroutineUtils.areEqual(str3, lowerCase2) || CoroutineUtils.areEqual(str3, lowerCase3)) {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        if (matched) {
                            arrayList2.add(zionContact);
                        }
                    }
                    // Unpairing runs after the scan, so the contact list is not changed while it
                    // is iterated.
                    for (ZionContact zionContact2 : arrayList2) {
                        zionPairingManager.unpairContactFromChatDelete(zionContact2.getContactId());
                        StringUtils.take(12, zionContact2.getContactId());
                    }
                    // Temp-lane keys go to removeGroup, which clears them and refreshes
                    // notifications itself; every other key gets the full wipe below, and z2
                    // records that at least one did.
                    Iterator it4 = collectContactKeys.iterator();
                    boolean z2 = false;
                    while (it4.hasNext()) {
                        String str4 = (String) it4.next();
                        if (TempLaneStore.isTempLane(str4)) {
                            removeGroup(appContext, accountId, str4);
                        } else {
                            // Media is evicted first because the message ids and kinds are read
                            // from the history the next step deletes.
                            for (ZionMessage zionMessage : (List<ZionMessage>) ChatHistory.getItems(appContext, accountId, str4)) {
                                if (zionMessage.hasMediaKind()) {
                                    MediaByteCache.evict(zionMessage.getId(), str4);
                                }
                            }
                            ChatHistory.delete(appContext, accountId, str4);
                            TempLaneStore.removeEntry(appContext, accountId, str4);
                            new ContactStore(appContext, 0).deletePeer(accountId, str4);
                            ZionCrypto.INSTANCE.clearContactKey(appContext, str4);
                            ReconnectStore.removeReconnectId(appContext, str4);
                            boolean useFcm = false;
                            // The push cache entry is removed only when Play services report
                            // ConnectionResult.SUCCESS (0) and use_fcm is true or unset; an unset
                            // preference is stored as true first.
                            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == 0) {
                                SharedPreferences prefs = appContext.getSharedPreferences("zion_push_prefs", 0);
                                if (!prefs.contains("use_fcm")) {
                                    ComposeStrings.putBoolean(prefs, "use_fcm", true);
                                    useFcm = true;
                                } else {
                                    useFcm = prefs.getBoolean("use_fcm", true);
                                }
                            }
                            if (useFcm) {
                                CacheEntries.removeEntry(accountId, str4);
                            }
                            z2 = true;
                        }
                    }
                    // Sync runs once with the whole key set, and only when a non-temp key was
                    // wiped.
                    if (z2) {
                        ContactSync.INSTANCE.getClass();
                        ContactSync.sync(appContext, collectContactKeys);
                        collectContactKeys.size();
                    }
                    // Notifications refresh here even when removeGroup already refreshed them for
                    // temp lanes.
                    NotificationHelper2.INSTANCE.refreshAll(appContext);
                }
                // The result includes temp lanes and keys that matched no contact.
                return collectContactKeys;
            }
        }
        return EmptySet.INSTANCE;
    }

    /**
     * Returns early on a blank id; otherwise refreshGroups finishes before the main-thread
     * CallbackDispatcher is posted and SyncContactTask is launched on the shared scope.
     */
    public static void syncContact(Context context, String contactId) {
        Context applicationContext = context.getApplicationContext();
        String lowerCase = StringUtils.trim(contactId).toString().toLowerCase(Locale.ROOT);
        String str = lowerCase;
        if (StringUtils.isBlank(lowerCase)) {
            return;
        }
        Context applicationContext2 = applicationContext.getApplicationContext();
        refreshGroups(applicationContext, str);
        // Posting through the main looper runs the callback on the main thread even when
        // syncContact is called from a background thread.
        new Handler(Looper.getMainLooper()).post(new CallbackDispatcher(str, 1));
        CoroutineUtils.launch(scope, null, null, new SyncContactTask(applicationContext2, str, null, 0), 3);
    }

    /**
     * Removes the id only when it is a temp lane and accountId is not blank, and returns it as a
     * one-element set. In every other case it returns an empty set.
     */
    public static Set findGroup(Context context, String contactId) {
        Context appContext = context.getApplicationContext();
        String accountId = IdentityStore.nameGenerator.getInstance(appContext).accountId();
        String lowerCase = StringUtils.trim(contactId).toString().toLowerCase(Locale.ROOT);
        String str = lowerCase;
        if (!StringUtils.isBlank(accountId)) {
            if (TempLaneStore.isTempLane(lowerCase)) {
                removeGroup(appContext, accountId, str);
                return SetsKt.setOf(lowerCase);
            }
        }
        return EmptySet.INSTANCE;
    }

    /**
     * Acts only on ids that isTempLane accepts: evicts the lane's cached media, deletes its
     * history and lane entry, drops its push cache entry when allowed, refreshes notifications and
     * hands the id to actionHandler.
     */
    public static void removeGroup(Context context, String userId, String contactId) {
        String lowerCase = StringUtils.trim(contactId).toString().toLowerCase(Locale.ROOT);
        if (TempLaneStore.isTempLane(lowerCase)) {
            // Starts as Play services availability and, when that holds, becomes the use_fcm
            // preference, so both must be true for the cache entry to go.
            boolean containsValue = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
            for (ZionMessage zionMessage : (List<ZionMessage>) ChatHistory.getItems(context, userId, lowerCase)) {
                if (zionMessage.hasMediaKind()) {
                    MediaByteCache.evict(zionMessage.getId(), lowerCase);
                }
            }
            ChatHistory.delete(context, userId, lowerCase);
            TempLaneStore.removeEntry(context, userId, lowerCase);
            if (containsValue) {
                SharedPreferences prefs = context.getSharedPreferences("zion_push_prefs", 0);
                if (!prefs.contains("use_fcm")) {
                    ComposeStrings.putBoolean(prefs, "use_fcm", true);
                    containsValue = true;
                } else {
                    containsValue = prefs.getBoolean("use_fcm", true);
                }
            }
            if (containsValue) {
                CacheEntries.removeEntry(userId, lowerCase);
            }
            NotificationHelper2.INSTANCE.refreshAll(context);
            ViewModelActions viewModelActions = actionHandler;
            if (viewModelActions != null) {
                // Nothing is launched when no handler is set; the immediate main dispatcher starts
                // the callback without re-dispatch when already on the main thread.
                CoroutineUtils.launch(scope, MainDispatcherHolder.mainDispatcher.getImmediate(), null, new BackgroundTask(viewModelActions, lowerCase, null, 13), 2);
            }
        }
    }
}
