/*
 * Edits a copy of the environment's distribution functions. A combo box lists the copy, and
 * selecting an entry loads its description and expression into the two text fields. Add parses
 * those fields into a new function appended to the copy, and Delete removes the selected entry.
 * After every add or delete the combo box gets a fresh model built from the copy, so index i in
 * the list is always index i in the vector.
 */
package ui.simulation.managers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import kernel.SOSKernel;
import kernel.functions.FunctionsFactory;
import kernel.functions._Function;

import ressources.Lang;

import simulation.SEnv;

import ui.UI;
import ui.simulation.SOSFrame;

/**
 * Cette classe permet de gérer les fonctions de distributions.
 * <p>
 * 	Les fonctions sont manipulées sur une copie de celles de l'environnement de simulation.
 * </p>
 */
public class DistribFuncsManager extends SOSFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Replaced in the constructor by a shallow clone, so adding or removing here leaves the
	 * environment's vector untouched, while the function objects themselves stay shared.
	 */
	private Vector data = new Vector();	
	private JComboBox optFuncs = null;
	
	private JTextField txtFunctionName = null;
	private JTextArea txtFunction = null;
	
	private JButton btnAddFunc = null;
	private JButton btnDelFunc = null;
	
	public DistribFuncsManager(SEnv sEnv, int x, int y){
		super(sEnv.getSimFrame(), Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, true, true, BUTTONS_OK_CANCEL, x, y);
		
		try {
			GridBagConstraints c = new GridBagConstraints();
	
			JPanel pnlTmpText = UI.createPanel(new GridBagLayout());
			pnlTmpText.setBorder(new LineBorder(Color.darkGray, 1));
			
			// The cast is needed because Vector.clone returns Object. If getDistributionFunctions
			// returns another type, the ClassCastException goes to fireError and the frame is left
			// without content.
			data = (Vector) sEnv.getSimSpecs().getDistributionFunctions().clone();
			
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 0.1;
			c.weighty = 0.1;
			c.insets = new Insets(3, 3, 0, 3);
			
			/* Liste des fonctions de distribution */	
			c.gridx = 0; c.gridy = 0;
			pnlTmpText.add(UI.createLabel("  Liste des fonctions", UI.FONT_PLAIN_ITALIC), c);
			
			c.gridx = 1; c.gridwidth = 2;
			// DISTRIBUTION_FUNCTION_INDEX sets the initial selection, and passing this as the
			// listener routes selection changes to actionPerformed.
			pnlTmpText.add(optFuncs = UI.createComboBox(data.toArray(), this, 
					sEnv.getSimSpecs().DISTRIBUTION_FUNCTION_INDEX), c);
			// Labels sit in column 0 and each input spans columns 1 and 2; gridwidth is reset to 1
			// after every wide cell so the next label does not inherit the span.
			c.gridwidth = 1;
			
			/* Nom de la fonction de distribution */
			c.gridy++; c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Description", UI.FONT_PLAIN_ITALIC), c);
			
				c.gridx = 1; c.gridwidth = 2;
				pnlTmpText.add(txtFunctionName = new JTextField(""), c);
				c.gridwidth = 1;
				
			/* Fonction de distribution */
			c.gridy++; c.gridx = 0;
			pnlTmpText.add(UI.createLabel("  Fonction", UI.FONT_PLAIN_ITALIC), c);
			
				c.gridx = 1; c.gridwidth = 2;
				pnlTmpText.add(UI.createScrollPane(txtFunction = UI.createTextArea(""), new Dimension(300, 100)), c);
				c.gridwidth = 1;
				
			/* Contrôleurs */
			c.gridy++; c.gridx = 0; c.insets = new Insets(3, 3, 3, 3);
			pnlTmpText.add(UI.createLabel("  Actions", UI.FONT_PLAIN_ITALIC), c);
			
				// suppression
				c.gridx = 1; pnlTmpText.add(btnDelFunc = UI.createButton("Supprimer", this, null), c);			 
				// ajout
				c.gridx = 2; pnlTmpText.add(btnAddFunc = UI.createButton("Ajouter", this, null), c);			 
			
			// Must run after both text fields exist, because it writes into them from the
			// initially selected function.
			toggleFunc();
			
			/* Panel principal */
			JPanel pnl = UI.createPanel(new BorderLayout());	
			pnl.add(UI.createLabel(Lang.STR_TITLE_DISTRIB_FUNCS_MANAGER, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			pnl.add(pnlTmpText, BorderLayout.CENTER);
			
			/* Contenu de la frame */
			setContent(pnl);
			setSize(500, getHeight());		
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "DistribFuncsManager()", ex);
		}
	}
	
	public void setVisible(boolean blVisible) {
		try {
			super.setVisible(blVisible);
			if (blVisible && retournedValue() == BUTTON_OK) {
				retournedValue();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "setVisible()", ex);
		}
	}
	
	private final void updateFuncs() {			
		try {
			optFuncs.removeAllItems();
			// A DefaultComboBoxModel built from a non-empty array selects its first item, so after
			// an add or delete the selection is back at index 0.
			optFuncs.setModel(new DefaultComboBoxModel(data.toArray()));			
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "updateFilters()", ex);
		}
	}
	
	private final void addFunc() {
		try {
			// The description field supplies both of the first two arguments. No duplicate check
			// is made, so the same entry can be added twice; if parsing throws, data is unchanged
			// and the error is reported.
			data.add(FunctionsFactory.parse(txtFunctionName.getText(), txtFunctionName.getText(), txtFunction.getText(), null));
			updateFuncs();
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "addFilter()", ex);
		}
	}
	
	private final void delFunc() {
		try {
			// getSelectedIndex is -1 when nothing is selected or the list is empty, and Delete
			// then does nothing.
			if (optFuncs.getSelectedIndex() > -1) {
				data.remove(optFuncs.getSelectedIndex());
				updateFuncs();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "delFilter()", ex);
		}
	}
	
	private final void toggleFunc() {
		try {
			if (optFuncs.getSelectedIndex() > -1) {
				_Function f = (_Function) data.get(optFuncs.getSelectedIndex());
				txtFunctionName.setText(f.getDescription());
				txtFunction.setText(f.getFunction());
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "toggleMonoFilter()", ex);
		}
	}

	public final void actionPerformed(ActionEvent ae) {
		// SOSFrame's handler sees every event first; this class then acts only on its three own
		// sources, compared by identity.
		super.actionPerformed(ae);
		
		try {			
			if (ae.getSource() == optFuncs) {
				toggleFunc();
			} else if (ae.getSource() == btnDelFunc) {
				delFunc();
			} else if (ae.getSource() == btnAddFunc) {
				addFunc();
			}
		} catch (Exception ex) {
			SOSKernel.fireError(this.getClass().getName(), "actionPerformed()", ex);
		}
	}	
}
