package zion.internal;

import android.content.Context;

import java.util.List;

public interface ComponentFactory {
    ComponentInstance create(Context context, ComponentRegistry componentRegistry, ComponentContainer componentContainer, ComponentOwner componentOwner, List list) throws ComponentCreationException;
}
