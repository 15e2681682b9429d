package kernel.maths.conversions;

import kernel.SOSKernel;

/**
 * Conversions d'une surface en secondes d'arc carrees.
 */
public class FromArcsecSq
{
	/**
	 * Secondes d'arc carrees vers steradians
	 * @param dblArcsecSq la surface en secondes d'arc carrees
	 * @return la surface en steradians
	 */
	public static final double toSterad(double dblArcsecSq)
	{
		try
		{
			// An area converts with the square of the angle factor: 3600 x 3600 arcsec^2 = (pi /
			// 180)^2 sr.
			return dblArcsecSq * FromArcsec.toRad(1) * FromArcsec.toRad(1);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromArcsecSq.class.getName(), "toSterad()", ex); }
		return Double.NaN;
	}
}
