/*
 * Builds a Binder stub that holds Room's multi-instance invalidation service and attaches itself
 * under that service's interface descriptor.
 */
package zion.internal;

import androidx.room.MultiInstanceInvalidationService;

public final class MultiInstanceInvalidationStub extends InvalidationServiceStubBase {
    public final MultiInstanceInvalidationService service;

    public MultiInstanceInvalidationStub(MultiInstanceInvalidationService service) {
        super();
        this.service = service;
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }
}
