package kernel.functions;

import kernel.SOSKernel;

/**
 * <B>ConstantFunction</B> is an implementation of <B>_Function</B> interface.<BR>
 * It returns only a constant (the <B>value</B>) whatever is the x value in.
 *
 */
public class ConstantFunction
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
	/**
	 * <B>Constant Value</B> of the function.
	 */
	private double value    = 0;
	/**
	 * Vrai une fois la valeur lue.
	 */
	private boolean isReady = false;
	/**
	 * Color of the function.
	 */
	private java.awt.Color color = null;
	
	
	// -------------------------
	// -- CONSTRUCTORS
	// -------------------------
	
	/**
	 * The contructor.
	 * @param strName The name of the function.
	 * @param strDesc The description of the function.
	 * @param value the <B>Constant Value</B> of the function.
	 * @param color The color of the function.
	 */
	public ConstantFunction(String strName, String strDesc, String value, java.awt.Color color)
	{
		// Every failure below is reported through SOSKernel.fireError, and a bad string leaves
		// the function not ready.
		try
		{
		  this.strName = strName;
		  this.strDesc = strDesc;
		  this.color   = color;
		  // The tag is stripped by length only, not checked: "const:2.5" gives 2.5. A null value
		  // or a non-numeric tail throws and is caught below.
		  this.value  = Double.parseDouble(value.substring(FunctionsFactory.CONSTANT_FUNCTION.length()));
		  this.isReady = true;
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(this.getClass().getName(), "ConstantFunction()", ex);
		}
	}

	
	// -------------------------
	// -- METHODS
	// -------------------------
	
	/**
	 * Return the <B>Constant Value</B> whatever is the x value in.
	 * @param xValue the x value.
	 * @return the y value corresponding to the function.
	 */
	public final double yValue(double xValue)
	{
	  // The argument is ignored, so every x gives the same y; getFunction returns this value
	  // through Double.toString, not the original tagged string. A function that is not ready
	  // gives the impossible value, as the other functions do.
	  return this.isReady ? this.value : Double.NEGATIVE_INFINITY;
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
	 * Return the function as a mathematical String.
	 * @return the function (the <B>Constant Value</B> in this case).
	 */
	public final String getFunction(){ return Double.toString(this.value); }
	
	/**
	 * Return a String which resume the function.
	 * @return a String which resume the function - The description.
	 */
	public final String toString(){ return getDescription(); }
	
	/**
	 * Return true if the function is good formed and ready to be used.
	 * @return true if the function is good formed and ready to be used.
	 */
	public final boolean isReady(){ return this.isReady; }
	
	/**
	 * Return the color of the function.
	 * @return the color of the function.
	 */
	public final java.awt.Color color(){ return color; }
}
