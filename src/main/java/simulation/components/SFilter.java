package simulation.components;

// Clase que describe un filtro (Ej.: ISO, U, B, V, R, I)
public class SFilter
{

    // ========== STATIC ATTRIBUTES =================================================
	public static final int FILTER_NOT_SPECIAL = 0;
	public static final int FILTER_U = 1;
	public static final int FILTER_B = 2;
	public static final int FILTER_V = 3;
	public static final int FILTER_R = 4;
	public static final int FILTER_I = 5;		
	/**
	 * Size for tables indexed by special-filter id: ids run 0 to 5, so six slots, with slot 0
	 * meaning not special.
	 */
	public static final int FILTER_TABLES_SIZES = 6;
	

    // ========== VARIABLES =========================================================

	// Descripción del filtro
    private String strName = null;
	
	// Longitud de onda (condición de paso)
	private double lambdaCenterInMeter = 0;
	/**
	 * Band width around the center wavelength, also in meters; the class never reads it except
	 * through its getter.
	 */
	private double dlambdaInMeter = 0;
	
	// Tipo de filtro especial
	private int iSpecialFilter = 0;
	
	// Numero de "colgadores", ie de objetos que usan ese filtro
	private int iLockersNb = 0;


	
    // ========== CONSTRUCTOR =======================================================
    public SFilter(String strName, double lambdaCenterInMeter, double dlambdaInMeter) 
    {
    	// This constructor leaves the filter not special (id 0), so every isSpecialFilterX test
    	// returns false.
    	this.strName = strName;
    	this.lambdaCenterInMeter = lambdaCenterInMeter;
    	this.dlambdaInMeter = dlambdaInMeter;
    }
    public SFilter(String strName, double lambdaCenterInMeter, double dlambdaInMeter, int iSpecialFilter) 
    {
    	this.strName = strName;
    	this.lambdaCenterInMeter = lambdaCenterInMeter;
    	this.dlambdaInMeter = dlambdaInMeter;
    	// The id is stored as given with no range check; a value outside 0..5 makes
    	// isSpecialFilter true while every single-band test stays false.
    	this.iSpecialFilter = iSpecialFilter;
    }

    
    // ========== REQUESTERS ========================================================
	
	// Retourne une description du filtre
    public final String getDescription() 
    {
    	return strName;
    }
	
	// Retourne une description du filtre
    public String toString() 
    {
    	return getDescription();
    }
    
	// Est-ce que le filtre est locke? (ie qu'un objet y est lie)
    public final boolean isLocked() 
    {
    	// Counts links rather than flagging them, so a filter shared by two images stays locked
    	// until both release it.
    	if (iLockersNb > 0) return true;
    	return false;
    }
	
    
    
    // ========== COMMANDS ========================================================
    
	// Lock the filter (ie an object is linked to it)
    public final void lock() 
    {
    	iLockersNb++;
    }
	
	// Unlock the filter (ie an object is unlinked to it)
    public final void unlock() 
    {
    	// No floor at zero: an unlock without a matching lock drives the count negative, and
    	// isLocked then needs extra locks to turn true.
    	iLockersNb--;
    }
	
    
    
	// ========== CALCULATE LAMBDA ================================================
	
	// Returns the center wavelength in meters
    public final double lambdaCenterInMeter()
    {
    	return lambdaCenterInMeter;
    }
    
	// Returns the wavelength magnitude in meters
    public final double dlambdaInMeter()
    {
    	return dlambdaInMeter;
    }
    
	// Is the filter a black filter (ie. no wavelength)?
    public boolean isBlackFilter()
    {
    	// A center wavelength of zero or below marks a black filter; this test and
    	// isNotBlackFilter always give opposite answers.
    	if (lambdaCenterInMeter<=0.0) return true;
    	return false;
    }
    
	
	// Is the filter is not a black filter (ie. a wavelength)?
    public boolean isNotBlackFilter()
    {
    	if (lambdaCenterInMeter>0.0) return true;
    	return false;
    }
    
	
	// Is the filter is a special "U" filter?
    public boolean isSpecialFilterU()
    {
    	if (iSpecialFilter==FILTER_U) return true;
    	return false;
    }
    
	
	// Is the filter is a special "B" filter?
    public boolean isSpecialFilterB()
    {
    	if (iSpecialFilter==FILTER_B) return true;
    	return false;
    }
    
	
	// Is the filter is a special "V" filter?
    public boolean isSpecialFilterV()
    {
    	if (iSpecialFilter==FILTER_V) return true;
    	return false;
    }
    
	
	// Is the filter is a special "R" filter?
    public boolean isSpecialFilterR()
    {
    	if (iSpecialFilter==FILTER_R) return true;
    	return false;
    }
    
	
	// Is the filter is a special "I" filter?
    public boolean isSpecialFilterI()
    {
    	if (iSpecialFilter==FILTER_I) return true;
    	return false;
    }
    
	
	// Is the filter is a special filter?
    public boolean isSpecialFilter()
    {
    	if (iSpecialFilter!=FILTER_NOT_SPECIAL) return true;
    	return false;
    }
    
	
	// Is the filter is not a special filter?
    public boolean isNotSpecialFilter()
    {
    	if (iSpecialFilter==FILTER_NOT_SPECIAL) return true;
    	return false;
    }
    
	
	// Retourne le filtre spécial utilisé
    public final int specialFilterID()
    {
    	return iSpecialFilter;
    }
    
    

}
