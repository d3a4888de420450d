/*
 * An immutable pair of an integer code and an optional payload. The one-argument constructor
 * leaves obj null.
 */
package app.update;

public final class EventMessage {
    public final int what;
    public final Object obj;

    public EventMessage(int what) {
        this(what, null);
    }

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
