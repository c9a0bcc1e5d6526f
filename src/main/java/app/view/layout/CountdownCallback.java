package app.view.layout;

public final class CountdownCallback implements Callback {
    /**
     * A one-element array lets several instances share and decrement the same count.
     */
    public final int[] counter;
    public final Callback callback;

    public CountdownCallback(int[] counter, Callback callback) {
        this.counter = counter;
        this.callback = callback;
    }

    // Decrements the shared counter and fires the callback once it reaches zero.
    @Override
    public void call() {
        --counter[0];
        // Because this tests <= 0, every call after the count reaches zero fires the callback
        // again.
        if (counter[0] <= 0)
            callback.call();
    }
}
