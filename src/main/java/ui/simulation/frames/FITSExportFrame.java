/*
 * Shows a small form about exporting the simulation image as FITS: an optional format logo, two
 * data-choice checkboxes and a note that the export is still experimental. When setVisible(true)
 * returns with retournedValue() equal to BUTTON_OK, SOSInputOutput.exportFITS runs on the
 * environment given to the constructor; any other outcome exports nothing.
 */
package ui.simulation.frames;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import kernel.SOSInputOutput;
import kernel.SOSKernel;

import ressources.Icons;

import simulation.SEnv;

import ui.UI;
import ui.simulation.SOSFrame;

/**
 * Dialogue d'export de l'image de simulation au format FITS.
 */
public class FITSExportFrame extends SOSFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept from the constructor only so that setVisible can hand it to the exporter.
	 */
	private SEnv env = null;
	private JCheckBox chkRaw = null;
	private JCheckBox chkNormalised = null;

	/**
	 * Constructeur de la classe.
	 */		
	public FITSExportFrame(SEnv env) {
		// env is dereferenced before the try block, so a null env throws out of the constructor
		// instead of reaching fireError.
		super(env.getSimFrame(), "Exporter l'image au format FITS", true, false, BUTTONS_OK_CANCEL);
		
		try {
			this.env = env;
			
			JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
	
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			
			// The logo row exists only when Icons.LOGO_FORMAT_FITS is non-null; gridy is then
			// bumped so the heading lands on row 1 instead of row 0.
			ImageIcon ic = Icons.LOGO_FORMAT_FITS;
			if (ic != null) {
				JLabel lbl = UI.createLabel("", null);
				lbl.setIcon(ic);
				pnlTmpText.add(lbl); c.gridy++;
			}
			
			// Each add is followed by c.gridy++, which stacks the heading, both checkboxes and the
			// two note lines one per row in column 0.
			pnlTmpText.add(UI.createLabel("Donn\u00e9es \u00e0 exporter", UI.FONT_BOLD), c); c.gridy++;
			
			pnlTmpText.add(chkRaw = UI.createCheckBox("Donn\u00e9es brutes", null, true, UI.FONT_PLAIN_ITALIC), c); c.gridy++;
			pnlTmpText.add(chkNormalised = UI.createCheckBox("Donn\u00e9es normalis\u00e9es (255 valeurs)", null, true, UI.FONT_PLAIN_ITALIC), c); c.gridy++;
					
			pnlTmpText.add(UI.createLabel("Information", UI.FONT_BOLD), c); c.gridy++;
			pnlTmpText.add(UI.createLabel("L'export des images au format FITS est encore en phase de", UI.FONT_PLAIN_ITALIC), c); c.gridy++;
			pnlTmpText.add(UI.createLabel("test.", UI.FONT_PLAIN_ITALIC), c); c.gridy++;
					
			c.insets = new Insets(3, 3, 3, 3);
	
			/* Panel principal */
			JPanel pnl = UI.createPanel(new BorderLayout());	
			pnl.add(UI.createLabel("Exporter l'image au format FITS", UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			
			/* Contenu de la frame */
			setContent(pnl);
			// Forces the width to 410 pixels while keeping the frame's current height.
			setSize(410, getHeight());
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "FITSExportDialog()", ex);
		}		
	}

	public void setVisible(boolean blVisible) {
		try {
			super.setVisible(blVisible);
			// Hiding the dialog never exports; showing it exports only if the return value is
			// BUTTON_OK once super.setVisible has returned.
			if (blVisible && retournedValue() == BUTTON_OK) {
				SOSInputOutput.exportFITS(env);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "setVisible()", ex);
		}
	}
}
