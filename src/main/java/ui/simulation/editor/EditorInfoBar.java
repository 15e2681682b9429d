/*
 * Builds a fixed-height status strip that shows where the pointer is on the image, the filter
 * description, a 20-pixel scale bar in arcseconds and, over the matrix, per-pixel electron values,
 * alongside a zoom slider and a components slider. The constructor registers the strip with the
 * canvas image zone, the preferences and the specs. Mouse moves go to updatePointer, which caches
 * the text and repaints, so paint only draws strings that are already built. The zoom slider and
 * the preference zoom factor are kept in step both ways with a factor of ten. The components
 * slider mirrors the displayed-objects count, clamped to the number of sources.
 */
package ui.simulation.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import kernel.SOSKernel;
import kernel.maths.Maths;

import simulation.SEnv;
import simulation._SPrefsListener;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;
import ui.simulation.editor.imagecanvas.ImageCanvas;
import ui.simulation.editor.imagecanvas._ImageCanvasListener;

public class EditorInfoBar extends JPanel implements _ImageCanvasListener,
		_SSpecsListener, _SPrefsListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all three size getters, so layout always receives 35x35; as the SOUTH child of a
	 * BorderLayout only the 35-pixel height matters, and the width is stretched.
	 */
	private static final Dimension dim = new Dimension(35, 35);

	public static final Color clInfoText = new Color(200, 200, 200);

	public static final Color COLOR_BACKGROUND = Color.black;

	/**
	 * Static, so each new instance replaces the font used by every instance's paint.
	 */
	public static Font ftText = null;

	private SEnv sEnv = null;

	/**
	 * Left x of the scale bar and filter column; the electron data columns start at iNextInfos2
	 * and iNextInfos2 + 120.
	 */
	private int iNextInfos1 = 70;

	private int iNextInfos2 = 300;

	private int cx = 0;

	private int cy = 0;

	private String strDesc1 = "";

	private String str20PixUnit = "";

	private String strDataColor = null;

	private String strDataTotal = null;

	private String strDataObjects = null;

	private String strDataNoise = null;

	private JSlider sliderZoom = null;

	private JSlider sliderComponents = null;

	public EditorInfoBar(SEnv sEnv, ImageCanvas cv) {
		super(new BorderLayout());
		try {
			this.sEnv = sEnv;

			setOpaque(true);
			setBackground(COLOR_BACKGROUND);

			// Keeps the component's current font family but forces plain 11-point text so both
			// baselines (12 and 27) fit in 35 pixels.
			ftText = new Font(getFont().getName(), Font.PLAIN, 11);

			JPanel pnlSlider = UI.createPanel(new BorderLayout(),
					new Dimension(220, 10));
			// The zoom slider ranges from 2 to 250 and starts at 20; stateChanged divides by ten,
			// giving zoom factors from 0.2 to 25.0 with 2.0 as the starting value.
			sliderZoom = UI.createSlider(JSlider.HORIZONTAL, 2, 250, 20, this);
			// The maximum stays at 0 until updateObjects sets it from the source count.
			sliderComponents = UI.createSlider(JSlider.HORIZONTAL, 0, 0, 0, this);
			pnlSlider.add(sliderZoom, BorderLayout.CENTER);
			pnlSlider.add(sliderComponents, BorderLayout.SOUTH);
			add(pnlSlider, BorderLayout.EAST);

			// From here on, pointer moves, preference changes and simulation state changes call
			// back into this object.
			cv.getImageZone().addImageCanvasListener(this);
			sEnv.getSimPrefs().addPrefsListener(this);
			sEnv.getSimSpecs().addSpecsListener(this);
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "EditorInfoBar()", ex);
		}
	}

	private final void updatePointer(int cx, int cy) {
		try {
			this.cx = cx;
			this.cy = cy;

			SImage image = sEnv.getSimSpecs().getActualImage();
			strDesc1 = image.getFilterMono().getDescription();
			// With a pixel resolution of 1.5 the label starts with "30.0 arcsec", followed by the
			// zoom factor in parentheses.
			str20PixUnit = ((image.getPixelResolution() * 20.0) + " arcsec")
					+ "  (x"
					+ Maths.toString(sEnv.getSimPrefs().getZoomFactor(), -1)
					+ ")";
			// Data strings are filled only when the pointer is inside the generated matrix;
			// otherwise all four go null and paint() skips them.
			if (cx > -1 && cy > -1 && cx < image.getMatrix().getMatrixSizeX()
					&& cy < image.getMatrix().getMatrixSizeY()) {
				strDataColor = "couleur : "
						+ image.getMatrix().getNormalizedValue(cx, cy);
				strDataTotal = "total elec : "
						+ Maths.toString(
								image.getMatrix().getNoisedElectrons(cx, cy), 3);
				strDataObjects = "objets : "
						+ Maths.toString(image.getMatrix().getObjectsElectrons(
								cx, cy), 3);
				// Noise is the noised total minus the object electrons: 120.5 and 100.0 give 20.5,
				// formatted by Maths.toString with 3.
				strDataNoise = "bruit : "
						+ Maths.toString(image.getMatrix().getNoisedElectrons(
								cx, cy)
								- image.getMatrix().getObjectsElectrons(cx, cy),
								3);
			} else {
				strDataNoise = null;
				strDataObjects = null;
				strDataTotal = null;
				strDataColor = null;
			}

			repaint();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updatePointer()", ex);
		}
	}

	private final void updatePrefs() {
		try {
			// A zoom factor of 2.0 maps to slider value 20. Setting a different value fires
			// stateChanged, which writes value/10 back to the preferences, so an unchanged value
			// is not set again.
			int newVal = (int) (10.0 * sEnv.getSimPrefs().getZoomFactor());
			if (sliderZoom.getValue() != newVal) {
				sliderZoom.setValue(newVal);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updatePrefs()", ex);
		}
	}

	private final void updateObjects() {
		try {
			int newVal = sEnv.getSimPrefs().getDisplayedObjectsNumber();
			int newMax = sEnv.getSimSpecs().getSourcesManager().getSources()
					.size();

			// Clamps the preference into [0, source count]: a preference of 12 with 5 sources
			// gives 5, and a negative value gives 0.
			if (newVal < 0) {
				newVal = 0;
			}
			if (newVal > newMax) {
				newVal = newMax;
			}

			// The maximum is set before the value so the slider model does not clamp the new value
			// against the old maximum.
			sliderComponents.setMaximum(newMax);
			sliderComponents.setValue(newVal);

			// Writes back to the preferences only when the clamp changed the value.
			if (newVal != sEnv.getSimPrefs().getDisplayedObjectsNumber()) {
				sEnv.getSimPrefs().setDisplayedObjectsNumber(newVal);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "updateObjects()", ex);
		}
	}

	public final Dimension getMinimumSize() {
		return dim;
	}

	public final Dimension getMaximumSize() {
		return dim;
	}

	public final Dimension getPreferredSize() {
		return dim;
	}

	public final void paint(Graphics g) {
		try {
			// Draws the background and the child sliders first, so the text below is painted over
			// them.
			super.paint(g);

			g.setFont(ftText);
			g.setColor(clInfoText);

			// le schéma et ses informations
			g.drawLine(iNextInfos1, 23, iNextInfos1 + 20, 23);
			g.drawLine(iNextInfos1, 20, iNextInfos1, 26);
			g.drawLine(iNextInfos1 + 20, 20, iNextInfos1 + 20, 26);
			g.drawString("X = " + cx, 1, 12);
			g.drawString("Y = " + cy, 1, 27);
			g.drawString(strDesc1, iNextInfos1 - 2, 12);
			g.drawString(str20PixUnit, 25 + iNextInfos1, 27);

			// les propriétés
			g.drawString("zoom", (getWidth() - 32) - 220, 12);
			g.drawString("pos.", (getWidth() - 26) - 220, 27);

			// les informations
			if (strDataColor != null) {
				g.drawString(strDataObjects, iNextInfos2, 12);
				g.drawString(strDataNoise, iNextInfos2, 27);
				g.drawString(strDataTotal, iNextInfos2 + 120, 12);
				g.drawString(strDataColor, iNextInfos2 + 120, 27);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "paint()", ex);
		}
	}

	public void stateChanged(ChangeEvent e) {
		try {
			JSlider source = (JSlider) e.getSource();
			if (source == sliderZoom) {
				double newVal = sliderZoom.getValue() / 10.0;
				// This clamp matches the slider minimum of 2, which maps to 0.2.
				if (newVal < 0.2) {
					newVal = 0.2;
				}
				sEnv.getSimPrefs().setZoomFactor(newVal);
			} else if (sliderComponents == source && !sEnv.getSimSpecs().isSimulating()) {
				// Pendant la simulation, le curseur replie a 0 ne change pas le nombre choisi.
				sEnv.getSimPrefs().setDisplayedObjectsNumber(
						sliderComponents.getValue());
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(), "stateChanged()", ex);
		}
	}

	public void onSimulationStateChanged(boolean blIsSimulating) {
		try {
			// A maximum of 0 also forces the slider value to 0. When the simulation ends,
			// updateObjects restores the maximum and value from the preferences and source count.
			if (blIsSimulating) {
				sliderComponents.setMaximum(0);
			} else {
				updateObjects();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),
					"onSimulationStateChanged()", ex);
		}
	}

	public void onSimulationStageChanged(int iSimulationStage) {
	}

	public void onSimulationImageChanged(SImage newImage) {
	}

	public void onSimulationComponentsChanged() {
	}

	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {
	}

	/**
	 * Mouse moves are the only path that refreshes the pointer text, so X and Y keep their last
	 * values otherwise.
	 */
	public void onImageCanvasMouseMoved(int x, int y) {
		updatePointer(x, y);
	}

	public void onImageCanvasMouseClicked(int x, int y) {
	}

	public void onPreferencesChanged() {
		updatePrefs();
	}
}
