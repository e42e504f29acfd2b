package zion.internal;

import com.google.firebase.components.ComponentRegistrar;

public final class RegistrarSupplier implements Provider2 {
    public final int classId;
    public final ComponentRegistrar registrar;

    public RegistrarSupplier(ComponentRegistrar componentRegistrar, int classId) {
        this.classId = classId;
        this.registrar = componentRegistrar;
    }

    @Override // zion.internal.Provider2
    public final Object get() {
        // Every variant returns the registrar, so the id is read but not used.
        int classId = this.classId;
        return this.registrar;
    }
}
