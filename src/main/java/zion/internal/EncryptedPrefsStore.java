/*
 * Opens and caches encrypted SharedPreferences stores and moves data out of older unencrypted
 * files into them. getPrefs is the single entry point: it caches one instance per store name, and
 * on first use calls openEncryptedPrefs, which drains any leftover "_plain" copy into the
 * encrypted store and then retries the open with a short backoff. When every attempt fails, a
 * process-wide flag is set that makes canUseEncryptedPrefs report false. cleanupLegacyStores runs
 * the full startup sequence: legacy migration, session carry-over, deletion of plaintext files,
 * and eager opening of the encrypted stores.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazy, cached accessor for the app's EncryptedSharedPreferences stores.
 */
public final class EncryptedPrefsStore {

  private static final String TAG = "ZionLocalStore";

  /**
   * With 3 attempts and an 80 ms base, the waits are 80 ms after the first failure and 160 ms
   * after the second, at most 240 ms in total; there is no wait after the last failure.
   */
  private static final int MAX_ENCRYPTED_READ_RETRIES = 3;
  private static final long RETRY_BASE_DELAY_MS = 80L;
  /**
   * Set once opening an encrypted store has failed on every attempt; from then on
   * {@link #canUseEncryptedPrefs} reports false.
   */
  private static volatile String keystoreReadFatal = null;
  private static final String KEYSTORE_FATAL_MESSAGE =
      "Errore hardware di lettura chiavi. Riavvia l'applicazione.";

  public static final EncryptedPrefsStore INSTANCE = new EncryptedPrefsStore();

  /**
   * Keyed by store name; read without a lock on the fast path in getPrefs, and written only while
   * initLock is held.
   */
  private static final ConcurrentHashMap<String, SharedPreferences> cache =
      new ConcurrentHashMap<>();
  private static final Object initLock = new Object();

  /** Returns the Keystore fatal-disable message if currently active, otherwise null. */
  public static String getKeystoreReadFatal() {
    return keystoreReadFatal;
  }

  /**
   * Returns false if the encrypted layer has been disabled or the chats store
   * cannot be opened.
   */
  public static boolean canUseEncryptedPrefs(Context context) {
    // Once the fatal flag is set, this returns false without touching the Keystore again.
    if (keystoreReadFatal != null) return false;
    try {
      // The chats store is used as the probe; any Throwable from opening it, including one raised
      // while caching the result, is turned into false.
      EncryptedPrefsStore.getPrefs(context, "zion_chats_enc");
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  /**
   * Opens an encrypted store, first moving any values left in its "_plain" copy
   * into it. Returns null once every attempt to open the store has failed.
   */
  public static SharedPreferences openEncryptedPrefs(Context context, String name) {
    try {
      String plainName = name + "_plain";
      // The "_plain" copy is read first so its values reach the encrypted store before that store
      // is handed to callers.
      SharedPreferences sourcePrefs =
          context.getSharedPreferences(plainName, Context.MODE_PRIVATE);
      Map<String, ?> all = sourcePrefs.getAll();
      if (!all.isEmpty()) {
        try {
          String masterKey =
              MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
          // A separate create call is used for the migration write; the retry loop below opens the
          // store again for the instance it returns.
          SharedPreferences encPrefs =
              EncryptedSharedPreferences.create(
                  name,
                  masterKey,
                  context,
                  EncryptedSharedPreferences
                      .PrefKeyEncryptionScheme.AES256_SIV,
                  EncryptedSharedPreferences
                      .PrefValueEncryptionScheme.AES256_GCM);
          SharedPreferences.Editor editor = encPrefs.edit();
          for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            // Only String, Boolean, Integer, Long and Float values are copied; entries of any
            // other type are not written to the encrypted store.
            if (val instanceof String) {
              editor.putString(key, (String) val);
            } else if (val instanceof Boolean) {
              editor.putBoolean(key, (Boolean) val);
            } else if (val instanceof Integer) {
              editor.putInt(key, (Integer) val);
            } else if (val instanceof Long) {
              editor.putLong(key, (Long) val);
            } else if (val instanceof Float) {
              editor.putFloat(key, (Float) val);
            }
          }
          editor.apply();
          // The plain copy is deleted only after the encrypted editor has been applied; if
          // anything in this block throws, deletion is skipped.
          EncryptedPrefsStore.deletePlainPrefs(context, name);
        } catch (Throwable e) {
          // On failure the plain copy stays, so the next open migrates it again.
        }
      }
      // Up to MAX_ENCRYPTED_READ_RETRIES attempts, with a linear backoff between them.
      Exception lastEx = null;
      for (int attempt = 0; attempt < MAX_ENCRYPTED_READ_RETRIES; attempt++) {
        try {
          String masterKey =
              MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
          // A successful open returns at once, so later attempts and the fatal flag are reached
          // only when this throws.
          return EncryptedSharedPreferences.create(
              name,
              masterKey,
              context,
              EncryptedSharedPreferences
                  .PrefKeyEncryptionScheme.AES256_SIV,
              EncryptedSharedPreferences
                  .PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
          lastEx = e;
          if (attempt < MAX_ENCRYPTED_READ_RETRIES - 1) {
            // Sleeps 80 ms times the attempt number, e.g. 160 ms after attempt index 1; the guard
            // skips the sleep after the final attempt.
            Thread.sleep(RETRY_BASE_DELAY_MS * (attempt + 1));
          }
        }
      }
      // All attempts failed: mark the encrypted layer unavailable for this process.
      keystoreReadFatal = KEYSTORE_FATAL_MESSAGE;
      Logger2.error("encrypted_prefs_unavailable:" + name, lastEx);
      return null;
    } catch (Throwable e) {
      // Thread.sleep can throw the checked InterruptedException; this rethrows it and any other
      // Throwable unchanged without declaring them.
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the cached store for a name, creating it under initLock at most once, so concurrent
   * first calls for one name share a single open and migration.
   */
  public static SharedPreferences getPrefs(Context context, String name) {
    // The application context is what gets passed on, so the cached store never holds a reference
    // to a short-lived context such as an activity.
    Context appContext = context.getApplicationContext();
    SharedPreferences cached = cache.get(name);
    if (cached != null) {
      return cached;
    }
    synchronized (initLock) {
      // Checked again inside the lock because another thread may have created and cached the store
      // after the unlocked read above.
      SharedPreferences again = cache.get(name);
      if (again != null) {
        return again;
      }
      SharedPreferences created = openEncryptedPrefs(appContext, name);
      cache.put(name, created);
      return created;
    }
  }

  /**
   * Empties the store's "_plain" file and then deletes it; failures are swallowed, leaving the
   * file for a later attempt.
   */
  public static void deletePlainPrefs(Context context, String name) {
    String plainName = name + "_plain";
    try {
      SharedPreferences plainPrefs =
          context.getSharedPreferences(plainName, Context.MODE_PRIVATE);
      Map<String, ?> all = plainPrefs.getAll();
      if (!all.isEmpty()) {
        plainPrefs.edit().clear().apply();
      }
      context.deleteSharedPreferences(plainName);
    } catch (Throwable ignored) {
    }
  }

  /**
   * Startup sequence: first the legacy-to-encrypted migrations, then the session carry-over, then
   * deletion of the legacy and empty "_plain" files, and finally opening the encrypted stores.
   */
  public static void cleanupLegacyStores(Context context) {
    Context appContext = context.getApplicationContext();
    // Each call receives a legacy store name paired with its encrypted counterpart; these calls
    // run before the legacy files are deleted below.
    LegacyPrefsMigrator.migrate(appContext, "zion_settings", "zion_settings_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_chats", "zion_chats_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_contacts", "zion_contacts_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_crypto", "zion_crypto_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_contact_keys", "zion_contact_keys_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_license", "zion_license_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_pending_decrypt_v1", "zion_pending_decrypt_enc");
    LegacyPrefsMigrator.migrate(appContext, "zion_device_link", "zion_device_link_enc");

    // One-time migration: read nickname+token from the unencrypted "zion_prefs",
    // write them into the encrypted session store, then delete the plain file.
    SharedPreferences legacyPrefs =
        appContext.getSharedPreferences("zion_prefs", Context.MODE_PRIVATE);
    String legacyNick = legacyPrefs.getString("nickname", "");
    if (legacyNick == null) legacyNick = "";
    String legacyToken = legacyPrefs.getString("token", null);
    // Both values must be non-blank to be carried over; for example, a saved nickname with no
    // token causes the plain file to be cleared without being moved.
    if (StringUtils.isBlank(legacyNick) || legacyToken == null || StringUtils.isBlank(legacyToken)) {
      // Incomplete or empty — just wipe the plaintext file.
      legacyPrefs.edit().clear().apply();
    } else {
      try {
        SharedPreferences encSession = getPrefs(appContext, "zion_session_enc");
        encSession
            .edit()
            .putString("nickname", legacyNick)
            .putString("token", legacyToken)
            .apply();
        // The plaintext file is cleared and deleted only after the encrypted write succeeded; if
        // getPrefs or the write throws, the plain values stay for the next run.
        legacyPrefs.edit().clear().apply();
        appContext.deleteSharedPreferences("zion_prefs");
      } catch (Throwable ignored) {
      }
    }
    // These are the same legacy names passed to the migrate calls above; each one is now emptied
    // and its file deleted, and a failure on one name does not stop the others.
    for (String name :
        (List<String>) CollectionUtils.toList(
            new String[] {
              "zion_chats",
              "zion_contacts",
              "zion_settings",
              "zion_crypto",
              "zion_contact_keys",
              "zion_license",
              "zion_pending_decrypt_v1",
              "zion_device_link"
            })) {
      try {
        SharedPreferences plainPrefs =
            appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        Map<String, ?> all = plainPrefs.getAll();
        if (!all.isEmpty()) {
          plainPrefs.edit().clear().apply();
        }
        appContext.deleteSharedPreferences(name);
      } catch (Throwable ignored) {
      }
    }

    List<String> encNames =
        (List<String>) CollectionUtils.toList(
            new String[] {
              "zion_settings_enc",
              "zion_chats_enc",
              "zion_contacts_enc",
              "zion_crypto_enc",
              "zion_contact_keys_enc",
              "zion_session_enc",
              "zion_license_enc",
              "zion_pending_decrypt_enc",
              "zion_device_link_enc",
              "zion_identity_enc"
            });
    for (String encName : encNames) {
      String plainName = encName + "_plain";
      try {
        SharedPreferences plainPrefs =
            appContext.getSharedPreferences(plainName, Context.MODE_PRIVATE);
        Map<String, ?> all = plainPrefs.getAll();
        // Only empty "_plain" files are deleted here; non-empty ones are kept so that
        // openEncryptedPrefs can migrate their values the next time the store is opened.
        if (all.isEmpty()) {
          appContext.deleteSharedPreferences(plainName);
        }
      } catch (Throwable ignored) {
      }
    }

    // Initialize (or migrate) all encrypted stores so they are ready for reads.
    try {
      // These opens run in order inside one try, so the first failure skips the remaining opens
      // and both prepare calls that follow.
      getPrefs(context, "zion_settings_enc");
      getPrefs(context, "zion_chats_enc");
      getPrefs(context, "zion_contacts_enc");
      getPrefs(context, "zion_crypto_enc");
      getPrefs(context, "zion_contact_keys_enc");
      getPrefs(context, "zion_session_enc");
      getPrefs(context, "zion_pending_decrypt_enc");
      getPrefs(context, "zion_device_link_enc");
      getPrefs(context, "zion_chat_pins_enc");
      Preconditions2.prepare(context);
      LicenseSync.prepare(context);
    } catch (Throwable ignored) {
    }
  }

  // Rethrows checked exceptions (such as InterruptedException) without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic type erasure makes this cast unchecked, so the original Throwable is thrown as-is;
    // the RuntimeException return type lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
