package zion.internal;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Every request chain is handed unchanged to TorManager.intercept.
 */
public final class DelegatingInterceptor implements Interceptor
{

    @Override
    public final Response intercept(Interceptor.Chain chain)
    {
        return TorManager.intercept(chain);
    }
}
