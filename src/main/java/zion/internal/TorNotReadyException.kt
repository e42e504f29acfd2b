package zion.internal

import java.io.IOException

/**
 * Thrown for a request made while Tor is enabled but not ready; the message is the block reason
 * (for example "bootstrapping" or "no_physical_network"). An IOException, so OkHttp reports it
 * as a failed call.
 */
public class TorNotReadyException(reason: String) : IOException(reason)
