/*
 * Mutable holder for one int index, starting at -1 until assigned.
 */
package app.camera;

public final class ScaleIndex {
    public int index = -1;
}
