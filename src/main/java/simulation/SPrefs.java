package simulation;

import java.io.Serializable;
import java.util.Vector;

/**
 *  Contient les prÈfÈrence de l'utilisateur
 */
public class SPrefs implements Serializable
{
	/**
	 * Only the zoom factor and listeners matter to serialization; listeners are held in a Vector
	 * that is serialized with the object.
	 */
	private static final long serialVersionUID = 1L;

	/**
     *  largeur donnÈe aux mesures des intensitÈs
     */
    public int UTILS_INTENSITY_MEASURE_WIDTH     = 1;

    /**
     *  list des listeners
     */
    private Vector lstListeners         = new Vector();


    // ===== Constructeur =====

    /**
     *  Constructeur par dÈfaut de la classe
     */
    public SPrefs()
    {
    }


    // ===== Listeners =====
    /**
     *  ajoute un listener
     *
     *@param  listener le listener ‡ ajouter
     */
    public final void addPrefsListener(_SPrefsListener listener)
    {
        // Ajout du listener
        lstListeners.add(listener);
    }


    /**
     *  supprime un listener
     *
     *@param  listener le listener ‡ supprimer
     */
    public final void removePrefsListener(_SPrefsListener listener)
    {
        // Suppression du listener
        lstListeners.remove(listener);
    }


    /**
     *  met a jour les listeners
     */
    private final void firePreferencesChanged()
    {
        // Every listener is called even if an earlier one throws; the exception is swallowed.
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SPrefsListener) lstListeners.get(i)).onPreferencesChanged();
            } catch (Exception e)
            { }

        }
    }


    // ===== Zoom =====
    /**
     *  le facteur de grossissement
     */
    private double dblZoomFactor = 2.0;


    /**
     *  accesseur
     *
     *@return    le facteur
     */
    public final double getZoomFactor()
    {
        return dblZoomFactor;
    }


    /**
     *  accesseur
     *
     *@param  dblZoomFactor le nouveau facteur
     */
    public final void setZoomFactor(double dblZoomFactor)
    {
        // Listeners are told only when the value really changes; equal values, including setting
        // the same zoom twice, fire nothing.
        if (this.dblZoomFactor != dblZoomFactor)
        {
            this.dblZoomFactor = dblZoomFactor;

            // Mise a jour des listeners
            firePreferencesChanged();
        }
    }


    // ===== Display =====
    /**
     *  le nombre d'objets ‡ afficher dans les listes
     */
    private int iNbObjects = 0;


    /**
     *  accesseur
     *
     *@return    le nombre
     */
    public final int getDisplayedObjectsNumber()
    {
        return iNbObjects;
    }


    /**
     *  accesseur
     *
     *@param  iNbObjects le nouveau nombre
     */
    public final void setDisplayedObjectsNumber(int iNbObjects)
    {
        // Like the zoom, listeners are told only when the value really changes.
        if (this.iNbObjects != iNbObjects)
        {
            this.iNbObjects = iNbObjects;

            // Mise a jour des listeners
            firePreferencesChanged();
        }
    }


    /**
     *  indique si les valeurs de l'image doivent etre arrondies (par defaut)
     */
    private boolean blRoundPixelValues = true;

 
    /**
     *  Obtain the round values of pixel activation
     *
     *@return    true if rounded
     */
    public final boolean getRoundPixelValues()
    {
    	return blRoundPixelValues;
    }


    /**
     *  Sets the round values of pixel activation
     *
     *@param  blRoundPixelValues true if rounded
     */
    public final void setRoundPixelValues(boolean blRoundPixelValues)
    {
    	// This setter also changes the value without notifying listeners.
    	if( this.blRoundPixelValues != blRoundPixelValues )
    	{
    		this.blRoundPixelValues = blRoundPixelValues;
    	}
    }

}
