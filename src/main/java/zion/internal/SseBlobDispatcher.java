package zion.internal;

import kotlin.jvm.functions.Function1;

/**
 * Binds the hint and socket client. The string it is invoked with becomes the third argument, and
 * a null or non-String argument throws.
 */
public final class SseBlobDispatcher extends FunctionReferenceBase implements Function1 {
    public final String hint;
    public final ZionSyncClient socketClient;

    public SseBlobDispatcher(ZionSyncClient socketClient, String hint) {
        super(1, ResultUtils.class, "dispatchBlob", "dispatchSseBlobHint$dispatchBlob(Ljava/lang/String;Lcom/bravirel/core/net/ZionSocketClient;Ljava/lang/String;)Z", 0);
        this.hint = hint;
        this.socketClient = socketClient;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        str.getClass();
        return ZionSyncClient.dispatchSseBlobHint(this.hint, this.socketClient, str);
    }
}
