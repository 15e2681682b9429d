/*
 * Plots, for each column of the current simulated image, the sum of matrix values over a band of
 * rows whose start comes from the image zone and whose width comes from the shared preferences.
 * Pressing Measure stores the width, asks the image zone to show a measuring segment with this
 * dialog as listener, and disables the controls. The zone then reports back through
 * actionPerformed with event id 1 and the start position as the command text, which runs
 * calcMeasureX. That start is kept in iLastStartX so Update can redraw with new axes or data type,
 * while simulation state events re-enable or disable the buttons.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.SOSKernel;
import kernel.functions.FunctionsFactory;

import ressources.Lang;

import simulation.SEnv;
import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;
import ui.common.GraphCanvas;
import ui.simulation.SOSFrame;

/**
 * Cette boite de dialogue permet d'effectuer
 * des mesures d'intensités spécifiques.
 *
 */
public class IntensityUtilDialog extends SOSFrame implements ActionListener, _SSpecsListener {

	/** Non utilisé */
	private static final long serialVersionUID = 1L;

	/** Environnement de simulation */
	private SEnv sEnv = null;

	/** Spécifications actives de la simulation */
	private SSpecs simulSpec = null;

	// Wanted controls
	/** Largeur en pixel du segment de mesure */
	private JTextField txtWidth = null;

	// Axes controls
	/** Valeur minimum pour l'axe des abscisses */
	private JTextField txtXMin = null;

	/** Valeur maximum pour l'axe des abscisses */
	private JTextField txtXMax = null;

	/** Valeur minimum pour l'axe des ordonnées */
	private JTextField txtYMin = null;

	/** Valeur maximum pour l'axe des ordonnées */
	private JTextField txtYMax = null;

	/** Option: calcul automatique */
	private JCheckBox chkYAuto = null;

	/** Bouton de nouvelle mesure */
	private JButton btnMeasure = null;

	/** Bouton de mise à jour du graphique */
	private JButton btnUpdate = null;

	// Data representation
	/** Le graphique de valeurs */
	private GraphCanvas cvIntens = null;

	/** Option: données normalisées (sinon nombres d'électrons) */
	private JRadioButton rdNormalizedData = null;

	// Parameters
	/** Position x du dernier segment mesuré */
	private int iLastStartX = -1;

	/**
	 * @param sEnv Environnement de simulation
	 */
	public IntensityUtilDialog(SEnv sEnv) {
		// All building runs inside one try, so a failure is reported through SOSKernel.fireError
		// instead of being thrown, and the dialog may then be left partly built.
		super(sEnv.getSimFrame(), Lang.STR_TITLE_INTENSITY_STATS, false, false, BUTTONS_CLOSE);
		try {
			this.sEnv = sEnv;
			this.simulSpec  = this.sEnv.getSimSpecs();

			// Global
			JPanel pnlTmpText = null;

			// Build interface
			GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0);
			// A single GridBagConstraints object is reused for every cell; each block moves gridy
			// down a row and sets gridx, and any block that widens gridwidth resets it to 1 so
			// later cells do not inherit the span.
			pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			pnlTmpText.add(UI.createLabel("Resultats", UI.FONT_BOLD), cons);
			ButtonGroup btngrData = new ButtonGroup();

			// Graphique
			cons.gridy++;
			cons.gridx      = 0;
			cons.gridwidth  = 3;
			// The initial x axis covers every column of the image, for example 0..511 for an image
			// 512 pixels wide.
			cvIntens = new GraphCanvas(0.0, (this.simulSpec.getActualImage().getImageSizeX() - 1), 50.0, 5.0);
			cvIntens.setPreferredSize(new Dimension(320, 240));
			pnlTmpText.add(cvIntens, cons);
			cons.gridwidth = 1;

			// X
			cons.gridy++;
			cons.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Plage abscisse", UI.FONT_PLAIN_ITALIC), cons);
			cons.gridx = 1;
			pnlTmpText.add(txtXMin = new JTextField("0"), cons);
			cons.gridx = 2;
			// The default upper x bound matches the initial graph axis, so the first measurement
			// plots the full width.
			pnlTmpText.add(txtXMax = new JTextField(new StringBuffer().append(this.simulSpec.getActualImage().getImageSizeX() - 1).toString()), cons);

			// Y
			cons.gridy++;
			cons.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Plage ordonnees", UI.FONT_PLAIN_ITALIC), cons);
			cons.gridx = 1;
			cons.gridwidth = 2;
			// The checkbox starts selected, so the toggleAutoY call near the end of the
			// constructor disables the Y range fields.
			pnlTmpText.add(chkYAuto = UI.createCheckBox("automatique", this, true, UI.FONT_PLAIN_ITALIC), cons);
			cons.gridwidth = 1;
			cons.gridy++;
			cons.gridx = 1;
			pnlTmpText.add(txtYMin = new JTextField("-10"), cons);
			cons.gridx = 2;
			pnlTmpText.add(txtYMax = new JTextField("255"), cons);

			// Data type
			cons.gridy++;
			cons.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Type de donnees", UI.FONT_PLAIN_ITALIC), cons);
			cons.gridx = 1;
			cons.gridwidth = 2;
			// Only this button's reference is kept; calcMeasureX checks just this one, and when it
			// is not selected the electron-count curves are drawn instead.
			pnlTmpText.add(rdNormalizedData = UI.createRadioButton("valeurs normalisees", this, true, btngrData, UI.FONT_PLAIN_ITALIC), cons);
			cons.gridy++;
			cons.gridx = 1;
			pnlTmpText.add(UI.createRadioButton("nombres d'electrons", this, true, btngrData, UI.FONT_PLAIN_ITALIC), cons);

			// Update
			cons.gridy++;
			cons.gridx     = 1;
			cons.gridwidth = 2;
			pnlTmpText.add(btnUpdate = UI.createButton("Mettre a jour",  this, UI.SIZE_BUTTON), cons);
			cons.gridwidth = 1;

			// Measure
			cons.gridy++;
			cons.gridx = 0;
			pnlTmpText.add(UI.createLabel("Nouvelle mesure", UI.FONT_BOLD), cons);
			cons.gridy++;
			cons.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Largeur de la mesure", UI.FONT_PLAIN_ITALIC), cons);
			cons.gridx     = 1;
			cons.gridwidth = 2;
			// The field is seeded from the same preference that doMeasure writes back and
			// calcMeasureX reads as the band height.
			pnlTmpText.add(txtWidth = new JTextField(new StringBuffer().append(this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH).toString()), cons);
			cons.gridwidth = 1;
			cons.gridy++;
			cons.insets    = new Insets(3, 3, 3, 3);
			cons.gridx     = 1;
			cons.gridwidth = 2;
			pnlTmpText.add(btnMeasure = UI.createButton("Mesurer", this, UI.SIZE_BUTTON), cons);
			cons.gridwidth = 1;

			// Update access to controls
			if (!this.simulSpec.getActualImage().getMatrix().isNormalized()) {
				this.btnMeasure.setEnabled(false);
			}
			// Update needs a previous start position, which only calcMeasureX records.
			this.btnUpdate.setEnabled(false);
			this.toggleAutoY();

			// Display
			JPanel pnl = UI.createPanel(new BorderLayout());
			pnl.add(UI.createLabel(Lang.STR_TITLE_INTENSITY_STATS
					, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			this.setContent(pnl);
			// Width is fixed at 340 while the current height is kept.
			this.setSize(340, this.getHeight());

			// Listen simulation specifications
			this.simulSpec.addSpecsListener(this);

		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "PanelObjectsAdd()", ex);
		}
	}

	/**
	 * Fait dessiner le segment sur le panel image
	 */
	private final void doMeasure() {
		// Text that is not an integer, such as "abc", leaves the preference unchanged and puts its
		// previous value back in the field. The controls are disabled here and re-enabled only
		// when calcMeasureX finishes on the zone's reply.
		try {
			try {
				this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH = Integer.parseInt(this.txtWidth.getText());
			} catch (Exception ex) {
				// Restaure valeur par défaut
				this.txtWidth.setText(new StringBuffer().append(this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH).toString());
			}
			// Dessine segment sur le panel
			this.sEnv.getSimFrame().getEditor().getImageCanvas().getImageZone().setMesureWidthX(this, this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH);
			this.btnMeasure.setEnabled(false);
			this.btnUpdate.setEnabled(false);
			this.txtWidth.setEnabled(false);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "doMeasure()", ex);
		}
	}

	/**
	 * @param startX Position x du début du segment de mesure
	 */
	private final void calcMeasureX(int startX) {
		// For each column i between the x bounds, rows startX up to startX+width-1 are summed,
		// stopping at the image height. With width 3 and startX 10, rows 10, 11 and 12 are added.
		// Columns outside the image plot as 0.
		try {
			double dblMinY;
			double dblMaxY;
			int    iMinX;
			int    iMaxX;
			String points;
			String ptot;
			String pobj;
			String pbrt;
			String pfnd;
			double tot;
			double obj;
			double brt;
			double fnd;
			// Pas de segment mesuré
			if (startX < 0) {
				return;
			}
			// Old curves are removed so a new measurement replaces the previous plot rather than
			// adding to it.
			this.cvIntens.clearFunctions();

			// valeurs pour l'axe des X
			iMinX = 0;
			iMaxX = this.simulSpec.getActualImage().getImageSizeX() - 1;
			try {
				// An unparsable entry keeps the default bound set just above.
				iMinX = Integer.parseInt(this.txtXMin.getText());
			} catch (Exception ex) {
				// Ignorer
			}
			try {
				iMaxX = Integer.parseInt(this.txtXMax.getText());
			} catch (Exception ex) {
				// Ignorer
			}
			// Valeurs par défaut
			if (iMinX > iMaxX) {
				// Reversed bounds such as 300..100 fall back to the full image width; equal bounds
				// are kept, and bounds beyond the image are allowed and plot zeros.
				iMinX = 0;
				iMaxX = this.simulSpec.getActualImage().getImageSizeX() - 1;
			}
			// The fields are rewritten so they show the bounds actually used after parsing and
			// fallback.
			this.txtXMin.setText(new StringBuffer().append(iMinX).toString());
			this.txtXMax.setText(new StringBuffer().append(iMaxX).toString());
			this.cvIntens.setXPolicy(iMinX, iMaxX, 100.0, 10.0);

			// Calcul des valeurs pour l'axe des Y
			dblMinY = 0;
			dblMaxY = 0;
			if (this.chkYAuto.isSelected()) {
				// In automatic mode the Y text fields are neither read nor rewritten.
				this.cvIntens.setYPolicy();
			} else {
				// Valeurs par défaut
				dblMinY = -10;
				// Each point sums up to width values, so the default maximum scales with it: width
				// 4 gives 1020.
				dblMaxY = 255.0 * this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH;
				try {
					dblMinY = Double.parseDouble(this.txtYMin.getText());
				} catch (Exception ex) {
					// Ignorer
				}
				try {
					dblMaxY = Double.parseDouble(this.txtYMax.getText());
				} catch (Exception ex) {
					// Ignorer
				}
				// Valeurs par défaut
				if (dblMinY > dblMaxY) {
					dblMinY = -10;
					dblMaxY = 255.0 * this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH;
				}
				this.txtYMin.setText(new StringBuffer().append(dblMinY).toString());
				this.txtYMax.setText(new StringBuffer().append(dblMaxY).toString());
				// Tick spacings come from the range; -10..255 gives steps of 53 and 5.3.
				this.cvIntens.setYPolicy(dblMinY, dblMaxY, (dblMaxY - dblMinY) / 5, (dblMaxY - dblMinY) / 50);
			}

			// Calcul de l'intensité mesurée pour chaque x
			if (this.rdNormalizedData.isSelected()) {
				// Donnees normalisées
				points = FunctionsFactory.POINTS_FUNCTION;
				// Each column appends "[i;sum]" to the POINTS_FUNCTION prefix, and the whole
				// string is parsed into one curve.
				for (int i = iMinX; i <= iMaxX; i++) {
					tot = 0;
					if (i > -1 && i < this.simulSpec.getActualImage().getImageSizeX()) {
						for (int j = startX; j < startX + this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH && j < this.simulSpec.getActualImage().getImageSizeY(); j++) {
							// The column index i is passed as the first matrix coordinate and the
							// row j as the second.
							tot += this.simulSpec.getActualImage().getMatrix().getNormalizedValue(i, j);
						}
					}
					points += new StringBuffer().append("[").append(i).append(";").append(tot).append("]").toString();
				}
				this.cvIntens.addFunction(FunctionsFactory.parse(null, null, points, null));

			} else {
				// Nombre d'électrons
				ptot = FunctionsFactory.POINTS_FUNCTION;
				pobj = ptot;
				pbrt = ptot;
				pfnd = ptot;
				for (int i = iMinX; i <= iMaxX; i++) {
					fnd = 0;
					brt = 0;
					obj = 0;
					tot = 0;
					if (i > -1 && i < this.simulSpec.getActualImage().getImageSizeX()) {
						for (int j = startX; j < startX + this.sEnv.getSimPrefs().UTILS_INTENSITY_MEASURE_WIDTH && j < this.simulSpec.getActualImage().getImageSizeY(); j++) {
							tot += this.simulSpec.getActualImage().getMatrix().getNoisedElectrons(i, j);
							obj += this.simulSpec.getActualImage().getMatrix().getObjectsElectrons(i, j);
							// Because it is recomputed from running totals, after the inner loop
							// brt holds the band's tot minus obj; for columns outside the image it
							// stays 0.
							brt = (tot - obj);
							fnd += 0; // TODO
						}
					}
					ptot += new StringBuffer().append("[").append(i).append(";").append(tot).append("]").toString();
					pobj += new StringBuffer().append("[").append(i).append(";").append(obj).append("]").toString();
					pbrt += new StringBuffer().append("[").append(i).append(";").append(brt).append("]").toString();
					pfnd += new StringBuffer().append("[").append(i).append(";").append(fnd).append("]").toString();
				}
				// The curves are added in the order total, objects, difference, then the fnd
				// series.
				this.cvIntens.addFunction(FunctionsFactory.parse(null, null, ptot, null));
				this.cvIntens.addFunction(FunctionsFactory.parse(null, null, pobj, null));
				this.cvIntens.addFunction(FunctionsFactory.parse(null, null, pbrt, null));
				this.cvIntens.addFunction(FunctionsFactory.parse(null, null, pfnd, null));
			}
			this.cvIntens.addFunction(FunctionsFactory.parse(null, null, "POINTS:[0;0]", Color.lightGray));

			// Keeping the start lets Update redo this computation with changed axes or data type
			// without a new click, and the controls disabled by doMeasure are turned back on.
			this.iLastStartX = startX;
			this.btnUpdate.setEnabled(true);
			this.btnMeasure.setEnabled(true);
			this.txtWidth.setEnabled(true);
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "calcMeasureX()", ex);
		}
	}

	/**
	 * Mise à jour de l'affichage: Calcul Ymin-Ymax automatique
	 */
	private final void toggleAutoY() {
		try {
			// The Y range fields are editable only while automatic scaling is off; this runs from
			// the constructor and on each checkbox click.
			this.txtYMin.setEnabled(!this.chkYAuto.isSelected());
			this.txtYMax.setEnabled(!this.chkYAuto.isSelected());
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "toggleAutoY()", ex);
		}
	}

	/**
	 * Traite les Cliks positions souris
	 * @param ae Evenement
	 */
	public final void actionPerformed(ActionEvent ae) {
		// The superclass handles the Close button. The visibility check runs for every event, and
		// once the dialog is hidden a width of 0 is sent to the zone to remove the segment.
		super.actionPerformed(ae); // Click fermeture de la boite de dialogue
		if (!this.isVisible()) {
			this.sEnv.getSimFrame().getEditor().getImageCanvas().getImageZone().setMesureWidthX(this, 0); // Enlève le segment
		}
		try {
			if (ae.getSource() == this.chkYAuto) {
				this.toggleAutoY();
				return;
			}

			if (ae.getSource() == this.btnMeasure) {
				this.doMeasure();
				return;
			}

			if (ae.getSource() == this.btnUpdate) {
				this.calcMeasureX(this.iLastStartX);
				return;
			}

			// The image zone is recognized by reference; events from any source not checked above
			// are ignored.
			if (ae.getSource() != this.sEnv.getSimFrame().getEditor().getImageCanvas().getImageZone()) {
				return;
			}
			// Identifiant 1: position du segment transmise par la zone image
			if (ae.getID() == 1) {
				// A command text that is not an integer throws NumberFormatException, which the
				// catch below reports.
				this.calcMeasureX(Integer.parseInt(ae.getActionCommand()));
			}
			return;

		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
		}
	}

	/* (non-Javadoc)
	 * @see simulation._SSpecsListener#onSimulationComponentsChanged()
	 */
	public void onSimulationComponentsChanged() {
	}

	/* (non-Javadoc)
	 * @see simulation._SSpecsListener#onSimulationImageChanged(simulation.components.SImage)
	 */
	public void onSimulationImageChanged(SImage newImage) {
	}

	/* (non-Javadoc)
	 * @see simulation._SSpecsListener#onSimulationGeneratedComponentsChanged(int)
	 */
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {
	}

	/* (non-Javadoc)
	 * @see simulation._SSpecsListener#onSimulationStateChanged(boolean)
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {
		// This is the constructor's condition again, with the added rule that nothing can be
		// measured while a simulation runs.
		this.btnMeasure.setEnabled(!blIsSimulating && this.simulSpec.getActualImage().getMatrix().isNormalized());
		// Update also requires a recorded start position, so it stays off until the first
		// measurement.
		this.btnUpdate.setEnabled(!blIsSimulating && this.iLastStartX > -1 && this.simulSpec.getActualImage().getMatrix().isNormalized());
	}

	/* (non-Javadoc)
	 * @see simulation._SSpecsListener#onSimulationStageChanged(int)
	 */
	public void onSimulationStageChanged(int iSimulationState) {
	}

}
