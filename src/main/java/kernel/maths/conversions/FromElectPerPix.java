package kernel.maths.conversions;

import kernel.SOSKernel;

/**
 * Conversions d'un nombre d'electrons par pixel (inverses de FromJy et FromJyPerSterad).
 */
public class FromElectPerPix
{
	/**
	 * Electrons par pixel vers Jansky par pixel
	 * @param dblElect le nombre d'electrons du pixel
	 * @param dblLambda le centre du filtre (m)
	 * @param dblDLambda la largeur du filtre (m)
	 * @param dblTime le temps de pose (s)
	 * @param dblDiameter le diametre du telescope (m)
	 * @return le flux du pixel (Jy)
	 */
	public static final double toJyPerPix(double dblElect, double dblLambda, double dblDLambda, double dblTime, double dblDiameter)
	{
		try
		{
			// FromJy.toElec is linear in the flux, so dividing by the electrons of 1 Jy inverts it
			// exactly.
			return dblElect / FromJy.toElec(1.0, dblLambda, dblDLambda, dblTime, dblDiameter);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromElectPerPix.class.getName(), "toJyPerPix()", ex); }
		return Double.NaN;
	}

	/**
	 * Electrons par pixel vers Jansky par steradian
	 * @param dblPixelResolution le cote d'un pixel (arcsec)
	 * @return la brillance du pixel (Jy/sr)
	 */
	public static final double toJyPerSterad(double dblElect, double dblLambda, double dblDLambda, double dblTime, double dblDiameter, double dblPixelResolution)
	{
		try
		{
			// The pixel's solid angle is its side squared; 1.42 arcsec gives 2.0164 arcsec^2,
			// about 4.74e-11 sr. This divides out the factor FromJyPerSterad.toElecPerPix applies.
			return toJyPerPix(dblElect, dblLambda, dblDLambda, dblTime, dblDiameter) / FromArcsecSq.toSterad(dblPixelResolution * dblPixelResolution);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(FromElectPerPix.class.getName(), "toJyPerSterad()", ex); }
		return Double.NaN;
	}
}
