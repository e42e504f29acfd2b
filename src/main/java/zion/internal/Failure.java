/*
 * Base type whose only behaviour is printing as "Failed"; subclasses inherit that text unless they
 * override it.
 */
package zion.internal;

public class Failure {
    @Override
    public String toString() {
        return "Failed";
    }
}
