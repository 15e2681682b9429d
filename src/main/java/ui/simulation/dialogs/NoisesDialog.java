/*
 * Shows the current image's noises in a side dialog where the user orders, edits, adds and removes
 * them, then applies them by running the generator. fillContent rebuilds the list from the specs:
 * first the image's own noises in evaluation order, then every other specs noise, which the
 * renderer greys out in parentheses. Move buttons change the image's noise list, while add and
 * remove change the specs' noise list, and each action ends with a refill. The dialog listens to
 * the specs, so a new image or the dialog becoming visible triggers a refill, and a running
 * simulation disables the Apply button.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;

import kernel.SOSGenerator;
import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;
import simulation._SSpecsListener;
import simulation.components.SImage;
import simulation.components.SNoise;

import ui.UI;
import ui.simulation.SOSDialog;
import ui.simulation.SOSFrame;
import ui.simulation.managers.NoiseManager;

public class NoisesDialog extends SOSDialog implements ActionListener,MouseListener, _SSpecsListener {
	
	private static final long serialVersionUID = 1L;
	
	public static final String VAR_OBJECTS_ELECT = "%objects_elec%";
	public static final String VAR_NOISED_ELECT = "%noised_elec%";
	public static final String VAR_OBS_TIME = "%obs_time%";
	public static final String VAR_LAMBDA = "%lambda%";
	public static final String VAR_DLAMBDA = "%dlambda%";
	public static final String VAR_TELESC_DIAM = "%telesc_diam%";
	public static final String VAR_PIX_RES = "%pix_res%";
	
	private JButton btnEditNoise = null;
	private JButton btnAddNoise = null;
	private JButton btnRemoveNoise = null;
	private JButton btnMoveUpNoise = null;
	private JButton btnMoveDownNoise = null;
	private JButton btnAdd = null;
	private JButton btnUpdate = null;
	
	private JPopupMenu popup = null;

	JTabbedPane tab;
	
	/**
	 * Rows hold SNoise objects. With k noises on the image, rows 0 to k-1 mirror image.getNoises()
	 * in the same order, which lets moveUpNoise and moveDownNoise use a row index directly as a
	 * list index.
	 */
	private JList lstNoises = null;

	/**
	 * Image being edited, reloaded from the specs on each fillContent. The renderer reads it
	 * through its owner reference, and it stays null until the dialog is first filled while
	 * visible.
	 */
	private SImage image = null;

	public NoisesDialog(SEnv sEnv) {
		super(sEnv, Lang.STR_TITLE_NOISES, true, 3, SOSDIALOG_MODE_LEFT_LATERAL);
		try {
			buildContent();
			// Registration follows buildContent because the listener callbacks use lstNoises and
			// btnUpdate.
			env.getSimSpecs().addSpecsListener(this);
			onContentBuilded();
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"NoisesDialog()",ex);
		}
	}
	
	private final void buildContent() {
		JPanel pnlGridBag = null;
		try
		{
			theContent = UI.createPanel(new BorderLayout());
			
			GridBagConstraints c = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(3,3,3,3),0,0);
			
pnlGridBag = UI.createPanel(new GridBagLayout());
			pnlGridBag.add(UI.createLabel("Bruits", UI.FONT_BOLD), c);
				c.gridx++;
			pnlGridBag.add(UI.createLabel("(évalués de haut en bas)", UI.FONT_PLAIN_ITALIC), c);
			theContent.add(pnlGridBag, BorderLayout.NORTH);
			
			lstNoises = new JList();
			lstNoises.setModel(new DefaultListModel());
			lstNoises.setMinimumSize(new Dimension(326,120));
			lstNoises.setPreferredSize(new Dimension(326,120));
			lstNoises.setMaximumSize(new Dimension(326,120));
			lstNoises.addMouseListener(this);
			// The renderer gets this dialog so it can read the current image when numbering rows.
			lstNoises.setCellRenderer(new NoiseListCellRenderer(this));
			theContent.add(lstNoises, BorderLayout.CENTER);
			
			
			pnlGridBag = UI.createPanel(new GridBagLayout());c.gridy=0;c.gridx=0;c.insets = new Insets(3,3,3,3);
				btnEditNoise = UI.createButton("Editer",this,null);
				btnMoveUpNoise = UI.createButton("Monter",this,null);
				btnMoveDownNoise = UI.createButton("Descendre",this,null);
				btnAddNoise = UI.createButton("+",this,UI.SIZE_SMALL_ICON);
				btnRemoveNoise = UI.createButton("-",this,UI.SIZE_SMALL_ICON);
				btnUpdate = UI.createButton("Appliquer",this,null);
				pnlGridBag.add(UI.createButtonsPanel(new JButton[]{btnEditNoise, btnMoveUpNoise, btnMoveDownNoise, btnAddNoise, btnRemoveNoise, btnUpdate}),c);
				
			theContent.add(pnlGridBag, BorderLayout.SOUTH);
	
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"buildContent()",ex);
		}
	}

	
	private final void fillContent() {
		try 
		{
			// A hidden dialog skips the rebuild, and onDialogBecomeVisible refills it when shown.
			if(!isVisible()) return;
			
			image = env.getSimSpecs().getActualImage();
			
			// The selected row number is kept across the clear so the same position can be
			// reselected afterwards.
			int sel = lstNoises.getSelectedIndex();
			((DefaultListModel)lstNoises.getModel()).clear();
			
			//récupération ordonnée des bruits de cette image
			for(int i=0;i<image.getNoises().size();i++)
				((DefaultListModel)lstNoises.getModel()).addElement(image.getNoises().get(i));
			
			//Ajout des autres bruits si besoin
			for(int i=0;i<env.getSimSpecs().getNoises().size();i++)
			{
				SNoise n = (SNoise)env.getSimSpecs().getNoises().get(i);
				// Noises already listed through the image are skipped, so each noise gets one row.
				if(!image.getNoises().contains(n))
					((DefaultListModel)lstNoises.getModel()).addElement(n);
				
			}
		
			
			//sélection idéale
			if(sel>-1)
			{
				int nb = ((DefaultListModel)lstNoises.getModel()).getSize();
				// Clamps to the new last row: with row 4 of 5 selected and one noise removed, 4
				// rows remain and row 3 is selected. On an empty list nb is 0, sel becomes -1 and
				// the selection is cleared.
				if(sel>=nb) sel = nb-1;
				lstNoises.setSelectedIndex(sel);
			}
		
		}
		catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"fillContent()",ex);
		}
	}
	


	private final void showNoiseManager(Object noise) {
		try 
		{		
			SNoise editedNoise = null;
			if(noise == null)
				editedNoise = new SNoise("Nouvelle description", "# ceci est un commentaire...\n\nreturn: 0");
			else
				editedNoise = (SNoise)noise;

			// A new noise is made when noise is null. The manager edits editedNoise itself, so an
			// existing noise only needs a refill after it closes.
			NoiseManager fm = new NoiseManager(env, image, editedNoise, getLocationOnScreen().x+20,getLocationOnScreen().y+45);
			// Docked left, the manager is placed at the editor content's top-left, offset 20,25.
			// Docked right, it is right-aligned with a 20 px margin.
			if(getActualWindowMode() == SOSDIALOG_MODE_LEFT_LATERAL)
				fm.setLocation(env.getSimFrame().getEditor().getContentPanelLocationOnScreen().x+20, env.getSimFrame().getEditor().getContentPanelLocationOnScreen().y+25);
			if(getActualWindowMode() == SOSDIALOG_MODE_RIGHT_LATERAL)
				fm.setLocation(env.getSimFrame().getEditor().getContentPanelLocationOnScreen().x-20+env.getSimFrame().getEditor().getWidth()-fm.getWidth(), env.getSimFrame().getEditor().getContentPanelLocationOnScreen().y+25);
			fm.setVisible(true);
			// Only a confirmed close registers a new noise or refreshes. Cancelling leaves the
			// specs untouched.
			if(fm.retournedValue() == SOSFrame.BUTTON_OK)
			{
				if(noise == null)
					env.getSimSpecs().getNoises().add(editedNoise);
				fillContent();
			}
			
				
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"showNoiseManager()",ex);
		}
	}
	

	
	private final void removeNoise() {
		try 
		{
			int sel = lstNoises.getSelectedIndex();
			if(sel>-1)
			{
				// The row's noise, not the row number, since the list order differs from the specs.
				SNoise noise = (SNoise)lstNoises.getSelectedValue();
				// A locked noise is left in place and nothing else happens.
				if(!noise.isLocked())
				{
					// Removal goes through the specs list by object, then fillContent rebuilds the
					// rows.
					env.getSimSpecs().getNoises().remove(noise);
					fillContent();
				}
			}
				
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"removeNoise()",ex);
		}
	}

	private final void moveUpNoise() {
		try 
		{
			int i = lstNoises.getSelectedIndex();
			// The contains test limits moves to the image's noises, whose row indices equal their
			// positions in image.getNoises(), and i>0 keeps the top one in place. Example: with
			// row 2 selected, the noise is removed at 2, reinserted at 1, and row 1 is reselected.
			if(i>0 && image.getNoises().contains(lstNoises.getSelectedValue()))
			{
				Object noise = image.getNoises().remove(i);
				image.getNoises().add(i-1,noise);
				fillContent();
				// Reselecting after the refill makes the selection follow the moved noise, since
				// fillContent restored the old row number.
				lstNoises.setSelectedIndex(i-1);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"moveUpNoise()",ex);
		}
	}
	private final void moveDownNoise() {
		try 
		{
			int i = lstNoises.getSelectedIndex();
			// The upper bound keeps the last image noise in place, so a noise never moves into the
			// greyed rows below the image's own noises.
			if(i>-1 && i<image.getNoises().size()-1 && image.getNoises().contains(lstNoises.getSelectedValue()))
			{
				Object noise = image.getNoises().remove(i);
				image.getNoises().add(i+1,noise);
				fillContent();
				lstNoises.setSelectedIndex(i+1);
			}
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"moveDownNoise()",ex);
		}
	}
	
	public final void actionPerformed(ActionEvent ae) 
	{
		// The base class handles its own buttons first. Each branch below returns, so one event
		// runs at most one action.
		super.actionPerformed(ae);
		try { 
			if(ae.getSource() == btnMoveUpNoise) {moveUpNoise(); return;}
			if(ae.getSource() == btnMoveDownNoise) {moveDownNoise(); return;}
			if(ae.getSource() == btnRemoveNoise) {removeNoise(); return;}
			if(ae.getSource() == btnAddNoise) {showNoiseManager(null); return;}
			if(ae.getSource() == btnAdd) {popup.show(btnAdd,btnAdd.getWidth(),0); return;}
			if(ae.getSource() == btnUpdate) {SOSGenerator.generate(env); return;}
			// With no row selected, getSelectedValue gives null and the manager opens on a new
			// noise, as the + button does.
			if(ae.getSource() == btnEditNoise) {showNoiseManager(lstNoises.getSelectedValue()); return;}
		}
		catch (Exception ex) {  SOSKernel.fireError(getClass().getName(),"actionPerformed()",ex);  }
	}

	public void mouseClicked(MouseEvent e) 
	{
		try {
			
			// Sans ligne choisie (liste vide), rien a mettre a jour.
			if(e.getClickCount()==1 && lstNoises.getSelectedValue()!=null){
				SNoise noise = (SNoise)lstNoises.getSelectedValue();
				btnRemoveNoise.setEnabled(!noise.isLocked());
				// Move buttons are enabled only for noises in the image's ordering, matching the
				// checks in moveUpNoise and moveDownNoise.
				btnMoveUpNoise.setEnabled(image.getNoises().contains(noise));
				btnMoveDownNoise.setEnabled(image.getNoises().contains(noise));
			}
			if(e.getClickCount()==2)
			{
				// With nothing selected, a double click also passes null, which opens a new noise.
				showNoiseManager(lstNoises.getSelectedValue());
			}
				
			
		} catch (Exception ex) {
			SOSKernel.fireError(getClass().getName(),"mouseClicked()",ex);
		}
	}
	
	/**
	 * Draws every row with this one opaque label. Image noises are shown in black as their 1-based
	 * evaluation rank plus a period and the name, other specs noises in dark grey inside
	 * parentheses, and global noises in bold.
	 */
	static class NoiseListCellRenderer extends JLabel implements ListCellRenderer
	{
		private static final long serialVersionUID = 1L;
		final NoisesDialog owner;
	
	  public NoiseListCellRenderer(NoisesDialog dialog) 
	  {
	    owner = dialog;
	    this.setOpaque(true);
	  }
	
	  public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) 
	  {
	    if (value instanceof SNoise) 
	    {
	    	SNoise noise = (SNoise)value;
	    	setFont(noise.isGlobal() ? UI.FONT_BOLD : UI.FONT_PLAIN);
	    	// Reads the owner's image, which fillContent sets before adding any row.
	    	if(owner.image.getNoises().contains(noise))
	    	{
	    		setForeground(Color.black);
	    		setText(new StringBuffer().append(owner.image.getNoises().indexOf(noise)+1).append(". ").append(value.toString()).toString());
	    	}
	    	else
	    	{
	    		setForeground(Color.darkGray);
	    		setText(new StringBuffer().append("(").append(value.toString()).append(")").toString());
	    	}
	    	// The background is reset on each call because the same label paints every row.
	    	setBackground(isSelected ? Color.lightGray : Color.white);
	    } 
	    else 
	      setText("?");
	    return this;
	  }
	}

	public void mouseEntered(MouseEvent e) 	{	}
	public void mouseExited(MouseEvent e) {	}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	/**
	 * Becoming visible is what fills the list, since fillContent does nothing while the dialog is
	 * hidden.
	 */
	public void onDialogBecomeVisible() {	fillContent();	}
	public void onSimulationComponentsChanged() {}
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}
	public void onSimulationImageChanged(SImage newImage) {fillContent();}
	public void onSimulationStageChanged(int iSimulationState) {}
	/**
	 * Apply cannot start the generator while a simulation is running.
	 */
	public void onSimulationStateChanged(boolean blIsSimulating) {btnUpdate.setEnabled(!blIsSimulating);}
}
