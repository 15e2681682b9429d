package kernel.functions;

/**
 * <B>_Function</B> is the typing interface for all Function's capabilities. It is the acces point to all functional aspects.
 *
 */
public interface _Function
{
	/**
	 * Return the full name of the function.
	 * @return the name of the function.
	 */
	public String getName();
	
	/**
	 * Return the description of the function.
	 * @return the description of the function (like the name).
	 */
	public String getDescription();
	
	/**
	 * Return the function as a mathematical String.
	 * @return the function (a mathematical String).
	 */
	public String getFunction();
	
	/**
	 * Return the color of the function.
	 * @return the color of the function.
	 */
	public java.awt.Color color();
	
	/**
	 * Return the y value corresponding to the x value in parameter according to the definition of the function.
	 * @param xValue the x value.
	 * @return the y value corresponding to the x value in parameter according to the definition of the function.
	 */
	public double yValue(double xValue);
	
	/**
	 * Return true if the function is good formed and ready to be used.
	 * @return true if the function is good formed and ready to be used.
	 */
	public boolean isReady();
}
