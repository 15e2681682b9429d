/*
 * Builds the simulation window's menu bar and sends menu clicks on to the simulation frame or
 * specs held by the shared environment. The constructor creates the menus and items with this
 * object as their listener, and disables Open, Save, Save as and both export items. setMenuState
 * later switches items and whole menus depending on whether a simulation is loaded.
 * actionPerformed matches the event source against the stored items in turn, and treats any other
 * menu item's action command as an image format name. Exceptions in these steps are reported to
 * SOSKernel.fireError instead of propagating.
 */
package ui.simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import kernel.SOSKernel;

import ressources.Icons;

import simulation.SEnv;
import simulation.SSpecs;

import ui.UI;

/**
 * Menu bar that listens to its own items; each item is kept in a field so actionPerformed can
 * identify the clicked one by reference.
 */
public class SMenu
	extends JMenuBar
	implements ActionListener {
	
	////////////////////
	// Private Vars.
	////////////////////
	
	private static final long serialVersionUID	= 1L;
	/**
	 * Shared environment used only by actionPerformed to reach the frame and specs; if it is null,
	 * a click raises an exception that is reported through fireError.
	 */
	private SEnv env = null;

	/**
	 * Top-level menus; setMenuState enables or disables Images, Stages and Windows as whole menus.
	 */
	private JMenu mnuSimulation = null;
	private JMenu mnuImages = null;
	private JMenu mnuStages = null;
	private JMenu mnuWindows = null;
	private JMenu mnuAbout = null;
	
	/**
	 * Submenu filled during construction with at most one item per accepted image writer format.
	 */
	private JMenu mnuImagesExport = null;
	private JMenu mnuSimulationExemples = null;
	
	/**
	 * New, Example 1 and Close are switched by setMenuState; in this class, Open, Save, Save as
	 * and the exports are not changed after the constructor disables them.
	 */
	private JMenuItem mnuSimulationNew = null;
	private JMenuItem mnuSimulationOpen = null;
	private JMenuItem mnuSimulationClose = null;
	
	private JMenuItem mnuSimulationSave = null;
	private JMenuItem mnuSimulationSaveAs = null;
	private JMenuItem mnuSimulationQuit = null;
	
	private JMenuItem mnuSimulationExportAsTXT = null;
	private JMenuItem mnuSimulationExportAsFITS = null;
	
	private JMenuItem mnuSimulationExemplesEx1 = null;
	
	private JMenuItem mnuImagesCloneImage = null;
	private JMenuItem mnuImagesDeleteImage = null;
	
	private JMenuItem mnuStagesProperties = null;
	private JMenuItem mnuStagesNormalization = null;
	private JMenuItem mnuStagesDistribution = null;
	private JMenuItem mnuStagesGeneration = null;
	private JMenuItem mnuStagesNoisification = null;
	private JMenuItem mnuStagesInformation = null;
	private JMenuItem mnuStagesPixelInfos = null;
	
	private JMenuItem mnuWindowsShowAll = null;
	private JMenuItem mnuWindowsHideAll = null;
	
	private JMenuItem mnuAboutInformation = null;
	

	////////////////////
	// Constructeur
	////////////////////
	
	/**
	 * Constructeur
	 */	
	public SMenu(SEnv env) {
		super();
		
		// All construction sits in one try block, so a failure is reported and leaves the bar
		// holding only the menus added before it.
		try {
			// init vars.
			this.env = env;
			
			//-> menu simulation
			mnuSimulation = new JMenu ("Simulation");
			// -> menu simulation / exemple
			mnuSimulationExemplesEx1  	 =	UI.createMenuItem ("Exemple 1", this, null);
			// The example item is added first, above New, in the Simulation menu.
			mnuSimulation.add (mnuSimulationExemplesEx1);
			mnuSimulation.add (mnuSimulationNew  =	UI.createMenuItem ("Nouvelle", this, null));
			mnuSimulation.add (mnuSimulationOpen = UI.createMenuItem ("Ouvrir", this, null));
			mnuSimulationOpen.setEnabled(false);
			mnuSimulation.add (mnuSimulationClose =	UI.createMenuItem ("Fermer", this, null));
			mnuSimulation.addSeparator();
			mnuSimulation.add (mnuSimulationSave  =	UI.createMenuItem ("Enregistrer", this, null));
			mnuSimulationSave.setEnabled(false);
			mnuSimulation.add (mnuSimulationSaveAs  =	UI.createMenuItem ("Enregistrer sous...", this, null));
			mnuSimulationSaveAs.setEnabled(false);
			mnuSimulation.addSeparator();
			mnuSimulation.add (mnuSimulationExportAsTXT  =	UI.createMenuItem ("Exporter au format TXT", this, null));
			mnuSimulationExportAsTXT.setEnabled(false);
			mnuSimulation.add (mnuSimulationExportAsFITS  =	UI.createMenuItem ("Exporter au format FITS", this, null));
			mnuSimulationExportAsFITS.setEnabled(false);
			mnuSimulation.addSeparator();
			mnuSimulation.add (mnuSimulationQuit  =	UI.createMenuItem ("Quitter", this, null));
			add (mnuSimulation);
			
			//-> menu images
			mnuImages = new JMenu ("Images");
			mnuImages.add (mnuImagesCloneImage  =	UI.createMenuItem ("Dupliquer l'image", this, null));
			mnuImages.add (mnuImagesDeleteImage =	UI.createMenuItem ("Supprimer l'image", this, null));
			mnuImages.addSeparator();
			// -> menu images / export
			mnuImagesExport = new JMenu ("Exporter l'image");
			JMenuItem itemFormat = null;
			// ImageIO may list one format under several spellings and cases, so names are
			// upper-cased before the duplicate check.
			String[] formats = ImageIO.getWriterFormatNames(); 
			// Holds the upper-cased names that already have an item, so each format gets only one
			// entry.
			Vector formatList = new Vector();
			for (int i = 0; i < formats.length; i++) {
				String strFormat = formats[i].toUpperCase();
				// For example, jpg and JPG both become JPG; the second is found in formatList and
				// skipped.
				if (formatList.indexOf (strFormat) < 0) {
					// support d'un nouveau format
					if ("JPG".equals(strFormat) || "PNG".equals(strFormat)) {
						formatList.add (strFormat);
						itemFormat = UI.createMenuItem (new StringBuffer("Image ").append(strFormat).toString(), this, null);
						// The command is the upper-case name; the fallback branch of
						// actionPerformed lowercases it, so PNG reaches saveImage as png.
						itemFormat.setActionCommand (strFormat);
						mnuImagesExport.add (itemFormat);					
					}
				}
			}
			mnuImages.add (mnuImagesExport);
			add (mnuImages);
		
			//-> menu étapes
			mnuStages = new JMenu ("Etapes");
			mnuStages.add (mnuStagesProperties 	 = 	UI.createMenuItem ("Propriétés...", this, Icons.MENU_PROPERTIES));
			mnuStages.add (mnuStagesDistribution   =  	UI.createMenuItem ("Objets...", this, Icons.MENU_MANAGE_OBJECTS));
			mnuStages.add (mnuStagesGeneration   =  	UI.createMenuItem ("Générer...", this, Icons.MENU_GENERATE_OBJECTS));
			mnuStages.add (mnuStagesNoisification  =  	UI.createMenuItem ("Bruits...", this, Icons.MENU_BACK_NOISE));
			mnuStages.add (mnuStagesNormalization =		UI.createMenuItem ("Normalisation...", this, Icons.MENU_NORMALIZE));
			mnuStages.addSeparator();
			mnuStages.add (mnuStagesPixelInfos   =  	UI.createMenuItem ("Pixel infos...", this, Icons.MENU_INTENS_STATS));
			mnuStages.add (mnuStagesInformation  =  	UI.createMenuItem ("Informations...", this, Icons.MENU_INFOS));
			
			add (mnuStages);
			
			//-> menu fenètres
			mnuWindows = new JMenu ("Fenêtres");
			mnuWindows.add (mnuWindowsShowAll =		UI.createMenuItem ("Toutes visibles", this, null));
			mnuWindows.add (mnuWindowsHideAll =		UI.createMenuItem ("Toutes cachées", this, null));
			add (mnuWindows);
			
			//-> menu a propos
			mnuAbout = new JMenu (" ? ");
			mnuAbout.add (mnuAboutInformation =		UI.createMenuItem ("A propos...", this, Icons.MENU_ABOUT));
			add (mnuAbout);
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "SMenu()", ex);
		}
	}
	
	////////////////////
	// Methodes
	////////////////////
	
	/**
	 * Affectation de l'état du menu
	 */	
	public final void setMenuState (boolean isSimulationActive) {
		// When active, New and Example 1 are disabled and Close is enabled; when inactive, the
		// reverse. The Simulation menu itself is never disabled here, so Quit stays reachable. If
		// the constructor failed partway, a null item makes this report an error.
		try {
			mnuSimulationNew.setEnabled (!isSimulationActive);
			mnuSimulationExemplesEx1.setEnabled (!isSimulationActive);
			mnuSimulationClose.setEnabled (isSimulationActive);
			
			mnuImages.setEnabled (isSimulationActive);

			mnuStages.setEnabled (isSimulationActive);
			
			mnuWindows.setEnabled (isSimulationActive);
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "setMenuState()", ex);
		}
	}
	
	/**
	 * Gère les actions du menu
	 */
	public final void actionPerformed(ActionEvent ae) {
		// Sources are compared by identity; the final instanceof branch must stay last, because it
		// would otherwise catch every item listed above it.
		try {
			if (ae.getSource() == mnuSimulationNew) {
				// New and Example 1 differ only in the fill constant passed to loadSimulation.
				env.getSimFrame().loadSimulation(SSpecs.FILL_EMPTY);
			} else if (ae.getSource() == mnuSimulationExemplesEx1) {
				env.getSimFrame().loadSimulation(SSpecs.FILL_EXEMPLE_1);
			} else if (ae.getSource() == mnuSimulationClose) {
				env.getSimFrame().closeSimulation();
			} else if (ae.getSource() == mnuSimulationQuit) {
				env.getSimFrame().quitSimulation();
			} else if (ae.getSource() == mnuSimulationExportAsTXT) {
				// TXT export goes through saveSimulation, while FITS opens a dialog.
				env.getSimFrame().saveSimulation();
			} else if (ae.getSource() == mnuSimulationExportAsFITS) {
				env.getSimFrame().showFITSExportDialog();
			} else if (ae.getSource() == mnuImagesCloneImage) {
				// Image items act on the specs object, not on the frame.
				env.getSimSpecs().duplicateImage();
			} else if (ae.getSource() == mnuImagesDeleteImage) {
				env.getSimSpecs().deleteImage();
			} else if (ae.getSource() == mnuStagesProperties) {
				env.getSimFrame().togglePropertiesDialog(true);
			} else if (ae.getSource() == mnuStagesDistribution) {
				env.getSimFrame().toggleDistributionDialog(true);
			} else if (ae.getSource() == mnuStagesGeneration) {
				env.getSimFrame().toggleGenerationDialog(true);
			} else if (ae.getSource() == mnuStagesNoisification) {
				env.getSimFrame().toggleNoisesDialog(true);
			} else if (ae.getSource() == mnuStagesNormalization) {
				env.getSimFrame().toggleNormalizationDialog(true);
			} else if (ae.getSource() == mnuStagesPixelInfos) {
				env.getSimFrame().togglePixelInfosDialog(true);
			} else if (ae.getSource() == mnuStagesInformation) {
				env.getSimFrame().toggleInformationsDialog(true);
			} else if (ae.getSource() == mnuWindowsShowAll) {
				env.getSimFrame().windowsShowAll();
			} else if (ae.getSource() == mnuWindowsHideAll) {
				env.getSimFrame().windowsHideAll();
			} else if (ae.getSource() == mnuAboutInformation) {
				env.getSimFrame().showAboutDialog();
			} else if (ae.getSource() instanceof JMenuItem) {
				// export de l'image au format porté par la commande
				JMenuItem item = (JMenuItem)ae.getSource();
				// An empty or null command is ignored; clicking the item labeled Image PNG calls
				// saveImage with png.
				if (item.getActionCommand() != null && item.getActionCommand().length() > 0) {
					env.getSimFrame().saveImage (item.getActionCommand().toLowerCase());
				}
			}
			
		} catch (Exception ex) {
			SOSKernel.fireError (getClass().getName(), "actionPerformed()", ex);
		}
	}
}
