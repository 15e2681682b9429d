package simulation.components;

import java.util.Vector;

import kernel.SOSKernel;

/**

Class noise
	

*/
public class SNoise  
{
	// boolean describing if the noise is a global noise or a local noise
	private boolean blIsGlobal = true;
	
	// description (name) of the noise
	private String strDescription = null;
	
	// script description
	private String strFunction = null;
		
	// Noise constructor
	public SNoise(String strDescription, String strFunction) 
	{
		// Starts global; with no listeners the noise counts as unlocked.
		super();
		this.strDescription = strDescription;
		this.strFunction = strFunction;
	}

	
    // ========== MANAGE NOISE LISTENERS ===========================================
    
	// List of listeners
    private Vector lstListeners = new Vector();
    
	// Add a listener
	public final void addNoiseListener(_SNoiseListener listener) 
    { 
		lstListeners.add(listener);
    }
    
	// Remove a listener
	public final void removeNoiseListener(_SNoiseListener listener) 
    { 
		lstListeners.remove(listener);
    }

    // Fire modification event
    private final void fireNoiseModified() 
    {
    	for (int i=0; i<lstListeners.size(); i++)
    	{
            // One failing listener does not stop the others from getting the event.
            try {((_SNoiseListener)lstListeners.get(i)).onNoiseModified(this);} catch (Exception e) {}
    	}
    }
    
	// Is the noise locked?
	public final boolean isLocked() 
    { 
		// Locked means at least one image is listening, i.e. the noise is in some image's list.
		if (lstListeners.size()>0) return true;
		return false;
    }

	// Returns a description of the noise
	public final String getDescription()
	{
		return strDescription;
	}

	// Set the description of the noise
	public final void setDescription(String newVal)
	{
		strDescription = newVal;
	}
	
	// Returns a description of the noise
	public final String toString()
	{
		return getDescription();
	}
	
	// Returns the noise script function
	public final String getFunction()
	{
		return strFunction;
	}

	// Set the script function of the noise
	public final void setFunction(String strFunction)
	{
		try
		{
			// Case-sensitive check, like the parser and the %name% replacement. A null argument is
			// caught and reported.
			if (!strFunction.equals(this.strFunction))
			{
				this.strFunction = strFunction;
				// Images listening mark stage 3 as needed.
				fireNoiseModified();
			}
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "setFunction()", ex );
		}
	}
	
	// Returns true if the noise is a global noise or false if the noise is a local noise
	public final boolean isGlobal()
	{
		return blIsGlobal;
	}

	// Set true if the noise is a global noise or false if the noise is a local noise
	public final void setGlobal(boolean blIsGlobal)
	{
		try
		{
			if (this.blIsGlobal!=blIsGlobal)
			{
				this.blIsGlobal = blIsGlobal;
				fireNoiseModified();
			}
		}
		catch (Exception ex)
		{
			SOSKernel.fireError(getClass().getName(), "setGlobal()", ex );
		}
	}

	
}
