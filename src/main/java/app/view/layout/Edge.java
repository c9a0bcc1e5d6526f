/*
 * Enumerates the bottom, left and right edges, plus an UNKNOWN value.
 */
package app.view.layout;

public enum Edge {
    BOTTOM, LEFT, RIGHT, UNKNOWN
}
