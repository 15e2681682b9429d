/*
 * Draws the current simulation image of an SEnv, zoomed and panned, together with its neighbouring
 * images to the left and right, source position marks, a scale bar and a focus cross. The user
 * pans by dragging, zooms with the wheel and places a horizontal measurement band. Static content
 * is rendered into an off-screen buffer by updateAllZone, which first derives the pixel offset
 * from the focus point and zoom and then calls updateStaticZone. paint copies the clipped part of
 * that buffer and draws the band and the identification square on top each time. The mouse
 * handlers share cursor, focus and band state, and mousePressed reuses the cell position stored by
 * the last mouseMoved.
 */
package ui.simulation.editor.imagecanvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

import kernel.SOSKernel;

import simulation.SEnv;
import simulation._SPrefsListener;
import simulation._SSpecsListener;
import simulation.components.SImage;
import simulation.components.SSource;

public class ImageZone 
	extends JPanel
	implements _SSpecsListener, _SPrefsListener, MouseListener, MouseMotionListener, MouseWheelListener{
    private static final long serialVersionUID = 1L;
    /**
     * Width in pixels of the shadow drawn along the right and bottom edges of the current image.
     */
    public final int ZONE_SHADOW = 5;
    /**
     * clBlank fills any image area whose normalized image is null and also colours the measurement
     * band lines.
     */
    public static final Color clBlank = new Color(0, 0, 255);
    public static final Color clText = new Color(150, 150, 150);
    public static final Color clPositions = new Color(255, 0, 0);
    public static final Color clBackground = new Color(180, 180, 180);
    public static final Color clShadow = new Color(100, 100, 100);
    public static final Color clInfo = new Color(20, 20, 20);
    public static final Color clInfoText = new Color(200, 200, 200);
    
	private SEnv env = null;
	
	/**
	 * Off-screen buffer holding everything except the band and the identification square; zoneDim
	 * is its size and is compared with the panel size to decide when to reallocate it.
	 */
	private BufferedImage zoneImg = null;
	private Dimension zoneDim = null;
	
	private SImage image = null;
	/**
	 * Focus point in matrix cells, the cell drawn under the centre cross at half the width and a
	 * third of the height of the panel.
	 */
	private int fx = 0;
	private int fy = 0;
	/**
	 * Pixel position of the current image's top-left corner, derived from the focus point and zoom
	 * in updateAllZone.
	 */
	private int dx = 0;
	private int dy = 0;
	/**
	 * Current image size in pixels after zoom.
	 */
	private int imgW = 0;
	private int imgH = 0;
	
	/**
	 * Cursor position in matrix cells, set by mouseMoved and read later by mousePressed and
	 * mouseClicked.
	 */
	private int cx = 0;
	private int cy = 0;
	/**
	 * True between press and release; while it is set, mouseMoved pans instead of notifying
	 * listeners.
	 */
	private boolean blMovingFocus = false;
	/**
	 * Drag anchor set on press as cursor cell plus focus plus pixel offset in cells, so that fx =
	 * mx - cx - dx/zoom keeps the grabbed cell under the cursor.
	 */
	private int mx = 0;
	private int my = 0;
	
	/**
	 * Cached zoom, refreshed from preferences only in the constructor and in onPreferencesChanged.
	 */
	private double dblZoomFactor = 1d;
	
	/**
	 * mesMovX is true while the band follows the cursor. mesPosX and mesWidthX are the fixed row
	 * and height in cells, and the Zoom variants are their pixel forms, with mesPosZoomX already
	 * offset by dy.
	 */
	private boolean mesMovX = false;
	private int mesPosX = 0;
	private int mesPosZoomX = 0;
	private int mesWidthX = 0;
	private int mesWidthZoomX = 0;
	private ActionListener mesActionX = null;
	
	/**
	 * Row of the cursor in panel pixels, snapped to the matrix cells; the band follows it while
	 * placing.
	 */
	private int cyZoom = 0;
	
	/**
	 * Side in cells of the square drawn around the centre cross; 0 hides it.
	 */
	private int maxGenerationSize = 0;
	//-----------------------------------------------------------------------------------------------
	// Le composant constructeur
	//-----------------------------------------------------------------------------------------------	
	public ImageZone(SEnv env) {
		super(null);
		
		try {
		    this.env = env;
		    setOpaque(true);
		    setBackground(clBackground);
		    addMouseListener(this);
		    addMouseMotionListener(this);
		    addMouseWheelListener(this);
		    // Registering with specs and preferences lets later image and zoom changes reach this
		    // panel through the callbacks.
		    this.env.getSimSpecs().addSpecsListener(this);
		    this.env.getSimPrefs().addPrefsListener(this);
		    this.image = env.getSimSpecs().getActualImage();
			
			this.fx = image.getMatrix().getMatrixSizeX() / 2;
			this.fy = image.getMatrix().getMatrixSizeY() / 3;
	        this.dblZoomFactor = env.getSimPrefs().getZoomFactor();
	        // If the panel has no size yet, updateAllZone skips its work, and paint builds the
	        // buffer once a size is known.
	        updateAllZone();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "ImageCanvas()", ex);
		};
	}
	//-----------------------------------------------------------------------------------------------
	// Les écouteurs de Status
	//-----------------------------------------------------------------------------------------------	
	private Vector lstListeners = new Vector();
	public final void addImageCanvasListener(_ImageCanvasListener lst){
	    lstListeners.add(lst);
	}
	//-----------------------------------------------------------------------------------------------
	public final void removeImageCanvasListener(_ImageCanvasListener lst){
	    lstListeners.remove(lst);
	}
	//-----------------------------------------------------------------------------------------------
	private void fireCanvasMouseMoved(int cx, int cy){
	    // Each listener is called inside its own try, so an exception in one does not stop the
	    // rest.
	    for(int i = 0; i < lstListeners.size(); i++){
	        try {
	            ((_ImageCanvasListener)lstListeners.get(i)).onImageCanvasMouseMoved(cx, cy);
	        } catch (Exception e){};
	    };
	}
	//-----------------------------------------------------------------------------------------------
	// Les mises à jour
	//-----------------------------------------------------------------------------------------------		
	private final void updateAllZoneAndRepaint(){
	    try {
	        updateAllZone();
	        repaint();
	    } catch (Exception ex){
	        SOSKernel.fireError(getClass().getName(), "updateAllZone()", ex);
	    };
	}
	// -----------------------------------------------------------------------------------------------	
	private final void updateAllZone(){
	    try {
	        // A BufferedImage cannot have a zero dimension, so nothing is computed until the panel
	        // has a size.
	        if ((getWidth() > 0) && (getHeight() > 0)){
	            imgW = (int)(image.getMatrix().getMatrixSizeX() * this.dblZoomFactor);
	            imgH = (int)(image.getMatrix().getMatrixSizeY() * this.dblZoomFactor);
	            // The buffer is reallocated only when it is missing or the panel size changed;
	            // otherwise it is reused and overwritten.
	            if ((zoneImg == null) || (zoneDim.width != getWidth()) || (zoneDim.height != getHeight())){
	                zoneDim = new Dimension(getWidth(), getHeight());
	                zoneImg = new BufferedImage(zoneDim.width, zoneDim.height, BufferedImage.TYPE_INT_RGB);
	            };
	            // Places the focus cell at the centre mark. With width 800, fx 100 and zoom 2, dx
	            // = 400 - 200 = 200; with height 600 and fy 50, dy = 200 - 100 = 100.
	            dx = (zoneDim.width / 2 - (int)(fx * this.dblZoomFactor));
	            dy = (zoneDim.height / 3 - (int)(fy * this.dblZoomFactor));
	            // la bande de mesure suit le deplacement et le zoom
	            updateMeasurePositionDesign();
	            // updateStaticZone and the band position both use dx, dy, imgW and imgH, so those
	            // must be computed first.
	            updateStaticZone();
	        };
	    } catch (Exception ex){
	        SOSKernel.fireError(getClass().getName(), "updateAllZone()", ex);
	    };
	}
	//-----------------------------------------------------------------------------------------------
	private final void updateStaticZone(){
	    try {
	        int len = 0;
	        Graphics g = zoneImg.getGraphics();
            // Fond pour effacer tout
            g.setColor(clBackground);
            // The whole buffer is cleared first because it is reused between updates.
            g.fillRect(0, 0, zoneDim.width, zoneDim.height);
	        // Trace de l'image
	        if ((image != null) && (image.getMatrix().getNormalizedImage() != null)){
	            g.drawImage(image.getMatrix().getNormalizedImage(), dx, dy, imgW, imgH, null);
	        } else {
	            // Vide
	            g.setColor(clBlank);
	            g.fillRect(dx, dy, imgW, imgH);
	        };
	        // Images précédentes
	        int iActualNumberImage = env.getSimSpecs().getActualImageNumber();
	        int iActualWidth = 0;
	        // Previous images go to the left, nearest first. The offset grows by the image width
	        // plus a 20 px gap before drawing, so an image 50 cells wide at zoom 2 lands at dx -
	        // 120 and leaves 20 px before the current image.
	        for(int i = iActualNumberImage - 1; i > -1; i--){
	            SImage img = env.getSimSpecs().getImageAt(i);
	            iActualWidth = iActualWidth + (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor) + 20;
	            if (img.getMatrix().getNormalizedImage() != null){
	                g.drawImage(
	                        img.getMatrix().getNormalizedImage(),
	                        dx - iActualWidth,
	                        dy,
	                        (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor),
			                (int)(img.getMatrix().getMatrixSizeY() * this.dblZoomFactor),
	                        null
	                );
	            } else {
	                // Vide
	                g.setColor(clBlank);
	                g.fillRect(
	                        dx - iActualWidth,
	                        dy, 
	                        (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor),
			                (int)(img.getMatrix().getMatrixSizeY() * this.dblZoomFactor)
	                );
	            };	            
	        };
	        // Images suivantes
	        iActualWidth = imgW + 20;
	        // Following images go to the right, starting at imgW + 20. Here the offset grows after
	        // drawing, since the first one starts right after the current image.
	        for(int i = iActualNumberImage + 1; i < env.getSimSpecs().getImagesCount(); i++){
	            SImage img = env.getSimSpecs().getImageAt(i);
	            if (img.getMatrix().getNormalizedImage() != null){
	                g.drawImage(
	                        img.getMatrix().getNormalizedImage(),
	                        dx + iActualWidth,
	                        dy,
	                        (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor),
			                (int)(img.getMatrix().getMatrixSizeY() * this.dblZoomFactor),
	                        null
	                );
	            } else {
	                // Vide
	                g.setColor(clBlank);
	                g.fillRect(
	                        dx + iActualWidth,
	                        dy, 
	                        (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor),
			                (int)(img.getMatrix().getMatrixSizeY() * this.dblZoomFactor)
	                );
	            };
	            iActualWidth = iActualWidth + (int)(img.getMatrix().getMatrixSizeX() * this.dblZoomFactor) + 20;
	        };
	        // Ombre
	        g.setColor(clShadow);
	        // The shadow strips are shifted by ZONE_SHADOW so they show below and to the right of
	        // the image.
	        g.fillRect(dx + imgW, dy + ZONE_SHADOW, ZONE_SHADOW, imgH);
	        g.fillRect(dx + ZONE_SHADOW, dy + imgH, imgW, ZONE_SHADOW);	        
            // Echelle
            len = (int)(20d * this.dblZoomFactor);
            g.setColor(clText);
            // The scale bar stands for 20 cells, so at zoom 1.5 it spans 30 px, with end ticks
            // near the image's top-left corner.
            g.drawLine(dx + 3      , dy + 6, dx + 3 + len, dy + 6);
            g.drawLine(dx + 3      , dy + 3, dx + 3      , dy + 9);
            g.drawLine(dx + 3 + len, dy + 3, dx + 3 + len, dy + 9);
	        // Repère central
	        g.drawLine(zoneDim.width / 2    , zoneDim.height / 3 - 5, zoneDim.width / 2    , zoneDim.height / 3 + 5);
	        g.drawLine(zoneDim.width / 2 - 5, zoneDim.height / 3    , zoneDim.width / 2 + 5, zoneDim.height / 3);
	        // Positions des éléments
	        if (env.getSimPrefs().getDisplayedObjectsNumber() > 0){
	            g.setColor(clPositions);
	        	SSource cpn = null;
	        	int x = 0;
	        	int y = 0;
	        	int num = 0;
	        	int max = 0;
	            num = env.getSimPrefs().getDisplayedObjectsNumber();
	            max = env.getSimSpecs().getSourcesManager().getSources().size() - 1;
                // num is clamped to 0..max + 1, the number of sources, so source 0 can be marked
                // too. With max at -1 (no sources) the loop does not run.
                if (num < 0  ) num = 0;
                if (num > max + 1) num = max + 1;
                // The loop walks down from the last index, so the sources at the end of the list
                // are the ones marked.
                for(int i = max; i > (max - num); i--){
                    cpn = (SSource)env.getSimSpecs().getSourcesManager().getSources().get(i);
                    // Source positions are relative to the image centre in resolution units. posX
                    // 10 with pixel resolution 0.5 is 20 cells, or 40 px at zoom 2; adding imgW/2
                    // of 100 gives x = dx + 140.
                    x = dx + (int)((cpn.getPosX() / image.getPixelResolution() * this.dblZoomFactor) + (imgW / 2d));
                    y = dy + (int)((cpn.getPosY() / image.getPixelResolution() * this.dblZoomFactor) + (imgH / 2d));
                    g.drawLine(x, y - 5, x, y + 5);
                    g.drawLine(x - 5, y, x + 5, y);
                };
	        };
	        // Releases the Graphics obtained from the buffer.
	        g.dispose();
	    } catch (Exception ex){
	        SOSKernel.fireError(getClass().getName(), "updateStaticZone()", ex);
	    };
	}
	//-----------------------------------------------------------------------------------------------	
	private final void updateDynamicZone(Graphics g){
	    try {
	    	// The band is drawn on the live Graphics rather than the buffer, so moving it needs
	    	// only a repaint, not a rebuild.
	    	if (mesWidthX > 0){
		        g.setColor(clBlank);
		        g.drawLine(dx, mesPosZoomX, dx + imgW, mesPosZoomX);
		        g.drawLine(dx, mesPosZoomX + mesWidthZoomX, dx + imgW, mesPosZoomX + mesWidthZoomX);
	        };
	    	// Champ d'identification
	    	if (maxGenerationSize > 0) {
	    		g.setColor(clPositions);
	    		// This reads the zoom straight from preferences rather than the cached field; the
	    		// square is centred on the focus cross.
	    		int sz = (int)(this.maxGenerationSize * env.getSimPrefs().getZoomFactor());
		        g.drawRect(zoneDim.width / 2 - sz / 2, zoneDim.height / 3 - sz / 2, sz, sz);	    		
	    	};
		} catch (Exception ex){
		    SOSKernel.fireError(getClass().getName(), "updateDynamicZone()", ex);
	    };
	}
	//-----------------------------------------------------------------------------------------------
	private final void updateMeasurePositionDesign(){
	    // Mesure en X
	    mesWidthZoomX = (int)(mesWidthX * dblZoomFactor);
	    // While placing, the band's top follows the snapped cursor row, clamped so the band stays
	    // inside the image. With dy 100, imgH 200 and a 20 px band, the top ranges from 100 to
	    // 280.
	    if (mesMovX){
	        if (cyZoom < dy) {
	            mesPosZoomX = dy;
	        } else if (cyZoom >= dy + imgH - mesWidthZoomX) {
	            mesPosZoomX = dy + imgH - mesWidthZoomX;
	        } else {
	            mesPosZoomX = cyZoom;
	        }
	    } else {
	        // Once fixed, the row in cells is rescaled, so the band stays on the same image row
	        // after a zoom or pan.
	        mesPosZoomX = (int)(mesPosX * dblZoomFactor) + dy;
	    };
	}
	//-----------------------------------------------------------------------------------------------
	public final void setGenerationSize(int maxGenerationSize) {
		this.maxGenerationSize = maxGenerationSize;
		repaint();
	}
	/**
	 * A positive width with a non-null action starts interactive placement; anything else clears
	 * the band. The width, in matrix cells, is capped at the image height.
	 */
	public final void setMesureWidthX(ActionListener action, int val){
	    // The action is kept even when the band is cleared; mouseClicked calls it only while
	    // placing.
	    this.mesActionX = action;
	    if (val > image.getMatrix().getMatrixSizeY()){
            val = image.getMatrix().getMatrixSizeY();
        };
        if ((val > 0) && (action != null)){
            mesMovX = true;
            mesWidthX = val;
            // Positions the band at the last cursor row at once, before any mouse move.
            updateMeasurePositionDesign();
        } else {
            mesMovX = false;
            mesWidthX = 0;
        };
	    repaint();
	}
	//-----------------------------------------------------------------------------------------------
	// Les gestionnaires de composants
	//-----------------------------------------------------------------------------------------------		
	public final void paint(Graphics g){
		try {
		    // Déssin
		    if ((zoneDim == null) || (zoneDim.width != getWidth() || zoneDim.height != getHeight())){
		        // A panel size that differs from the buffer's triggers a rebuild here.
		        updateAllZone();
		    };		    
		    if (zoneImg != null){
		    	// The source and destination rectangles are both the clip bounds, so only the
		    	// damaged area is copied from the buffer, pixel for pixel.
		    	g.drawImage(
		                 zoneImg,
		                 g.getClipBounds().x,
		                 g.getClipBounds().y,
		                 g.getClipBounds().x + g.getClipBounds().width,
		                 g.getClipBounds().y + g.getClipBounds().height,
		                 g.getClipBounds().x,
		                 g.getClipBounds().y,
		                 g.getClipBounds().x + g.getClipBounds().width,
		                 g.getClipBounds().y + g.getClipBounds().height,
		                 null);
		    };
		    // The overlays are drawn after the copy so they sit above the buffered picture on
		    // every paint.
		    updateDynamicZone(g);
		} catch (Exception ex){
			SOSKernel.fireError(getClass().getName(), "paint()", ex);
		};
	}
	//-----------------------------------------------------------------------------------------------
	public void mouseMoved(MouseEvent e) {
		try {
			// Calcul de la position de la sourie
			cx = (int)((e.getX() - dx) / this.dblZoomFactor);
			// Converts panel pixels to matrix cells: x 300 with dx 200 at zoom 2 gives cx 50. The
			// cast truncates toward zero, so values between -1 and 0 cells also give 0.
			cy = (int)((e.getY() - dy) / this.dblZoomFactor);
			// Snaps the row back to pixels on a cell boundary: y 305, dy 100 and zoom 2 give cy
			// 102 and cyZoom 304.
			cyZoom = (int)(cy * this.dblZoomFactor) + dy;
			if (mesMovX) {
			    updateMeasurePositionDesign();
			    repaint();
			};
			if (blMovingFocus){
				// Déplacement du point d'origine de l'affichage
				fx = mx - cx - (int)(dx / this.dblZoomFactor);
				fy = my - cy - (int)(dy / this.dblZoomFactor);		
				// The focus is kept within 0 and the matrix size on each axis, so the image cannot
				// be dragged entirely away from the centre mark.
				if (fx < 0) { 
				    fx = 0;
				};
				if (fx > image.getMatrix().getMatrixSizeX()) { 
				    fx = image.getMatrix().getMatrixSizeX();
				};
				if (fy < 0) { 
				    fy = 0;
				};
				if (fy > image.getMatrix().getMatrixSizeY()) { 
				    fy = image.getMatrix().getMatrixSizeY();
				};				
				// Mise à jour
				updateAllZoneAndRepaint();
			} else {
			    // Listeners hear of the cursor cell only while no pan is in progress.
			    fireCanvasMouseMoved(cx, cy);
			};
		} catch (Exception ex){
			SOSKernel.fireError(getClass().getName(), "mouseMoved()", ex);
		};
	}
	//-----------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e) {
	    // A click outside placing mode does nothing. Otherwise the band is fixed at the cursor row
	    // from the last move event, and that row is sent as the action command string with id 1.
	    if (mesMovX) {
	        mesMovX = false;
	        mesPosX = cy;
	        updateMeasurePositionDesign();
	        repaint();
	        if (mesActionX != null) mesActionX.actionPerformed(new ActionEvent(this, 1, mesPosX + ""));
	    };
	}
	//-----------------------------------------------------------------------------------------------
	public void mouseWheelMoved(MouseWheelEvent e) {
        // Each wheel notch adds or subtracts 0.4 from the preferences zoom, with a floor of 0.2:
        // from 1.0, two notches up give 0.2, and a third stays at 0.2.
        double newVal = env.getSimPrefs().getZoomFactor() + (e.getWheelRotation() * 0.4d);
        if (newVal < 0.2d) newVal = 0.2d;
        // Only the preference is written here; the cached dblZoomFactor used by updateAllZone
        // changes when onPreferencesChanged runs.
        env.getSimPrefs().setZoomFactor(newVal);
        updateAllZoneAndRepaint();	    
	}
	//-----------------------------------------------------------------------------------------------
    public void mousePressed(MouseEvent e) {
    	// This uses cx and cy from the last mouseMoved, since the position in this event is not
    	// read.
    	blMovingFocus = true;
    	mx = cx + fx + (int)(dx / this.dblZoomFactor);
    	my = cy + fy + (int)(dy / this.dblZoomFactor);
    }    
    //-----------------------------------------------------------------------------------------------
    public void mouseDragged(MouseEvent e) {
        // Dragging takes the same path as moving, which pans while blMovingFocus is set and moves
        // the band while placing.
        mouseMoved(e);
    }
    //-----------------------------------------------------------------------------------------------
    public void mouseReleased(MouseEvent e) {
    	blMovingFocus = false;
    }
    //-----------------------------------------------------------------------------------------------
    public void mouseEntered(MouseEvent e) {
        // Rien à faire !
    }
    //-----------------------------------------------------------------------------------------------
    public void mouseExited(MouseEvent e) {
        // Rien à faire !
    }
  	//-----------------------------------------------------------------------------------------------    
    public void componentHidden(ComponentEvent e) {
        // Rien à faire !
    }
    //-----------------------------------------------------------------------------------------------
    public void componentMoved(ComponentEvent e) {
        // Rien à faire !
    }
    //-----------------------------------------------------------------------------------------------
    public void componentShown(ComponentEvent e) {
        // Rien à faire !
    }
    //-----------------------------------------------------------------------------------------------        		    
	// Les évènements DisplayPrefs
    //-----------------------------------------------------------------------------------------------    
    public void onPreferencesChanged(){
        // The cached zoom is refreshed before the rebuild so the buffer uses the new value.
        this.dblZoomFactor = env.getSimPrefs().getZoomFactor();
        updateAllZoneAndRepaint();
    }
	//-----------------------------------------------------------------------------------------------    
	// Les évènements Simulation
	//-----------------------------------------------------------------------------------------------	    
    public void onSimulationStateChanged(boolean blIsSimulating){
        updateAllZoneAndRepaint();
    }
    //-----------------------------------------------------------------------------------------------
    public void onSimulationComponentsChanged(){
    	// Rien!
    }
    //-----------------------------------------------------------------------------------------------
    public void onSimulationImageChanged(SImage newImage){
        // The new image replaces the one used for sizing, drawing and clamping; the focus is kept
        // as it is.
        this.image = newImage;
        updateAllZoneAndRepaint();
    }
    //-----------------------------------------------------------------------------------------------
    public void onSimulationStageChanged(int iSimulationState){
    	// Rien!
    }
	//-----------------------------------------------------------------------------------------------    
    public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber){
    	// Rien!
    }
}
