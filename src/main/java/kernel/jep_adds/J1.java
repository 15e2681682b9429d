package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.Maths;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class J1 extends PostfixMathCommand
{
	public J1()
	{
		this.numberOfParameters = 1;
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
    		  throw new ParseException("arg1 error");
    	  
    	  double arg = ((Number)param).doubleValue();
    	  res = Maths.j1(arg);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
