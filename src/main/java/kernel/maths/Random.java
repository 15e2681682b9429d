package kernel.maths;

import java.util.concurrent.ThreadLocalRandom;

import kernel.SOSKernel;

/**
 * Tirages aleatoires de la simulation.
 */
public class Random
{
	/**
	 * Tirage uniforme
	 * @param dblMin la borne inferieure (incluse)
	 * @param dblMax la borne superieure (exclue)
	 * @return une valeur dans [dblMin, dblMax)
	 */
	public static final double randomDouble(double dblMin, double dblMax)
	{
		try
		{
			// nextDouble lies in [0, 1), so the result never reaches dblMax.
			return dblMin + ThreadLocalRandom.current().nextDouble() * (dblMax - dblMin);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Random.class.getName(), "randomDouble()", ex); }
		return dblMin;
	}

	/**
	 * Tirage selon une loi normale de moyenne nulle
	 * @param dblSigma l'ecart type
	 * @return la valeur tiree
	 */
	public static final double randomGaussMC(double dblSigma)
	{
		try
		{
			// A standard normal draw scaled by dblSigma has that standard deviation; sqrt(25)
			// gives spread 5.
			return ThreadLocalRandom.current().nextGaussian() * dblSigma;
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Random.class.getName(), "randomGaussMC()", ex); }
		return 0;
	}
}
