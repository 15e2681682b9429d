package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import kernel.SOSKernel;
import kernel.maths.Maths;
import kernel.maths.Units;
import kernel.maths.conversions.FromElectPerPix;

import simulation.SEnv;
import simulation.SSpecs;
import simulation._SSpecsListener;
import simulation.components.SImage;
import simulation.components.SNoise;

import ui.UI;
import ui.simulation.SOSDialog;
import ui.simulation.editor.imagecanvas._ImageCanvasListener;

/**
 * Cette boite de dialogue permet l'affichage des informations de la simulation
 * sous le curseur de la souris.
 */
public class PixelInfosDialog extends SOSDialog implements _SSpecsListener, _ImageCanvasListener, ActionListener {
    /**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 
     * Définit la liste des unités sélectionnables par l'utilisateur.
     * @see PixelInfosDialog#cmbUnits
     */
    private static final Object[] AVAILABLE_UNITS = {Units.UNIT_JY_PER_PIXEL, Units.UNIT_JY_PER_STERAD, Units.UNIT_ELECT_PER_PIXEL};

    /** 
     * Elément d'image utilisé pour manipuler l'image sélectionnée.
     */
    private SImage image             = null;
    /** 
     * Panel contenant les valeurs des bruits.
     */
    private JPanel pnlNoises         = null;
    /** 
     * Contraintes utilisées par le layout pour placer les informations.
     * @see PixelInfosDialog#pnlNoises
     */
    private GridBagConstraints cNoises = null;
    /** 
     * Label qui affichent la position et la couleur du pixel.
     */
    private JLabel lblPosAndColor    = null;
    /** 
     * Label qui affichent le nombre d'électrons correspondant au signal de l'objet seul.
     */
    private JLabel lblObjects        = null;
    /** 
     * Label qui affichent le nombre totale de photons reçus (objets et bruits).
     */
    private JLabel lblTotal          = null;
    
    /** 
     * Label représentant chaque valeur des bruits.
     * @see PixelInfosDialog#strNoises
     */
    private JLabel[] lblNoises       = null;
    /** 
     * Nom de chaque bruit.
     * @see PixelInfosDialog#lblNoises
     */
    private String[] strNoises      = null;

    /** 
     * Combo déroulant permettant le choix de l'unitée des valeurs retournées dans cette boîte de dialogue.
     * @see PixelInfosDialog#AVAILABLE_UNITS
     */
    private JComboBox cmbUnits       = null;
    /** 
     * Case à cocher qui permet d'arrondir les valeurs afin de faciliter la lecture dans le cas d'une utilisation grand public.
     */
    private JCheckBox chkArrondir    = null;

    /** 
     * Dernière position en x connue du curseur de la souris.
     * @see PixelInfosDialog#iLastY
     */
    private int iLastX               = -1;
    /** 
     * Dernière position en y connue du curseur de la souris.
     * @see PixelInfosDialog#iLastX
     */
    private int iLastY               = -1;

    /**
     * Constructeur de l'interface graphique.
     * @param sEnv contient les références à l'environnement.
     */
    public PixelInfosDialog(SEnv sEnv) {
        // Title "Sonde"; the remaining arguments are passed through to SOSDialog unchanged.
        super(sEnv, "Sonde", true, 3, SOSDIALOG_MODE_WINDOW);

        try {
			// The content must be built before the listeners are registered, because a callback
			// reaches updateValues, and updateValues reads cmbUnits and the labels.
			buildContent();
			env.getSimSpecs().addSpecsListener(this);
			env.getSimFrame().getEditor().getImageCanvas().getImageZone().addImageCanvasListener(this);
			// buildContent already calls onContentBuilded, so this second call runs it a second
			// time after the listeners are attached.
			onContentBuilded();

        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "PixelInfosDialog()", ex); }
    }

    /**
     * Cette méthode créé le contenu de la boîte de dialogue, ses labels et éléments
     * graphiques permettant d'altérer les données.
     */
    private final void buildContent() {
        try {
            // These constraints are shared with fillContent, which keeps incrementing gridy on
            // them, so the noise rows stack down from wherever the last row was placed.
            cNoises           = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3,3,0,3),0,0);
            
            GridBagConstraints c  = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3,3,0,3),0,0);
            JPanel pnlWhiteContent = UI.createPanel(new GridBagLayout());
            
            pnlWhiteContent.add(UI.createLabel("  Unités : ", UI.FONT_PLAIN_ITALIC), c);
            c.gridx++;
            pnlWhiteContent.add(cmbUnits = UI.createComboBox(AVAILABLE_UNITS, this, 0), c);
            c.gridy++; c.gridx=0;            
            pnlWhiteContent.add(UI.createLabel("  Arrondir : ", UI.FONT_PLAIN_ITALIC), c);
            c.gridx++;
            pnlWhiteContent.add(chkArrondir = UI.createCheckBox(" ", this, env.getSimPrefs().getRoundPixelValues(), UI.FONT_PLAIN_ITALIC), c);
            c.gridx=0;            
            
			JPanel pnlObjects  = UI.createPanel(new GridBagLayout());
			pnlObjects.setOpaque(true); pnlObjects.setBackground(Color.black);
			JLabel lbl;
            pnlObjects.add(lbl=UI.createLabel("Position", UI.FONT_BOLD), cNoises);
            lbl.setForeground(Color.white);
            cNoises.gridy++;            
            pnlObjects.add(lblPosAndColor = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), cNoises);
            lblPosAndColor.setForeground(Color.white);
            cNoises.gridy++;
            pnlObjects.add(lbl = UI.createLabel("Objets", UI.FONT_BOLD), cNoises);            
            lbl.setForeground(Color.white);
            cNoises.gridy++;            
            pnlObjects.add(lblObjects = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), cNoises);
            lblObjects.setForeground(Color.white);
            cNoises.gridy++;
            pnlObjects.add(lblTotal = UI.createLabel("-", UI.FONT_PLAIN_MONOSPACED), cNoises);
            lblTotal.setForeground(Color.white);
            cNoises.gridy++;  
            
            // From here on the black panels span both columns of the white panel and have no
            // insets.
            c.gridwidth =2;
            c.gridx=0;c.gridy++;c.insets=new Insets(0,0,0,0);
            pnlWhiteContent.add(pnlObjects, c);
			// The "Bruits" heading goes at the next free row of pnlObjects; gridy is then reset so
			// that pnlNoises starts its own rows at 0.
			pnlObjects.add(lbl = UI.createLabel("Bruits", UI.FONT_BOLD), cNoises);            	
			lbl.setForeground(Color.white);
			cNoises.gridy=0;  
	         
            pnlNoises  = UI.createPanel(new GridBagLayout());            
            pnlNoises.setOpaque(true); pnlNoises.setBackground(Color.black);
            
            
            // This is called while the dialog is still hidden, so it returns at once; the noise
            // rows are filled in by onDialogBecomeVisible.
            fillContent();

            c.gridy++;                        
            pnlWhiteContent.add(pnlNoises, c);
            
            JPanel pnlBottom = UI.createPanel(null);
            pnlBottom.setOpaque(true);
            pnlBottom.setBackground(Color.black);

            
            theContent          = UI.createPanel(new BorderLayout());
            theContent.add(pnlWhiteContent, BorderLayout.NORTH);
            theContent.add(pnlBottom, BorderLayout.CENTER);

            onContentBuilded();
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "buildContent()", ex); }
    }

    /**
     * Cette méthode remplit les informations de la boîte de dialogue, certaines valeurs sont actualisées
     * également lorsque la souris se déplace sur l'image
     */
    private final void fillContent() {
        try {
        	// Rebuilding is skipped while the dialog is hidden; onDialogBecomeVisible triggers the
        	// rebuild later.
        	if (! isVisible()) return;
        	
            this.image = env.getSimSpecs().getActualImage();

            /* Ajout des composants de bruits */
            pnlNoises.removeAll();
            // lblNoises and strNoises always have the same length as the current image's noise
            // list. When there are no noises, or no image, both are null, and updateValues checks
            // for that null.
            if (this.image != null && this.image.getNoises().size() > 0) {
                this.lblNoises = new JLabel[image.getNoises().size()];
                this.strNoises = new String[image.getNoises().size()];
                
                for (int i=0; i<image.getNoises().size(); i++) {
                    SNoise noise = this.image.getNoises().getNoiseAt(i);
                    this.strNoises[i] = noise.getDescription();
                    this.lblNoises[i]=UI.createLabel("", UI.FONT_PLAIN_MONOSPACED);
                    lblNoises[i].setForeground(Color.white);
                    pnlNoises.add(lblNoises[i], cNoises);
                    cNoises.gridy++;
                }
            } else {
            	JLabel lbl = UI.createLabel("  Aucun", UI.FONT_PLAIN_MONOSPACED);
            	lbl.setForeground(Color.white);
            	this.lblNoises = null;
                this.strNoises = null;
                pnlNoises.add(lbl, cNoises);
            }
            
            // Forces the rebuilt noise rows to be laid out again.
            theContent.updateUI();
            // In window mode the height grows with the noise count. For example, 5 noises give
            // 260 + 6 × the label height, while 0 or 1 noise gives 260 + 1 label height. No image
            // counts as no noise.
            if (getActualWindowMode() == SOSDIALOG_MODE_WINDOW) {
            	int i = (this.image == null) ? 0 : this.image.getNoises().size();
            	theDialog.setSize(theDialog.getWidth(), 260 + (int)( (  (i == 0 || i == 1) ? 1 : i * 1.2) * lblObjects.getHeight()) );
            }            
            // Redraws the values at the last known cursor position. The initial value -1 falls
            // into the placeholder branch.
            updateValues(this.iLastX, this.iLastY);

        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "fillContent()", ex); }
    }

    /**
     * Cette méthode permet de modifier les informations des composants de la fenêtre,
     * selon la position du curseur de la souris, des unités choisies par l'utilisateur et
     * des paramètres d'arrondi.
     * @param x position en x sur l'image du curseur de la souris.
     * @param y position en y sur l'image du curseur de la souris.
     */
    private final void updateValues(int x, int y) {
        try {
        	// The position is stored even when it is invalid, so that a later unit change,
        	// rounding toggle or rebuild reuses it.
        	iLastX = x;
        	iLastY = y;
        	
        	// Values are shown only when the dialog is visible, no simulation is running, and x
        	// and y fall inside the generated matrix, which keeps its size until the image is
        	// generated again. Any other case shows "-" placeholders.
        	if (this.isVisible() && !env.getSimSpecs().isSimulating() && this.image != null && x > -1 && x < image.getMatrix().getMatrixSizeX() && y > -1 && y < image.getMatrix().getMatrixSizeY()) 
            {
	        	String strPos = "";
	        	Units unit = (Units) cmbUnits.getSelectedItem();
	        	int c;
	        	
	        	/* Affichage des coordonnées du curseur graphique */
	        	strPos = "  x : "+x;
	        	// Pads x to a fixed width of 3 digits so the columns line up in the monospaced
	        	// label. For example, 7 gets two extra spaces.
	        	if (x < 10) strPos += "  ";
	        	else if (x < 100) strPos += " ";
	        	strPos += "  "+"y : "+y;
	        	if (y < 10) strPos += "  ";
	        	else if (y < 100) strPos += " ";
	        	
	        	/* Valeur normalisée du pixel sur l'image */
	            c = image.getMatrix().getNormalizedValue(x, y);
	            // The normalized value is assumed to lie in 0..255, and it is padded to 3
	            // characters for alignment.
	            if (c<10) 
	            	strPos += "  "+"c :   "+c+" / 255";
	            else if (c<100)
	            	strPos += "  "+"c :  "+c+" / 255";
	            else
	            	strPos += "  "+"c : "+c+" / 255";
	            
	            lblPosAndColor.setText(strPos);
	            
	            // This null check runs after getNormalizedValue has already been called on the
	            // matrix.
	            if (image.getMatrix() != null) {

	            	lblObjects.setText("  Objets  : "+ convertFromElectPerPix(image.getMatrix().getObjectsElectrons(x, y), unit));
	                lblTotal.setText("  Total   : "+ convertFromElectPerPix(image.getMatrix().getNoisedElectrons(x, y), unit));                
		            
		            // Noise values are written only when the matrix has generated exactly as many
		            // noises as there are labels. This prevents getNoisedObjectsElectrons from
		            // indexing past the generated set after the noise list changes.
		            if (this.lblNoises != null && image.getMatrix().getGeneratedNoises() == lblNoises.length) {		                
			            for (int i=0; i<this.lblNoises.length; i++)
			            	this.lblNoises[i].setText("  " + this.strNoises[i]+" : "+ convertFromElectPerPix(image.getMatrix().getNoisedObjectsElectrons(x, y, i), unit));
		            }
	            }

            } else {
                // The placeholder text keeps the same layout as the real values.
                lblPosAndColor.setText  ("  x : -    y : -    c :   - / 255");
                lblObjects.setText ("  Objets  : -");
                lblTotal.setText   ("  Total   : -");
                if (this.lblNoises != null) {
                    for (int i=0; i<this.lblNoises.length; i++)
                        this.lblNoises[i].setText("  "+ this.strNoises[i] +" : -");
                }
            } 
            
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "updateValues()", ex); }
    }

    /**
     * Convertit une valeur exprimée en e-/pixel selon une unité donnée.
     * @param valueFrom valeur à convertir en e-/pixel.
     * @param unitDest unité à appliquer à la valeur convertie.
     * @return la valeur convertie dans l'unité définie en unitDest.
     */
    private final String convertFromElectPerPix(double valueFrom, Units unitDest) {
        try {
            String out="";
            double ret = 0.0;

            // Each case is keyed on the unit ID, not on the position of the unit in
            // AVAILABLE_UNITS. Any other ID leaves ret at 0.0.
            switch (unitDest.getUnitID()) {
                case 1:
                    ret  = valueFrom;
                break;
                case 3:
                    // The conversion uses the image's filter center and width in meters, the
                    // exposure time in seconds, and the telescope diameter in meters.
                    ret = FromElectPerPix.toJyPerPix(valueFrom,
                            		this.image.getFilterMono().lambdaCenterInMeter(),
                            		this.image.getFilterMono().dlambdaInMeter(),
                            		this.image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME),
                            		this.image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME));
                break;

                case 4:
                    // Per-steradian conversion needs the pixel resolution on top of the per-pixel
                    // inputs.
                    ret = FromElectPerPix.toJyPerSterad(valueFrom,
                                    this.image.getFilterMono().lambdaCenterInMeter(),
                                    this.image.getFilterMono().dlambdaInMeter(),
                                    this.image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME),
                                    this.image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME),
                                    this.image.getPixelResolution());
                break;
            }

            // Rounding is read from the shared preferences rather than from the checkbox, because
            // the two are kept in sync by actionPerformed.
            if (env.getSimPrefs().getRoundPixelValues())
            	out = Maths.toString(ret);
            else
            	out = (""+ret).toLowerCase();
            out += " " + unitDest.getUnitAbbrev();
            
            // Pads the text to at least 20 characters so the monospaced rows line up. Longer
            // strings are left as they are.
            while (out.length() < 20)
            	out += " ";
            
            return out;
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "convertFromElectPerPix()", ex); return "?"; }
    }
    

    /* =================================================================
     * EVENEMENTS
     * ================================================================= */

    public void onDialogBecomeVisible()
    { fillContent(); }

    /**
     * Ecouteur de clics de souris et commandes des différents composants.
     */
    public void actionPerformed(ActionEvent ae) 
    { 
        try 
        {
            // The base class handles its own commands first.
            super.actionPerformed(ae);
            if (ae.getSource() == chkArrondir) 
            { 
                // The choice is saved to the preferences so that it outlasts this dialog, and the
                // display is refreshed at the last cursor position.
                env.getSimPrefs().setRoundPixelValues(chkArrondir.isSelected()); 
                updateValues(iLastX, iLastY); 
            }
            if (ae.getSource() == cmbUnits) 
                updateValues(iLastX, iLastY);
            
        } catch (Exception ex) { SOSKernel.fireError(getClass().getName(), "actionPerformed()", ex); }
    }
    

    public void onSimulationStateChanged(boolean blIsSimulating)
    { 
    	// While simulating, the values are cleared with placeholders. When the simulation ends,
    	// the noise rows are rebuilt because the noise set may have changed.
    	if (blIsSimulating)
    		updateValues(-1, -1);
    	else
    		fillContent();    	
    }
    public void onSimulationComponentsChanged()    {}
    public void onSimulationGeneratedComponentsChanged(int iGeneratedNumber){}
	public void onSimulationStageChanged(int iSimulationState) 
	{}
    public void onSimulationImageChanged(SImage newImage) 
    { fillContent(); }


	public void onImageCanvasMouseClicked(int x, int y) {}
	public void onImageCanvasMouseMoved(int x, int y) {
	    // Same guards as in updateValues, so moves are ignored cheaply while the dialog is hidden
	    // or a simulation is running.
	    if (this.isVisible() && !env.getSimSpecs().isSimulating() && this.image != null) 
	    	updateValues(x, y);
	}
}
