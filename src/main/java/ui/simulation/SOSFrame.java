/*
 * Provides a dialog window whose center panel is supplied later and whose bottom row holds either
 * Cancel and Validate or a single Close button, chosen once at construction. Every way of closing,
 * a button press or the window's close box, goes through closeDialog. closeDialog stores a result
 * code, hides the window and notifies one registered listener with an ActionEvent whose source is
 * this frame and whose id is the code. setContent and removeContent swap the center panel, and
 * setEnable switches the buttons of the chosen style.
 */
package ui.simulation;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import kernel.SOSKernel;

import ressources.Lang;

import ui.UI;

/**
 * Fenêtre standard
 */
public class SOSFrame
	extends JDialog
	implements WindowListener,ActionListener {

	////////////////////
	// Constantes
	////////////////////

	/**
	 * Boutons de valdation / Annulation
	 */
	public static final int BUTTONS_OK_CANCEL = 1;

	/**
	 * Boutons de fermeture
	 */
	public static final int BUTTONS_CLOSE		= 2;
	
	
	/**
	 * Valeur d'erreur
	 */
	public static final int BUTTON_ERROR	 	= -1;
	
	/**
	 * Boutons OK
	 */
	public static final int BUTTON_OK			= 1;
	
	/**
	 * Boutons CANCEL
	 */
	public static final int BUTTON_CANCEL 		= 2;
	
	/**
	 * Bouton CLOSE
	 */
	public static final int BUTTON_CLOSE 		= 3;
	
	
	////////////////////
	// Variables
	////////////////////
	
	private static final long serialVersionUID = 1L;

	
	/**
	 * Bouton OK
	 */
	private JButton btnOK = null;

	/**
	 * Bouton Cancel
	 */
	private JButton btnCANCEL = null;
	
	/**
	 * Bouton Fermer
	 */
	private JButton btnCLOSE = null;

	/**
	 * Panneau des boutons
	 */
	private JPanel pnlButtons = null;
	
	/**
	 * Valeur retournée
	 */
	private int iReturnValue = 0;
	
	/**
	 * Boutons
	 */
	private int iActualButtons = 0;
	
	/**
	 * Etat de la fenêtre
	 */
	private boolean isEnabled = true;
	
	
	/**
	 * Ecouteur de la fermeture de la fenêtre
	 */
	private ActionListener closeListener = null;
	
		
	////////////////////
	// Constructeur
	////////////////////
	
	public SOSFrame (JFrame theParent, String strName, boolean isModal, boolean isResizable, int iButtonStyle) {
		// Places the dialog 20 pixels right of and below the parent, so a parent at (100, 50)
		// gives (120, 70); the parent must be showing on screen and must not be null, or this call
		// throws before the other constructor's try block.
		this (theParent, strName, isModal, isResizable, iButtonStyle, theParent.getLocationOnScreen().x + 20, theParent.getLocationOnScreen().y + 20);
	}
	
	/**
	 * Constructeur
	 */
	public SOSFrame (JFrame theParent, String strName, boolean isModal, boolean isResizable, int iButtonStyle, int x, int y) {
		super (theParent, strName, isModal);
		
		try {
			getContentPane().setLayout(new BorderLayout());
			
			setResizable(isResizable);
			// The close box does not hide the window by itself; windowClosing routes it through
			// closeDialog so the listener is told.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setLocation (x, y);
			// iActualButtons is set before buildContent below, because buildContent picks the
			// buttons from it.
			addWindowListener (this);
			
			// affectation des boutons 
			this.iActualButtons  = iButtonStyle;	
			
			// construction du contenu
			buildContent();
			
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "DialogFrame()", ex);
		}
	}

	////////////////////
	// Methodes
	////////////////////
	
	/**
	 * Construction du contenu
	 */
	private final void buildContent() {
		try {
			// panneau des boutons
			GridBagConstraints c = new GridBagConstraints (0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (3, 3, 3, 3), 0, 0);
			this.pnlButtons  = UI.createPanel(new GridBagLayout());
			
			this.pnlButtons.add (UI.createPanel(null), c);
			c.weightx = 0.1;
			c.gridx++;
			
			// Any style other than BUTTONS_OK_CANCEL gets the Close button; labels are padded with
			// three spaces on each side.
			if (this.iActualButtons == BUTTONS_OK_CANCEL) {
				this.pnlButtons.add (this.btnCANCEL = UI.createButton (new StringBuffer ("   ").append(Lang.STR_BTN_CANCEL).append("   ").toString(), this, null), c);
				c.gridx++;
				this.pnlButtons.add (this.btnOK = UI.createButton	  (new StringBuffer ("   ").append(Lang.STR_BTN_VALIDATE).append("   ").toString(), this, null), c);
				
			} else {
				this.pnlButtons.add (this.btnCLOSE = UI.createButton (new StringBuffer ("   ").append(Lang.STR_BTN_CLOSE).append("   ").toString(), this, null), c);
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "buildContent()", ex);
		}
	}
	
	/**
	 * Affectation du contenu
	 */
	public final void setContent (JPanel pnlContent) {
		try {
			// Clearing first allows repeated calls; the button row is re-added each time, and pack
			// resizes the window to the new content.
			getContentPane().removeAll();
			getContentPane().add (pnlContent, BorderLayout.CENTER);
			getContentPane().add (this.pnlButtons, BorderLayout.SOUTH);		
			pack();

		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "setContent()", ex);
		}
	}
	
	/**
	 * Supprime le contenu de la fenêtre
	 */
	public final void removeContent() {
		try {
			// This also removes the button row; setContent puts it back.
			getContentPane().removeAll();

		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "removeContent()", ex);
		}
	}
	
	/**
	 * Validation(Change l'état des composants
	 */
	public final void setEnable (boolean newVal) {
		try {
			this.isEnabled = newVal;
			
			// Mirrors buildContent: BUTTONS_CLOSE touches only Close, and any other value touches
			// OK and Cancel.
			if (this.iActualButtons == BUTTONS_CLOSE) {
				this.btnCLOSE.setEnabled (this.isEnabled);
				
			} else {
				this.btnOK.setEnabled (this.isEnabled);
				this.btnCANCEL.setEnabled (this.isEnabled);
			}
		
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "setEnable()", ex);
		}
	}
	
	/**
	 * Ecouteur de la fermeture du formulaire
	 */
	public final void setDialogListener (ActionListener listener) {
		// Only one listener is kept; a later call replaces it, and null turns notification off.
		this.closeListener = listener;
	}
	
	/**
	 * Retourne l'état des boutons
	 */
	public final boolean isEnable() {
		return this.isEnabled;
	}
	
	/**
	 * Valeur retournée par le formulaire
	 */
	public final int retournedValue() {
		// Holds 0 until the first close, then the code of the last close.
		return this.iReturnValue;
	}
	
	/**
	 * Fermeture de la boite de dialogue
	 */
	private final void closeDialog (int iResultCode) {
		
		try {
			// The code is stored before hiding, so a caller reading retournedValue after a modal
			// setVisible returns already sees it.
			this.iReturnValue = iResultCode;
			this.setVisible (false);
			
			if (this.closeListener != null) {
				// The event id carries the result code and the command is null, so listeners tell
				// closes apart by source and getID.
				this.closeListener.actionPerformed (new ActionEvent(this, iResultCode, null));
			}
		} catch (Exception ex) {
			SOSKernel.fireError (this.getClass().getName(), "closeDialog()", ex);
		}
	}
	
	/**
	 * Gère les actions des boutons
	 */
	public void actionPerformed (ActionEvent ae) {
		try {
			if (ae.getSource() == this.btnOK) {
				closeDialog (BUTTON_OK);
			
			} else if (ae.getSource() == this.btnCANCEL) {
				closeDialog (BUTTON_CANCEL);
			
			} else if (ae.getSource() == this.btnCLOSE) {
				closeDialog (BUTTON_CLOSE);
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "actionPerformed()", ex);
		}
	}

	public void windowClosing (WindowEvent e) {
		
		try {
			// The close box counts as Cancel in OK/Cancel style and as Close otherwise, never as
			// OK.
			if (this.iActualButtons == BUTTONS_OK_CANCEL) {
				closeDialog (BUTTON_CANCEL);
			} else {
				closeDialog (BUTTON_CLOSE);
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "windowClosing()", ex);
		}
	}
	
	/**
	 * Other window events are ignored.
	 */
	public void windowOpened (WindowEvent e) {}
	public void windowClosed (WindowEvent e) {}
	public void windowIconified (WindowEvent e) {}
	public void windowDeiconified (WindowEvent e) {}
	public void windowActivated (WindowEvent e) {}
	public void windowDeactivated (WindowEvent e) {}
}
