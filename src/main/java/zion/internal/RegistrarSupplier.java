package zion.internal;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

public final class RegistrarSupplier implements Provider {
    public final int classId;
    public final ComponentRegistrar registrar;

    public RegistrarSupplier(ComponentRegistrar componentRegistrar, int classId) {
        this.classId = classId;
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object get() {
        // Every variant returns the registrar, so the id is read but not used.
        int classId = this.classId;
        return this.registrar;
    }
}
