package kernel.functions;

import kernel.SOSKernel;

/**
 * <B>FunctionsFactory</B> is a simple static class to instanciate ready methods (ready to be used).<BR>
 * It returns objects which are inherited by the <I>_Function<I> interface.<BR>
 * All aims to give a function by giving to this class a knowledge parameters to initialize it.
 *
 */
public class FunctionsFactory
{
	// -------------------------
	// -- CONSTANTS
	// -------------------------
	
	/**
	 * Tag which describes a points drawing function.
	 */
	public static final String POINTS_FUNCTION   = "points:";
	
	/**
	 * Tag which describes a points drawing function with logarithmic interpolation.
	 */
	public static final String LOG_POINTS_FUNCTION   = "lpoints:";
	
	/**
	 * Tag which describes a constant function.
	 */
	public static final String CONSTANT_FUNCTION = "const:";
	
	/**
	 * Tag which describes a function written with a mathematical expression.
	 */
	public static final String MATH_FUNCTION     = "func:";
	
	
	// -------------------------
	// -- METHODS
	// -------------------------
	
	/**
	 * Create a _Function object to avoid all calculation or referents waiting (to avoid null pointer exception for example).
	 * @param strName name of the function.
	 * @param strDesc description of the function.
	 * @return a null function.
	 */
	public static final _Function parse(String strName, String strDesc)
	{
		try
		{
		  // A NullFunction gives callers a non-null object to use instead of null.
		  return new NullFunction(strName, strDesc);
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(FunctionsFactory.class.getName(), "parse()", ex);
			return null;
		}
	}

	/**
	 * Create a _Function object from the the function description received in parameter.
	 * @param strName name of the function.
	 * @param strDesc describtion in String form (verbose).
	 * @param strFunc function in String form.
	 * @param color the function color.
	 * @return the _Function object according to the string definition.
	 */
	public static final _Function parse(String strName, String strDesc, String strFunc, java.awt.Color color)
	{
		try
		{
		  // A null or empty definition gives a NullFunction rather than null.
		  if(strFunc == null
		  || strFunc.length() == 0)
		  {
	  	  return new NullFunction(strName, strDesc);
		  }
		  
		  // "lpoints:" is tested before "points:"; both build a PointsFunction, which reads the
		  // prefix again to choose log mode. Each test needs text after the tag, so a bare tag
		  // falls through.
		  if(strFunc.length() > LOG_POINTS_FUNCTION.length()
		  && strFunc.substring(0, LOG_POINTS_FUNCTION.length()).equalsIgnoreCase(LOG_POINTS_FUNCTION))
		  {
		  	return new PointsFunction(strName, strDesc, strFunc, color);
		  }
		  if(strFunc.length() > POINTS_FUNCTION.length()
		  && strFunc.substring(0, POINTS_FUNCTION.length()).equalsIgnoreCase(POINTS_FUNCTION))
		  {
		  	return new PointsFunction(strName, strDesc, strFunc, color);
		  }
		  else if(strFunc.length() > CONSTANT_FUNCTION.length()
		  && strFunc.substring(0, CONSTANT_FUNCTION.length()).equalsIgnoreCase(CONSTANT_FUNCTION))
		  {
		    return new ConstantFunction(strName, strDesc, strFunc, color);
		  }
		  else if(strFunc.length() > MATH_FUNCTION.length()
		  && strFunc.substring(0, MATH_FUNCTION.length()).equalsIgnoreCase(MATH_FUNCTION))
		  {
		    return new FuncFunction(strName, strDesc, strFunc, color);
		  }
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(FunctionsFactory.class.getName(), "parse()", ex);
			return null;
		}
		// An unknown tag, or a tag with nothing after it, returns null, not a NullFunction;
		// callers must check for null.
		return null;
	}
}
