/*
 * Maps an AdFactoryObject input to a ClosableResource through a single method.
 */
package zion.internal;

public interface RequestMapper {
    public abstract ClosableResource map(AdFactoryObject input);
}
