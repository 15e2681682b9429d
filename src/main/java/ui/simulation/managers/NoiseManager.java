package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;
import simulation.components.SImage;
import simulation.components.SNoise;

import ui.UI;
import ui.simulation.SOSFrame;

/**
 * Gestion du formalisme d'un bruit.
 */
public class NoiseManager extends SOSFrame implements ActionListener {

	/** Correspondance pour la sérialisation. */
	private static final long serialVersionUID = 1L;
	
	/** Le bruit à gérer. */
	private SNoise noise = null;
	
	/** L'image à laquelle est lié le composant. */
	private SImage image = null;
	
	/** Le texte pour saisir le nom du bruit. */
	private JTextField txtDescription = null;
	
	/** Le texte pour saisir la fonction. */
	private JTextArea txtFunction = null;
	
	/** Booléen qui traite le fait que le bruit soit le même sur tous les pixels. */
	private JCheckBox chkGlobal = null;
	
	/** Booléen qui traite le fait que le bruit est actif ou pas. */
	private JCheckBox chkActive = null;
	
	/**
	 * Constructeur.
	 * @param sEnv L'environnement.
	 * @param image L'image.
	 * @param noise Le bruit à gérer.
	 * @param x L'abscisse de la fenêtre.
	 * @param y L'ordonnée de la fenêtre.
	 */
	public NoiseManager(SEnv sEnv, SImage image, SNoise noise, int x, int y) {
		
		// Appel du constructeur de la classe mère
		super(sEnv.getSimFrame(), Lang.STR_TITLE_NOISE_MANAGER, true, true, BUTTONS_OK_CANCEL, x, y);
		// Any exception while building the window is reported through the kernel, and the window
		// may then be only partly built.
		try {
			this.noise = noise; 
			this.image = image;
			
			GridBagConstraints c = new GridBagConstraints (
					0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets (3, 3, 0, 3), 0, 0
			);
			
			JPanel pnlContent = UI.createPanel(new BorderLayout());
			JPanel pnlGridBag = UI.createPanel(new GridBagLayout());
			
			//-- La description.
			//--- Le libellé.
			pnlGridBag.add(UI.createLabel("  Nom du bruit", UI.FONT_PLAIN_ITALIC), c);
			c.gridx ++;

			//--- Le champ pour saisir la description.
			pnlGridBag.add(txtDescription = new JTextField(noise.getDescription()), c);
			// Move to the next row and return to the first column.
			c.gridy ++; c.gridx = 0;
			
			//-- Case vide.
			pnlGridBag.add(UI.createPanel(null), c);
			// An empty panel fills column 0 of the second row, so the global check box lines up
			// under the name field in column 1.
			c.gridx ++;
			
			//-- Le booléen qui traite la globalité du bruit
			pnlGridBag.add(chkGlobal = UI.createCheckBox("Egal pour tous les pixels", this, noise.isGlobal(), UI.FONT_PLAIN_ITALIC), c);
			c.gridy ++; c.gridx = 0;
			
			//-- Libellé de la fonction.
			pnlGridBag.add(UI.createLabel("  Fonction :", UI.FONT_PLAIN_ITALIC), c);
			c.gridx ++;
			
			//-- Le booléen traitant le fait que le bruit soit actif ou pas.
			pnlGridBag.add(chkActive = UI.createCheckBox("Actif", this, image.getNoises().contains(noise), UI.FONT_PLAIN_ITALIC), c);
			pnlContent.add(pnlGridBag, BorderLayout.NORTH);
			
			//-- La fonction du bruit.
			pnlGridBag = UI.createPanel(new GridBagLayout());
			// The second panel starts its own grid, so the position goes back to the first cell.
			// The left inset widens to 15.
			c.gridx = 0; c.gridy = 0;
			c.insets = new Insets (0, 15, 0, 3);
			

			//--- La barre de défilement.
			pnlGridBag.add(UI.createScrollPane(
					txtFunction = UI.createTextArea(noise.getFunction()),
					null), c);
			pnlContent.add(pnlGridBag, BorderLayout.CENTER);
			
			// Les champs ne sont modifiables que si le bruit est actif
			txtFunction.setEnabled(chkActive.isSelected());
			// The three fields start disabled unless the noise is already in the image's noise
			// list, because the "Actif" box starts in that state.
			txtDescription.setEnabled(chkActive.isSelected());
			chkGlobal.setEnabled(chkActive.isSelected());
			
			// Définition du contenu de la fenêtre
			this.setContent(pnlContent);
			this.setSize(350,400);
			this.setResizable(true);
		} catch(Exception ex) {
			SOSKernel.fireError(getClass().getName(), "NoiseManager()", ex);			
		}
	}
	
	/**
	 * Définition de la visibilité de l'activité.
	 */
	public void setVisible(boolean blVisible) {
		try {
			// The saving below runs only after the parent's visibility change has returned.
			super.setVisible(blVisible);
			
			// Si la fentêtre est close et la saisie a été correcte
			if(!blVisible && retournedValue() == BUTTON_OK) {
				
				// The noise is updated only when the window closes with a returned value of 1; any
				// other close discards the edits and leaves the noise and the image's noise list
				// unchanged.
				noise.setGlobal(chkGlobal.isSelected());
				noise.setDescription(txtDescription.getText());
				noise.setFunction(txtFunction.getText());
				
				// Si le bruit est actif
				if (chkActive.isSelected())
					image.getNoises().add(noise);
				
				// Sinon
				else image.getNoises().remove(noise);
			}
		} catch(Exception ex) {
			SOSKernel.fireError(getClass().getName(), "setVisible()", ex);
		}
	}
	
	/**
	 * Réception d'un évènement
	 */
	public final void actionPerformed(ActionEvent ae) {
		// The parent's handling always runs first and outside the try, so its exceptions are not
		// reported here.
		super.actionPerformed(ae);
		try {
			
			// Si le composant émetteur est la case d'activation du bruit
			if (ae.getSource() == chkActive){
				// This must match the enabling done in the constructor, so the fields follow the
				// check box both at opening and on each click.
				txtFunction.setEnabled(chkActive.isSelected());
				txtDescription.setEnabled(chkActive.isSelected());
				chkGlobal.setEnabled(chkActive.isSelected());
			}
		} catch(Exception ex) {
			SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex);
		}
	}
}
