package kernel.functions;

/**
 * <B>NullFunction</B> is an implementation of <B>_Function</B> interface.<BR>
 * It is a simple <I>null</I> function. Just a name and a description : no capabilities, nothing
 *
 */
public class NullFunction
implements _Function
{
	
	// -------------------------
	// -- ATTRIBUTES
	// -------------------------
	
	/**
	 * Name of the function.
	 */
	private String strName = null;
	
	/**
	 * Description of the function.
	 */
	private String strDesc = null;
	
	
	// -------------------------
	// -- CONSTRUCTORS
	// -------------------------
	
	/**
	 * Contructor.
	 * @param strName name of the function.
	 * @param strDesc description of the function.
	 */
	public NullFunction(String strName, String strDesc)
	{
	  // No other state is kept: yValue is always NEGATIVE_INFINITY, getFunction and color always
	  // null, and isReady always true.
	  this.strName = strName;
	  this.strDesc = strDesc;
	}

	
	// -------------------------
	// -- METHODS
	// -------------------------
	
	/**
	 * Always return the coordinate <I><B>NEGATIVE_INFINITY</B><I>.
	 * <BR><I>The <B>_Function</B> has no definition so, there is no yValue for a specified xValue</I>
	 */
	public final double yValue(double xValue)
	{
		// This returns the same NEGATIVE_INFINITY marker the other functions use for "no value",
		// so callers treat every _Function alike.
		return Double.NEGATIVE_INFINITY;
	}
	
	
	// -------------------------
	// -- ACCESSORS
	// -------------------------
	
	/**
	 * Return the full name of the function.
	 * @return the name of the function.
	 */
	public final String getName(){ return this.strName; }
	
	/**
	 * Return the description of the function.
	 * @return the description of the function (like the name).
	 */
	public final String getDescription(){ return this.strDesc; }
	
	/**
	 * Always return <I><B>null</B></I>.
	 * <BR><I>The <B>_Function</B> has no definition so, there is no String function model defined</I>
	 * @return null.
	 */
	public final String getFunction(){ return null; }
	
	/**
	 * Return a String which resume the function.
	 * @return a String which resume the function - The description.
	 */
	public final String toString(){ return getDescription(); }
	
	/**
	 * Always return <I><B>true</B></I>.
	 * @return true.
	 */
	public final boolean isReady(){ return true; }
	
	/**
	 * Always return <I><B>null</B></I>.
	 * <BR><I>The <B>_Function</B> has no color because it never be represented in graphic representation</I>
	 * @return null.
	 */
	public final java.awt.Color color(){ return null; }
}
