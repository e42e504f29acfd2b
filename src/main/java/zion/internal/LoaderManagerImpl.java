package zion.internal;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.io.PrintWriter;

/**
 * Loader manager tied to a lifecycle owner. Its loader entries live in a view model taken from the
 * given store.
 */
public final class LoaderManagerImpl extends LoaderManagerBase
{
    public final LifecycleOwner lifecycleOwner;
    public final StateViewModel viewModel;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore viewModelStore)
    {
        this.lifecycleOwner = lifecycleOwner;
        ViewModelProvider.Factory factory = StateViewModel.EMPTY;
        // get returns the instance already in the store when there is one, so entries outlive this
        // manager.
        this.viewModel = new ViewModelProvider(viewModelStore, factory).get(StateViewModel.class);
    }

    public final void dumpLoaders(String prefix, PrintWriter pw)
    {
        SparseArrayCompat entries = viewModel.entries;
        // The "Loaders:" header is printed only when there is at least one entry.
        if(entries.size > 0)
        {
            pw.print(prefix);
            pw.println("Loaders:");
            int size = entries.size;
            if(size > 0)
            {
                if(entries.valueAt(0) != null)
                    Logger2.log();
                else
                {
                    pw.print(prefix);
                    pw.print("  #");
                    pw.print(entries.keys[0]);
                    pw.print(": ");
                    throw null;
                }
            }
        }
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");

        LifecycleOwner owner = lifecycleOwner;
        String simpleName = owner.getClass().getSimpleName();
        // Anonymous classes have an empty simple name. The fallback strips the package from the
        // full name, e.g. "a.b.C$1" becomes "C$1".
        if (simpleName.length() <= 0) {

            simpleName = owner.getClass().getName();
            int cm = simpleName.lastIndexOf('.');
            if (cm > 0) {
                simpleName = simpleName.substring(cm + 1);
            }
        }

        sb.append(simpleName);
        sb.append('{');
        // Result looks like "LoaderManager{1a2b in MainActivity{3c4d}}", using identity hashes in
        // hex.
        sb.append(Integer.toHexString(System.identityHashCode(owner)));
        sb.append("}}");
        return sb.toString();
    }
}
