package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.conversions.FromJyPerSterad;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * Extension de JEP pour convertir un flux Iminj en Jyansky/steradian en nombre d'electrons par pixel.
 *
 */
public class FromJyPerSteradToElecPerPixel extends PostfixMathCommand
{
	public FromJyPerSteradToElecPerPixel()
	{
		// JEP checks calls to this function against this count of six arguments.
		this.numberOfParameters = 6;
	}
	
	public void run(Stack stack) throws ParseException
	{
      double res = 0;
      
      // Une erreur (argument non numerique, calcul) est rendue a JEP, dont l'evaluation echoue alors.
      try
      {
    	  checkStack(stack);   //Check if stack is ok
    	  
    	  // Get the parameters from the stack
    	  Object obj;
    	  // JEP pushes arguments from left to right, so the last one is popped first; that is why
    	  // arg6 is read before arg1.
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg6 error");
    	  
    	  double arg6 = ((Number)obj).doubleValue();
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg5 error");
    	  
    	  double arg5 = ((Number)obj).doubleValue();
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg4 error");
    	  
    	  double arg4 = ((Number)obj).doubleValue();
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg3 error");
    	  
    	  double arg3 = ((Number)obj).doubleValue();
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg2 error");
    	  
    	  double arg2 = ((Number)obj).doubleValue();
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg1 error");
    	  
    	  double arg1 = ((Number)obj).doubleValue();
    	  
    	  //Calcul
    	  res = FromJyPerSterad.toElecPerPix(arg1, arg2, arg3, arg4, arg5, arg6);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
