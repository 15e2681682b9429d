package kernel.functions;

import kernel.SOSKernel;
import kernel.jep_adds.FromJyPerSteradToElecPerPixel;
import kernel.jep_adds.Gauss;
import kernel.jep_adds.J1;
import kernel.jep_adds.Planck;
import kernel.jep_adds.RandomGaussMC;
import kernel.maths.Maths;

import org.nfunk.jep.JEP;

/**
 * <B>FuncFunction</B> is an implementation of <B>_Function</B> interface.<BR>
 * It is designed to represent mathematical functions using a parser (JEP).
 *
 */
public class FuncFunction
implements _Function
{
	
	// -----------------------------
	// -- CONSTANTS
	// -----------------------------
	
	/** Variable which takes into account the production of the object rate and the monochromatic intensity in electrons per pixels */
	public static final String DYNVAR_OBJECTS_ELECT = "objects_elec";
	/** Variable which takes into account the noise rate in electrons per pixels */
	public static final String DYNVAR_NOISED_ELECT  = "noised_elec";
	
	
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
	 * The mathematical expression parser.
	 */
	private JEP myParser;
	
	/**
	 * The readiness of the function.
	 */
	private boolean isReady   = false;
	
	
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
	public FuncFunction(String strName, String strDesc, String strFunc, java.awt.Color color)
	{
		try
		{
		  this.color   = color;
		  this.strName = strName;
		  this.strDesc = strDesc;
		  this.strFunc = strFunc;
		  // initParser must run after strFunc is stored; any exception here is only reported,
		  // leaving myParser null and isReady false, so yValue returns NEGATIVE_INFINITY.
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
		  // A string shorter than the "func:" tag returns with no parser built, and isReady keeps
		  // its false default.
		  if(strFunc == null
		  || strFunc.length() < FunctionsFactory.MATH_FUNCTION.length())
		  {
		  	return;
		  }
		  
		  // The tag is removed by length only, so "func:x*2" parses "x*2"; the tag text itself is
		  // not compared here.
		  String strData = strFunc.substring(FunctionsFactory.MATH_FUNCTION.length());
		  
		  // La fonction
		  myParser = new JEP();
		  // Implicit multiplication lets an expression such as "2x" be read as 2*x.
		  myParser.setImplicitMul(true);

		  // Fonctions mathematiques de bases
		  myParser.addStandardFunctions();

		  // Ajout manuel des fonctions suivantes
		  myParser.addFunction("j1",      new J1());
		  myParser.addFunction("planck",  new Planck());
		  myParser.addFunction("gauss",   new Gauss());
		  myParser.addFunction("gaussmcr",new RandomGaussMC());
		  
		  // These names must be registered before parseExpression, or expressions using them fail
		  // to parse and isReady stays false.
		  myParser.addFunction("fromJyPerSteradToElecPerPixel",   new FromJyPerSteradToElecPerPixel());

		  // Constantes mathematiques de bases
		  myParser.addStandardConstants();
		  // The constants k, h and c are set after the standard constants, so the same names here
		  // take these values.
		  myParser.addConstant("k", new Double(Maths.K));
		  myParser.addConstant("h", new Double(Maths.H));
		  myParser.addConstant("c", new Double(Maths.C));
		  // NaN is defined as NEGATIVE_INFINITY, the same marker yValue returns for an unusable
		  // function and PointsFunction uses for a "NAN" y value.
		  myParser.addConstant("NaN", new Double(Double.NEGATIVE_INFINITY));
		  
		  // Ajout variable dynamique
		  myParser.addVariable(DYNVAR_OBJECTS_ELECT, new Double(0));
		  // Both dynamic variables start at 0 so the expression parses; callers change them later
		  // through setVariable.
		  myParser.addVariable(DYNVAR_NOISED_ELECT,  new Double(0));
		  
		  // On parse tout ca
		  myParser.parseExpression(strData);
		  
		  // Si false : la fonction est bien ecrite
		  this.isReady = !myParser.hasError();
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(this.getClass().getName(), "initParser()", ex);
			this.isReady = false;
		}
	}
	
	/**
	 * Set the variable value.
	 * @param variable
	 * @param value
	 */
	final public void setVariable(String variable, double value)
	{
		if(this.myParser != null)
		{
		  // addVariable also replaces an existing value, so this both adds and updates. It does
		  // nothing while the parser is missing.
		  this.myParser.addVariable(variable, new Double(value));
		}
	}
  
	/**
	 * Return the y value corresponding to the x value in parameter according to the mathematical definition of the function.
	 * @param xValue the x value.
	 * @return the y value corresponding to the x value in parameter according to the mathematical definition of the function.
	 */
	public final double yValue(double xValue)
	{
		try
		{
		  // Si la fonction n'est pas valide
		  // on renvoi une valeur impossible
		  if(isReady == false
		  || myParser == null)
		  {
		  	// NEGATIVE_INFINITY is the shared "no value" result of every _Function, so callers can
		  	// test for it whatever the function type.
		  	return Double.NEGATIVE_INFINITY;
		  }
		  
		  // x is set on each call before evaluation, so the result always uses the latest xValue.
		  myParser.addVariable("x", xValue);
		  return myParser.getValue();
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
