package simulation.sources;

import kernel.SOSKernel;
import kernel.maths.Maths;
import kernel.maths.conversions.FromArcsec;

import simulation.SSpecs;
import simulation.components.SImage;
import simulation.components.SSource;

/**
 * Etoile modélisée sous forme d'une image d'airy. On prend en compte la diffraction du télescope ET la diffraction induite par
 * l'obturation. L'image prise par le telescope est donc la suivante (modèle idéal) : f = Fo*Sp*Airy(Fréquence de coupure du
 * Telescope) + Fo*Sob*Airy(Epsi*Fcut_Tel) où Epsi est le taux de réduction du télescope induit par l'obscuration du télescope.
 */
public class AiryPoint extends SSource {
	/**
	 * Modèle de PSF Constructeur de la classe.
	 * 
	 * @param xCoord
	 *            the x coord
	 * @param yCoord
	 *            the y coord
	 * @param dblTotalFlux
	 *            Flux total de l'étoile
	 */
	public AiryPoint(final double xCoord, final double yCoord, final double dblTotalFlux) {
		super(xCoord, yCoord, dblTotalFlux);
	}

	/**
	 * Calcul l'intensité du modèle en un point de l'image.
	 * 
	 * @param xArcsec
	 *            position en x sur le plan focal (arcsec)
	 * @param yArcsec
	 *            position en y sur le plan focal (arcsec)
	 * @param image
	 *            the image
	 * 
	 * @return Intensité du modèle en un point de l'image
	 */
	@Override
	public double calculateIntensity(final double xArcsec, final double yArcsec, final SImage image) {
		try {
			double normalization = 0;
			double besselTerm = 0;
			double intensity = 0;

			// Lambda du filtre
			final double lambda = image.getFilterMono().lambdaCenterInMeter();

			// Ratio of the obscuration to the telescope aperture; with 0.01 the obscuration term
			// is weighted by eps^2 = 1e-4.
			final double epsilon = 0.01;
			// Distance euclidienne entre le point a évaluer et la source
			// Suppose que la source est toujours à la position (0,0)
			double radiusArcsec = Maths.euclidianDistance(0.0, 0.0, xArcsec, yArcsec);
			// A source sitting exactly on the evaluated point gives radius 0, and J1(v)/v would
			// then be 0/0. Replacing it with a tiny radius makes both 2*J1(v)/v terms tend to 1,
			// so the central intensity is about (1 - eps^2)^2 / normalization = 1.
			if (radiusArcsec == 0.0) {
				// 1e-9 pour avoir 1 au maximum (évite la division par zéro)
				radiusArcsec = 1.0E-9;
			}
			final double radiusRad = FromArcsec.toRad(radiusArcsec);

			// ---Telescope
			// Estimation la fréquence de coupure du Telescope
			final double besselArgument = image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME) * Math.PI * radiusRad / lambda;
			// parametre epsi
			final double EpsiSquare = epsilon * epsilon;
			// terme pour l'obscuration
			final double vTimesEpsi = besselArgument * epsilon;

			// Normalisation de l'intensité au centre de la tache de diffraction de l'étoile
			normalization = Math.pow(1.0D - EpsiSquare, 2D);
			// Intensité fonction de besselArgument

			besselTerm = (2D * Maths.j1(besselArgument) / besselArgument) - ((2D * EpsiSquare) * Maths.j1(vTimesEpsi) / vTimesEpsi);
			// Squaring the amplitude gives a value that is never negative, so the clamp below can
			// only matter if the normalization becomes negative.
			intensity = besselTerm * besselTerm / normalization;

			if (intensity < 0) {
				intensity = 0;
			}
			return intensity;
		} catch (final Exception ex) {
			// Any failure (missing filter, unknown variable) is reported and the pixel contributes
			// 0 instead of aborting the whole image.
			SOSKernel.fireError(getClass().getName(), "calculateIntensity()", ex);
			return 0.0;
		}
	}
}
