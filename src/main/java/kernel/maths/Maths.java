package kernel.maths;

import java.util.Locale;

import kernel.SOSKernel;

import org.apache.commons.math3.special.BesselJ;
import org.apache.commons.math3.special.Gamma;

/**
 * Fonctions mathematiques de la simulation (puissances, logarithmes, lois et fonctions speciales).
 */
public class Maths
{
	/** Constante de Planck (J.s), comme dans le parser */
	public static final double H = 6.6260693E-34;

	/** Vitesse de la lumiere (m/s) */
	public static final double C = 2.99792458E8;

	/** Constante de Boltzmann (J/K) */
	public static final double K = 1.380650524E-23;

	/**
	 * Puissance
	 * @param dblBase la base
	 * @param dblExp l'exposant
	 * @return dblBase a la puissance dblExp
	 */
	public static final double pow(double dblBase, double dblExp)
	{
		try
		{
			// A negative base with a non-integer exponent yields NaN rather than throwing; pow(-8,
			// 1.0 / 3) is NaN, not -2.
			return Math.pow(dblBase, dblExp);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "pow()", ex); }
		return Double.NaN;
	}

	/**
	 * Logarithme decimal
	 * @param dblValue la valeur
	 * @return le logarithme en base 10
	 */
	public static final double log(double dblValue)
	{
		try
		{
			// log10 returns -Infinity at 0 and NaN below 0 without throwing.
			return Math.log10(dblValue);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "log()", ex); }
		return Double.NaN;
	}

	/**
	 * Ecrit une valeur avec un nombre de decimales donne
	 * @param dblValue la valeur
	 * @param iDigits le nombre de decimales, ou -1 pour ne pas arrondir
	 * @return la valeur en texte
	 */
	public static final String toString(double dblValue, int iDigits)
	{
		try
		{
			// A negative digit count keeps Java's full text for the value.
			if (iDigits < 0) return String.valueOf(dblValue);
			// Locale.ROOT always writes a dot as the decimal separator; toString(3.14159, 2) gives
			// "3.14".
			return String.format(Locale.ROOT, "%." + iDigits + "f", dblValue);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "toString()", ex); }
		return String.valueOf(dblValue);
	}

	/**
	 * Ecrit une valeur arrondie pour une lecture facile (trois chiffres significatifs)
	 * @param dblValue la valeur
	 * @return la valeur arrondie en texte
	 */
	public static final String toString(double dblValue)
	{
		try
		{
			// %.3g keeps three significant digits and switches to exponent form for large or tiny
			// values; 123456 gives "1.23e+05".
			return String.format(Locale.ROOT, "%.3g", dblValue);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "toString()", ex); }
		return String.valueOf(dblValue);
	}

	/**
	 * Densite de la loi normale
	 * @param x la valeur
	 * @param mu la moyenne
	 * @param sigma l'ecart type
	 * @return la densite en x
	 */
	public static final double gauss(double x, double mu, double sigma)
	{
		try
		{
			// A zero sigma gives NaN, not an exception. At x = mu with sigma 1 the density is 1 /
			// sqrt(2 pi), about 0.3989.
			return Math.exp(-(x - mu) * (x - mu) / (2 * sigma * sigma)) / (sigma * Math.sqrt(2 * Math.PI));
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "gauss()", ex); }
		return Double.NaN;
	}

	/**
	 * Fonction de Bessel de premiere espece d'ordre 1 (impaire : J1(-x) = -J1(x))
	 * @param x la valeur
	 * @return J1(x)
	 */
	public static final double j1(double x)
	{
		try
		{
			// J1 is odd, so a negative x is folded onto the positive side: j1(-2) = -j1(2) =
			// -0.5767.
			if (x < 0) return -BesselJ.value(1, -x);
			return BesselJ.value(1, x);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "j1()", ex); }
		return Double.NaN;
	}

	/**
	 * Loi de Planck : luminance spectrale par unite de frequence B_nu (W.m-2.Hz-1.sr-1)
	 * @param lambda la longueur d'onde (m)
	 * @param temperature la temperature (K)
	 * @return B_nu a la frequence c / lambda
	 */
	public static final double planck(double lambda, double temperature)
	{
		try
		{
			double nu = C / lambda;
			// expm1 keeps precision when h.nu / kT is small, where exp(x) - 1 would lose digits.
			// At 500 nm and 5770 K: nu = 6e14 Hz, h.nu / kT = 4.993, B_nu is about 2.18e-8.
			return 2 * H * nu * nu * nu / (C * C) / Math.expm1(H * nu / (K * temperature));
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "planck()", ex); }
		return Double.NaN;
	}

	/**
	 * Probabilite de k evenements pour une loi de Poisson de moyenne lambda
	 * @param k le nombre d'evenements
	 * @param lambda la moyenne
	 * @return la probabilite de k
	 */
	public static final double poisson(int k, double lambda)
	{
		try
		{
			// A negative count has probability 0.
			if (k < 0) return 0;
			// Handled apart so that lambda = 0 gives exp(0) = 1; the log form would compute 0 *
			// log(0), which is NaN.
			if (k == 0) return Math.exp(-lambda);
			// Working in logs, with logGamma(k + 1) = ln(k!), keeps lambda^k and k! from
			// overflowing for large k.
			return Math.exp(k * Math.log(lambda) - lambda - Gamma.logGamma(k + 1));
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "poisson()", ex); }
		return Double.NaN;
	}

	/**
	 * Distance euclidienne entre deux points
	 * @return la distance entre (x1,y1) et (x2,y2)
	 */
	public static final double euclidianDistance(double x1, double y1, double x2, double y2)
	{
		try
		{
			// hypot does not overflow on the intermediate squares.
			return Math.hypot(x2 - x1, y2 - y1);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Maths.class.getName(), "euclidianDistance()", ex); }
		return Double.NaN;
	}
}
