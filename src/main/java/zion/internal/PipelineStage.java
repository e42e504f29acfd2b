/*
 * Abstract SessionProvider that declares no members of its own.
 */
package zion.internal;

public abstract class PipelineStage implements SessionProvider {
}
