/*
 * Defines a no-argument action that the layout helpers run.
 */
package app.view.layout;

public interface Callback {
    void call();
}
