package zion.internal;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;

public interface JobHandle extends ChannelSink {
    Object attach(CombineAllSuspendLambda combineAllSuspendLambda);

    void cancel(CancellationException cancellationException);

    Object getResult();

    Object select(Continuation continuation2);

    RoomQueryRunner iterator();

    ChannelDefaults KEY = ChannelDefaults.INSTANCE;
}
