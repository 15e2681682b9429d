package kernel.maths.conversions;

import kernel.SOSKernel;
import kernel.maths.Maths;

/**
 * Conversions d'un flux en Jansky (1 Jy = 1e-26 W.m-2.Hz-1).
 */
public class FromJy
{
	/**
	 * Nombre d'electrons recus d'une source (un electron par photon)
	 * @param dblFlux le flux de la source (Jy)
	 * @param dblLambda le centre du filtre (m)
	 * @param dblDLambda la largeur du filtre (m)
	 * @param dblTime le temps de pose (s)
	 * @param dblDiameter le diametre du telescope (m)
	 * @return le nombre d'electrons
	 */
	public static final double toElec(double dblFlux, double dblLambda, double dblDLambda, double dblTime, double dblDiameter)
	{
		try
		{
			double nu = Maths.C / dblLambda;
			// Bandwidth in frequency is c.dlambda / lambda^2; 24 um with width 4.8 um gives about
			// 2.498e12 Hz.
			double dnu = Maths.C * dblDLambda / (dblLambda * dblLambda);
			double area = Math.PI * dblDiameter * dblDiameter / 4.0;
			// 1e-26 turns jansky into W.m-2.Hz-1, and dividing by the photon energy h.nu counts
			// one electron per photon.
			return dblFlux * 1.0E-26 * dnu * area * dblTime / (Maths.H * nu);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromJy.class.getName(), "toElec()", ex); }
		return Double.NaN;
	}
}
