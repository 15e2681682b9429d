package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.Maths;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class Planck extends PostfixMathCommand
{
	public Planck()
	{
		this.numberOfParameters = 2;
	}
	
	public void run(Stack stack) throws ParseException
	{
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
    	  double arg1 = ((Number)param).doubleValue();
    	  res = Maths.planck(arg1, arg2);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
