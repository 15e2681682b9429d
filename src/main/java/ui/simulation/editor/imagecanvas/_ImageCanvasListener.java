/*
 * Callbacks that receive cursor positions over the image canvas in matrix cells.
 */
package ui.simulation.editor.imagecanvas;

public interface _ImageCanvasListener {
    public void onImageCanvasMouseMoved(int cx, int cy);
    public void onImageCanvasMouseClicked(int cx, int cy);
}
