package ui.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;

import kernel.SOSKernel;
import kernel.functions._Function;
import kernel.maths.Maths;

/**
 * Cette classe représente un canvas qui contiendra un graphique des fonctions.
 */
public class GraphCanvas extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Couleur des axes interieurs du canvas. */
	public static final Color COLOR_AXES = new Color(20, 20, 20);

	/** Couleur des text interieurs du canvas. */
	public static final Color COLOR_TEXT = new Color(0, 0, 0);

	/** Couleur de fond. */
	public static final Color COLOR_BACK = new Color(250, 250, 250);

	/** Couleurs standard pour dessiner les fonctions. */
	public static final Color COLOR_FUNCS[] = new Color[] { new Color(250, 10, 10), new Color(10, 10, 255), new Color(10, 255, 10) };

	/** Echelle / X linéaire. */
	public static final int SCALE_X_LINEAR = 1;

	/** Echelle / X logarithmiqure. */
	public static final int SCALE_X_LOG = 2;

	/** Echelle / Y linéaire. */
	public static final int SCALE_Y_LINEAR = 4;

	/** Echelle / Y logarithmiqure. */
	public static final int SCALE_Y_LOG = 8;

	/** Echelle / X-Y linéaire. */
	public static final int SCALE_BOTH_LINEAR = SCALE_X_LINEAR + SCALE_Y_LINEAR;

	/** Echelle / X-Y logarithmiqure. */
	public static final int SCALE_BOTH_LOG = SCALE_X_LOG + SCALE_Y_LOG;

	/** Font pour les légendes du graphique. */
	private Font ftScale = null;

	/** Dessin du graphique. */
	private Image buffer = null;

	/** La dimension du canvas entier. */
	private Dimension dimAll = null;

	/** la dimension de la zone de dessin des courbes. */
	private Rectangle dimCurves = null;

	/** le contexte graphique du buffer. */
	private Graphics g = null;

	/** les fonctions à afficher. */
	private Vector funcs = new Vector();

	/** les axes / lines a dessiner. */
	private Vector lines = new Vector();

	/** Valeur minimum sur X. */
	private double xMin = 0.0;

	/** Valeur maximum sur X. */
	private double xMax = 0.0;

	/** Espacement principal et secondaire sur l'axe X. */
	private double xStep1 = 0.0;
	private double xStep2 = 0.0;

	/** Si l'axe Y est precalcule. */
	private boolean blFixedY = false;

	/** Valeur minimum sur Y. */
	private double yMin = 0.0;

	/** Valeur maximum sur Y. */
	private double yMax = 0.0;

	/** Espacement principal et secondaire sur l'axe Y. */
	private double yStep1 = 0.0;
	private double yStep2 = 0.0;

	/** Echelle du graphique. */
	private int iScale = SCALE_BOTH_LINEAR;

	/** Conversion d'une valeur pour l'axe X. */
	private double dblXScale = 0.0;

	/** Conversion d'une valeur pour l'axe Y. */
	private double dblYScale = 0.0;

	/**
	 * cree un canvas pour contenir une section du graphique des fonctions.
	 * 
	 * @param xMin
	 *            valeur min de l'axe X
	 * @param xMax
	 *            valeur max de l'axe X
	 * @param xStep1
	 *            spacing de l'axe X
	 * @param xStep2
	 *            spacing secondaire de l'axe X (petit points intermédiaires)
	 */
	public GraphCanvas(final double xMin, final double xMax, final double xStep1, final double xStep2) {
		// A null layout is used because the canvas paints everything itself from an off-screen
		// buffer.
		super(null);

		// creer les font
		ftScale = new Font(getFont().getName(), Font.PLAIN, 9);

		// update the axes
		setXPolicy(xMin, xMax, xStep1, xStep2);

		// le fond doit etre transparent, on veut juste les composants
		setOpaque(false);
	}

	/**
	 * assigne une politique d'axes pour l'axe X.
	 * 
	 * @param xMin
	 *            valeur min de l'axe X
	 * @param xMax
	 *            valeur max de l'axe X
	 * @param xStep1
	 *            spacing de l'axe X
	 * @param xStep2
	 *            spacing secondaire de l'axe X (petit points intermédiaires)
	 */
	public final void setXPolicy(final double xMin, final double xMax, final double xStep1, final double xStep2) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.xStep1 = xStep1;
		this.xStep2 = xStep2;

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * assigne une politique d'axes pour l'axe Y.
	 * 
	 * @param yMin
	 *            valeur min de l'axe Y
	 * @param yMax
	 *            valeur max de l'axe Y
	 * @param yStep1
	 *            spacing de l'axe Y
	 * @param yStep2
	 *            spacing secondaire de l'axe Y (petit points intermédiaires)
	 */
	public final void setYPolicy(final double yMin, final double yMax, final double yStep1, final double yStep2) {
		this.yMin = yMin;
		this.yMax = yMax;
		this.yStep1 = yStep1;
		this.yStep2 = yStep2;

		// update
		blFixedY = true;
		paintAllGraphic();
		repaint();
	}

	/**
	 * le canvas va calculer ses propres axes y en fonction des fonctions données.
	 */
	public final void setYPolicy() {
		// fixed en cacul
		blFixedY = false;

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * enleve toutes les fonctions a l'affichage de courbe.
	 */
	public final void clearFunctions() {
		// vide
		funcs.clear();
		lines.clear();

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * ajout une fonction a l'affichage sur le canvas.
	 * 
	 * @param func
	 *            la fonction à ajouter pour le canvas
	 */
	public final void addFunction(final _Function func) {
		// ajout
		funcs.add(func);

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * assigne une échelle à l'affichage.
	 * 
	 * @param iScale
	 *            le scale de l'affichage
	 */
	public final void setScale(final int iScale) {
		this.iScale = iScale;

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * ajoute un axe vertical sur le graphique.
	 * 
	 * @param yvalue
	 *            la valeur pour l'axe vertical
	 */
	public final void addYAxe(final double yvalue) {
		lines.add(new Double(yvalue));

		// update
		paintAllGraphic();
		repaint();
	}

	/**
	 * Dessine toutes les fonctions sur le canvas.
	 */
	private final void paintAllGraphic() {
		try {
			// si la dimension a chanee, le buffer doit etre renouveller
			dimAll = getSize();
			// valide?
			if ((dimAll.width > 0) && (dimAll.height > 0)) {
				// marge a gauche et separateur entre les courbes
				dimCurves = new Rectangle(30, 5, dimAll.width - 40, dimAll.height - 20);

				// creation buffer du graphique et obtention du contexte
				buffer = createImage(dimAll.width, dimAll.height);
				if (g != null) g.dispose();
				g = buffer.getGraphics();
				g.setFont(ftScale);

				// paint back
				paintBack();

				// calculer les valeurs de chaque fonction par rapport a la plage X, on vas aussi calculer
				// le depassement sur Y si c'est un axe Y calcule
				if (funcs.size() != 0) {
					// conversion de la range en X
					dblXScale = (xMax - xMin) / dimCurves.width;

					// creer les vecteurs
					final Vector[] data = new Vector[funcs.size()];

					// transformer les fonctions dans leur data respectif
					for (int i = 0; i < funcs.size(); i++) {
						// Only the first function resets yMin and yMax; the following functions
						// widen the range, so the Y range spans all curves.
						data[i] = calculateValues((_Function) funcs.get(i), (i == 0));
					}

					// conversion du la range en Y
					dblYScale = (yMax - yMin) / dimCurves.height;

					// dessiner les courbes
					for (int i = 0; i < data.length; i++) {
						// dessiner la fonction si elle est valide
						if (data[i] != null) {
							paintCurve(data[i], getColor((_Function) funcs.get(i), i));
						}
					}

					// si la range en y etait calcule, on vas decider l'espacement y selon les valeurs min et max
					if (!blFixedY) {
						// The automatic Y ticks split the range into 5 major steps and 50 minor
						// steps.
						yStep1 = (yMax - yMin) / 5.0;
						yStep2 = (yMax - yMin) / 50.0;
					}
				} else {
					// pas de données a afficher
					// on garde l'echelle telle qu'elle etait
					// on ne herche pas la range en y
					dblXScale = (xMax - xMin) / dimCurves.width;

					// puisque rien n'a ete dessine on met un message d'information
					g.setColor(COLOR_TEXT);
					g.drawString("Aucune donnée", dimCurves.x + 6, dimCurves.y + 14);
				}

				// les axes
				paintAxes();
			}
		} catch (final Exception ex) {
			SOSKernel.fireError(getClass().getName(), "paintAllGraphic()", ex);
		}
	}

	/**
	 * produit une ligne de courbe pour une étendue de valeur sur X. Si les courbes doivent etre calcules, on vas aussi
	 * determiner la range sur l'axe Y.
	 * 
	 * @param func
	 *            la fonction à afficher
	 * @param blFirst
	 *            indique s'il s'agit de la premiere courbe (pour un calcul Y)
	 * 
	 * @return la drawable line
	 */
	private final Vector calculateValues(final _Function func, final boolean blFirst) {
		Vector data = null;
		try {
			// les variables
			double xActual = xMin;
			double yActual = 0;
			// le premier point valide de la premiere courbe fixe la range en Y
			boolean blFirstPoint = blFirst;

			// creer le nouveau vecteur de data
			data = new Vector(dimCurves.width);

			// pour chaque pixel dans la range, on va trouver le Y equivalent
			for (int xAbsolute = 0; xAbsolute < dimCurves.width; xAbsolute++) {
				// calculer le Y associe
				if ((iScale & SCALE_X_LOG) == SCALE_X_LOG) {
					yActual = func.yValue(Maths.pow(10.0, xActual));
				} else {
					yActual = func.yValue(xActual);
				}

				// logarithmica sur Y si demande
				if ((iScale & SCALE_Y_LOG) == SCALE_Y_LOG) {
					// In log Y mode the stored value is a logarithm. A zero gives -infinity and a
					// negative result NaN; paintCurve skips both as a gap.
					yActual = Maths.log(yActual);
				}

				// ajout aux vecteur de résultat
				data.add(new Double(yActual));

				// si la range sur l'axe y doit etre recherches, sur les seules valeurs dessinables
				if (!blFixedY && !Double.isInfinite(yActual) && !Double.isNaN(yActual)) {
					// le premier point sur l'axe Y si premier graphe
					if (blFirstPoint) {
						yMin = yActual;
						yMax = yActual;
						blFirstPoint = false;
					} else {
						// sinon voir s'il s'agit d'un plus petit ou grand
						if (yActual < yMin) {
							yMin = yActual;
						}
						if (yActual > yMax) {
							yMax = yActual;
						}
					}
				}

				// aller chercher la prochaine valeur sur l'axe X
				xActual += dblXScale;
			}
			return data;
		} catch (final Exception ex) {
			// On fire l'erreur
			SOSKernel.fireError(getClass().getName(), "calculateValues()", ex);
		}
		return data;
	}

	/**
	 * Dessine de fond qui va etre loge par la suite sur le buffer. On met le background gris clair, et les bordure selon
	 * l'espace alloue.
	 */
	private final void paintBack() {
		try {
			// efface le buffer
			g.clearRect(0, 0, dimAll.width, dimAll.height);

			// dessine un rectangle pour le background
			g.setColor(COLOR_BACK);
			g.fillRect(dimCurves.x, dimCurves.y, dimCurves.width, dimCurves.height);

			// bordure selon l'axe de separation
			g.setColor(COLOR_AXES);
			g.drawRect(dimCurves.x, dimCurves.y, dimCurves.width, dimCurves.height);
		} catch (final Exception ex) {
			// On vient de tomber une erreur
			SOSKernel.fireError(getClass().getName(), "paintBack()", ex);
		}
	}

	/**
	 * Dessine les axes X et Y.
	 */
	private final void paintAxes() {
		try {
			int iPosx = 0;

			// couleur des axes interieurs
			g.setColor(COLOR_AXES);

			// dessiner les axes verticals mis specifiquement
			for (int i = 0; i < lines.size(); i++) {
				// position
				final double val = ((Double) lines.get(i)).doubleValue();

				// position en x
				final int x = dimCurves.x + ((int) (((val - xMin) / dblXScale) + 0.49));

				// dessiner la ligne
				g.drawLine(x, dimCurves.y, x, dimCurves.y + dimCurves.height);
			}

			// axe des x
			if (xStep1 > 0) {
				// Repeated floating-point addition can accumulate error, so the last tick at xMax
				// may be dropped when the sum overshoots slightly.
				for (double k = xMin; k <= xMax; k += xStep1) {
					// trouver le x du point a ajouter
					int xAbsolute = dimCurves.x + (int) (((k - xMin) / dblXScale) + 0.49);

					// dessiner le point
					g.drawLine(xAbsolute, (dimCurves.y + dimCurves.height) - 4, xAbsolute, dimCurves.y + dimCurves.height);
					g.drawLine(xAbsolute, dimCurves.y, xAbsolute, dimCurves.y + 4);

					// texte associe au point
					g.drawString(Maths.toString(k, 1), xAbsolute - 4, (dimCurves.y + dimCurves.height) + 11);
					// message en log si demande
					if ((iScale & SCALE_X_LOG) == SCALE_X_LOG) {
						g.drawString("10", (xAbsolute + 2) - 18, (dimCurves.y + dimCurves.height) + 11 + 4);
					}

					// point secondaire?
					if ((xStep2 > 0) && (k != xMax)) {
						// Minor ticks fill the interval between two major ticks, excluding both
						// ends. They are not drawn after the last major tick.
						for (double l = k + xStep2; l < (k + xStep1); l += xStep2) {
							// trouver le x du point a ajouter
							xAbsolute = dimCurves.x + (int) (((l - xMin) / dblXScale) + 0.49);

							// le sous axe est dans le range
							if (xAbsolute < (dimCurves.x + dimCurves.width)) {
								// dessiner le point
								g.drawLine(xAbsolute, (dimCurves.y + dimCurves.height) - 2, xAbsolute, dimCurves.y + dimCurves.height);
								g.drawLine(xAbsolute, dimCurves.y, xAbsolute, dimCurves.y + 2);
							}
						}
					}
				}
			}

			// axe des y
			if (yStep1 > 0) {
				for (double k = yMin; k <= yMax; k += yStep1) {
					// trouver le y du point a ajouter
					int yAbsolute = dimCurves.height + dimCurves.y - (int) (((k - yMin) / dblYScale) + 0.49);

					// dessiner le point sur les deux cotes du rectangle
					g.drawLine(dimCurves.x, yAbsolute, dimCurves.x + 4, yAbsolute);
					g.drawLine((dimCurves.x + dimCurves.width) - 4, yAbsolute, dimCurves.x + dimCurves.width, yAbsolute);

					// texte associe au point
					if ((iScale & SCALE_Y_LOG) == SCALE_Y_LOG) {
						// axe logarithmique : position du texte "10" suivi de l'exposant
						iPosx = (dimCurves.x - g.getFontMetrics().stringWidth(new StringBuffer("10").append(Maths.toString(k, 1)).toString())) - 1;
						if (iPosx < 0) {
							iPosx = 0;
						}

						// dessiner le texte du point
						g.drawString("10", iPosx, (yAbsolute + dimCurves.y) + 1);
						g.drawString(Maths.toString(k, 1), iPosx + g.getFontMetrics().stringWidth("10"), (yAbsolute + dimCurves.y) - 3);
					} else {
						// axe lineaire
						iPosx = (dimCurves.x - g.getFontMetrics().stringWidth(Maths.toString(k, 1))) - 1;
						if (iPosx < 0) {
							iPosx = 0;
						}

						// dessiner le texte du point
						g.drawString(Maths.toString(k, 1), iPosx, (yAbsolute + dimCurves.y) - 3);
					}

					// ecriture des sub axes
					if ((yStep2 > 0) && (k != yMax)) {
						// dessiner les ticks intermédiaires. ils doivent etre comprit dans
						// la plage du cycle.
						for (double l = k + yStep2; l < (k + yStep1); l += yStep2) {
							// trouver le y du point a ajouter
							yAbsolute = (dimCurves.height + dimCurves.y) - (int) (((l - yMin) / dblYScale) + 0.49);

							// s'assurer que le point a dessiner se trouve dans le range
							if (yAbsolute > dimCurves.y) {
								// bien dans le range en Y
								// dessiner le point
								g.drawLine(dimCurves.x, yAbsolute, dimCurves.x + 2, yAbsolute);
								g.drawLine((dimCurves.x + dimCurves.width) - 2, yAbsolute, dimCurves.x + dimCurves.width, yAbsolute);
							}
						}
					}
				}
			}
		} catch (final Exception ex) {
			// message d'erreur
			SOSKernel.fireError(getClass().getName(), "paintAxes()", ex);
		}
	}

	/**
	 * dessine une courbe sur l'axe X avec la couleur specifie.
	 * 
	 * @param data
	 *            les donnees de la courbe en y stockes comme des doubles dans le vecteur
	 * @param color
	 *            la couleur a utiliser
	 */
	private final void paintCurve(final Vector data, final Color color) {
		try {
			// dernier point
			int yLastAbsolute = 0;
			double yActual = 0;

			// la couleur de la courbe
			g.setColor(color);

			// aucune ligne actuelle
			yLastAbsolute = Integer.MIN_VALUE;

			// on commence les points a partir de x=0
			// pour tout les points a la suite du pixel, faire le trace
			// mettre le y du data droit dans le Y du point.
			for (int xAbsolute = 0; xAbsolute < dimCurves.width; xAbsolute++) {
				// trouver le nouveau Y actuel
				yActual = ((Double) data.get(xAbsolute)).doubleValue();

				final int yAbsolute;
				// s'il ne s'agit pas d'une valeur qui ne peut t'etre dessinée
				if (yActual != Double.NEGATIVE_INFINITY && !Double.isNaN(yActual)) {
					// trouver le y du point a ajouter
					yAbsolute = dimCurves.height + (int) (((yMin - yActual) / dblYScale) - 0.49);

					// tracage sur le graphe
					if (yLastAbsolute != Integer.MIN_VALUE) {
						g.drawLine(xAbsolute - 1 + dimCurves.x, yLastAbsolute + dimCurves.y, xAbsolute + dimCurves.x, yAbsolute + dimCurves.y);
					}
				} else {
					// trace impossible
					yAbsolute = Integer.MIN_VALUE;
				}

				// ce dernier point devient maintenant le nouveau point a liee
				yLastAbsolute = yAbsolute;
			}
		} catch (final Exception ex) {
			// message d'erreur
			SOSKernel.fireError(getClass().getName(), "paintCurve()", ex);
		}
	}

	/**
	 * Calcule la couleur de la fonction demande.
	 * 
	 * @param func
	 *            la fonction
	 * @param index
	 *            son index
	 * 
	 * @return la couleur
	 */
	private final Color getColor(final _Function func, final int index) {
		// determiner la couleur de la fonction
		if (func.color() != null) {
			// la fonction contient sa couleur standard
			return func.color();
		}
		// couleur standard
		return COLOR_FUNCS[index % COLOR_FUNCS.length];
	}

	/**
	 * Dessine le canvas en utilisant le buffer.
	 * 
	 * @param g
	 *            le graphics a utiliser pour dessiner
	 */
	@Override
	public void paint(final Graphics g) {
		try {
			// si pas de dimension, on ne dessine rien
			if (dimAll == null) {
				return;
			}

			// regarder si la taille du canvas a change
			final boolean blDimChanged = !dimAll.equals(getSize());

			// s'il n'y a pas de buffer ou que la dimension a change, on re paint le tout
			if ((buffer == null) || blDimChanged) {
				// re creation du canvas
				paintAllGraphic();
			}

			// dessine le buffer sur le graphic
			g.drawImage(buffer, 0, 0, null);
		} catch (final Exception ex) {
			// message d'erreur
			SOSKernel.fireError(getClass().getName(), "paint()", ex);
		}
	}
}
