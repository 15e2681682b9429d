package kernel.maths.conversions;

import kernel.SOSKernel;

/**
 * Conversions d'un angle en secondes d'arc.
 */
public class FromArcsec
{
	/**
	 * Secondes d'arc vers radians
	 * @param dblArcsec l'angle en secondes d'arc
	 * @return l'angle en radians
	 */
	public static final double toRad(double dblArcsec)
	{
		try
		{
			// A degree is 3600 arcsec, so 1 arcsec is pi / 648000 rad, about 4.85e-6.
			return dblArcsec * Math.PI / (180.0 * 3600.0);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromArcsec.class.getName(), "toRad()", ex); }
		return Double.NaN;
	}
}
