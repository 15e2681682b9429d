package kernel.maths.conversions;

import kernel.SOSKernel;

/**
 * Conversions d'un flux en Jansky (1 Jy = 1e-26 W.m-2.Hz-1).
 */
public class FromJy
{
	/** Constante de Planck (J.s) */
	private static final double H = 6.6260693E-34;

	/** Vitesse de la lumiere (m/s) */
	private static final double C = 2.99792458E8;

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
			double nu = C / dblLambda;
			double dnu = C * dblDLambda / (dblLambda * dblLambda);
			double area = Math.PI * dblDiameter * dblDiameter / 4.0;
			return dblFlux * 1.0E-26 * dnu * area * dblTime / (H * nu);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromJy.class.getName(), "toElec()", ex); }
		return Double.NaN;
	}
}
