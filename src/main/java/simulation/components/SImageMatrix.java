package simulation.components;

import java.awt.image.BufferedImage;
import java.util.Vector;

import kernel.SOSKernel;

import simulation.SLogger;

/**

Class image matrix
	

*/
public class SImageMatrix
{
        
    // static attributes
    public static final int DATA_Z_SIZE = 3;
    /**
     * Slot indexes in the third dimension of data: normalized pixel, object electrons, objects
     * plus validated noises.
     */
    public static final int VALUE_NORMALIZED = 0;
    public static final int VALUE_OBJECTS = 1;
    public static final int VALUE_NOISED = 2;

    // data
    private double[][][] data = null;
    private double[][][] noises = null;
    private boolean blIsNormalized = false;
    private boolean blIsNoised = false;
    private int iSizeX = 0;
    private int iSizeY = 0;
    
    // image
    private BufferedImage img = null;

    // liste des bruits
    private Vector lstNoises = null;

    // log file
    private SLogger logger = null;
    
    // reference to the containing SImage
    private SImage image = null;
    
	public SImageMatrix(SImage image, SLogger logger) 
	{
		try
		{
    		this.logger = logger;
    		this.image = image;
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "SImageMatrix()", ex );
		}
	}

	// Returns the matrix X size
	public final int getMatrixSizeX()
	{
		// Before initImage allocates, the size reported is the size the image is asking for.
		if (data == null) return image.getImageSizeX();
		return iSizeX;
	}
	
	// Returns the matrix Y size
	public final int getMatrixSizeY()
	{
		if (data == null) return image.getImageSizeY();
		return iSizeY;
	}

	// Returns true is the matrix is a normalized matrix
	public final boolean isNormalized() 
	{
		return blIsNormalized;
	}
	
	// Returns true is the matrix is a noised matrix
	public final boolean isNoised() 
	{
		return blIsNoised;
	}
	
	
	// Returns the normalized image
	public final BufferedImage getNormalizedImage() 
	{
		return img;
	}
	
	// Returns a copy of the noises list
	public final Vector getNoisesCopy() 
	{
		return (Vector)lstNoises.clone();
	}
	
	// Returns the generated noises
	public final int getGeneratedNoises() 
	{
		if (noises==null) return 0;
		// Third dimension of noises is one slot per noise, so this is the count allocated at the
		// last initNoises.
		return noises[0][0].length;
	}
	
	// Returns the noises count
	public final int getNoisesCount() 
	{
		if (lstNoises==null) return 0;
		return lstNoises.size();
	}
	
	// Retourne la valeur normalisee d'un pixel
	public final int getNormalizedValue(int i, int j) 
	{
		if (data==null) return 0;
		// Truncates toward zero; normalize adds 0.49 beforehand to round.
		return (int)data[i][j][VALUE_NORMALIZED];
	}
	
	// Retourne la valeur d'un pixel sous forme ARGB
	public final int getRGBColorValue(int i, int j) 
	{
		int val = getNormalizedValue(i,j);
		// The gray level goes into red, green and blue, opaque; masking keeps only the low byte,
		// so 256 would show as 0.
		return 0xff000000 | 
		       (( (val) & 0x000000ff) << 16) |
		       (( (val) & 0x000000ff) << 8)  |
		       (( (val) & 0x000000ff) << 0);
	}
	
	// Set the noise value at i, j for noise z
	public final void setNoisedObjectsElectrons(int x, int y, int z, double dblValue)
	{
		noises[x][y][z] = dblValue;
	}
	
	// Retourne le nombre d'electrons sur la matrice des bruits
	public final double getNoisedObjectsElectrons(int x, int y, int z)
	{
		if (noises==null) return 0;
		return noises[x][y][z];
	}
	
	// Retourne le nombre d'electrons sur la matrice des objets et bruits
	public final double getNoisedElectrons(int x, int y)
	{
		if (data==null) return 0;
		return data[x][y][VALUE_NOISED];
	}
	
	// Ajoute un nombre d'electrons sur la matrice des objets
	public final void addObjectsElectrons(int x, int y, double dblDelta)
	{	
		data[x][y][VALUE_OBJECTS] += dblDelta;
	}
	
	// Retourne le nombre d'electrons sur la matrice des objets
	public final double getObjectsElectrons(int x, int y)
	{
		if (data==null) return 0;
		return data[x][y][VALUE_OBJECTS];
	}
	
	// Initialise la matrice pour generation des objets
	public final void initImage()
	{
		try
		{
			logger.beginLog("Initialisation de la matrice des objets...");
			int iNewSizeX = image.getImageSizeX();
			int iNewSizeY = image.getImageSizeY();
			blIsNormalized = false;
			blIsNoised = false;
			img = null;
			// Sizes below 1 leave the old matrix and sizes in place, but the rendered image is
			// already cleared.
			if (iNewSizeX<1 || iNewSizeY<1)
			{
				logger.log( "impossible de creer la matrice des objets : parametres incorrects.");
    			logger.endLog(false);
				return;
			}
			// Si la matrice n'est pas valide
			if (data==null || iSizeX!=iNewSizeX || iSizeY!=iNewSizeY)
			{
        		// Reserve la matrice
        		iSizeX = iNewSizeX;
        		iSizeY = iNewSizeY;
        		// A new data size invalidates the noise matrix, which must be reallocated by
        		// initNoises at the new size.
        		noises = null;
        		if (data!=null)
        		{
        			data = null;
        			// Drops the old array before the new allocation to lower peak memory for large
        			// matrices.
        			System.gc();
        			logger.log("ancienne matrice des objets détruite.");
        		}
        		data = new double[iSizeX][iSizeY][DATA_Z_SIZE];
    			logger.log("nouvelle matrice des objets allouée.");
        	}
        	else
        	{
        		logger.log("allocation memoire actuelle valide.");
        	}
    		
    		// initialise les cases
			for (int i=0; i<iSizeX; i++)
            {
				for (int j=0; j<iSizeY; j++)
				{
					for (int k=0; k<DATA_Z_SIZE; k++)
					{
						// Zeroed even when reused, so object electrons never build up across
						// generations.
						data[i][j][k] = 0;
					}
				}
			}
			logger.log("objets initialisés.");
			logger.endLog(true);
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "initImage()", ex );
			logger.endLog(false);
		}
	}
	
	// Initialise la matrice pour generation des bruits
	public final void initNoises()
	{
		try
		{
			logger.beginLog("Initialisation de la matrice des bruits...");
			lstNoises = image.getNoises();
			blIsNormalized = false;
			blIsNoised = false;
			img = null;
			
			// Si la matrice n'est pas valide
			if (noises==null || noises[0][0].length!=getNoisesCount())
			{
        		// Reserve la matrice
        		if (noises!=null)
        		{
        			noises = null;
        			System.gc();
        			logger.log("ancienne matrice des bruits détruite.");
        		}
        		if (getNoisesCount()>0)
        		{
        			noises = new double[iSizeX][iSizeY][getNoisesCount()];
	            	blIsNoised = true;
        			logger.log("nouvelle matrice des bruits allouée.");
        		}
        		else
        			logger.log("pas de bruit dans cette image.");
        	}
        	else
        	{
        		logger.log("allocation memoire actuelle valide.");
        		// une matrice valide n'existe qu'avec au moins un bruit
        		blIsNoised = true;
        	}
    		
            // mise a zero
			for (int i=0; i<iSizeX; i++)
            {
				for (int j=0; j<iSizeY; j++)
				{
                	// init the noised matrix
			        data[i][j][VALUE_NOISED] = data[i][j][VALUE_OBJECTS];
                	// alloc noise matrix
					for (int k=0; k<getNoisesCount(); k++)
					{
						noises[i][j][k] = 0;
					}
				}
			}
			logger.log("bruits initialisés.");
			logger.endLog(true);
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "initNoises()", ex );
			logger.endLog(false);
		}
	}

	// Valide un bruit
	public final void validateNoise(int z)
	{
		try
		{
			for (int i=0; i<iSizeX; i++)
            {
				for (int j=0; j<iSizeY; j++)
				{
					// Add each layer once only; calling twice for one z counts that noise twice.
					data[i][j][VALUE_NOISED] += noises[i][j][z];
				}
			}
			logger.log("bruit n°"+z+" validé.");
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "validateNoise()", ex );
		}
	}
	
	// Normalise les pixels de la matrice en entree selon la normalisation de l'image
	public final void normalize()
	{
		try
		{
			// Recherche l'intensité maximale de la matrice
			double dblIntensMax = 0.0;
			double dblFactor = -1.0;
			blIsNormalized = false;
			logger.beginLog("Normalisation de la matrice...");
			for (int i=0; i<iSizeX; i++)
            {
                for (int j=0; j<iSizeY; j++)
                {
                	if (data[i][j][VALUE_NOISED]>dblIntensMax) dblIntensMax = data[i][j][VALUE_NOISED];
                }
			}
			
			// Calcule le facteur de normalisation
			dblIntensMax = Math.pow(dblIntensMax, image.getNormalisationPower());
			logger.log("intensité maximale : "+dblIntensMax+".");
			if (dblIntensMax<=0)
			{
				logger.log("impossible de normaliser.");
    			logger.endLog(false);
				return;
			}
			// Peak maps to 255 + value, then clamps, so values above zero saturate the brightest
			// pixels; e.g. value 500 with peak 1000 and power 1 gives factor 0.755.
			dblFactor = (255.0 + image.getNormalisationValue()) / dblIntensMax;
			logger.log("facteur de normalisation : "+dblFactor);
			
            // Fait le balayage de la matrice pour normalisation
    		for (int i=0; i<iSizeX; i++)
            {
                for (int j=0; j<iSizeY; j++)
                {
                	if (data[i][j][VALUE_NOISED]<=0) data[i][j][VALUE_NORMALIZED] = 0;
                	else 
                	{
                        data[i][j][VALUE_NORMALIZED] = 0 + 
                        	dblFactor * Math.pow(data[i][j][VALUE_NOISED], image.getNormalisationPower()) + 0.49;
                        if (data[i][j][VALUE_NORMALIZED] > 255) data[i][j][VALUE_NORMALIZED] = 255;
                	}
                }
            }   
    		logger.log("pixels normalisés.");
    		blIsNormalized = true;
			logger.endLog(true);
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "normalize()", ex );
			logger.endLog(false);
		}
	}
	
	
	// Creer l'image a partir d'une matrice avec une filtre Nb et Blanc
	public final void createImage()
	{   
		try
		{
			logger.beginLog("Création de l'image...");
			img = null;
			
			// Vérifie que la matrice est normalisée
			if (!blIsNormalized)
			{
				logger.log("la matrice n'est pas normalisee, impossible de creer l'image.");
    			logger.endLog(false);
				return;
			}
			
			// Allocation de la memoire de l'image
			img = new BufferedImage(iSizeX, iSizeY, 
 				                    BufferedImage.TYPE_INT_RGB);
			logger.log("taille de l'image : "+iSizeX+"px X "+iSizeY+"px.");

			// Creation des pixels
    		for (int i=0; i<iSizeX; i++)
    		{
    			for (int j=0; j<iSizeY; j++)
    			{
    				img.setRGB(i, j, getRGBColorValue(i,j));
    			}
    		}
        	logger.log("pixels normalisés");
        	logger.endLog(true);
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "createImage()", ex );
			logger.endLog(false);
		}
    }

}
