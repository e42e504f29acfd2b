/*
 * A stateless class with only a no-argument constructor.
 */
package zion.internal;

public final class EmptyHolder3{
	public EmptyHolder3(){
	}
}
