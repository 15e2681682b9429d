package kernel.functions;

import kernel.SOSKernel;
import kernel.maths.Maths;

/**
 * <B>PointsFunction</B> is an implementation of <B>_Function</B> interface.<BR>
 * It is designed to represent a set of points defining a curve in graphic representation.
 *
 */
public class PointsFunction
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
	 * Mathematical expression of the function.
	 */
	private String strFunc = null;
	/**
	 * Color of the function.
	 */
	private java.awt.Color color = null;
	
	/**
	 * The readiness of the function.
	 */
	private boolean isReady   = false;
	
	/** Indicates if values are interpolated in logarithm scale. */
	private boolean blLogY = false;
	/**
	 * These are parallel arrays of the same length, read in order by yValue, which assumes x
	 * rises.
	 */
	private double[] xValues = null;
	private double[] yValues = null;
	
	// -------------------------
	// -- CONSTRUCTORS
	// -------------------------
	
	/**
	 * The contructor.
	 * @param strName The name of the function.
	 * @param strDesc The description of the function.
	 * @param strFunc The mathematical expression of the function.
	 * @param color The color of the function.
	 */
	public PointsFunction(String strName, String strDesc, String strFunc, java.awt.Color color)
	{
		try
		{
		  this.color   = color;
		  this.strName = strName;
		  this.strDesc = strDesc;
		  this.strFunc = strFunc;
		  initParser(strFunc);
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(this.getClass().getName(), "DistribFunction()", ex);
		}
	}

	
	// -------------------------
	// -- METHODS
	// -------------------------
	
	/**
	 * Initialize the parser with the formula..
	 * @param strFunc the function to parse.
	 */
	private final void initParser(String strFunc)
	{
		try
		{
		  if(strFunc == null
		  || strFunc.length() < FunctionsFactory.POINTS_FUNCTION.length())
		  {
		  	// A string shorter than the "points:" tag leaves the function unusable.
		  	this.isReady = false;
		  	return;
		  }
		  
		  String strData = null;
		  String[] tabl = null;
		  if(strFunc.toLowerCase().startsWith(FunctionsFactory.LOG_POINTS_FUNCTION))
		  {
		  	// The +1 and -1 drop the outer brackets: "points:[1;2][3;4]" gives "1;2][3;4". The log
		  	// test is on the lowercased string, so "LPOINTS:" also enables log mode.
		  	strData = strFunc.substring(FunctionsFactory.LOG_POINTS_FUNCTION.length()+1, strFunc.length()-1);
		  	blLogY = true;
		  }
		  else
		  {
			  strData = strFunc.substring(FunctionsFactory.POINTS_FUNCTION.length() +1, strFunc.length()-1);
			  blLogY = false;
		  }
		  // The inner "][" separators split the pairs, so "1;2][3;4" gives "1;2" and "3;4".
		  tabl = strData.split("\\]\\[");
		  xValues = new double[tabl.length];
		  yValues = new double[tabl.length];
		  String[] val = null;
		  for(int i=0 ; i<tabl.length ; i++)
		  {
			  val = tabl[i].split(";");
			  xValues[i] = Double.parseDouble(val[0]);
			  // A "NAN" y, in any case, is stored as NEGATIVE_INFINITY, a gap yValue will not
			  // interpolate across.
			  if("NAN".equalsIgnoreCase(val[1]))
			  {
				  yValues[i] = Double.NEGATIVE_INFINITY;
			  }
			  else yValues[i] = Double.parseDouble(val[1]);
		  }
		  
		  this.isReady = true;
		  return;
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(this.getClass().getName(), "initParser()", ex);
		}
		// Any parse error, such as a missing ";" or a bad number, reaches here and leaves isReady
		// false.
		this.isReady = false;
	}
  
	/**
	 * Return the y value corresponding to the x value in parameter according to the definition of the function.
	 * @param xValue the x value.
	 * @return the y value corresponding to the x value in parameter according to the definition of the function.
	 */
	public final double yValue(double xValue)
	{
		try
		{
		  // Si la fonction n'est pas valide
		  // on renvoi une valeur impossible
		  if(isReady == false)
		  {
		  	return Double.NEGATIVE_INFINITY;
		  }
		  int i=0;
		  // This finds the first point with x >= xValue; a linear scan, so cost grows with the
		  // number of points.
		  for(i=0 ; i<xValues.length && xValues[i]<xValue ; i++);
		  // Outside the points the y value is held at the first or last point's y, with no
		  // extrapolation.
		  if(i==0) return yValues[0];
		  if(i==xValues.length) return yValues[xValues.length-1];
		  // If either neighbouring point is a gap, the result is the gap marker instead of an
		  // interpolated value.
		  if(yValues[i]==Double.NEGATIVE_INFINITY) return Double.NEGATIVE_INFINITY;
		  if(yValues[i-1]==Double.NEGATIVE_INFINITY) return Double.NEGATIVE_INFINITY;
		  if(blLogY)
		  {
			  // The line is fitted in log10 space: points (1;1) and (100;100) give a=1, b=0, so
			  // x=10 returns 10. Zero or negative values give no real log.
			  double x1 = Maths.log(xValues[i-1]);
			  double x2 = Maths.log(xValues[i]);
			  double y1 = Maths.log(yValues[i-1]);
			  double y2 = Maths.log(yValues[i]);
			  double a = (y2-y1)/(x2-x1);
			  double b = y1-a*x1;
			  return Maths.pow(10., a*Maths.log(xValue)+b);
		  }
		  else
		  {
			  // Straight-line interpolation: points (0;0) and (2;4) give a=2, b=0, so x=1 returns
			  // 2.
			  double a = (yValues[i]-yValues[i-1])/(xValues[i]-xValues[i-1]);
			  double b = yValues[i]-a*xValues[i];
			  return a*xValue+b;
		  }
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(this.getClass().getName(), "yValue()", ex);
			return Double.NEGATIVE_INFINITY;
		}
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
	 * @return the function (a mathematical String).
	 */
	public final String getFunction(){ return this.strFunc; }
	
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
