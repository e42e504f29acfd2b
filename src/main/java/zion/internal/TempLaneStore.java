/*
 * Keeps metadata for temporary lanes (names starting "temp:") and for plain contacts in one JSON
 * object per chat. The object is stored as a string in the encrypted preferences file
 * "zion_contacts_enc", under "chatmeta_" plus the trimmed, lowercased chat name. Every method
 * loads the whole object with loadContacts, reads or edits the entry keyed by the trimmed,
 * lowercased lane or contact, and writers put the whole object back with saveContacts.
 * Receiver-side lanes (initiatorLocal false) run a receiver timer through expiresAt, or are frozen
 * with a stored remaining time. Locally initiated lanes derive their end from senderTimerStart
 * plus the duration.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.EmptySet;

import org.json.JSONException;
import org.json.JSONObject;

public final class TempLaneStore {

    /**
     * Shared instance passed to the overloads that take a TempLaneStore argument; those overloads
     * only null-check it and keep no state in it.
     */
    public static final TempLaneStore INSTANCE = new TempLaneStore();
    /**
     * isTempLane compares this prefix against the lowercased name, so " TEMP:x" also counts as a
     * temporary lane.
     */
    public static final String TEMP_LANE_PREFIX = "temp:";
    private static final String TIMER_LOG = "ZION_TEMP_TIMER";
    // Shortest timer a received temporary lane is given.
    private static final long MIN_TEMP_DURATION_MS = 60_000L;

    public static final int $stable = 0;

    /**
     * Marks an existing temp-lane entry ACTIVE and saves the object. It does nothing for non-temp
     * names or when no entry exists, so it never creates an entry.
     */
    public static void activate(Context ctx, String prefsName, String lane) throws JSONException {
        ctx.getClass();
        prefsName.getClass();
        if (isTempLane(lane)) {
            JSONObject encContacts = loadContacts(ctx, prefsName);
            String optString = StringUtils.trim(lane).toString();
            String lowerCase = optString.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            JSONObject optJSONObject = encContacts.optJSONObject(lowerCase);
            if (optJSONObject != null) {
                optJSONObject.put("state", TransitionState.ACTIVE.name());
                String trimmedLane = StringUtils.trim(lane).toString();
                String laneKey = trimmedLane.toLowerCase(Locale.ROOT);
                laneKey.getClass();
                encContacts.put(laneKey, optJSONObject);
                saveContacts(ctx, prefsName, encContacts);
            }
        }
    }

    /** Same as the form below, on the one store. */
    public static void startTimer(Context ctx, String prefsName, String contact, String lane, String tempCode, long expiresAt) throws JSONException {
        startTimer(INSTANCE, ctx, prefsName, contact, lane, tempCode, expiresAt);
    }

    /**
     * Replaces the lane entry with a fresh ACTIVE receiver entry (initiatorLocal false) whose
     * duration is expiresAt minus now, with one minute as the floor. For example, expiresAt = now
     * + 20_000 gives 20_000, which is raised to 60_000. An expiresAt already in the past also ends
     * at 60_000. The new entry still stores expiresAt as 0, so the receiver timer is not running
     * until other fields are set.
     */
    public static final void startTimer(TempLaneStore tempLaneStore, Context ctx, String prefsName, String contact, String lane, String tempCode, long expiresAt) throws JSONException {
        // Read once, so the same instant feeds both the duration and the entry's createdAt.
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        contact.getClass();
        tempCode.getClass();
        if (isTempLane(lane)) {
            JSONObject optJSONObject = loadContacts(ctx, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject != null) {
                StateParser stateParser = TransitionState.Companion;
                String optString = optJSONObject.optString("state");
                stateParser.getClass();
                // An already running lane keeps its timer.
                if (StateParser.parse(optString) == TransitionState.ACTIVE) {
                    return;
                }
            }
            long keepMillis = expiresAt - now;
            if (keepMillis < MIN_TEMP_DURATION_MS) {
                keepMillis = MIN_TEMP_DURATION_MS;
            }
            String contactId = StringUtils.trim(contact).toString();
            Locale locale = Locale.ROOT;
            String lowerCase = contactId.toLowerCase(locale);
            lowerCase.getClass();
            // createEntry overwrites the whole entry, so frozen or timer fields from an earlier
            // non-ACTIVE entry are dropped. The contact is passed already lowercased.
            createEntry(ctx, prefsName, lane, lowerCase, keepMillis, tempCode, TransitionState.ACTIVE, false, now);
        }
    }

    /**
     * For a temp lane with a non-blank stored contactId, this returns that id. For anything else,
     * including non-temp names, for which getContactId returns null, it returns the trimmed,
     * lowercased input itself.
     */
    public static final String resolveContactId(Context ctx, String prefsName, String contact) {
        ctx.getClass();
        prefsName.getClass();
        contact.getClass();
        String optString = StringUtils.trim(contact).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = optString.toLowerCase(locale);
        lowerCase.getClass();
        String contactId = getContactId(ctx, prefsName, lowerCase);
        if (contactId != null) {
            return contactId;
        }
        return lowerCase;
    }

    /**
     * An empty object removes the preference key instead of storing "{}". loadContacts then
     * returns a new empty object either way. commit writes synchronously, so a loadContacts right
     * after this call sees the new data.
     */
    public static final void saveContacts(Context context, String prefsName, JSONObject contacts) {
        EncryptedPrefsStore encryptedPrefsStore = EncryptedPrefsStore.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        encryptedPrefsStore.getClass();
        SharedPreferences sharedPreferences = EncryptedPrefsStore.getPrefs(applicationContext, "zion_contacts_enc");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isEmpty = contacts.length() == 0;
        String prefKey = prefKey(prefsName);
        if (isEmpty) {
            editor.remove(prefKey);
        } else {
            editor.putString(prefKey, contacts.toString());
        }
        editor.commit();
    }

    /**
     * Sets the mode code on a contact's entry, creating the entry if it is absent. HOURS_24 sets
     * expiresAt to now + 86_400_000 and DAYS_7 to now + 604_800_000. For example, now = 1_000 with
     * HOURS_24 stores 86_401_000. PERMANENT and SESSION leave expiresAt at 0, which removes the
     * field.
     */
    public static final void applyMode(Context context, String prefsName, String contact, TempMode tempMode, long now) throws JSONException {
        context.getClass();
        prefsName.getClass();
        contact.getClass();
        tempMode.getClass();
        String optString = StringUtils.trim(contact).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = optString.toLowerCase(locale);
        lowerCase.getClass();
        JSONObject encContacts = loadContacts(context, prefsName);
        JSONObject optJSONObject = encContacts.optJSONObject(lowerCase);
        if (optJSONObject == null) {
            optJSONObject = new JSONObject();
        }
        optJSONObject.put("mode", tempMode.getCode());
        long expiresAt = 0;
        switch (tempMode) {
            case PERMANENT:
            case SESSION:
                break;
            case HOURS_24:
                expiresAt = now + 86400000;
                break;
            case DAYS_7:
                expiresAt = now + 604800000;
                break;
            default:
                // Any other mode is handed to KmsProtoSerialization.throwUnsupported; the return
                // keeps the entry unsaved if that call comes back.
                KmsProtoSerialization.throwUnsupported();
                return;
        }
        // A value of 0 means no expiry, so the key is removed rather than stored. getExpiry then
        // returns null for the contact.
        if (expiresAt > 0) {
            optJSONObject.put("expiresAt", expiresAt);
        } else {
            optJSONObject.remove("expiresAt");
        }
        encContacts.put(lowerCase, optJSONObject);
        saveContacts(context, prefsName, encContacts);
    }

    /** Same as the form below, on the one store. */
    public static void freeze(Context context, String prefsName, String lane, boolean keepRunning) throws JSONException {
        freeze(INSTANCE, context, prefsName, lane, keepRunning);
    }

    /**
     * Pauses a receiver-side temp lane by storing its remaining time in frozenRemainingMs and
     * clearing every receiver timer field. Non-temp lanes and locally initiated lanes are left
     * untouched. With keepRunning set, nothing is stored either.
     */
    public static final void freeze(TempLaneStore tempLaneStore, Context context, String prefsName, String lane, boolean keepRunning) throws JSONException {
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        context.getClass();
        if (!isTempLane(lane) || isInitiatedLocally(context, prefsName, lane)) {
            return;
        }
        if (keepRunning) {
            String optString = StringUtils.trim(lane).toString();
            Locale locale = Locale.ROOT;
            String lowerCase = optString.toLowerCase(locale);
            lowerCase.getClass();
            return;
        }
        String optString = StringUtils.trim(lane).toString();
        String contactId = optString.toLowerCase(Locale.ROOT);
        contactId.getClass();
        JSONObject encContacts = loadContacts(context, prefsName);
        JSONObject jSONObject = encContacts.optJSONObject(contactId);
        if (jSONObject == null) {
            return;
        }
        long remaining = 0;
        // An already frozen lane keeps its stored time, so repeated freezes do not reset it; a
        // negative stored value falls through as 0.
        if (jSONObject.optBoolean("isFrozen", false)) {
            long frozenRemaining = jSONObject.optLong("frozenRemainingMs", 0L);
            if (frozenRemaining >= 0) {
                remaining = frozenRemaining;
            }
        } else {
            long expiresAt = jSONObject.optLong("expiresAt", 0L);
            // When no receiver timer is running, or its end has passed, the full duration is used
            // with one minute as the floor. For example, durationMs 0 gives 60_000. A running
            // timer with expiresAt = now + 90_000 instead stores 90_000.
            if (!jSONObject.optBoolean("receiverTimerActive", false) || !(expiresAt > now)) {
                long durationMs = getDurationMs(context, prefsName, lane);
                remaining = durationMs;
                if (durationMs < MIN_TEMP_DURATION_MS) {
                    remaining = MIN_TEMP_DURATION_MS;
                }
            } else {
                remaining = expiresAt - now;
            }
        }
        jSONObject.put("isFrozen", true);
        // Guards the arithmetic case before storing, so frozenRemainingMs is never negative.
        if (remaining < 0) {
            remaining = 0;
        }
        jSONObject.put("frozenRemainingMs", remaining);
        jSONObject.put("receiverTimerActive", false);
        // Setting expiresAt to 0 together with receiverTimerActive false makes
        // isReceiverTimerActive and getActiveExpiry report no running timer while frozen.
        jSONObject.put("expiresAt", 0L);
        jSONObject.remove("receiverTimerRemainingMs");
        jSONObject.remove("receiverTimerPaused");
        jSONObject.remove("receiverTimerStart");
        jSONObject.remove("receiverTimerStartedAt");
        jSONObject.remove("receiverTimerPausedAt");
        encContacts.put(contactId, jSONObject);
        saveContacts(context, prefsName, encContacts);
    }

    /**
     * Returns the temp lanes whose stored contactId matches one of the given numbers. Each number
     * is trimmed and passed to ContactNames.addLowercase, which fills arrayList. Blank results are
     * dropped and the rest become a set. Every candidate lane then goes through getContactId,
     * which reloads and parses the stored object once per lane.
     */
    public static final Set findLanesByNumbers(Context context, String prefsName, LinkedHashSet numbers) {
        context.getClass();
        prefsName.getClass();
        ArrayList arrayList = new ArrayList(ListUtils.collectionSizeOrDefault(numbers, 10));
        Iterator it = numbers.iterator();
        while (it.hasNext()) {
            String number = StringUtils.trim((String) it.next()).toString();
            ContactNames.addLowercase(number, Locale.ROOT, arrayList);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object item : arrayList) {
            if (!StringUtils.isBlank((String) item)) {
                arrayList2.add(item);
            }
        }
        Set wanted = ListUtils.toSet(arrayList2);
        // With nothing to match, the method returns without reading the preferences at all.
        if (wanted.isEmpty()) {
            return EmptySet.INSTANCE;
        }
        ArrayList listTempLanes = listTempLanes(context, prefsName);
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : listTempLanes) {
            TempLaneStore tempLaneStore = INSTANCE;
            String lane = (String) obj;
            tempLaneStore.getClass();
            String contactId = getContactId(context, prefsName, lane);
            // getContactId already trims and lowercases, so a lane without a usable contactId
            // yields null here and is skipped.
            String lowerCase = contactId != null ? StringUtils.trim(contactId).toString().toLowerCase(Locale.ROOT) : null;
            if (lowerCase != null && wanted.contains(lowerCase)) {
                arrayList3.add(obj);
            }
        }
        return ListUtils.toSet(arrayList3);
    }

    /**
     * The key comes from PrefUtil.resolveUserKey, lowercased. Removing an absent key still
     * rewrites the object, and if the object becomes empty its preference key is deleted.
     */
    public static final void removeEntry(Context context, String prefsName, String contact) {
        String contactId = PrefUtil.resolveUserKey(context, prefsName, contact).toLowerCase(Locale.ROOT);
        contactId.getClass();
        JSONObject encContacts = loadContacts(context, prefsName);
        encContacts.remove(contactId);
        saveContacts(context, prefsName, encContacts);
    }

    /** Same as createEntry, for callers that do not handle its JSONException (ChatInputHandler). */
    public static void saveLane(Context context, String prefsName, String lane, String contact, long durationMs, String tempCode, TransitionState transitionState, boolean initiatorLocal, long createdAt) {
        // The checked exception is rethrown unchecked, with the original as its cause.
        try {
            createEntry(context, prefsName, lane, contact, durationMs, tempCode, transitionState, initiatorLocal, createdAt);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a brand-new entry under the trimmed, lowercased lane key, replacing any previous
     * entry rather than merging with it. Mode is SESSION and expiresAt is 0. durationMs is written
     * only when positive. A zero duration therefore makes getDurationMs return 0, because
     * expiresAt is not later than createdAt. No timer or frozen fields are written.
     */
    public static final void createEntry(Context context, String prefsName, String lane, String contact, long durationMs, String tempCode, TransitionState transitionState, boolean initiatorLocal, long createdAt) throws JSONException {
        JSONObject encContacts = loadContacts(context, prefsName);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("mode", TempMode.SESSION.getCode());
        jSONObject.put("expiresAt", 0L);
        if (durationMs > 0) {
            jSONObject.put("durationMs", durationMs);
        }
        String optString = StringUtils.trim(contact).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = optString.toLowerCase(locale);
        lowerCase.getClass();
        jSONObject.put("contactId", lowerCase);
        jSONObject.put("createdAt", createdAt);
        jSONObject.put("state", transitionState.name());
        // Temp codes are stored trimmed and uppercased, and listTempContacts normalises them the
        // same way when reading.
        String upperCase = StringUtils.trim(tempCode).toString().toUpperCase(locale);
        upperCase.getClass();
        jSONObject.put("tempCode", upperCase);
        jSONObject.put("initiatorLocal", initiatorLocal);
        String laneKey = StringUtils.trim(lane).toString().toLowerCase(locale);
        laneKey.getClass();
        encContacts.put(laneKey, jSONObject);
        saveContacts(context, prefsName, encContacts);
    }

    /**
     * Temp lanes defer to getExpiryMillis. Other contacts return the expiresAt written by
     * applyMode when it is positive. A null result means the contact has no expiry.
     */
    public static final Long getExpiry(Context context, String prefsName, String contact) {
        context.getClass();
        prefsName.getClass();
        contact.getClass();
        String optString = StringUtils.trim(contact).toString();
        String lowerCase = optString.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (isTempLane(lowerCase)) {
            return getExpiryMillis(context, prefsName, lowerCase);
        }
        JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(lowerCase);
        if (optJSONObject != null) {
            long expiresAt = optJSONObject.optLong("expiresAt", 0L);
            if (expiresAt > 0) {
                return Long.valueOf(expiresAt);
            }
        }
        return null;
    }

    /**
     * A contact without an entry is PERMANENT. The stored mode is matched case-insensitively, so
     * "7d" gives DAYS_7.
     */
    public static final TempMode getMode(Context context, String prefsName, String contact) {
        context.getClass();
        prefsName.getClass();
        contact.getClass();
        String optString = StringUtils.trim(contact).toString();
        String lowerCase = optString.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(lowerCase);
        if (optJSONObject == null) {
            return TempMode.PERMANENT;
        }
        TempModeCompanion tempModeCompanion = TempMode.Companion;
        String storedMode = optJSONObject.optString("mode", "PERMANENT");
        storedMode.getClass();
        tempModeCompanion.getClass();
        String upperCase = storedMode.toUpperCase(Locale.ROOT);
        upperCase.getClass();
        // Accepts both the enum names and the short forms "24H" and "7D".
        switch (upperCase) {
            case "SESSION":
                return TempMode.SESSION;
            case "7D":
                return TempMode.DAYS_7;
            case "24H":
                return TempMode.HOURS_24;
            case "HOURS_24":
                return TempMode.HOURS_24;
            case "DAYS_7":
                return TempMode.DAYS_7;
            default:
                break;
        }
        // Every string not matched by the switch, numeric or not, ends as PERMANENT.
        if (StringUtils.toLongOrNull(storedMode) != null) {
            return TempMode.PERMANENT;
        }
        if (storedMode.equals("PERMANENT")) {
            return TempMode.PERMANENT;
        }
        return TempMode.PERMANENT;
    }

    /**
     * Reports homeListRemainingMs only while homeListFrozen is true and the value is positive. A
     * non-temp lane, a missing entry, or a zero value gives null.
     */
    public static final Long getHomeListRemainingMs(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane)) {
            JSONObject encContacts = loadContacts(context, prefsName);
            String optString = StringUtils.trim(lane).toString();
            String lowerCase = optString.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            JSONObject optJSONObject = encContacts.optJSONObject(lowerCase);
            if (optJSONObject == null || !optJSONObject.optBoolean("homeListFrozen", false)) {
                return null;
            }
            long optLong = optJSONObject.optLong("homeListRemainingMs", 0L);
            if (optLong > 0) {
                return Long.valueOf(optLong);
            }
            return null;
        }
        return null;
    }

    /**
     * Remaining time on a receiver-side lane. When frozen it is the stored frozenRemainingMs if
     * positive. With a running timer it is expiresAt minus now while that end is still ahead, e.g.
     * expiresAt = now + 5_000 returns 5_000. Otherwise, and for locally initiated or non-temp
     * lanes, the result is null.
     */
    public static final Long getReceiverRemainingMs(TempLaneStore tempLaneStore, Context context, String prefsName, String lane) {
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane) && !isInitiatedLocally(context, prefsName, lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject == null) {
                return null;
            }
            if (optJSONObject.optBoolean("isFrozen", false)) {
                long optLong = optJSONObject.optLong("frozenRemainingMs", 0L);
                if (optLong > 0) {
                    return Long.valueOf(optLong);
                }
                return null;
            } else if (optJSONObject.optBoolean("receiverTimerActive", false)) {
                long expiresAt = optJSONObject.optLong("expiresAt", 0L);
                if (expiresAt > now) {
                    return Long.valueOf(expiresAt - now);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Absolute end time of a running, unfrozen receiver timer, or null once that time has passed
     * or no such timer runs.
     */
    public static final Long getActiveExpiry(TempLaneStore tempLaneStore, Context context, String prefsName, String lane) {
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        context.getClass();
        prefsName.getClass();
        if (isReceiverTimerActive(context, prefsName, lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject == null) {
                return null;
            }
            long optLong = optJSONObject.optLong("expiresAt", 0L);
            if (optLong > now) {
                return Long.valueOf(optLong);
            }
            return null;
        }
        return null;
    }

    /**
     * Absolute end time of a temp lane. Without a positive duration it falls back to a positive
     * stored expiresAt. A locally initiated lane returns senderTimerStart plus the duration when
     * the start is set, e.g. 1_000 + 60_000 gives 61_000. That sum is returned even after it has
     * passed. A receiver lane returns expiresAt only while its timer is active and still in the
     * future. A frozen receiver lane returns null.
     */
    public static final Long getExpiryMillis(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane)) {
            String optString = StringUtils.trim(lane).toString();
            String lowerCase = optString.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(lowerCase);
            if (optJSONObject == null) {
                return null;
            }
            long durationMs = getDurationMs(context, prefsName, lane);
            if (durationMs <= 0) {
                long optLong = optJSONObject.optLong("expiresAt", 0L);
                if (optLong > 0) {
                    return Long.valueOf(optLong);
                }
                return null;
            }
            boolean optBoolean = optJSONObject.optBoolean("initiatorLocal", false);
            if (optBoolean || !optJSONObject.optBoolean("isFrozen", false)) {
                long timerStart = optBoolean ? optJSONObject.optLong("senderTimerStart", 0L) : optJSONObject.optLong("receiverTimerStart", 0L);
                if (!optBoolean) {
                    if (optJSONObject.optBoolean("receiverTimerActive", false)) {
                        long expiresAt = optJSONObject.optLong("expiresAt", 0L);
                        // Uses its own clock reading rather than a caller's now, so isAvailable
                        // and listTempContacts compare against a slightly different instant.
                        if (expiresAt > System.currentTimeMillis()) {
                            return Long.valueOf(expiresAt);
                        }
                        return null;
                    }
                    return null;
                } else if (timerStart > 0) {
                    return Long.valueOf(timerStart + durationMs);
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stored contactId, trimmed and lowercased. It is null for non-temp names, for
     * lanes without an entry, and when the id is missing or blank.
     */
    public static final String getContactId(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        lane.getClass();
        if (isTempLane(lane)) {
            JSONObject encContacts = loadContacts(context, prefsName);
            String optString = StringUtils.trim(lane).toString();
            String lowerCase = optString.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            JSONObject optJSONObject = encContacts.optJSONObject(lowerCase);
            if (optJSONObject != null) {
                String storedId = optJSONObject.optString("contactId", "");
                storedId.getClass();
                String contactId = StringUtils.trim(storedId).toString();
                String normalizedId = contactId.toLowerCase(Locale.ROOT);
                normalizedId.getClass();
                if (!StringUtils.isBlank(normalizedId)) {
                    return normalizedId;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the stored creation time only when positive; any other case gives null.
     */
    public static final Long getCreatedAt(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        lane.getClass();
        if (isTempLane(lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject != null) {
                long optLong = optJSONObject.optLong("createdAt", 0L);
                if (optLong > 0) {
                    return Long.valueOf(optLong);
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Prefers a positive durationMs. Otherwise it derives the duration from expiresAt minus
     * createdAt when the end is later; for example, createdAt 1_000 and expiresAt 61_000 give
     * 60_000. Every other case, including non-temp names, gives 0.
     */
    public static final long getDurationMs(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane)) {
            String optString = StringUtils.trim(lane).toString();
            String lowerCase = optString.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(lowerCase);
            if (optJSONObject != null) {
                long optLong = optJSONObject.optLong("durationMs", 0L);
                if (optLong > 0) {
                    return optLong;
                }
                // Older entries only carry start and end times.
                long expiresAt = optJSONObject.optLong("expiresAt", 0L);
                long createdAt = optJSONObject.optLong("createdAt", 0L);
                if (expiresAt > createdAt) {
                    return expiresAt - createdAt;
                }
                return 0L;
            }
            return 0L;
        }
        return 0L;
    }

    /**
     * Non-temp names and lanes without an entry count as ACTIVE. A missing state field is parsed
     * as "ACTIVE" through StateParser.parse.
     */
    public static final TransitionState getState(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        lane.getClass();
        if (!isTempLane(lane)) {
            return TransitionState.ACTIVE;
        }
        JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
        if (optJSONObject == null) {
            return TransitionState.ACTIVE;
        }
        StateParser stateParser = TransitionState.Companion;
        String optString = optJSONObject.optString("state", TransitionState.ACTIVE.name());
        stateParser.getClass();
        return StateParser.parse(optString);
    }

    /**
     * Returns true once the lane or contact has run out, and false while it still has time or has
     * no end. A frozen receiver lane counts as run out only when no positive frozen time remains.
     * An unfrozen receiver lane without a running timer returns false. A running timer is out once
     * its positive expiresAt is at or before now.
     */
    public static final boolean isAvailable(Context context, String prefsName, String contact, long now) {
        context.getClass();
        prefsName.getClass();
        contact.getClass();
        String optString = StringUtils.trim(contact).toString();
        String lowerCase = optString.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (isTempLane(lowerCase) && !isInitiatedLocally(context, prefsName, lowerCase)) {
            if (isFrozen(context, prefsName, lowerCase)) {
                JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(lowerCase);
                return !((optJSONObject != null ? optJSONObject.optLong("frozenRemainingMs", 0L) : 0L) > 0);
            } else if (!isReceiverTimerActive(context, prefsName, lowerCase)) {
                return false;
            } else {
                JSONObject laneEntry = loadContacts(context, prefsName).optJSONObject(lowerCase);
                long optLong = laneEntry != null ? laneEntry.optLong("expiresAt", 0L) : 0L;
                return optLong > 0 && optLong <= now;
            }
        }
        if (isTempLane(lowerCase) && isFrozen(context, prefsName, lowerCase)) {
            return false;
        }
        // Only locally initiated temp lanes reach this point. Because getExpiryMillis does not
        // check the clock for them, a start of 1_000 with duration 60_000 is run out at now =
        // 70_000.
        if (isTempLane(lowerCase)) {
            Long expiryMillis = getExpiryMillis(context, prefsName, lowerCase);
            return expiryMillis != null && expiryMillis.longValue() <= now;
        }
        // Plain contacts pass the original string, which getExpiry trims and lowercases itself; a
        // contact without expiry is never run out.
        Long expiry = getExpiry(context, prefsName, contact);
        return expiry != null && expiry.longValue() <= now;
    }

    /**
     * Same test as isAvailable, taken at the current time.
     */
    public static final boolean isAvailableNow(TempLaneStore tempLaneStore, Context context, String prefsName, String contact) {
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        return isAvailable(context, prefsName, contact, now);
    }

    /**
     * Reads the initiatorLocal flag written by createEntry. Non-temp names and lanes without an
     * entry count as not locally initiated.
     */
    public static final boolean isInitiatedLocally(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        lane.getClass();
        if (isTempLane(lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject != null) {
                return optJSONObject.optBoolean("initiatorLocal", false);
            }
            return false;
        }
        return false;
    }

    /**
     * True only for receiver-side temp lanes whose timer flag is set and which are not frozen;
     * freeze clears the flag in any case.
     */
    public static final boolean isReceiverTimerActive(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane) && !isInitiatedLocally(context, prefsName, lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject != null) {
                return optJSONObject.optBoolean("receiverTimerActive", false) && !optJSONObject.optBoolean("isFrozen", false);
            }
            return false;
        }
        return false;
    }

    /**
     * Locally initiated lanes always report false here, even if their entry carries an isFrozen
     * flag.
     */
    public static final boolean isFrozen(Context context, String prefsName, String lane) {
        context.getClass();
        prefsName.getClass();
        if (isTempLane(lane) && !isInitiatedLocally(context, prefsName, lane)) {
            JSONObject optJSONObject = loadContacts(context, prefsName).optJSONObject(StringUtils.trim(lane).toString().toLowerCase(Locale.ROOT));
            if (optJSONObject != null) {
                return optJSONObject.optBoolean("isFrozen", false);
            }
            return false;
        }
        return false;
    }

    /**
     * Relies on getMode, so a contact without an entry, or with an unrecognised mode, is never in
     * session mode.
     */
    public static final boolean isSessionMode(Context context, String prefsName, String contact) {
        context.getClass();
        prefsName.getClass();
        contact.getClass();
        return getMode(context, prefsName, contact) == TempMode.SESSION;
    }

    /**
     * Lowercases the result of StringUtils.trimmed before the prefix test, so the check ignores
     * case.
     */
    public static final boolean isTempLane(String contact) {
        String lowerCase = StringUtils.trimmed(contact, contact).toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        return TextUtils2.startsWith(lowerCase, TEMP_LANE_PREFIX, false);
    }

    /**
     * Collects the stored keys that are temp lanes, in the order the JSON object's keys iterator
     * yields them. The keys are returned as stored, which writers have already lowercased.
     */
    public static final ArrayList listTempLanes(Context context, String prefsName) {
        context.getClass();
        prefsName.getClass();
        Iterator<String> keys = loadContacts(context, prefsName).keys();
        keys.getClass();
        ArrayList arrayList = new ArrayList();
        while (keys.hasNext()) {
            String next = keys.next();
            TempLaneStore tempLaneStore = INSTANCE;
            next.getClass();
            tempLaneStore.getClass();
            if (isTempLane(next)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Builds one ListItem per temp lane that has not run out, all tested against a single now. The
     * item carries the lowercased contact id, the uppercased temp code, the end time, the parsed
     * state and createdAt. The list is sorted with SortComparator(11). Field values come from the
     * snapshot loaded at the start, while isAvailable and getExpiryMillis reload the stored object
     * for each lane.
     */
    public static final List listTempContacts(TempLaneStore tempLaneStore, Context context, String prefsName) {
        long now = System.currentTimeMillis();
        tempLaneStore.getClass();
        context.getClass();
        prefsName.getClass();
        JSONObject encContacts = loadContacts(context, prefsName);
        Iterator<String> keys = encContacts.keys();
        keys.getClass();
        ArrayList arrayList = new ArrayList();
        while (true) {
            TempLaneStore store = INSTANCE;
            if (!keys.hasNext()) {
                // This is the only exit from the loop, taken once every key has been visited.
                return ListUtils.sortedWith(arrayList, new SortComparator(11));
            }
            String lane = keys.next();
            lane.getClass();
            store.getClass();
            if (isTempLane(lane) && !isAvailable(context, prefsName, lane, now)) {
                JSONObject optJSONObject = encContacts.optJSONObject(lane);
                if (optJSONObject != null) {
                    String contactId = StringUtils.optTrimmed("contactId", optJSONObject, "");
                    Locale locale = Locale.ROOT;
                    String lowerCase = contactId.toLowerCase(locale);
                    lowerCase.getClass();
                    String optString = optJSONObject.optString("tempCode", "");
                    optString.getClass();
                    String upperCase = StringUtils.trim(optString).toString().toUpperCase(locale);
                    upperCase.getClass();
                    Long expiryMillis = getExpiryMillis(context, prefsName, lane);
                    // When getExpiryMillis has no answer, a positive stored expiresAt is used
                    // instead; otherwise the end time is 0.
                    long longValue = expiryMillis != null ? expiryMillis.longValue() : 0L;
                    if (expiryMillis == null) {
                        Long valueOf = Long.valueOf(optJSONObject.optLong("expiresAt", 0L));
                        if (!(valueOf.longValue() > 0)) {
                            valueOf = null;
                        }
                        longValue = valueOf != null ? valueOf.longValue() : 0L;
                    }
                    StateParser stateParser = TransitionState.Companion;
                    String state = optJSONObject.optString("state");
                    stateParser.getClass();
                    // A missing createdAt is replaced by the current time, which affects both the
                    // sort and findActiveContact's choice of the newest item.
                    arrayList.add(new ListItem(lane, lowerCase, upperCase, longValue, StateParser.parse(state), optJSONObject.optLong("createdAt", System.currentTimeMillis())));
                }
            }
        }
    }

    /**
     * Missing or unparseable stored data both read as an empty object. The next saveContacts
     * therefore replaces unparseable data with whatever the caller builds on top of the empty
     * object.
     */
    public static final JSONObject loadContacts(Context context, String prefsName) {
        String string = PrefUtil.openPrefs(context, EncryptedPrefsStore.INSTANCE, "zion_contacts_enc").getString(prefKey(prefsName), null);
        if (string == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(string);
        } catch (Exception unused) {
            return new JSONObject();
        }
    }

    /**
     * The chat name is trimmed and lowercased, so " Team " gives "chatmeta_team" and differently
     * cased names share one entry.
     */
    public static final String prefKey(String chatId) {
        String lowerCase = StringUtils.trim(chatId).toString().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        return "chatmeta_".concat(lowerCase);
    }

    /**
     * Resolves the contact with PrefUtil.resolveUserKey and lowercases it. It then keeps the
     * listTempContacts items for that contact whose state is ACTIVE and returns the temp code of
     * the newest one. The result is null when none match.
     */
    public final String findActiveContact(Context context, String prefsName, String contact) {
        String lowerCase = PrefUtil.resolveUserKey(context, prefsName, contact).toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        Iterable listTempContacts = listTempContacts(this, context, prefsName);
        ArrayList arrayList = new ArrayList();
        for (Object obj : listTempContacts) {
            ListItem listItem = (ListItem) obj;
            if (CoroutineUtils.areEqual(listItem.getContactId(), lowerCase) && listItem.getState() == TransitionState.ACTIVE) {
                arrayList.add(obj);
            }
        }
        // Picks the most recently created active entry.
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            Object next = it.next();
            if (it.hasNext()) {
                long newestCreatedAt = ((ListItem) next).getCreatedAt();
                do {
                    Object candidate = it.next();
                    long createdAt = ((ListItem) candidate).getCreatedAt();
                    // Strict less-than means that, among items with equal createdAt values, the
                    // first one in the sorted list wins.
                    if (newestCreatedAt < createdAt) {
                        next = candidate;
                        newestCreatedAt = createdAt;
                    }
                } while (it.hasNext());
            }
            ListItem newest = (ListItem) next;
            return newest.getTempCode();
        }
        return null;
    }
}
