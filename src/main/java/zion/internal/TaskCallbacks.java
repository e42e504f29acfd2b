/*
 * Implements the t73 callbacks for an i23 owner. Most callbacks post their work to the owner's
 * executor f. p, and s for any non-zero kind, act on the owner directly on the calling thread.
 */
package zion.internal;

public final class TaskCallbacks implements t73 {
    public final int kind;
    public final i23 owner;

    public TaskCallbacks(i23 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // zion.internal.t73
    public void a(l73 item) {
        i23 owner = this.owner;
        owner.f.execute(new xn0(17, owner, item));
    }

    @Override // zion.internal.t73
    public void c(int i, int i2) {
        this.owner.f.execute(new gx1(i, i2, 0, this));
    }

    @Override // zion.internal.t73
    public void e(long value) {
        // A value of 0 also sets the owner's w flag, and every value is stored in owner.v before
        // the task is posted.
        if (value == 0) {
            this.owner.w = true;
        }
        i23 owner = this.owner;
        owner.v = value;
        owner.f.execute(new ew0(this, 1, value));
    }

    @Override // zion.internal.t73
    public void p() {
        i23 owner = this.owner;
        owner.s = true;
        owner.a();
    }

    @Override // zion.internal.t73
    public final void s() {
        // Kind 0 only posts a task. Any other kind sets t, then calls owner.a() if l is non-empty,
        // and otherwise calls g on p, which throws NullPointerException if p is null.
        switch (this.kind) {
            case 0:
                this.owner.f.execute(new pz0(this, 3));
                return;
            default:
                i23 owner = this.owner;
                owner.t = true;
                if (!owner.l.isEmpty()) {
                    owner.a();
                    return;
                }
                hk0 pending = owner.p;
                pending.getClass();
                pending.g();
                return;
        }
    }
}
