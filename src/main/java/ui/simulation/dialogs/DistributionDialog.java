/*
 * Lets the user choose how objects are distributed: either one of the specification's distribution
 * functions, drawn on a graph canvas, or a free-text distribution script edited in place. Changing
 * the combo box calls toggleDistributionMode, which swaps the middle panel between the graph and
 * the script panel. The "+" button opens a popup whose items insert template text or function
 * names into the script at the selection. The update button writes the choice back to the shared
 * SSpecs fields, discards the current sources, flags every image for the distribution stage and
 * runs the generator.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import kernel.SOSGenerator;
import kernel.SOSKernel;
import kernel.functions._Function;

import ressources.Lang;

import simulation.SEnv;
import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SImage;

import ui.UI;
import ui.common.GraphCanvas;
import ui.simulation.SOSDialog;
import ui.simulation.SOSFrame;
import ui.simulation.managers.DistribFuncsManager;

/**
 * Class DistributionDialog.
 * Dialog used to choose the distribution function and edit the distribution script.
 * 
 * @see ui.simulation.managers.DistribFuncsManager(SEnv, int, int)
 */
public class DistributionDialog extends SOSDialog implements _SSpecsListener, ActionListener
{
	
	//VERSION NUMBER AND STREAM
	private static final long serialVersionUID = 1L;

	// COMPONENTS
	private JPanel pnlMiddle = null;
	/**
	 * Holds one entry per distribution function, then one script entry, so a selected index equal
	 * to the function count means script mode.
	 */
	private JComboBox optFuncDist = null;
	
	// GRAPH SECTION
	private GraphCanvas cvDistrib = null;
	
	// SCRIPT SECTION
	private JPanel pnlScript = null;
	/**
	 * Opens the popup rather than acting directly; the popup's items are what edit the script.
	 */
	private JButton btnAdd = null;
	private JTextArea txtScript = null;
	/**
	 * Every item that carries text uses that text as its action command, and actionPerformed
	 * splices that command into txtScript.
	 */
	private JPopupMenu popup = null;
	
	// BUTTONS
	private JButton btnUpdate = null;
	/**
	 * Leads to showFunctionsEditor, but buildContent creates it disabled.
	 */
	private JButton btnEditor = null;
	
	/**
	 * Class constructor.
	 * 
	 * @param sEnv
	 */
	public DistributionDialog(SEnv sEnv)
	{
		
		super(sEnv, Lang.STR_TITLE_MANAGE_OBJECTS, true, 3, SOSDIALOG_MODE_WINDOW);
		
		try{
			
			env.getSimSpecs().addSpecsListener(this);
			buildContent();
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "ObjectsDialog()", ex);
			
		}
		
	}
	
	/**
	 * Builds the content of this dialog.
	 */
	private final void buildContent()
	{
		
		try{
			
			// THE INSIDE CONTENT PART
			BorderLayout layout = new BorderLayout();
			JPanel theInsideContent = UI.createPanel(layout);
			// The gap is set after the panel is created, which still works because the panel keeps
			// this same layout instance.
			layout.setVgap(3);
			
				// TOP : the function dist. opt. list
				JPanel pnlTitle = UI.createPanel(new BorderLayout());
				
					pnlTitle.add(UI.createLabel("Mode de distribution :", UI.FONT_PLAIN_ITALIC), BorderLayout.NORTH);
					// The list is filled from the specification's distribution functions at build
					// time. Its indices must stay aligned with getDistributionFunctions(), because
					// toggleDistributionMode and saveValues use the selected index directly. The
					// entry after the functions selects the distribution script.
					pnlTitle.add(optFuncDist = UI.createComboBox(env.getSimSpecs().getDistributionFunctions().toArray(), 
							this, 0), BorderLayout.CENTER);
					optFuncDist.addItem("Script de distribution");
					
				theInsideContent.add(pnlTitle, BorderLayout.NORTH);
				
				// MIDDLE
				pnlMiddle = UI.createPanel(new BorderLayout(), new Dimension(200, 200));
				// pnlMiddle starts empty; toggleDistributionMode fills it with either cvDistrib or
				// pnlScript.
				theInsideContent.add(pnlMiddle, BorderLayout.CENTER);
				
				// THE DISTRIBUTION GRAPH CANVAS
				cvDistrib = new GraphCanvas(-8.0, 4.0, 1.0, 0.2);
				cvDistrib.setYPolicy(-3.0, 10.0, 1.0, 0.2);
				// buildPopupMenu gives each preview canvas these same axis policies and scale, so
				// the previews and the main graph look alike.
				cvDistrib.setScale(GraphCanvas.SCALE_BOTH_LOG);
				
				// THE SCRIPT PANEL
				pnlScript = UI.createPanel(layout = new BorderLayout());
				// layout now refers to the script panel's new BorderLayout, so this gap does not
				// touch the inside content panel.
				layout.setVgap(3);
					
					JPanel pnlTop = UI.createPanel(new BorderLayout());
					pnlTop.add(UI.createLabel("Script \u00e9valu\u00e9 de haut en bas", UI.FONT_PLAIN_ITALIC), BorderLayout.CENTER);
					// The small "+" button's only job is to show the popup at its right edge.
					pnlTop.add(btnAdd = UI.createButton("+", this, UI.SIZE_SMALL_ICON), BorderLayout.EAST);
					pnlScript.add(pnlTop, BorderLayout.NORTH);
					
					// THE SCRIPT TEXT AREA
					pnlScript.add(UI.createScrollPane(txtScript = UI.createTextArea(env.getSimSpecs().DISTRIBUTION_SCRIPT), 
							null), BorderLayout.CENTER);
					
			// THE BUTTONS PANEL
			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, 
					GridBagConstraints.BOTH, new Insets(0, 3, 0, 0), 0, 0);
			JPanel pnlButtons = UI.createPanel(new GridBagLayout());
			// This empty filler in column 0 has weightx 1, against 0.1 for each button, so it
			// takes most of the spare width and pushes both buttons to the right.
			pnlButtons.add(UI.createPanel(null), constraints);
			
				// THE EDITOR BUTTON
				constraints.weightx = 0.1;
				constraints.gridx++;
				pnlButtons.add(btnEditor = UI.createButton("Editer les fonctions", this, null), constraints);
				// Because it starts disabled, showFunctionsEditor cannot be reached from this
				// dialog as built.
				btnEditor.setEnabled(false);
				
				// THE UPDATE BUTTON
				constraints.gridx++;
				pnlButtons.add(btnUpdate = UI.createButton("Redistribuer", this, null), constraints);
				
			theInsideContent.add(pnlButtons, BorderLayout.SOUTH);
				
			constraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
					new Insets(3, 3, 3, 3), 0, 0);
			// The outer grid-bag panel only adds a 3-pixel margin around the inside content.
			theContent = UI.createPanel(new GridBagLayout());
			theContent.add(theInsideContent, constraints);
			
			buildPopupMenu();
			
			// Restores the saved mode. With three functions, script type selects index 3, the
			// script entry. Otherwise the stored DISTRIBUTION_FUNCTION_INDEX is selected.
			optFuncDist.setSelectedIndex(env.getSimSpecs().DISTRIBUTION_TYPE == SSpecs.DISTRIBUTION_TYPE_SCRIPT
					? env.getSimSpecs().getDistributionFunctions().size() : env.getSimSpecs().DISTRIBUTION_FUNCTION_INDEX);
			// Called directly so the middle panel is filled whether or not the selection change
			// above reached actionPerformed.
			toggleDistributionMode();
			onContentBuilded();
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "buildContent()", ex);
			
		}
		
	}
	
	/**
	 * Builds popup menu.
	 */
	private final void buildPopupMenu()
	{
		
		try{
			
			// A new popup replaces any earlier one, so a rebuild after the functions editor shows
			// the current function list.
			popup = new JPopupMenu();
			
				popup.add(UI.createLabel(" Ajouter...", UI.FONT_BOLD));
				popup.addSeparator();
					popup.add(UI.createLabel(" Objets ponctuels", UI.FONT_PLAIN_ITALIC));
						// The label and the action command are the same text, so the inserted text
						// matches what the user sees.
						popup.add(UI.createMenuItem("[ x_range ; y_range ; flux_range ; number ]", this, null, 
								"[ x_range ; y_range ; flux_range ; number ]"));
						popup.add(UI.createMenuItem("[ x ; y ; 1e3 ; 1 ]", this, null, "[ x ; y ; 1e3 ; 1 ]"));
						popup.add(UI.createMenuItem("[ 0..XMAX ; 0..YMAX ; 1e2..1e4 ; 10 ]", this, null, 
								"[ 0..XMAX ; 0..YMAX ; 1e2..1e4 ; 10 ]"));
				popup.addSeparator();
					popup.add(UI.createLabel(" Fonctions de distribution", UI.FONT_PLAIN_ITALIC));
					_Function func = null;
					JMenu mnuDistribFunction = null;
					
					// This local variable shadows the field: each submenu gets its own canvas
					// holding one function, and the main graph is left alone.
					GraphCanvas cvDistrib;
					for(int i = 0; i < env.getSimSpecs().getDistributionFunctions().size(); i++){
						
						func = (_Function)env.getSimSpecs().getDistributionFunctions().get(i);
						
						mnuDistribFunction = new JMenu(func.getDescription());
						cvDistrib = new GraphCanvas(-8.0, 4.0, 1.0, 0.2);
						cvDistrib.setYPolicy(-3.0, 10.0, 1.0, 0.2);
						cvDistrib.setScale(GraphCanvas.SCALE_BOTH_LOG);
						cvDistrib.setPreferredSize(new Dimension(350, 200));
						cvDistrib.clearFunctions();
						cvDistrib.addFunction(func);
						
						// The action command is the function's name, and that name is what
						// actionPerformed inserts into the script.
						mnuDistribFunction.add(UI.createMenuItem("Ajouter", this, null, func.getName()));
						mnuDistribFunction.addSeparator();
						mnuDistribFunction.add(cvDistrib);
						
						popup.add(mnuDistribFunction);
						
					}

					popup.addSeparator();
					// Unlike the other items, this one gets null instead of this dialog as its
					// listener.
					popup.add(UI.createMenuItem("Annuler", null, null));
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "buildPopupMenu()", ex);
			
		}
		
	}
	
	/**
	 * Shows the graph of the selected distribution function, or the distribution script.
	 */
	private final void toggleDistributionMode()
	{
		
		try{
			
			// Clearing first keeps exactly one child in the middle panel after each toggle.
			pnlMiddle.removeAll();
			if(optFuncDist.getSelectedIndex() == env.getSimSpecs().getDistributionFunctions().size()){
				pnlMiddle.add(pnlScript, BorderLayout.CENTER);
			}else{
				pnlMiddle.add(cvDistrib, BorderLayout.CENTER);
				cvDistrib.clearFunctions();
				// Any index outside the list throws, and the error goes to fireError.
				cvDistrib.addFunction((_Function)env.getSimSpecs().getDistributionFunctions().
						get(optFuncDist.getSelectedIndex()));
			}
			
			// The panel's children changed, so updateUI is called so the new child is laid out and
			// painted.
			pnlMiddle.updateUI();
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "toggleDistributionMode()", ex);
			
		}
		
	}
	
	/**
	 * Shows the functions manager panel.
	 */
	private final void showFunctionsEditor()
	{
		
		try{
			
			// Places the manager 20 pixels right of and below this dialog's on-screen corner.
			DistribFuncsManager fm = new DistribFuncsManager(env, 
					getLocationOnScreen().x + 20, getLocationOnScreen().y + 20);
			
			// retournedValue is read as soon as setVisible returns.
			fm.setVisible(true);
			
			// Any result other than BUTTON_OK leaves the popup and the combo box unchanged.
			if(fm.retournedValue() != SOSFrame.BUTTON_OK){
				
				return;
				
			}
			
			// ONLY WHEN THE MANAGER RETURNED 1,
			
				// WE REBUILD THE POPUP MENU
				buildPopupMenu();
			
				// WE SET A NEW DISTRIB. FUNCTIONS MODEL,
				optFuncDist.removeAllItems();
				optFuncDist.setModel(new DefaultComboBoxModel(env.getSimSpecs().getDistributionFunctions().toArray()));
				optFuncDist.addItem("Editer les fonctions");
				
				// AND SET THE FIRST ENTRY FUNCTION AS SELECTED.
				optFuncDist.setSelectedIndex(0);
		
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "showFunctionsEditor()", ex);
			
		}
		
	}
	
	/**
	 * Saves the current settings.
	 */
	private final void saveValues()
	{
		
		try{
			
			// The script text is saved in both modes, so script edits survive switching to a
			// function.
			env.getSimSpecs().DISTRIBUTION_SCRIPT = txtScript.getText();
			if(optFuncDist.getSelectedIndex() == env.getSimSpecs().getDistributionFunctions().size()){
				env.getSimSpecs().DISTRIBUTION_TYPE = SSpecs.DISTRIBUTION_TYPE_SCRIPT;
			}else{
				env.getSimSpecs().DISTRIBUTION_TYPE = SSpecs.DISTRIBUTION_TYPE_FUNCTION;
				// The function index is only written in function mode. In script mode the last
				// chosen function index is kept, so going back to functions restores it.
				env.getSimSpecs().DISTRIBUTION_FUNCTION_INDEX = optFuncDist.getSelectedIndex();
			}
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "saveValues()", ex);
			
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent ae)
	{
		
		// SOSDialog's own handling runs first for every event, and then this dialog checks its own
		// sources.
		super.actionPerformed(ae);
		
		try{
			
			// Each branch matches one source and returns, so at most one action runs per event.
			if(ae.getSource() == optFuncDist){
				
				toggleDistributionMode();
				
				return;
				
			}
			
			if(ae.getSource() == btnAdd){
				
				// Shows the popup at the button's right edge, level with its top.
				popup.show(btnAdd, btnAdd.getWidth(), 0);
				
				return;
				
			}
			
			if(ae.getSource() == btnUpdate){
				
				saveValues();
				
				// Existing sources are discarded before the images are flagged and regenerated.
				env.getSimSpecs().getSourcesManager().getSources().clear();
				// Every image, not just the current one, is flagged to redo the distribution
				// stage.
				for(int iImgNb = 0; iImgNb < env.getSimSpecs().getImagesCount(); ++iImgNb){
					env.getSimSpecs().getImageAt(iImgNb).setNeedGenerateStage(SSpecs.STAGE_DISTRIBUTION, true);
				}
				// saveValues ran first, so the generator reads the mode, index and script just
				// taken from the dialog.
				SOSGenerator.generate(env);
				
				return;
				
			}
			
			if(ae.getSource() == btnEditor){
				
				showFunctionsEditor();
				
				return;
				
			}
			
			// Any other source that is not a menu item is ignored. For a menu item, its command
			// replaces the selection: text "abcd" with 1..3 selected and command "[ x ; y ; 1e3 ;
			// 1 ]" becomes "a[ x ; y ; 1e3 ; 1 ]d". With no selection, start equals end, so the
			// command is inserted at the caret.
			if(!(ae.getSource() instanceof JMenuItem)) return;
			else{
				
				// REPLACES THE SELECTED TEXT WITH THE MENU ITEM'S COMMAND
				txtScript.setText(txtScript.getText().substring(0, txtScript.getSelectionStart()) + 
						((JMenuItem)ae.getSource()).getActionCommand() + 
						txtScript.getText().substring(txtScript.getSelectionEnd(), txtScript.getText().length()));
				
				// Gives focus back to the script so the user can keep typing after the insertion.
				txtScript.requestFocus();
				
			}
			
		}catch(Exception ex){
			
			SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex);
			
		}
		
	}

	/**
	 * No reaction to component, generation-count, stage or image changes; only simulation state
	 * matters here.
	 */
	public void onSimulationComponentsChanged()
	{}
	
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber)
	{
		
		
		
	}

	public void onSimulationStageChanged(int iSimulationState)
	{}

	/**
	 * Redistributing is blocked while a simulation runs.
	 */
	public void onSimulationStateChanged(boolean blIsSimulating)
	{
		
		btnUpdate.setEnabled(!blIsSimulating);
		
	}

	public void onSimulationImageChanged(SImage newImage)
	{}
	
}
