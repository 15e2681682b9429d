/*
 * Lays out a filter-entry form in a dialog: a description, a centre and width pair, a read-only R
 * field, and Delete and Add buttons wired to this frame. The action handler only delegates to
 * SOSFrame, and setVisible reports any exception through fireError.
 */
package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;

import ui.UI;
import ui.simulation.SOSFrame;

/**
 * Cette classe permet de gérer les filtres optiques.
 */
public class FilterManager extends SOSFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	private JTextField txtFilterName = null;
	private JTextField txtFilterCenter = null;
	private JTextField txtFilterDelta = null;
	private JTextField txtFilterR = null;
	
	private JButton btnAddFilter = null;
	private JButton btnDelFilter = null;
	
	public FilterManager(SEnv sEnv, int x, int y){
		// sEnv is dereferenced before the try block, so a null environment throws out of the
		// constructor; it is used only to find the parent frame.
		super(sEnv.getSimFrame(), Lang.STR_TITLE_FILTERS_MANAGER, true, false, BUTTONS_OK_CANCEL, x, y);
		
		try {
			GridBagConstraints c = new GridBagConstraints();
	
			JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			
			// A new GridBagConstraints starts with gridy at RELATIVE, which is -1, so this
			// increment puts the first row at 0.
			c.gridy++;
			
				// nom du filtre
				c.gridx = 0;
				pnlTmpText.add(UI.createLabel("  Description", UI.FONT_PLAIN_ITALIC), c);
				c.gridx = 1; c.gridwidth = 2;
				pnlTmpText.add(txtFilterName = new JTextField(""), c);
				c.gridwidth = 1;
				 
			c.gridy++;
				
				// mesure du filtre
				c.gridx = 0;
				// Centre and width take columns 1 and 2 of one row, matching the two-column span
				// of the description field above.
				pnlTmpText.add(UI.createLabel("  Valeur (centre et largeur) (m)", UI.FONT_PLAIN_ITALIC), c);
				c.gridx = 1; pnlTmpText.add(txtFilterCenter = new JTextField(""), c);
				c.gridx = 2; pnlTmpText.add(txtFilterDelta = new JTextField(""), c);
			
			c.gridy++;
			
				// R
				c.gridx = 0;
				pnlTmpText.add(UI.createLabel("  R (lambda/dlambda) (m)", UI.FONT_PLAIN_ITALIC), c);
				c.gridx = 2; pnlTmpText.add(txtFilterR = new JTextField(""), c);
				// R is display-only; setEditable(false) blocks typing into it.
				txtFilterR.setEditable(false);
			
			// c started with zero insets, so the earlier rows have none; only the action row gets
			// 3 pixels on every side.
			c.gridy++; c.gridx = 0; c.insets = new Insets(3, 3, 3, 3);
			pnlTmpText.add(UI.createLabel("  Actions", UI.FONT_PLAIN_ITALIC), c);
			
				// suppression
				c.gridx = 1; pnlTmpText.add(btnDelFilter = UI.createButton("Supprimer", this, null), c);
			 
				// ajout
				c.gridx = 2; pnlTmpText.add(btnAddFilter = UI.createButton("Ajouter", this, null), c);
			
			/* Panel principal */
			JPanel pnl = UI.createPanel(new BorderLayout());	
			pnl.add(UI.createLabel(Lang.STR_TITLE_FILTERS_MANAGER, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			
			/* Contenu de la frame */
			setContent(pnl);
			// Forces the width to 500 pixels while keeping the frame's current height.
			setSize(500, getHeight());	
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "FiltersManager()", ex);
		}
	}
	
	public void setVisible(boolean blVisible) {
		try {
			super.setVisible(blVisible);
			if (!blVisible && retournedValue() == BUTTON_OK) {
				retournedValue();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "setVisible()", ex);
		}
	}

	public final void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
	}
}
