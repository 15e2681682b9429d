/*
 * Checks the numeric rules the simulation relies on by calling the program's classes directly,
 * without any window. Parser functions are compared with Maths, unit conversions with their
 * inverses, point-list functions with hand-computed values, and the Airy pattern is checked at its
 * centre and first dark ring. The last two tests check how an image's noise list and stage flags
 * react to edits. Tests that need a full setup build Exemple 1 through example1(); the others use
 * only static helpers.
 */
package kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kernel.functions.FunctionsFactory;
import kernel.functions._Function;
import kernel.maths.Maths;
import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromElectPerPix;
import kernel.maths.conversions.FromJy;
import kernel.maths.conversions.FromJyPerSterad;
import ressources.Lang;
import simulation.SEnv;
import simulation.SSpecs;
import simulation.components.SImage;
import simulation.components.SNoise;
import simulation.sources.AiryPoint;
import ui.UI;

/** Les regles de calcul sur lesquelles reposent les travaux, par les classes du programme. */
public class SimulationRulesTest
{
	/**
	 * Parses "func:" followed by the expression, with the other three arguments null, and returns
	 * its value at x = 0. If parsing left the function not ready, the assertion fails with the
	 * expression as its message.
	 */
	private static double eval(String strExpression)
	{
		_Function f = FunctionsFactory.parse(null, null, "func:" + strExpression, null);
		assertTrue(strExpression, f.isReady());
		return f.yValue(0);
	}

	private static SEnv example1()
	{
		// The Lang texts are loaded before fillSpecs, because the example's filter names are the
		// Lang filter fields.
		UI.init();
		Lang.loadFrench();
		SEnv env = new SEnv();
		env.getSimSpecs().fillSpecs(SSpecs.FILL_EXEMPLE_1);
		return env;
	}

	@Test
	public void noiseScriptFunctionsOfTheParser()
	{
		// planck garde la temperature non entiere
		assertEquals(Maths.planck(1e-3, 2.725), eval("planck(1e-3, 2.725)"), 0);
		// The 2 K value is strictly lower, so a parser result equal to the 2.725 K value shows
		// that the fraction of the temperature was kept.
		assertTrue(Maths.planck(1e-3, 2.725) > Maths.planck(1e-3, 2));
		// corps noir a 5770 K, 500 nm : nu = 6e14 Hz, hnu/kT = 4.993, 2hnu^3/c^2 = 3.18e-6, B_nu = 3.18e-6 / 146.4 = 2.18e-8
		assertEquals(2.18e-8, eval("planck(5e-7, 5770)"), 0.01e-8);
		// At x = mu with sigma = 1 the exponent is 0, so the density is 1/sqrt(2π) ≈ 0.3989.
		assertEquals(1 / Math.sqrt(2 * Math.PI), eval("gauss(3, 3, 1)"), 1e-12);
		// For x = 1, mu = 3, sigma = 2: (x − mu)² / (2σ²) = 4 / 8 = 0.5, so the density is
		// exp(−0.5) / (2·sqrt(2π)).
		assertEquals(Math.exp(-0.5) / (2 * Math.sqrt(2 * Math.PI)), eval("gauss(1, 3, 2)"), 1e-12);
		// J1 is odd, so j1(−2) must be the exact negative of j1(2).
		assertEquals(0.5767248077568734, eval("j1(2)"), 1e-9);
		assertEquals(-0.5767248077568734, eval("j1(-2)"), 1e-9);
		// A tolerance of 0 requires the parser function to give exactly the same double as the
		// Java conversion.
		assertEquals(FromJyPerSterad.toElecPerPix(1e6, 1e-4, 2e-5, 60, 2, 1.5), eval("fromJyPerSteradToElecPerPixel(1e6, 1e-4, 2e-5, 60, 2, 1.5)"), 0);
		// un argument non numerique fait echouer l'evaluation, au lieu de rendre 0
		assertTrue(Double.isNaN(eval("planck(\"a\", 2)")));

		// gaussmcr : tirage normal centre d'ecart type donne
		_Function f = FunctionsFactory.parse(null, null, "func:gaussmcr(sqrt(9 + 16))", null);
		double sum = 0, sumSq = 0;
		// The sigma argument is sqrt(9 + 16) = 5. Over 20000 draws the mean's standard error is
		// 5/sqrt(20000) ≈ 0.035, well inside the 0.15 tolerance. The RMS estimates sigma, since
		// the mean is near 0.
		int n = 20000;
		for (int i = 0; i < n; i++)
		{
			double v = f.yValue(0);
			sum += v;
			sumSq += v * v;
		}
		assertEquals(0, sum / n, 0.15);
		assertEquals(5, Math.sqrt(sumSq / n), 0.15);
	}

	@Test
	public void conversionsAndTheirInversesAgree()
	{
		// The same wavelength, band width, exposure, diameter and pixel side serve all the round
		// trips below.
		double lambda = 2.4e-5, dlambda = 4.8e-6, time = 3600, diameter = 3.5, res = 1.42;
		// 1 Jy sur 24 um (4.8 um), 1 s, 3.5 m : F.dnu.S / (h.nu) = 1e-26 * 2.498e12 * 9.621 / 8.277e-21, environ 2.90e7 e-
		assertEquals(2.90e7, FromJy.toElec(1, lambda, dlambda, 1, diameter), 0.01e7);
		// Going from Jy to electrons and back must give 0.25 Jy again.
		double elec = FromJy.toElec(0.25, lambda, dlambda, time, diameter);
		assertEquals(0.25, FromElectPerPix.toJyPerPix(elec, lambda, dlambda, time, diameter), 1e-12);
		double elecPerPix = FromJyPerSterad.toElecPerPix(3e7, lambda, dlambda, time, diameter, res);
		// Round trip through surface brightness: a tolerance of 1e-3 on 3e7 Jy/sr is a relative
		// error of about 3e-11.
		assertEquals(3e7, FromElectPerPix.toJyPerSterad(elecPerPix, lambda, dlambda, time, diameter, res), 1e-3);
		// toElecPerPix must equal toElec applied to the brightness times the pixel's solid angle
		// (1.42² arcsec² converted to steradians).
		assertEquals(FromJy.toElec(3e7 * FromArcsecSq.toSterad(res * res), lambda, dlambda, time, diameter), elecPerPix, 1e-6);
		// 3600 x 3600 arcsec^2 = 1 deg^2 = (pi/180)^2 sr
		assertEquals(Math.pow(Math.PI / 180, 2), FromArcsecSq.toSterad(3600 * 3600), 1e-15);
	}

	@Test
	public void pointsFunctionInterpolatesInLogLogAndHoldsOutside()
	{
		// With "lpoints" the interpolation is on log x and log y. From (1,1) to (100,100) that is
		// the line y = x, so y(10) = 10. Below the first point the first y is kept (1 at x =
		// 0.01). The segment ending in a NaN ordinate gives negative infinity at x = 500.
		_Function f = FunctionsFactory.parse("f", "f", "lpoints:[1;1][100;100][1000;NaN]", null);
		assertEquals(10, f.yValue(10), 1e-9);
		assertEquals(1, f.yValue(0.01), 0);
		assertEquals(Double.NEGATIVE_INFINITY, f.yValue(500), 0);
		// log10 y falls from 4 to 2 while log10 x rises from 0 to 1, a slope of −2. At log10 x =
		// 0.5, log10 y = 3, so y = 1e3.
		_Function g = FunctionsFactory.parse("g", "g", "lpoints:[1;1e4][10;1e2]", null);
		// pente -2 en log-log : y(sqrt(10)) = 1e3
		assertEquals(1e3, g.yValue(Math.sqrt(10)), 1e-6);
		// "points" interpolates linearly: halfway between (0,0) and (2,4) gives y = 2.
		_Function lin = FunctionsFactory.parse("l", "l", "points:[0;0][2;4]", null);
		assertEquals(2, lin.yValue(1), 1e-12);
	}

	@Test
	public void airyPointPeaksAtItsCentreAndIsDarkOnItsFirstRing()
	{
		SImage image = example1().getSimSpecs().getActualImage();
		AiryPoint star = new AiryPoint(0, 0, 1);
		double lambda = image.getFilterMono().lambdaCenterInMeter();
		// The source's intensity is normalised so that its value at its own centre is 1.
		assertEquals(1, star.calculateIntensity(0, 0, image), 1e-6);
		// premier anneau noir : pi.D.theta/lambda = 3.8317
		double ringArcsec = 3.8317 * lambda / (Math.PI * 3.5) * 180 * 3600 / Math.PI;
		// The ring radius is θ = 3.8317·λ/(π·D) in radians, with D = 3.5 m and λ taken from the
		// image's filter, then converted to arcsec by 180·3600/π. The value must be 0 on the x
		// axis and on the y axis alike.
		assertEquals(0, star.calculateIntensity(ringArcsec, 0, image), 1e-4);
		assertEquals(0, star.calculateIntensity(0, -ringArcsec, image), 1e-4);
		// A third of the way to the first ring, the value must lie strictly between the peak and
		// the ring: above 0.3 and below 0.9.
		double half = star.calculateIntensity(ringArcsec / 3, 0, image);
		assertTrue(half > 0.3 && half < 0.9);
	}

	// ---- fautes de la simulation ----

	@Test
	public void aCopiedImageEvaluatesItsOwnNoises()
	{
		// Edits the noise list of image 1 only. Removing the background noise moves the Poisson
		// noise to index 0, and the added constant noise "return: 3" takes index 1.
		SEnv env = example1();
		SSpecs specs = env.getSimSpecs();
		SImage copy = specs.getImageAt(1);
		SNoise background = (SNoise) specs.getNoises().get(0);
		SNoise poisson = (SNoise) specs.getNoises().get(1);
		copy.getNoises().remove(background);
		assertSame(poisson, copy.getNoises().getNoiseAt(0));
		SNoise third = new SNoise("Trois", "return: 3");
		copy.getNoises().add(third);
		assertSame(third, copy.getNoises().getNoiseAt(1));
		// Generates every image, then reads layer 1 at pixel (7,7). That layer is the constant
		// noise's position in this image's list, so it must hold exactly 3, and stage 3 must then
		// no longer be pending.
		SOSGenerator.generate(env, false);
		assertEquals(3.0, copy.getMatrix().getNoisedObjectsElectrons(7, 7, 1), 0);
		assertFalse(copy.needGenerateStage(3));
	}

	@Test
	public void aScriptEditThatOnlyChangesCaseIsKept()
	{
		// Stage 3's flag is cleared before each edit, so the assertion after it sees only the
		// effect of that edit.
		SImage image = example1().getSimSpecs().getActualImage();
		SNoise noise = image.getNoises().getNoiseAt(1);
		image.setNeedGenerateStage(3, false);
		String fixed = noise.getFunction();
		// Changing only the case of the placeholder (%objects_elec% to %Objects_elec%) must still
		// count as a change and mark stage 3 as pending.
		noise.setFunction(fixed.replace("%objects_elec%", "%Objects_elec%"));
		assertTrue(image.needGenerateStage(3));
		image.setNeedGenerateStage(3, false);
		// Restoring the original text is also a change. The text must be stored exactly as given,
		// and stage 3 is marked again.
		noise.setFunction(fixed);
		assertEquals(fixed, noise.getFunction());
		assertTrue(image.needGenerateStage(3));
	}
}
