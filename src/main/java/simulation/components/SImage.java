package simulation.components;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import kernel.SOSKernel;

import simulation.SEnv;
import simulation.SSpecs;

// Classe décrivant une image de type tableau de pixels
public class SImage implements _SNoiseListener, Serializable
{

    // ========== STATIC ATTRIBUTES =================================================
    private static final long serialVersionUID = 1L;


    // ========== REFERENCES ========================================================
    private SEnv env = null;
                                                                                 
    
    // ========== CONSTRUCTOR =======================================================
    public SImage(SEnv env) 
    {
    	// Errors are reported rather than thrown, so a null env yields an SImage whose matrix
    	// stays null.
    	try
    	{
    		this.env = env;
    		matrix = new SImageMatrix(this, env.getSimLogger());
    	}
    	catch (Exception ex)
    	{
    		SOSKernel.fireError(getClass().getName(), "SImage()", ex );
    	}
    }

    // Returns a clone of this SImage
    public final SImage getCloneImage(SEnv env)
    {
    	try
    	{
    		SImage img = new SImage(env);
    		img.iSizeX = this.iSizeX;
    		img.iSizeY = this.iSizeY;
    		img.dblPixelResolution = this.dblPixelResolution;
    		img.iGenerationObjectsSize = this.iGenerationObjectsSize;
    		// The filter is shared, not copied; setFilterMono locks it for the clone as well.
    		img.setFilterMono(this.filter);
    		img.iNormalisationValue = this.iNormalisationValue;
    		img.dblNormalisationPower = this.dblNormalisationPower;
    		// Shallow copy: keys and Double values are immutable, so later updates on either image
    		// do not leak into the other.
    		img.lstVariableValues = (Hashtable)this.lstVariableValues.clone();
    		// The new vector belongs to the clone: it registers noises as listeners on the clone,
    		// and getNoiseAt reads the clone's own list.
    		img.lstNoises = new SImage.SNoisesVector(img, img);
    		for (int i=0; i<lstNoises.size(); i++)
    		{
    			// Each add registers the clone as a listener on the shared noise and marks stage 3
    			// of the clone as needed.
    			img.lstNoises.add(lstNoises.get(i)); 
    		}
    		return img;
    	}
    	catch (Exception ex)
    	{
    		SOSKernel.fireError(getClass().getName(), "getCloneImage()", ex );
    		return null;
    	}
    }
     
    // Returns a description of the image
    public final String toString()
    {
    	return env.getSimSpecs().getImageName(this);
    }

    
    // ========== MANAGE IMAGE LISTENERS ============================================
    
	// List of listeners
    private Vector lstListeners = new Vector();
    
	// Add a listener
	public final void addImageListener(_SImageListener listener) 
    { 
		lstListeners.add(listener);
    }
    
	// Remove a listener
	public final void removeImageListener(_SImageListener listener) 
    { 
		lstListeners.remove(listener);
    }

    // Fire modification events
    private final void fireImageNeededStatesChanged() 
    {
    	for (int i=0; i<lstListeners.size(); i++)
    	{
            // Each listener is isolated, so one that throws cannot stop the others from being
            // notified.
            try {((_SImageListener)lstListeners.get(i)).onImageNeededStatesChanged();} catch (Exception e) {}
    	}
    }


    // ========== MANAGE IMAGE MATRIX ===============================================
    
	// Image matrix
    private SImageMatrix matrix = null;

    // Returns the matrix
    public final SImageMatrix getMatrix()
    {
    	return matrix;
    }


    // ========== GENERATION STAGES DESCRIPTION SECTION ===============================
   
    // Needed generation stages
    private boolean[] tablNeededStages = new boolean[] {true, true, true, true, true, true};
    
    // Returns the generation stages numbers
    public final int getGenerateStageNumber()
    {
    	return tablNeededStages.length;
    }
    
    // Returns if a stage needed to compute
    public final boolean needGenerateStage(final int iStageNumber) 
    { 
    	try
    	{
    		return tablNeededStages[iStageNumber];
    	}
    	catch (Exception ex)
    	{
    		SOSKernel.fireError(getClass().getName(), "needGenerateStage()", ex );
    		// A bad stage index counts as needed, so a failure leads to recomputing instead of
    		// skipping.
    		return true;
    	}
    }

    // Set if a stage needed to compute
    public final void setNeedGenerateStage(final int iStageNumber, boolean blNeedGenerateStage) 
    { 
    	try
    	{
    		// Tracks whether any flag actually changed, so listeners get one event per real change
    		// and none otherwise.
    		boolean blNeed = false;
    		
    		// if need generation
    		if (blNeedGenerateStage)
    		{
    			// set all above stages
        		for (int i=iStageNumber; i<tablNeededStages.length; i++)
        		{
        			// Requesting a stage also requests every later stage, since later stages build
        			// on earlier ones; e.g. stage 2 sets 2, 3, 4 and 5.
        			if (tablNeededStages[i]==false)
        			{
        				tablNeededStages[i] = true;
            			blNeed = true;
        			}
        		}
        	}
    		else
    		{
    			// clear this stage only
    			if (tablNeededStages[iStageNumber])
        		{
        			// Clearing touches only this stage, so stages are marked done one at a time as
        			// they finish.
        			tablNeededStages[iStageNumber] = false;
        			blNeed = true;
        		}
    		}
    		
    		// launch event
    		if (blNeed) fireImageNeededStatesChanged();
    	}
    	catch (Exception ex)
    	{
    		SOSKernel.fireError(getClass().getName(), "setNeedGenerateStage()", ex );
    	}
    }

    
    // ========== IMAGE DESCRIPTION SECTION ===========================================
    
    // image size
    private int iSizeX = 160; 
    private int iSizeY = 160;
    
    // Returns the X size of the image
    public final int getImageSizeX() 
    { 
    	return iSizeX; 
    }
    
    // Set the X size of the image
    public final void setImageSizeX(int iSizeX) 
    { 
    	if (this.iSizeX!=iSizeX)
    	{
    		this.iSizeX = iSizeX; 
    		// Image size changes redo work from stage 1 on.
    		setNeedGenerateStage(SSpecs.STAGE_DISTRIBUTION, true); 
    	}
    }
    
    // Returns the Y size of the image
    public final int getImageSizeY() 
    { 
    	return iSizeY; 
    }
    
    // Set the Y size of the image
    public final void setImageSizeY(int iSizeY) 
    { 
    	if (this.iSizeY!=iSizeY)
    	{
    		this.iSizeY = iSizeY; 
    		setNeedGenerateStage(SSpecs.STAGE_DISTRIBUTION, true); 
    	}
    }
    
    // Résolution d'un pixel
    private double dblPixelResolution = 1.42;
    
    // Returns the resolution of a pixel in the image
    public final double getPixelResolution() 
    { 
    	return dblPixelResolution; 
    }
    
    // Set the resolution of a pixel in the image
    public final void setPixelResolution(double dblPixelResolution) 
    { 
    	if (this.dblPixelResolution!=dblPixelResolution)
    	{
    		this.dblPixelResolution = dblPixelResolution; 
    		setNeedGenerateStage(SSpecs.STAGE_DISTRIBUTION, true); 
    	}
    }
    
    // surface pour la simulation d'objets
    private int iGenerationObjectsSize = 30;

    // Returns the size of the objects simulation
    public final int getGenerationObjectsSize() 
    { 
    	return iGenerationObjectsSize; 
    }
    
    // Set the size of the objects simulation
    public final void setGenerationObjectsSize(int iGenerationObjectsSize) 
    { 
    	if (this.iGenerationObjectsSize!=iGenerationObjectsSize)
    	{
    		this.iGenerationObjectsSize = iGenerationObjectsSize; 
    		// Object size, filter and variables restart from stage 2; noises from 3; normalisation
    		// only from 4.
    		setNeedGenerateStage(SSpecs.STAGE_GENERATION, true); 
    	}
    }
    
    // Normalisation
    private int iNormalisationValue = 500;
    private double dblNormalisationPower = 1.0;
    
    // Returns the normalisation value
    public final int getNormalisationValue() 
    { 
    	return iNormalisationValue; 
    }
    
    // Set the normalisation value
    public final void setNormalisationValue(int iNormalisationValue) 
    { 
    	if (this.iNormalisationValue!=iNormalisationValue)
    	{
    		this.iNormalisationValue = iNormalisationValue; 
    		setNeedGenerateStage(SSpecs.STAGE_NORMALISATION, true); 
    	}
    }
    
    // Returns the normalisation power
    public final double getNormalisationPower() 
    { 
    	return dblNormalisationPower; 
    }
    
    // Set the normalisation power
    public final void setNormalisationPower(double dblNormalisationPower) 
    { 
    	if (this.dblNormalisationPower!=dblNormalisationPower)
    	{
    		this.dblNormalisationPower = dblNormalisationPower; 
    		setNeedGenerateStage(SSpecs.STAGE_NORMALISATION, true); 
    	}
    }
    
    // Filtre
    private SFilter filter = null;
    
    // Returns the monohcromatic filter
    public final SFilter getFilterMono() 
    { 
    	return filter; 
    }
    
    // Set the monohcromatic filter
    public final void setFilterMono(SFilter filter)
    {
    	try
    	{
    		// si pas de changement 
    		if (this.filter==null && filter==null) return;
    		// Filters are compared by equals, and SFilter does not override it, so this means the
    		// same instance.
    		if (this.filter!=null && this.filter.equals(filter)) return;
    		
    		// si le filtre s'est vu attribuer un autre filtre
    		if (this.filter!=null) this.filter.unlock();
    		this.filter = filter;
    		if (this.filter!=null) this.filter.lock();
    		
    		// assure que l'image sera recalculée
       		setNeedGenerateStage(SSpecs.STAGE_GENERATION, true);
    	}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "setFilterMono()", ex );
		}
    }

    // Variables
    private Hashtable lstVariableValues = new Hashtable();

    // Update a value of a variable
    public final void updateVariable(String strVarName, double dblValue)
    {
    	try
    	{
    		if (lstVariableValues.containsKey(strVarName))
    		{
    			// Setting the same value again is a no-op, so no regeneration is triggered.
    			if (getVariableValue(strVarName)==dblValue) return;
    			// The removal itself requests stage 2, and the put below does again; the flags are
    			// already set so only one event fires.
    			removeVariable(strVarName);
    		}
    		lstVariableValues.put(strVarName, new Double(dblValue));
    		setNeedGenerateStage(SSpecs.STAGE_GENERATION, true);
    	}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "updateVariable()", ex );
		}
    }
    
    // Remove a value of a variable
    public final void removeVariable(String strVarName)
    {
    	try
    	{
    		if (lstVariableValues.containsKey(strVarName))
    		{
    			lstVariableValues.remove(strVarName);
    			setNeedGenerateStage(SSpecs.STAGE_GENERATION, true);
    		}
    	}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "removeVariable()", ex );
		}
    }
    
    // Retourne la valeur d'une variable
    public final double getVariableValue(String strVarName)
    {
    	try
    	{
    		// An unknown name gives a null, which is caught and reported, and NaN is returned.
    		return ((Double)lstVariableValues.get(strVarName)).doubleValue();
    	}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "getVariableValue()", ex );
			return Double.NaN;
		}
    }
    
    // ========== NOISE DESCRIPTION SECTION ===========================================
    
    // Liste des bruits
    private SNoisesVector lstNoises = new SNoisesVector(this, this);
    
    // Returns the list of the noises
    public final SNoisesVector getNoises() 
    {
    	return lstNoises; 
    }
    
	// Liste de bruits qui notifie l'image a chaque ajout ou retrait
    public static class SNoisesVector extends Vector {
		private static final long serialVersionUID = 1L;
    	/**
    	 * Listener image that receives noise events and stage requests.
    	 */
    	private SImage image = null;

    	// image dont la liste des bruits est lue par getNoiseAt()
    	private final SImage ownerImage;

		public SNoisesVector(SImage ownerImage, SImage image) 
    	{
    		this.ownerImage = ownerImage;
    		this.image = image;
    	}
    	
    	public final boolean add(Object o)
    	{
    		// Index -1 means append; any add goes through the single checked path below.
    		add(-1, o);
    		return true;
    	}
    	
    	public final void add(int index, Object o)
    	{
    		try
    		{
    			// Duplicates and non-SNoise objects are silently dropped, yet add(Object) still
    			// returns true.
    			if (contains(o)) return;
    			if (!(o instanceof SNoise)) return;
    			if (index<0) super.add(o); else super.add(index, o);
    			((SNoise)o).addNoiseListener(image);
    			image.setNeedGenerateStage(SSpecs.STAGE_NOISES, true);
    		}
    		catch (Exception ex)
    		{
    			SOSKernel.fireError(getClass().getName(), "add()", ex );
    		}
    	}
    	
    	public final Object remove(int index)
    	{
    		try
    		{
    			// An index out of range throws here and is caught, so the result is null rather
    			// than an exception.
    			Object o = super.remove(index);
    			if (o==null) return null;
    			if (!(o instanceof SNoise)) return null;
    			((SNoise)o).removeNoiseListener(image);
    			image.setNeedGenerateStage(SSpecs.STAGE_NOISES, true);
    			return o;
    		}
    		catch (Exception ex)
    		{
    			SOSKernel.fireError(getClass().getName(), "remove()", ex );
    			return null;
    		}
    	}
    	
    	public final boolean remove(Object o)
    	{
    		try
    		{
    			if (!(o instanceof SNoise)) return false;
    			if (!super.remove(o)) return false;
    			((SNoise)o).removeNoiseListener(image);
    			image.setNeedGenerateStage(SSpecs.STAGE_NOISES, true);
    			return true;
    		}
    		catch (Exception ex)
    		{
    			SOSKernel.fireError(getClass().getName(), "remove()", ex );
    			return false;
    		}
    	}

    	// Retourne le bruit a un index donne
    	public final SNoise getNoiseAt(int index)
    	{
    		try
    		{
    			return (SNoise)ownerImage.lstNoises.get(index);
    		}
    		catch (Exception ex)
    		{
    			SOSKernel.fireError(getClass().getName(), "getNoiseAt()", ex );
    			return null;
    		}
    	}
    }

	// notification de modification d'un bruit
	public void onNoiseModified(SNoise noise)
	{
		try
		{
			// verifie que le bruit appartient bien a l'image
			if (lstNoises.contains(noise)) setNeedGenerateStage(SSpecs.STAGE_NOISES, true);
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "onNoiseModified()", ex );
		}
	}
}
