/*
 * Shows and edits the properties of the simulation's current image: zone size, pixel resolution,
 * mono filter, exposure time and telescope diameter. The constructor builds the form and registers
 * the dialog as a specs listener. fillContent copies the current image's values into the fields,
 * and it runs when the dialog becomes visible and when the image changes. The image it loads is
 * kept in the image field, which saveSimulation and showFiltersEditor later write to or read from.
 * Saving parses each field into that image, and applying saves and then regenerates the
 * simulation.
 */
package ui.simulation.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import kernel.SOSGenerator;
import kernel.SOSKernel;

import ressources.Lang;

import simulation.SEnv;
import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SFilter;
import simulation.components.SImage;

import ui.UI;
import ui.simulation.SOSDialog;
import ui.simulation.SOSFrame;
import ui.simulation.managers.FilterManager;

/**
 * Cette boite de dialogue permet de modifier l'ensemble des propriètés de la simulation
 * grâce à des listes déroulantes et des saisies de texte.
 */
public class PropertiesDialog extends SOSDialog implements _SSpecsListener, ActionListener {
    /**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * btnSave only writes the edited values into the image, while btnUpdate writes them and then
	 * runs the generator.
	 */
	private JButton btnSave              = null;
    private JButton btnUpdate            = null;

    /**
     * These fields show "-" until fillContent runs, and saveSimulation parses their text back into
     * numbers.
     */
    private JTextField txtSizeX          = null;
    private JTextField txtSizeY          = null;
    private JTextField txtPixelSize      = null;
    private JTextField txtObsTime        = null;
    private JTextField txtTelecDiam      = null;

    /**
     * Its model is built from the simulation's filter list, and saveSimulation uses the selected
     * index to look up that same list, so both must keep the same order.
     */
    private JComboBox  optMonoFilter     = null;
    
    private JButton btnEditFilter        = null;
    private JButton btnAddFilter         = null;
    private JButton btnRemoveFilter      = null;
    
    /**
     * Image loaded by the last fillContent. It stays null until the dialog is first shown while
     * visible.
     */
    private SImage image                 = null;
    

    /**
     * Constructeur de l'interface graphique.
     * @param sEnv contient les références à l'environnement.
     */
    public PropertiesDialog(SEnv sEnv) {
        // The remaining arguments are passed through to SOSDialog unchanged.
        super(sEnv, Lang.STR_TITLE_PROPERTIES, false, SOSFrame.BUTTONS_CLOSE, SOSDIALOG_MODE_LEFT_LATERAL);

        try {
	    	// The components are built before the dialog registers as a listener, so any callback
	    	// that arrives finds them already created.
	    	buildContent();          
	        env.getSimSpecs().addSpecsListener(this);
	        onContentBuilded();
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "PropertiesDialog()", ex); }
    }

    /**
     * Cette méthode créé le contenu de la boîte de dialogue, ses labels et éléments
     * graphiques permettant d'altérer les données.
     */
    private final void buildContent() {
        try {
	       // A single constraints object is moved row by row across three columns: labels go in
	       // column 0 and inputs in columns 1 and 2.
	       GridBagConstraints c =new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3,3,0,3),0,0);
	       theContent = UI.createPanel(new GridBagLayout());

           /* SIMULATION */
           c.gridwidth = 2;
           theContent.add(UI.createLabel(Lang.STR_OPT_IMAGE_TITLE_ZONE, UI.FONT_BOLD), 													c); c.gridwidth = 1;
           c.gridy++; c.gridx = 0;
           
           /* SIMULATION ZONE */
           theContent.add(UI.createLabel("  "+Lang.STR_OPT_IMAGE_ZONE_SIZE, UI.FONT_PLAIN_ITALIC), 									c); c.gridx = 1;
           
           // Size X and Y each take one column on the same row, while the resolution field below
           // spans both columns.
           theContent.add(txtSizeX = new JTextField("-"), 																			c); c.gridx = 2;
           theContent.add(txtSizeY = new JTextField("-"), 																			c); c.gridy++; c.gridx = 0;		           
           theContent.add(UI.createLabel("  "+Lang.STR_OPT_IMAGE_ZONE_RES, UI.FONT_PLAIN_ITALIC),									  c); c.gridx = 1;c.gridwidth = 2;
           theContent.add(txtPixelSize = new JTextField("-"), 	  																	c); c.gridwidth = 1; c.gridy++; c.gridx = 0;
           
           /* Filtres */
           theContent.add(UI.createLabel("Filtre d'observation", UI.FONT_BOLD), 													c); c.gridy++; c.gridx = 0;
           theContent.add(UI.createLabel("  "+Lang.STR_OPT_IMAGE_COLOR_FILTER_MONO, UI.FONT_PLAIN_ITALIC), 						   	c); c.gridx = 1;c.gridwidth = 2;
           optMonoFilter = new JComboBox(); optMonoFilter.addActionListener(this);
           optMonoFilter.setModel(new DefaultComboBoxModel(env.getSimSpecs().getFilters()));
           theContent.add(optMonoFilter, 									 											c); c.gridwidth = 1; c.gridy++; c.gridx = 0;
           c.gridwidth = 3;
           // The filter buttons are created disabled, and nothing in this class enables them.
           btnEditFilter = UI.createButton("Editer", this, null);btnEditFilter.setEnabled(false);
           btnAddFilter = UI.createButton("+", this, UI.SIZE_SMALL_ICON);btnAddFilter.setEnabled(false);
           btnRemoveFilter = UI.createButton("-", this, UI.SIZE_SMALL_ICON);btnRemoveFilter.setEnabled(false);
           theContent.add(UI.createButtonsPanel(new JButton[] {btnEditFilter, btnAddFilter, btnRemoveFilter }), 		c); c.gridwidth = 1; c.gridy++; c.gridx = 0;
           
           /* Variables */
           theContent.add(UI.createLabel("Variables", UI.FONT_BOLD), 													c); c.gridy++; c.gridx = 0;
           theContent.add(UI.createLabel("  Temps de pause (s)", UI.FONT_PLAIN_ITALIC), 						   	c); c.gridx = 1;c.gridwidth = 2;
           theContent.add(txtObsTime = new JTextField("-"), 									 					c); c.gridwidth = 1; c.gridy++; c.gridx = 0;		           
           theContent.add(UI.createLabel("  Diamètre du télescope (m)", UI.FONT_PLAIN_ITALIC), 						c); c.gridx = 1;c.gridwidth = 2;
           theContent.add(txtTelecDiam = new JTextField("-"), 						 									c); c.gridwidth = 1; c.gridy++; c.gridx = 0;		           
           
           /* Boutons inférieurs de dialogue */
           c.gridwidth = 3;
           // Only the last row gets a bottom inset, which separates the button bar from the window
           // edge.
           c.insets = new Insets(3,3,3,3);
           btnSave = UI.createButton("Enregistrer", this, null); btnUpdate = UI.createButton("Appliquer", this, null);           
           theContent.add(UI.createButtonsPanel(new JButton[] {btnSave, btnUpdate }), 																c);
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "buildContent()", ex); }
    }

    /**
     * Cette méthode remplit les informations de la boîte de dialogue.
     */
    private final void fillContent() {
        try {
        	// A hidden dialog is not refreshed. Changes made while it is hidden are picked up
        	// later by onDialogBecomeVisible.
        	if (! isVisible()) return;
        	
        	this.image = env.getSimSpecs().getActualImage();
        	// The title uses a 1-based number, so image index 0 gives the title followed by " 1".
        	setTitle(Lang.STR_TITLE_PROPERTIES+" "+(env.getSimSpecs().getActualImageNumber()+1));
        	
        	    txtSizeX.setText(""+image.getImageSizeX());
                txtSizeY.setText(""+image.getImageSizeY());
                txtPixelSize.setText(""+image.getPixelResolution());
                
                // If the image's filter is not in the list, indexOf returns -1, and
                // setSelectedIndex(-1) clears the selection.
                optMonoFilter.setSelectedIndex(env.getSimSpecs().getFilters().indexOf(image.getFilterMono()));
                txtObsTime.setText(""+image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME));
                txtTelecDiam.setText(""+image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME));
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "fillContent()", ex); }
    }

    /**
     * Cette méthode permet de mettre à jour les informations de la simulation selon les
     * paramètres modifiés dans cette fenêtre.
     */
    private void saveSimulation() {
        try {
        	/* Modification des propriétés de l'image sélectionnée */
        	try {image.setFilterMono((SFilter)env.getSimSpecs().getFilters().get(optMonoFilter.getSelectedIndex()));} catch (Exception e) {}
	        try {image.setImageSizeX(Integer.parseInt(txtSizeX.getText()));} catch (Exception e) {}
			try {image.setImageSizeY(Integer.parseInt(txtSizeY.getText()));} catch (Exception e) {}
	        try {image.setPixelResolution(Double.parseDouble(txtPixelSize.getText()));} catch (Exception e) {}        
	        try {image.updateVariable(SSpecs.VAR_OBSERVATION_TIME_NAME, Double.parseDouble(txtObsTime.getText()));} catch (Exception e) {}        
	        try {image.updateVariable(SSpecs.VAR_TELESCOPE_DIAMETER_NAME, Double.parseDouble(txtTelecDiam.getText()));} catch (Exception e) {}            
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "saveSimulation()", ex); }
    }

    /**
     * Cette méthode permet de mettre à jour les informations de la simulation
     * et d'y appliquer les propriètés.
     */
    private void updateSimulation() { 
        try {
        	// The save step comes first so that the generator works from the values just entered.
        	saveSimulation();
        	SOSGenerator.generate(env);
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "updateSimulation()", ex); }
    }

    /**
     * Affiche la boite de dialogue permettant d'editer les filtres.
     */
    private final void showFiltersEditor() {
        try {
        	// The filter editor opens 20 pixels right of and below this dialog's position on
        	// screen. Its return value is read once setVisible has returned.
        	FilterManager fm = new FilterManager(env, getLocationOnScreen().x+20, getLocationOnScreen().y+20);
        	fm.setVisible(true);
        	 		
        	// The filter list is reloaded only when the editor returns BUTTON_OK, and the current image's
        	// filter is then reselected.
        	if (fm.retournedValue() == SOSFrame.BUTTON_OK) {
                // The old items are cleared before the model is rebuilt from the filter list that
                // the editor may have changed.
                optMonoFilter.removeAllItems();
        		optMonoFilter.setModel(new DefaultComboBoxModel(env.getSimSpecs().getFilters()));
        		optMonoFilter.setSelectedIndex(env.getSimSpecs().getFilters().indexOf(image.getFilterMono()));
        	}
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "showFiltersEditor()", ex); }
    }

    
    /* =================================================================
     * EVENEMENTS
     * ================================================================= */
    
    /**
     * Ecouteur de clics de souris et commandes des différents composants.
     */
    public final void actionPerformed(ActionEvent ae) {
        // The base class handles the event first, then this method dispatches on the source
        // component.
        super.actionPerformed(ae);

        try {
        
         // Changing the filter selection does nothing on its own. The choice is only stored when
         // Save or Apply is pressed.
         if (ae.getSource() == optMonoFilter) {
        	 
        } else if (ae.getSource() == btnUpdate) {
        	updateSimulation();
        	
        } else if (ae.getSource() == btnSave) {
        	saveSimulation();
        	
        }
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex); }
        
    }

    public void onDialogBecomeVisible()
    { fillContent(); }

    public void onSimulationStateChanged(boolean blIsSimulating)
    { 
        // Both buttons are disabled while a simulation runs, so the image cannot be changed and a
        // new generation cannot be started mid-run.
        btnUpdate.setEnabled(!blIsSimulating);
        btnSave.setEnabled(!blIsSimulating);
    }    
    public void onSimulationComponentsChanged()    {}
    public void onSimulationStageChanged(int iSimulationState) {}
    /**
     * Switching images reloads every field from the new current image, but only if the dialog is
     * visible.
     */
    public void onSimulationImageChanged(SImage newImage) { fillContent(); }
	public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber) {}

}
