package zion.internal;

import java.util.concurrent.CancellationException;

public interface JobHandle extends ChannelSink {
    Object attach(CombineAllSuspendLambda combineAllSuspendLambda);

    void cancel(CancellationException cancellationException);

    Object getResult();

    Object select(Continuation2 continuation2);

    RoomQueryRunner iterator();

    ChannelDefaults KEY = ChannelDefaults.INSTANCE;
}
