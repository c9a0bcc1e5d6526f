/*
 * Wraps another Callback and passes each call straight through to it unchanged.
 */
package app.view.layout;

public final class ForwardingCallback implements Callback {
    public final Callback callback;

    public ForwardingCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void call() {
        callback.call();
    }
}
