package kernel.maths.conversions;

import kernel.SOSKernel;

/**
 * Conversions d'une brillance de surface en Jansky par steradian.
 */
public class FromJyPerSterad
{
	/**
	 * Nombre d'electrons recus sur un pixel carre
	 * @param dblFlux la brillance (Jy/sr)
	 * @param dblLambda le centre du filtre (m)
	 * @param dblDLambda la largeur du filtre (m)
	 * @param dblTime le temps de pose (s)
	 * @param dblDiameter le diametre du telescope (m)
	 * @param dblPixelResolution le cote d'un pixel (arcsec)
	 * @return le nombre d'electrons par pixel
	 */
	public static final double toElecPerPix(double dblFlux, double dblLambda, double dblDLambda, double dblTime, double dblDiameter, double dblPixelResolution)
	{
		try
		{
			// The brightness times the pixel's solid angle is the pixel's flux in jansky, which
			// then converts like a point source.
			double dblPixelSterad = FromArcsecSq.toSterad(dblPixelResolution * dblPixelResolution);
			// FromElectPerPix.toJyPerSterad undoes both steps in reverse order.
			return FromJy.toElec(dblFlux * dblPixelSterad, dblLambda, dblDLambda, dblTime, dblDiameter);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromJyPerSterad.class.getName(), "toElecPerPix()", ex); }
		return Double.NaN;
	}
}
