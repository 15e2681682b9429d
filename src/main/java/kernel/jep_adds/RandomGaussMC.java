package kernel.jep_adds;

import java.util.Stack;

import kernel.maths.Random;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class RandomGaussMC extends PostfixMathCommand
{
	public RandomGaussMC()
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
    	  
    	  // Get the parameters from the stack
    	  Object obj;
    	  obj= stack.pop();
    	  if (!(obj instanceof Number))
    		  throw new ParseException("arg1 error");
    	  
    	  double arg1 = ((Number)obj).doubleValue();
    	  //Calcul
    	  res = Random.randomGaussMC(arg1);
      }
      catch(Exception e){ throw new ParseException(e.getMessage()); }
      
      // Push the result on the stack
      stack.push(new Double(res));
      return;
	}
}
