/*
 * Stub subclass that keeps the backport service it serves and registers itself under that service
 * interface's descriptor when constructed.
 */
package zion.internal;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;
import androidx.core.content.UnusedAppRestrictionsBackportService;

public final class UnusedAppRestrictionsBinder extends BackportServiceStub {
    public final UnusedAppRestrictionsBackportService service;

    public UnusedAppRestrictionsBinder(UnusedAppRestrictionsBackportService service) {
        super();
        this.service = service;
        // Registration comes last, after service is assigned.
        attachInterface(this, IUnusedAppRestrictionsBackportService.DESCRIPTOR);
    }
}
