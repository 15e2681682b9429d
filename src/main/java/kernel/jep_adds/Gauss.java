package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.Maths;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class Gauss extends PostfixMathCommand
{
	public Gauss()
	{
		// The function takes three arguments; they are popped in reverse order, arg3 first.
		this.numberOfParameters = 3;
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
    	  res = Maths.gauss(arg1, arg2, arg3);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
