package simulation.components;

import java.io.Serializable;
import java.util.Vector;

// Source manager
public class SSourcesManager implements Serializable 
{

    // ========== STATIC ATTRIBUTES =================================================
	private static final long serialVersionUID = 1L;
	
	// Source distribution type
	public static final int DISTRIBUTION_TYPE_FUNCTION = 2;
	public static final int DISTRIBUTION_TYPE_SCRIPT = 3;
    
    
    // ========== VARIABLES =========================================================

    // true if this sources manager is locked (not editable)
	private boolean blIsLocked = true;
						    
	// true if this sources manager is locked, then its components can't be modified
	public final boolean isLocked()
	{
		return blIsLocked;
	}

	// set true if this sources manager is locked, then its components can't be modified
	public final void setLocked(boolean blIsLocked)
	{
		this.blIsLocked = blIsLocked;
	}
    
	// Liste des composants : objets et fond
	private Vector lstComponents = new Vector();
	
	// Returns the SimSources
	public final synchronized Vector getSources()
	{
		// Returns the live Vector, so callers change the list directly; synchronized covers only
		// this getter, not what callers do with it.
		return lstComponents;
	}
}
