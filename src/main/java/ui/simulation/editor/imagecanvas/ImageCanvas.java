/*
 * Wraps an ImageZone built from the simulation environment in a BorderLayout panel so that it
 * fills the area. If building it fails, the error goes to SOSKernel.fireError, the panel stays
 * empty and getImageZone returns null.
 */
package ui.simulation.editor.imagecanvas;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import kernel.SOSKernel;

import simulation.SEnv;

public class ImageCanvas extends JPanel {
    private static final long serialVersionUID = 1L;
    private ImageZone main = null;
	
	
	public ImageCanvas(SEnv simulEnv) {
		super(new BorderLayout());
		
		try {
		    main = new ImageZone(simulEnv);
		    add(main, BorderLayout.CENTER);
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "ImageCanvas()", ex);
		};
	}
	//-----------------------------------------------------------------------------------------------
	public final ImageZone getImageZone(){
	    return main;
	}
	//-----------------------------------------------------------------------------------------------
}
