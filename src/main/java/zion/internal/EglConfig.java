/*
 * Wraps an EGLConfig as a value whose equality, hash and text all come from the wrapped config.
 */
package zion.internal;

import android.opengl.EGLConfig;

public final class EglConfig {
    public final EGLConfig config;

    public EglConfig(EGLConfig config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits; otherwise the object is equal only to another EglConfig holding
        // an equal config.
        if (this != other) {
            if (other instanceof EglConfig) {
                return this.config.equals(((EglConfig) other).config);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }

    @Override
    public final String toString() {
        return "EglConfig(native=" + this.config + ")";
    }
}
