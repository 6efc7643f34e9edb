/*
 * Holds no state, so construction and close have no effect.
 */
package app.handle;

public final class ResourceHandle implements AutoCloseable {
    public ResourceHandle() {
    }

    @Override
    public final void close() {
    }
}
