/*
 * Supplies one of two values from an injected Context provider, chosen by variant: variant 0
 * returns the context's package name, and any other variant builds a new EventDatabaseHelper for
 * the events database name at the static schema version. Each get call asks the provider again and
 * builds a fresh helper; nothing is cached in this class.
 */
package zion.internal;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

public final class AppContextProvider implements Factory {
   /**
    * 0 selects the package-name branch; every other value selects the database-helper branch.
    */
   public final int variant;
   public final Provider contextProvider;

   public AppContextProvider(Provider contextProvider, int variant) {
      this.variant = variant;
      this.contextProvider = contextProvider;
   }

   @Override
   public final Object get() {
      switch (this.variant) {
         case 0:
            String packageName = ((Context) this.contextProvider.get()).getPackageName();
            // A null package name is reported through CryptoLogger rather than thrown, and null is
            // then returned to the caller.
            if (packageName == null) {
               CryptoLogger.reportError("Cannot return null from a non-@Nullable @Provides method");
               packageName = null;
            }

            return packageName;
         default:
            Context context = (Context) this.contextProvider.get();
            int version = Integer.valueOf(EventDatabaseHelper.schemaVersion);
            return new EventDatabaseHelper(context, "com.google.android.datatransport.events", version);
      }
   }
}
