package simulation.components;

import kernel.SOSKernel;

// Classe décrivant une source (objet ou fond du ciel)
public abstract class SSource 
{

    // ========== VARIABLES =========================================================

	// Position de la source
	protected double xCoord = 0;
	/**
	 * Protected so subclasses can read the position directly in calculateIntensity.
	 */
	protected double yCoord = 0;
	
	// Flux total de la source en electrons
	private double dblTotalFlux = 0;
	
	
    // ========== CONSTRUCTOR =======================================================
    protected SSource(double xCoord, double yCoord, double dblTotalFlux) 
    {
    	// Plain assignments; the catch cannot be reached in practice.
    	try
    	{
    		this.xCoord = xCoord;
    		this.yCoord = yCoord;
    		this.dblTotalFlux = dblTotalFlux;
    	}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "SOSSource()", ex );
		}
    }


    // ========== REQUESTERS ========================================================

    // Retourne le flux total dans l'objet
    public final double getTotalFlux()
    {
    	return dblTotalFlux;
    }
	
    // Retourne la position en X de la source
    public final double getPosX()
    {
    	return xCoord;
    }
	
	// Retourne la position en Y de la source
    public final double getPosY()
    {
    	return yCoord;
    }
	
     // ========== CALCULATE INTENSITY ================================================
	// Retourne l'intensité à un point donne
    public abstract double calculateIntensity(double xArcsec, double yArcsec, SImage image);

}
