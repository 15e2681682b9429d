package kernel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import kernel.functions.FuncFunction;
import kernel.functions.FunctionsFactory;
import kernel.functions._Function;
import kernel.maths.Maths;
import kernel.maths.Random;
import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromJy;

import simulation.SEnv;
import simulation.SLogger;
import simulation.SSpecs;
import simulation.components.SImage;
import simulation.components.SNoise;
import simulation.components.SSource;
import simulation.sources.AiryPoint;

/**
 * La classe SOSGenerator est chargée de la simulation de l'obtention d'une image réelle. Elle lance la simulation, prenant la distribution
 * des sources dans l'instance specs
 *
 */
public class SOSGenerator
{
	private SLogger logger	= null; // logger de la fenêtre
	private SSpecs specs		= null; // specs contenant les paramètres

	/**
	 * Lance la génération de l'image
	 * @param sEnv l'environnement contenant les paramètres de la simulation
	 */
	public static final void generate(SEnv sEnv)
	{ generate(sEnv, true); }
	
	/**
	 * Lance la génération de l'image
	 * @param sEnv l'environnement contenant les paramètres de la simulation
	 * @param blThread faut-il lancer la simulation dans un thread séparé de l'EDT ?
	 */
	public static final void generate(SEnv sEnv, boolean blThread)
	{
	  try
	  {
	    final SOSGenerator generator = new SOSGenerator(sEnv);
	    if (blThread)
	    {
		  	// Running the generation on a separate thread keeps the calling thread, such as the
		  	// EDT, from blocking.
		  	new Thread() {
					public void run()
					{
						generator.startGeneration();
					}
		  	}.start();
	    }
	    else generator.startGeneration();
	  }
	  catch(Exception ex)
	  { SOSKernel.fireError(SOSGenerator.class.getName(), "generate()", ex); }
	}
	
	/**
	 * Constructeur de la classe
	 * @param sEnv l'environnement contenant les paramètres de la simulation
	 */
	private SOSGenerator(SEnv sEnv)
	{
		try
		{
			this.logger = sEnv.getSimLogger();
			this.specs = sEnv.getSimSpecs();
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "SOSGenerator()", ex); }
	}
	
	/**
	 * Lance les étapes successives de la simulation
	 *
	 */
	public final void startGeneration()
	{
		try
		{
			// The stages run in a fixed order: distribution, objects, noises, normalisation. Each
			// stage reads the output of the one before it. If an exception is thrown before the
			// end, the simulating flag stays set.
			this.specs.setSimulating(true);
			this.logger.beginLog(null);
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++) this.specs.getImageAt(iImgNb).setNeedGenerateStage(SSpecs.STAGE_INITIALISATION, false);
			this.generateDistribution();
			this.generateObjects();
			this.generateNoises();
			this.generateNormalization();
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++) this.specs.getImageAt(iImgNb).setNeedGenerateStage(SSpecs.STAGE_END, false);
			this.logger.endLog(true);
			this.specs.setSimulating(false);
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "startGeneration()", ex); }
	}

	/**
	 * Générateur d'objets
	 * - Ecrit dans la liste des sources
	 */
	private final void generateDistribution()
	{
		try
		{
			this.specs.setSimulationStage(SSpecs.STAGE_DISTRIBUTION);
			this.logger.beginLog("DISTRIBUTION D'OBJETS");
			boolean blRedistribute = false;
			// Sources are kept when the list is locked and not empty. Otherwise they are
			// regenerated only if at least one image still needs stage 1.
			if (specs.getSourcesManager().getSources().size() == 0 || !specs.getSourcesManager().isLocked())
			{
				for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
					if (this.specs.getImageAt(iImgNb).needGenerateStage(SSpecs.STAGE_DISTRIBUTION)) blRedistribute = true;
			}
			if (blRedistribute)
			{
				// Redistribution replaces every existing source, including any that were added by
				// hand.
				this.specs.getSourcesManager().getSources().clear();
				String[] tabl = null;
				switch (this.specs.DISTRIBUTION_TYPE)
				{
					case SSpecs.DISTRIBUTION_TYPE_FUNCTION	: tabl = new String[] {((_Function) this.specs.getDistributionFunctions().get(this.specs.DISTRIBUTION_FUNCTION_INDEX)).getName()}; break;
					case SSpecs.DISTRIBUTION_TYPE_SCRIPT	: tabl = this.cleanFunctionText(this.specs.DISTRIBUTION_SCRIPT).split("\n"); break;
					// For an unknown type this returns before the stage-1 flags are cleared, so
					// the images are still marked for redistribution on the next run.
					default			: { this.logger.log("Type de distribution inconnu."); this.logger.endLog(false); return; }
				}
				int nb = 0;
				for (int i = 0; i < tabl.length; i++)
				{
					if ((tabl[i] != null) && (tabl[i].length() > 0))
					{
						try
						{
							// A line starting with "[" is read as an explicit point list. Any
							// other line is read as the name of a distribution function.
							if (tabl[i].startsWith("[")) nb += this.distributePoint(tabl[i]);
							else nb += this.distributeFunction(tabl[i]);
						}
						catch(Exception ex)
						{ SOSKernel.fireError(SOSGenerator.class.getName(), "generateDistribution()*", ex); }
					}
				}
				this.logger.log("total : " + nb + " objet(s) distribués");
		
				for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
					this.specs.getImageAt(iImgNb).setNeedGenerateStage(SSpecs.STAGE_DISTRIBUTION, false);
				this.specs.fireSimulationComponentsChanged();
			}
			this.logger.endLog(true);
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(SOSGenerator.class.getName(), "generateDistribution()", ex);
			this.logger.endLog(false);
		}
	}

	/**
	 * Génère les objets de chaque image à partir des sources distribuées
	 */
	private final void generateObjects()
	{
		try
		{
			this.specs.setSimulationStage(SSpecs.STAGE_GENERATION);
			this.logger.beginLog("GENERATION DES OBJETS");
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
			{
				SImage image = this.specs.getImageAt(iImgNb);
				if (!image.needGenerateStage(SSpecs.STAGE_GENERATION))
				{
					this.logger.log("Image n°" + iImgNb + " ignorée");
					this.logger.log("");
				}
				else
				{
					this.logger.beginLog("Image n°" + iImgNb + "...");
					image.getMatrix().initImage();
					int iSizeMax = image.getGenerationObjectsSize();
					// Rounds the stamp size down to an even number so that it is centred on its
					// middle pixel pair; for example, a size of 31 gives a half-size of 15 and a
					// stamp of 30.
					int iSizeMaxOverTwo = iSizeMax / 2; iSizeMax = 2 * iSizeMaxOverTwo;
					double[][] tmp = new double[iSizeMax][iSizeMax];
					double dblTotalElect = 0;
					double x, y;
					double dblElect, dblFactor;
					Vector lstComponents = this.specs.getSourcesManager().getSources();
					SSource cpn;
					if ((lstComponents != null) && (lstComponents.size() > 0))
					{
						// Only the first source's profile is sampled. Every source, including the
						// first, is then drawn as this same shape scaled by its own flux, so a
						// source of a different shape is not rendered with that shape.
						cpn = (SSource) lstComponents.get(0);
						dblTotalElect = 0;
						// prépare une image de la première source
						for (int y0 = 0; y0 < iSizeMax; y0++)
						{
							for (int x0 = 0; x0 < iSizeMax; x0++)
							{
								// Pixel centres are measured from the stamp centre in arcsec. With
								// a half-size of 15 and a resolution of 0.1, column 0 maps to (0 +
								// 0.5 - 15) * 0.1 = -1.45.
								x = (x0 + 0.5 - iSizeMaxOverTwo) * image.getPixelResolution();
								y = (y0 + 0.5 - iSizeMaxOverTwo) * image.getPixelResolution();
								dblElect = cpn.calculateIntensity(x, y, image);
								dblElect = FromJy.toElec(dblElect, image.getFilterMono().lambdaCenterInMeter(), image.getFilterMono().dlambdaInMeter(), image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME), image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME));
								dblTotalElect += dblElect;
								tmp[x0][y0] = dblElect;
							}
						}
						// A non-positive total would make the scaling factor divide by zero or
						// flip sign, so in that case no objects are added and the image keeps only
						// its init values.
						if (dblTotalElect > 0)
						{
							// ajoute chaque source en mettant à l'échelle l'image de la première
							int j = 0;
							for (int i = 0 ; i < lstComponents.size() ; i++)
							{
								cpn = (SSource) lstComponents.get(i);
								// This is the top-left corner of the stamp in image pixels, with
								// the image centre at position (0,0) in arcsec. It is floored, so
								// a negative corner is not moved toward zero.
								int xAbsStart = (int) Math.floor(image.getImageSizeX() / 2.0 + cpn.getPosX() / image.getPixelResolution() - iSizeMaxOverTwo);
								int yAbsStart = (int) Math.floor(image.getImageSizeY() / 2.0 + cpn.getPosY() / image.getPixelResolution() - iSizeMaxOverTwo);
								// The factor spreads this source's total electrons over the first
								// source's normalised stamp, so the stamp's pixel sum equals this
								// source's electron count.
								dblFactor = FromJy.toElec(cpn.getTotalFlux(), image.getFilterMono().lambdaCenterInMeter(), image.getFilterMono().dlambdaInMeter(), image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME), image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME)) / dblTotalElect;
								for (int y0 = 0; y0 < iSizeMax; y0++)
								{
									for (int x0 = 0; x0 < iSizeMax; x0++)
									{
										// Stamp pixels that fall outside the image are dropped, so
										// sources near the edges lose part of their flux.
										if ((xAbsStart + x0 > -1) && (xAbsStart + x0 < image.getImageSizeX()) && (yAbsStart + y0 > -1) && (yAbsStart + y0 < image.getImageSizeY()))
										{
											dblElect = tmp[x0][y0] * dblFactor;
											image.getMatrix().addObjectsElectrons(xAbsStart + x0, yAbsStart + y0, dblElect);
										}
									}
								}
								// Listeners are notified about every 101 sources rather than for
								// each one.
								if (++j > 100)
								{
									j = 0;
									this.specs.fireSimulationGeneratedComponentsChanged(i);
								}
							} // fin de la boucle "ajoute chaque source"
						}
					}
					image.setNeedGenerateStage(SSpecs.STAGE_GENERATION, false);
					this.logger.endLog(true);
				}
			}
			this.logger.endLog(true);
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(SOSGenerator.class.getName(), "generateObjects()", ex);
			this.logger.endLog(false);
		}
	}

	/**
	 * Génère les bruits
	 *
	 */
	private final void generateNoises()
	{
		try
		{
			specs.setSimulationStage(SSpecs.STAGE_NOISES);
			this.logger.beginLog("GENERATION DES BRUITS");
			FuncFunction func = null;
			SNoise noise = null;
			String strFormule;
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
			{
				SImage image = this.specs.getImageAt(iImgNb);
				if (!image.needGenerateStage(SSpecs.STAGE_NOISES))
				{
					this.logger.log("Image n°" + iImgNb + " ignorée.");
					this.logger.log("");
				}
				else
				{
					this.logger.beginLog("Image n°" + iImgNb + "...");
					image.getMatrix().initNoises();
					for (int nbBruit = 0; nbBruit < image.getNoises().size(); nbBruit++)
					{
						noise = image.getNoises().getNoiseAt(nbBruit);
						strFormule = this.computeFonction(noise.getFunction());
						strFormule = SOSKernel.replace(strFormule, "%obs_time%", "" + image.getVariableValue(SSpecs.VAR_OBSERVATION_TIME_NAME));
						strFormule = SOSKernel.replace(strFormule, "%telesc_diam%", "" + image.getVariableValue(SSpecs.VAR_TELESCOPE_DIAMETER_NAME));
						strFormule = SOSKernel.replace(strFormule, "%pix_res%", "" + image.getPixelResolution());
						strFormule = SOSKernel.replace(strFormule, "%lambda%", "" + image.getFilterMono().lambdaCenterInMeter());
						strFormule = SOSKernel.replace(strFormule, "%dlambda%", "" + image.getFilterMono().dlambdaInMeter());
						// The electron placeholders are replaced with bare variable names, which
						// are set for each pixel before the formula is evaluated.
						strFormule = SOSKernel.replace(strFormule, "%objects_elec%", FuncFunction.DYNVAR_OBJECTS_ELECT);
						strFormule = SOSKernel.replace(strFormule, "%noised_elec%", FuncFunction.DYNVAR_NOISED_ELECT);
						func = (FuncFunction) FunctionsFactory.parse(null, null, FunctionsFactory.MATH_FUNCTION + strFormule, null);
						this.logger.log("");
						this.logger.log("Fonction correctement parsee, ajout de : " + noise.getDescription() + "...");
						for (int x = 0; x < image.getImageSizeX(); x++)
						{
							for (int y = 0; y < image.getImageSizeY(); y++)
							{
								func.setVariable(FuncFunction.DYNVAR_OBJECTS_ELECT, image.getMatrix().getObjectsElectrons(x, y));
								func.setVariable(FuncFunction.DYNVAR_NOISED_ELECT, image.getMatrix().getNoisedElectrons(x, y));
								// Each noise is evaluated for every pixel, using the object
								// electrons and the noised electrons accumulated so far. The index
								// of the noise is passed along with the value.
								image.getMatrix().setNoisedObjectsElectrons(x, y, nbBruit , func.yValue(0));
							}
						}
						image.getMatrix().validateNoise(nbBruit);
					}
					image.setNeedGenerateStage(SSpecs.STAGE_NOISES, false);
					this.logger.endLog(true);
				}
			}
			this.logger.endLog(true);
		}
		catch(Exception ex)
		{
			SOSKernel.fireError(SOSGenerator.class.getName(), "generateNoises()", ex);
			this.logger.endLog(false);
		}
	}

	/**
	 * Normalise l'image, décale l'intensité restante si décalage négatif par exemple, etc
	 *
	 */
	private final void generateNormalization()
	{
		try
		{
			this.specs.setSimulationStage(SSpecs.STAGE_NORMALISATION);
			this.logger.beginLog("NORMALISATION ET CREATION DE L'IMAGE");
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
			{
				SImage image = this.specs.getImageAt(iImgNb);
				if (!image.needGenerateStage(SSpecs.STAGE_NORMALISATION))
				{
					this.logger.log("Image n°" + iImgNb + " ignorée.");
					this.logger.log("");
				}
				else
				{
					this.logger.beginLog("Image n°" + iImgNb + "...");
					image.getMatrix().normalize();
					image.getMatrix().createImage();
					image.setNeedGenerateStage(SSpecs.STAGE_NORMALISATION, false);
					this.logger.endLog(true);
				}
			}
			this.logger.endLog(true);
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "generateNormalization()", ex); this.logger.endLog(false); }
	}

	/**
	 * Calcule les fonctions en chaîne, si on a utilisé des noms de variables
	 * @param strSource les variables sous forme de texte (voir exemple par défaut)
	 * @return la string résultat
	 */
	private final String computeFonction(String strSource)
	{
		String strDest = null;
		try
		{
			if (strSource == null) return null;
			String[] tabl = this.cleanFunctionText(strSource).split("\n");
			if (tabl == null) return null;
			String currentLine;
			String currentName, currentValue;
			Object key = null;
			Hashtable hash = new Hashtable();
			// Lines are read from last to first, so a variable can only use names defined on later
			// lines. Its %name% references are expanded as it is stored.
			for (int i = tabl.length - 1; i >= 0; i--)
			{
				currentLine = tabl[i];
				// Lines with no colon, or with a colon in the first position, are ignored.
				if (currentLine.indexOf(":") > 0)
				{
					currentName = currentLine.substring(0, currentLine.indexOf(":"));
					// Each value is wrapped in parentheses so that it keeps its precedence once it
					// is substituted into another expression.
					currentValue = "(" + currentLine.substring(currentLine.indexOf(":") + 1) + ")";
					for (Enumeration e = hash.keys(); e.hasMoreElements(); )
					{
						key = e.nextElement();
						if (key != null)
							currentValue = SOSKernel.replace(currentValue, "%" + key + "%", (String) hash.get(key));
					}
					// Only a RETURN line sets the result. If there are several, the topmost one
					// wins because it is read last. With no RETURN line the result is null.
					if ("RETURN".equalsIgnoreCase(currentName)) strDest = currentValue;
					else hash.put(currentName, currentValue);
				}
			}
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "computeFonction()", ex); }
		return strDest;
	}

	/**
	 * Nettoye une string de ses espaces, commentaires, tabs et enter doubles
	 * @param strSource la string en entrée, sale et esclave.
	 * @return la string propre et onctueuse
	 */
	private final String cleanFunctionText(String strSource)
	{
		try
		{
			if (strSource == null) return "";
			String strDest = "";
			// Carriage returns become newlines, and doubled newlines are collapsed in a single
			// pass, so runs of three or more blank lines can leave a doubled newline behind.
			String strMod = SOSKernel.replace(strSource, "\r", "\n");
			strMod = SOSKernel.replace(strMod, "\n\n", "\n");
			boolean blComm = false;
			for (int i = 0; i < strMod.length(); i++)
			{
				if (blComm)
				{
					if (strMod.charAt(i) == '\n')
					{
						blComm = false;
						strDest += strMod.charAt(i);
					}
				}
				else
				{
					// A "#" starts a comment that runs to the end of the line. The newline itself
					// is kept so that line splitting still works.
					if (strMod.charAt(i) == '#') blComm = true;
					else if ((strMod.charAt(i) != '\t') && (strMod.charAt(i) != ' ')) strDest += strMod.charAt(i);
				}
			}
			return strDest;
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "cleanFunctionText()", ex); }		
		return strSource;
	}
	
	/**
	 * Distribue des sources suivant les paramètres donnés, à l'intérieur d'une zone définie par (xMin,yMin) et (xMax,yMax)
	 * @param iNumber le nombre de sources à distribuer
	 * @param fluxMin le flux de photons minimum qu'auront les sources
	 * @param fluxMax le flux de photons maximum qu'auront les sources
	 * @param xMin la zone minimum dans laquelle distribuer les sources (abscisses en arcsec)
	 * @param xMax la zone maximum dans laquelle distribuer les sources (abscisses en arcsec)
	 * @param yMin la zone minimum dans laquelle distribuer les sources (ordonnées en arcsec)
	 * @param yMax la zone maximum dans laquelle distribuer les sources (ordonnées en arcsec)
	 */
	private final void distributeSources(int iNumber, double fluxMin, double fluxMax, double xMin, double xMax, double yMin, double yMax)
	{
		try
		{
			double x, y, flux;
			for (int i = 0; i < iNumber; i++)
			{
				// When a range has equal bounds, the fixed value is used instead of drawing a
				// random number from an empty interval.
				if (xMin == xMax) x = xMin; else x = Random.randomDouble(xMin, xMax);
				if (yMin == yMax) y = yMin; else y = Random.randomDouble(yMin, yMax);
				if (fluxMin == fluxMax) flux = fluxMin; else flux = Random.randomDouble(fluxMin, fluxMax);
				this.specs.getSourcesManager().getSources().add(new AiryPoint(x, y, flux));
			}
		}
		catch(Exception ex)
		{ SOSKernel.fireError(SOSGenerator.class.getName(), "distributeSources()", ex); }
	}
	
	/**
	 * Génère la distribution des points, au format [x;y;flux;nb][x;y;flux;nb]... où x, y et flux peuvent être des intervalles min..max
	 * @param strPoint la chaîne décrivant comment distribuer les points
	 */
	private final int distributePoint(String strPoint)
	{
	  try
	  {
	    int nb = 0;
	    // The text is uppercased before the $X_MAX$ and $Y_MAX$ placeholders are replaced, so the
	    // placeholders match whatever case was typed. Their values come from the current image
	    // only.
	    String str = SOSKernel.replace(strPoint.toUpperCase(), "$X_MAX$", "" + (this.specs.getActualImage().getImageSizeX() - 1));
			str = SOSKernel.replace(str, "$Y_MAX$", "" + (this.specs.getActualImage().getImageSizeY() - 1));
			// Wrapping the text in "]" and "[" lets a split on "][" separate each bracketed group.
			// The leading and trailing pieces come out empty or short and are skipped by the
			// length check.
			String[] tablPonc = ("]" + str + "[").split("\\]\\[");
			String[] tablPoint = null;
			double xMin, xMax, yMin, yMax, fluxMin, fluxMax;
			
			for (int j = 0; j < tablPonc.length; j++)
			{
				try
				{
					// Groups of three characters or fewer cannot hold four fields and are skipped.
					// Any other badly formed group is reported, and parsing moves on to the next
					// group.
					if ((tablPonc[j] != null) && (tablPonc[j].length() > 3))
					{
						tablPoint = tablPonc[j].split("\\;");
						if (tablPoint[0].indexOf("..") > -1) { xMin = Double.parseDouble(tablPoint[0].split("\\.\\.")[0]); xMax = Double.parseDouble(tablPoint[0].split("\\.\\.")[1]); }
						else { xMin = Double.parseDouble(tablPoint[0]); xMax = xMin; }
						if (tablPoint[1].indexOf("..") > -1) { yMin = Double.parseDouble(tablPoint[1].split("\\.\\.")[0]); yMax = Double.parseDouble(tablPoint[1].split("\\.\\.")[1]); }
						else { yMin = Double.parseDouble(tablPoint[1]); yMax = yMin; }
						if (tablPoint[2].indexOf("..") > -1) { fluxMin = Double.parseDouble(tablPoint[2].split("\\.\\.")[0]); fluxMax = Double.parseDouble(tablPoint[2].split("\\.\\.")[1]); }
						else { fluxMin = Double.parseDouble(tablPoint[2]); fluxMax = fluxMin;	}
						this.distributeSources(Integer.parseInt(tablPoint[3]), fluxMin, fluxMax, xMin, xMax, yMin, yMax);
						nb += Integer.parseInt(tablPoint[3]);
					}
				}
				catch(Exception ex)
				{ SOSKernel.fireError(SOSGenerator.class.getName(), "distributePoint()*", ex); }
			}
			return nb;
		}
	  catch(Exception ex)
	  {
	    SOSKernel.fireError(SOSGenerator.class.getName(), "distributePoint()", ex);
	    return 0;
	  }
	}
	
	/**
	 * Génère la distribution des points, suivant une fonction donnée
	 * 
	 * @param strFunction le nom de la fonction à utiliser, par ex "Schechter"
	 */
	private final int distributeFunction(String strFunction)
	{
		try
		{
			_Function func = this.specs.getDistributionFunction(strFunction);
			if (func == null)
			{
				this.logger.log("erreur, fonction inconnue : " + strFunction);
				return 0;
			}
			this.logger.beginLog("distribution de : " + strFunction + "...");
			
			int iMargin = 20;
			SImage image = null;
			double dblMaxX, dblNewX;
			double dblMaxY, dblNewY;	
			double dblMaxSurface, dblNewSurface;
			dblMaxX = dblNewX = 0;
			dblMaxY = dblNewY = 0;
			dblMaxSurface = dblNewSurface = 0;
			for (int iImgNb = 0; iImgNb < this.specs.getImagesCount(); iImgNb++)
			{
				image = this.specs.getImageAt(iImgNb);
				// The 20-pixel margin widens the area so that sources just outside an image can
				// still spill into it. The largest area across all images is the one kept.
				dblNewX = image.getPixelResolution() * (image.getImageSizeX() + iMargin);
				dblNewY = image.getPixelResolution() * (image.getImageSizeY() + iMargin);
				dblNewSurface = dblNewX * dblNewY;
				if (dblNewSurface > dblMaxSurface)
				{
					dblMaxSurface = dblNewSurface;
					dblMaxX = dblNewX;
					dblMaxY = dblNewY;
				}
			}
			
			dblMaxSurface = FromArcsecSq.toSterad(dblMaxSurface);
			
			double numberPerImage, numberPerSterad;
			double d = 0.1;
			double realX;
			int nb = 0;
			int roundNumberPerImage;
			// Flux is sampled on a log10 grid from -8 to 4 in steps of 0.1, each sample taken at
			// the bin centre. For example, the first bin uses 10^-7.95.
			for (double x = -8; x < 4; x += d)
			{
				realX = Maths.pow(10, x + d / 2);
				numberPerSterad = func.yValue(realX);
				// Bins with zero, negative or negative-infinite density add no sources.
				if ((numberPerSterad != Double.NEGATIVE_INFINITY) && (numberPerSterad > 0))
				{
					// les valeurs de Schechter sont en steradian, il faut passer aux arcsec2 sinon le Schechter n'a plus de sens (arcsec ==> Tera steradian)
					// on compte le nombre qu'il y a sur l'image non sur le steradian.
					numberPerImage = numberPerSterad * dblMaxSurface;
					// Adding 0.49 before truncating rounds to the nearest whole number, except
					// that exact halves round down. For example, 2.5 gives 2 and 2.51 gives 3.
					roundNumberPerImage = (int) (numberPerImage + 0.49);
					this.distributeSources(roundNumberPerImage, realX, realX, -dblMaxX / 2, dblMaxX / 2, -dblMaxY / 2, dblMaxY / 2);
					nb += roundNumberPerImage;
				}
			}
			this.logger.log(nb + " objet(s) distribues");
			this.logger.endLog(true);
			return nb;
		}
		catch(Exception ex)
		{ 
			SOSKernel.fireError(SOSGenerator.class.getName(), "distributeFunction()", ex);
			this.logger.endLog(false);
			return 0;
		}
	}
}
