package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.Maths;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class Poisson extends PostfixMathCommand
{
	public Poisson()
	{
		this.numberOfParameters = 2;
	}
	
	public void run(Stack stack) throws ParseException
	{
      // This function is not registered in FuncFunction.
      // Une erreur (argument non numerique, calcul) est rendue a JEP, dont l'evaluation echoue alors.
      double res = 0;
      
      try
      {
    	  checkStack(stack);   //Check if stack is ok
    	  
    	  // Get the parameter from the stack
    	  Object param = stack.pop();
    	  if (!(param instanceof Number))
    		  throw new ParseException("arg2 error");
    	  
    	  double arg2 = ((Number)param).doubleValue();
    	  param = stack.pop();
    	  if (!(param instanceof Number))
    		  throw new ParseException("arg1 error");
    	  
    	  // The first argument is truncated to an int: 3.7 becomes 3.
    	  int arg1 = (int)((Number)param).doubleValue();
    	  res = Maths.poisson(arg1, arg2);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
