/*
 * Base for channel-backed flows that carry a coroutine context, a buffer capacity and an overflow
 * policy. fuse merges newly requested settings into these and calls the subclass's create only
 * when something changed. collect runs a TaskCoroutine inside a coroutine scope. produce starts a
 * ProducerJob that feeds a new channel built from this flow's settings, and toString shows only
 * the settings that differ from their defaults.
 */
package zion.internal;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ChannelFlowBuilder implements FusibleChannelFlow {
    public final CoroutineCtx context;
    public final int capacity;
    public final OverflowPolicy onBufferOverflow;

    public ChannelFlowBuilder(CoroutineCtx context, int capacity, OverflowPolicy onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    // capacity -3 means no capacity was requested, -2 the default buffer
    @Override
    public final FlowSource fuse(CoroutineCtx context, int capacity, OverflowPolicy onBufferOverflow) {
        // Under SUSPEND the capacities combine: an unset or default side yields to the other, two
        // explicit sizes add (10 + 5 = 15), and an int overflow saturates to Integer.MAX_VALUE;
        // this flow's own policy is kept. Any other requested policy replaces both the capacity
        // and the policy outright.
        CoroutineCtx newContext = context.plus(this.context);
        OverflowPolicy newOnBufferOverflow;

        if (onBufferOverflow == OverflowPolicy.SUSPEND) {
            if (this.capacity != -3) {
                if (capacity == -3) {
                    capacity = this.capacity;
                } else if (this.capacity != -2) {
                    if (capacity == -2) {
                        capacity = this.capacity;
                    } else {
                        capacity += this.capacity;
                        if (capacity < 0) {
                            capacity = Integer.MAX_VALUE;
                        }
                    }
                }
            }
            newOnBufferOverflow = this.onBufferOverflow;
        } else {
            newOnBufferOverflow = onBufferOverflow;
        }

        // Returning this when nothing changed avoids building an equal copy.
        if (!CoroutineUtils.areEqual(newContext, this.context) || capacity != this.capacity || newOnBufferOverflow != this.onBufferOverflow) {
            return this.create(newContext, capacity, newOnBufferOverflow);
        } else {
            return this;
        }
    }

    @Override
    public Object collect(ValueCollector collector, Continuation continuation) {
        Object result = CoroutineScopes.coroutineScope(new TaskCoroutine(collector, this, null, 0), continuation);
        // Passes the suspension marker back so the caller suspends; otherwise collection has
        // finished and Unit is returned.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public String name() {
        return null;
    }

    public FlowSource getProducerOrNull() {
        return null;
    }

    public JobHandle produce(CoroutineScopeRef scope) {
        int capacity;
        // An unset capacity (-3) becomes the default buffer (-2) when a real channel has to be
        // created.
        if (this.capacity == -3) {
            capacity = -2;
        } else {
            capacity = this.capacity;
        }
        ZionSuspendTask block = new ZionSuspendTask(this, null, 0);
        OwnerSource channel = FileBytes.createChannel(capacity, 4, this.onBufferOverflow);
        CoroutineCtx context = FileBytes.newCoroutineContext(scope, this.context);
        ProducerJob coroutine = new ProducerJob(context, channel);
        // The job starts ATOMIC with the ZionSuspendTask block, which was given this flow.
        coroutine.start(StartMode.ATOMIC, coroutine, block);
        return coroutine;
    }

    @Override
    public String toString() {
        // Collects only the non-default parts: the name if non-null, a context other than
        // EmptyContext, a capacity other than -3 and a policy other than SUSPEND.
        ArrayList list = new ArrayList(4);
        String name = this.name();
        if (name != null) {
            list.add(name);
        }

        String contextStr;
        label79: {
            if (this.context != EmptyContext.INSTANCE) {
                contextStr = String.valueOf(this.context);
                break label79;
            }

            contextStr = null;
        }

        if (contextStr != null) {
            list.add("context=" + contextStr);
        }

        String capacityStr;
        label85: {
            if (this.capacity != -3) {
                capacityStr = String.valueOf(this.capacity);
                break label85;
            }

            capacityStr = null;
        }

        if (capacityStr != null) {
            list.add("capacity=" + capacityStr);
        }

        String onBufferOverflowStr;
        label91: {
            if (this.onBufferOverflow != OverflowPolicy.SUSPEND) {
                onBufferOverflowStr = String.valueOf(this.onBufferOverflow);
                break label91;
            }

            onBufferOverflowStr = null;
        }

        if (onBufferOverflowStr != null) {
            list.add("onBufferOverflow=" + onBufferOverflowStr);
        }

        return StringBuilderUtils.finish(new StringBuilder().append(this.getClass().getSimpleName()).append('['),
                TextUtils2.joinToString(list, ", ", null, null, null, 62), ']');
    }

    public abstract Object collectTo(ProducerChannelScope scope, Continuation continuation);

    /**
     * fuse calls this to build the copy that carries the merged settings.
     */
    public abstract ChannelFlowBuilder create(CoroutineCtx context, int capacity, OverflowPolicy onBufferOverflow);
}
