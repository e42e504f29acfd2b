/*
 * Channel-style interface built on SendChannel. It adds members to attach and select with a
 * continuation, cancel with a CancellationException, read a result and iterate elements. KEY
 * exposes the Channel companion factory.
 */
package zion.internal;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.SendChannel;

public interface JobHandle extends SendChannel {
    Object attach(Continuation combineAllSuspendLambda);

    void cancel(CancellationException cancellationException);

    Object getResult();

    Object select(Continuation continuation2);

    ChannelIterator iterator();

    Channel.Factory KEY = Channel.Factory;
}
