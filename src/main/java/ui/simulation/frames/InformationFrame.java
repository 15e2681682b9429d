/*
 * Displays the text produced by SOSKernel.generateInfos for one simulation environment in a
 * read-only monospaced area, and regenerates it each time the frame is shown. The frame also
 * listens to the environment's specs: while it is visible, the text is cleared when a simulation
 * starts and regenerated when it stops. All other notifications are ignored.
 */
package ui.simulation.frames;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;
import ui.simulation.SOSFrame;

/**
 * Permet d'afficher des informations au sujet de l'environnement de simulation courant.
 */
public class InformationFrame extends SOSFrame implements
		_SSpecsListener {
	private static final long serialVersionUID = 1L;
	
	private JTextArea txt = null;
	private SEnv sEnv = null;
	
	public InformationFrame(SEnv sEnv){
		// Modal with the shared informations title and a single close button.
		super(sEnv.getSimFrame(), Lang.STR_TITLE_INFORMATIONS, true, false, BUTTONS_CLOSE);
		
		try {
			this.sEnv = sEnv;
			
			txt = UI.createTextArea("-");
			txt.setEditable(false);
			txt.setFont(UI.FONT_PLAIN_MONOSPACED);	
			
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3, 3, 0, 3), 0, 0);
			
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(UI.createScrollPane(txt, new Dimension(460, 380)), c);
			setContent(pnlGridBag);
			
			// Registered last, after txt exists, so a callback never reaches a null text area; if
			// construction fails earlier, the frame is never registered.
			this.sEnv.getSimSpecs().addSpecsListener(this);			
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "InformationDialog()", ex);
		}
	}
	
	/**
	 * Rafraichi le contenu de la frame.
	 */
	private final void fillContent() {
		try {
			txt.setText(SOSKernel.generateInfos(sEnv));
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "fillContent()", ex);
		}
	}
	
	public void setVisible(boolean blVisible) {
		if (blVisible){
			// Filled before super.setVisible so the text is already current when the frame
			// appears.
			fillContent();
		}
		super.setVisible(blVisible);
	}
	
	public void onSimulationComponentsChanged() {}
	public void onSimulationImageChanged(SImage newImage) {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
	
	public void onSimulationStateChanged(boolean blIsSimulating) {
		// A hidden frame ignores state changes, since it refreshes on its next setVisible(true)
		// anyway.
		if (!isVisible()) return;
		
		if (blIsSimulating){
			txt.setText("");
		} else {
			fillContent();
		}
	}
	
	public void onSimulationStageChanged(int iSimulationState) {}
}
