package ui.simulation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import kernel.SOSKernel;

import simulation.SEnv;

import ui.UI;

/**
 * Classe SOSDialog.java
 */
public abstract class SOSDialog 
	implements ActionListener {

	////////////////////
	// Constantes
	////////////////////
	
	/**
	 * Fenêtre détachée
	 */
	public static final int SOSDIALOG_MODE_WINDOW 		 = 1;

	/**
	 * A Gauche
	 */
	public static final int SOSDIALOG_MODE_LEFT_LATERAL  = 2;
	
	/**
	 * A droite
	 */
	public static final int SOSDIALOG_MODE_RIGHT_LATERAL = 3;
	
	
	////////////////////
	// Variables
	////////////////////
	
	/**
	 * Environement
	 */
	protected SEnv env = null;

	/**
	 * Fenêtre de la boite de dialogue
	 */
	protected SOSFrame theDialog = null;
	
	/**
	 * Contenu de la boîte de dialogue
	 */
	protected JPanel theContent = null;
	
	/**
	 * Panneau principal de la boîte de dialogue
	 */
	private JPanel theMainContent = null;
	
	/**
	 * Panneau des boutons
	 */
	private JPanel pnlButtons = null;
	
	/**
	 * Boutons
	 */
	private JButton btnToLeft  = null;
	/**
	 * The "<" and ">" buttons appear in window mode; "^" and "X" appear in the lateral modes.
	 * changeDialogMode swaps them.
	 */
	private JButton btnToRight  = null;
	private JButton btnToWin    = null;
	private JButton btnClose = null;
	
	/**
	 * Mode de la fenêtre
	 */
	private int iActualMode = 0;
	
	/**
	 * Visibilité de la boîte de dialogue
	 */
	private boolean isVisible = false;

	/**
	 * Titre de la fenêtre
	 */
	private String strTitle = "?";
	
	/**
	 * Label du titre
	 */
	private JLabel lblTitle = null;
	
	
	////////////////////
	// Méthodes
	////////////////////
	
	/**
	 * Constructeur
	 */
	protected SOSDialog(SEnv env, String strTitle, boolean isResizable, int iButtonStyle, int iInitMode) {
		super();
		
		try {
			this.env = env;
			this.strTitle = strTitle;
			
			// Holds the requested mode until onContentBuilded applies it. changeDialogMode ignores
			// a request that equals the current mode.
			this.iActualMode = iInitMode;
			
			// construction de la boite de dialogue
			this.theDialog = new SOSFrame (env.getSimFrame(), strTitle, false, isResizable, iButtonStyle);
			// This dialog gets an ActionEvent whose source is the frame when the frame closes.
			// That lets isVisible follow a close done from the window itself.
			this.theDialog.setDialogListener (this);
	
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "SOSDialog()", ex);
		}
	}

	/**
	 * Action lors de la création du formulaire
	 */
	protected final void onContentBuilded() {
		try {			
			// init vars.
			theContent.setBorder(new LineBorder (Color.darkGray, 1));

			// boutons
			this.btnToLeft = UI.createButton ("<", this, UI.SIZE_SMALL_ICON);
			// Each pair shares the same two slots of the null-layout panel, which is two icons
			// wide. Only one pair is present at a time.
			this.btnToLeft.setBounds (
				0,
				0,
				UI.SIZE_SMALL_ICON.width,
				UI.SIZE_SMALL_ICON.height
			);
					
			this.btnToRight = UI.createButton (">", this, UI.SIZE_SMALL_ICON);
			this.btnToRight.setBounds (
				UI.SIZE_SMALL_ICON.width,
				0,
				UI.SIZE_SMALL_ICON.width,
				UI.SIZE_SMALL_ICON.height
			);
			
			this.btnClose = UI.createButton ("X", this, UI.SIZE_SMALL_ICON);
			this.btnClose.setBounds (
				0,
				0,
				UI.SIZE_SMALL_ICON.width,
				UI.SIZE_SMALL_ICON.height
			);
			this.btnToWin = UI.createButton ("^", this, UI.SIZE_SMALL_ICON);
			this.btnToWin.setBounds (
				UI.SIZE_SMALL_ICON.width,
				0,
				UI.SIZE_SMALL_ICON.width,
				UI.SIZE_SMALL_ICON.height
			);
			
			// panneau des boutons
			this.pnlButtons = UI.createPanel(null, new Dimension(2*UI.SIZE_SMALL_ICON.width, UI.SIZE_SMALL_ICON.height));	
			
			// titre de la boîte de dialogue
			JPanel pnlTitle = UI.createPanel(new BorderLayout());
			pnlTitle.add (lblTitle = UI.createLabel (strTitle, UI.FONT_BOLD_BIG), BorderLayout.CENTER);
			pnlTitle.add (pnlButtons, BorderLayout.EAST);

			// création de la boite de dialogue interne
			this.theMainContent = UI.createPanel(new BorderLayout());
			this.theMainContent.setOpaque(true);
			this.theMainContent.add (pnlTitle, BorderLayout.NORTH);
			this.theMainContent.add (theContent, BorderLayout.CENTER);
			
			// montre la boite de dialogue interne
			int askedMode = iActualMode;
			// Resetting the mode to 0 forces changeDialogMode to run even when the requested mode
			// equals the stored one. Otherwise the buttons and frame content would never be
			// installed.
			iActualMode = 0;
			changeDialogMode (askedMode);

		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "onContentBuilded()", ex);
		}
	}

	/**
	 * Affectation du titre
	 */
	public final void setTitle (String strNewTitle) {
		try {
			this.strTitle = strNewTitle;
			if (this.lblTitle != null) {
				this.lblTitle.setText (strNewTitle);
			}
			
			if (this.theDialog != null) {
				this.theDialog.setTitle (strNewTitle);
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "setTitle()", ex);
		}
	}
	
	/**
	 * Retourne la position à l'ecran
	 */
	public final Point getLocationOnScreen() {
		try {
			// In a lateral mode the location comes from the embedded panel. That panel must be
			// showing, or the call throws and (0,0) is returned.
			if (iActualMode == SOSDIALOG_MODE_WINDOW) {
				return this.theDialog.getLocationOnScreen();
			} else {
				return theMainContent.getLocationOnScreen();
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "getLocationOnScreen()", ex);
		}
		return new Point (0, 0);
	}
	
	/**
	 * Affectation de la position à l'écran
	 */
	public final void setLocationOnScreen (int x, int y) {
		try {
			// Lateral panels are placed by their side bar, so a position only applies to the
			// detached window.
			if (iActualMode == SOSDIALOG_MODE_WINDOW) {
				this.theDialog.setLocation (x, y);
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "setLocationOnScreen()", ex);
		}
	}
	
	/**
	 * Retourne le style de la fenêtre actuellement affichée
	 */	
	public final int getActualWindowMode() {
		return iActualMode;
	}
	
	/**
	 * Retourne la visibilité de la fenêtre
	 */
	public final boolean isVisible() {
		return this.isVisible;
	}
	
	/**
	 * Bascule la visibilité de la fenêtre
	 */
	public final void toggleDialog() {
		toggleDialog (false);
	}
	
	/**
	 * Bascule la visibilité de la boite de dialogue, ou la montre si forceVisible
	 */
	public final void toggleDialog (boolean forceVisible) {
		try {
			// With forceVisible true, an already visible dialog stays visible and nothing happens.
			// With it false, the call toggles.
			if (this.isVisible == false || forceVisible == true) {
				if (this.isVisible == false) {
					// Mode 0 matches no case, so the dialog is marked visible and the callback
					// fires, but nothing is actually shown.
					switch (iActualMode) {
						case SOSDIALOG_MODE_WINDOW:
							this.theDialog.setVisible (true);
							break;
							
						case SOSDIALOG_MODE_LEFT_LATERAL:
							if (this.isVisible == false) {
								env.getSimFrame().getEditor().getLeftBar().addDialog (theMainContent);
							}
							break;
							
						case SOSDIALOG_MODE_RIGHT_LATERAL:
							if (this.isVisible == false) {
								env.getSimFrame().getEditor().getRightBar().addDialog (theMainContent);
							}
							break;
							
						default:
							break;
					}
					
					this.isVisible = true;
					onDialogBecomeVisible();
				}
			} else {
				if (this.isVisible == true) {
					switch (iActualMode) {
						case SOSDIALOG_MODE_WINDOW:
							this.theDialog.setVisible (false);
							break;
							
						case SOSDIALOG_MODE_LEFT_LATERAL:
							env.getSimFrame().getEditor().getLeftBar().removeDialog (theMainContent);
							break;
							
						case SOSDIALOG_MODE_RIGHT_LATERAL:
							env.getSimFrame().getEditor().getRightBar().removeDialog (theMainContent);
							break;	
							
						default:
							break;
					}
					
					this.isVisible = false;
					onDialogBecomeInvisible();
				}
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "showDialog()", ex);
		}
	}
	
	/**
	 * Change le mode de la fenêtre
	 */
	public final void changeDialogMode (int iNewMode) {
		try {
			if (iNewMode != this.iActualMode) {
				boolean blWasVisible = this.isVisible;
				
				// The dialog is hidden under the old mode before the mode changes. This ensures
				// removal happens from the bar or window that actually holds the panel.
				if (this.isVisible == true) {
					toggleDialog();
				}
				
				if (this.iActualMode == SOSDIALOG_MODE_WINDOW) {
					// The shared panel is detached from the frame so it can be added to a side
					// bar. A Swing component can have only one parent.
					this.theDialog.removeContent();
				}
				
				this.iActualMode = iNewMode;
				
				// reconstruction des boutons
				this.pnlButtons.removeAll();
				if (this.iActualMode == SOSDIALOG_MODE_WINDOW) {
					this.pnlButtons.add (this.btnToRight);
					this.pnlButtons.add (this.btnToLeft);
					// setContent packs the frame around the panel. The frame is shown again only
					// by the toggle below.
					this.theDialog.setContent (theMainContent);
				
				} else {
					this.pnlButtons.add (this.btnToWin);
					this.pnlButtons.add (this.btnClose);
				}
				
				// Visibility is restored under the new mode, so a dialog that was visible shows up
				// in its new place.
				if (blWasVisible == true) {
					toggleDialog();
				}
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "changeDialogMode()", ex);
		}
	}
	
	/**
	 * Evénement lors ce la fermeture de la boîte de dialogue
	 */
	protected void onDialogBecomeInvisible() {}
	
	/**
	 * Evénement lors de l'affichage de la boîte de dialogue
	 */
	protected void onDialogBecomeVisible() {}
	
	/**
	 * Actions sur la boîte de dialogue
	 */
	public void actionPerformed (ActionEvent ae) {
		try {
			if (ae.getSource() == this.btnToLeft) {
				changeDialogMode (SOSDIALOG_MODE_LEFT_LATERAL);
				
			} else if (ae.getSource() == this.btnToRight) {
				changeDialogMode (SOSDIALOG_MODE_RIGHT_LATERAL);
				
			} else if (ae.getSource() == this.btnToWin) {
				changeDialogMode (SOSDIALOG_MODE_WINDOW);
				
			} else if (ae.getSource() == this.btnClose) {
				toggleDialog();
				
			} else if (ae.getSource() == this.theDialog) {
				// The frame has already hidden itself in closeDialog, so only the flag is updated
				// here, and subclasses are told as on the other hide paths.
				this.isVisible = false;
				onDialogBecomeInvisible();
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "actionPerformed()", ex);
		}
	}
}
