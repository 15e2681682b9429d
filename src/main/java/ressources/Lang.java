/*
 * Holds the interface's texts as public static strings that start as null and are all set in one
 * pass by loadFrench. Callers read the fields directly, so a text read before that call is null.
 * The tests locate windows and stages by these same fields (for example
 * Gui.window(STR_TITLE_MANAGE_OBJECTS) or Gui.stage(STR_TITLE_PROPERTIES + " 2")), so changing a
 * text changes what the UI shows and what those lookups match.
 */
package ressources;

import kernel.SOSKernel;

/**
 * Textes de l'interface, remplis dans la langue choisie.
 */
public class Lang
{
	/* Fenetres principales */
	public static String STR_SIMUL_FRAME_TITLE = null;
	/**
	 * Label of the applet panel's button that opens a simulation window; the applet test finds
	 * that button by this text.
	 */
	public static String STR_BTN_SHOW = null;

	/* Boutons des fenetres */
	public static String STR_BTN_CANCEL = null;
	public static String STR_BTN_VALIDATE = null;
	public static String STR_BTN_CLOSE = null;

	/* Titres */
	public static String STR_TITLE_PROPERTIES = null;
	/**
	 * Titles of the stage panels and dialogs, also used as keys when the tests search for a window
	 * or a docked stage.
	 */
	public static String STR_TITLE_MANAGE_OBJECTS = null;
	public static String STR_TITLE_GENERATE_OBJECTS = null;
	public static String STR_TITLE_NOISES = null;
	public static String STR_TITLE_NORMALIZATION = null;
	public static String STR_TITLE_INFORMATIONS = null;
	public static String STR_TITLE_INTENSITY_STATS = null;
	public static String STR_TITLE_NOISE_MANAGER = null;
	public static String STR_TITLE_FILTERS_MANAGER = null;
	public static String STR_TITLE_DISTRIB_FUNCS_MANAGER = null;

	/* Proprietes de l'image */
	public static String STR_OPT_IMAGE_TITLE_ZONE = null;
	public static String STR_OPT_IMAGE_ZONE_SIZE = null;
	public static String STR_OPT_IMAGE_ZONE_RES = null;
	public static String STR_OPT_IMAGE_COLOR_FILTER_MONO = null;
	public static String STR_OPT_IMAGE_NORM_DELTA = null;
	public static String STR_OPT_IMAGE_NORM_LOG = null;

	/* Filtres de l'exemple 1 */
	public static String STR_OPT_FILTER_SP11_DESC = null;
	/**
	 * Display text for the filter list of Exemple 1, which lists "(aucun filtre)" followed by
	 * these descriptions from SP11 to SPTZ in this order.
	 */
	public static String STR_OPT_FILTER_SP12_DESC = null;
	public static String STR_OPT_FILTER_SP13_DESC = null;
	public static String STR_OPT_FILTER_SP31_DESC = null;
	public static String STR_OPT_FILTER_SP32_DESC = null;
	public static String STR_OPT_FILTER_SP33_DESC = null;
	public static String STR_OPT_FILTER_SP34_DESC = null;
	public static String STR_OPT_FILTER_SPTZ_DESC = null;

	/**
	 * Charge les textes en francais
	 */
	public static final void loadFrench()
	{
		// Every assignment is a constant literal. The catch only passes an unexpected exception to
		// SOSKernel.fireError, and fields set before that point keep their new values.
		try
		{
			// Each field is overwritten on every call, so loadFrench can run more than once, as it
			// does each time the rules tests build Exemple 1.
			STR_SIMUL_FRAME_TITLE = "Simulation d'observation astronomique";
			STR_BTN_SHOW = "Ouvrir une simulation";

			STR_BTN_CANCEL = "Annuler";
			STR_BTN_VALIDATE = "Valider";
			STR_BTN_CLOSE = "Fermer";

			// Accented letters are written as Unicode escapes, so the source stays ASCII and does
			// not depend on the compiler's file encoding.
			STR_TITLE_PROPERTIES = "Propri\u00e9t\u00e9s de l'image";
			STR_TITLE_MANAGE_OBJECTS = "Distribution des objets";
			STR_TITLE_GENERATE_OBJECTS = "G\u00e9n\u00e9ration des objets";
			STR_TITLE_NOISES = "Bruits";
			STR_TITLE_NORMALIZATION = "Normalisation";
			STR_TITLE_INFORMATIONS = "Informations";
			STR_TITLE_INTENSITY_STATS = "Mesures d'intensit\u00e9";
			STR_TITLE_NOISE_MANAGER = "Editeur de bruit";
			STR_TITLE_FILTERS_MANAGER = "Gestion des filtres";
			STR_TITLE_DISTRIB_FUNCS_MANAGER = "Fonctions de distribution";

			// Labels of the image-properties stage: field size, pixel resolution, filter choice
			// and the two normalisation settings.
			STR_OPT_IMAGE_TITLE_ZONE = "Champ observ\u00e9";
			STR_OPT_IMAGE_ZONE_SIZE = "Taille (px), x et y";
			STR_OPT_IMAGE_ZONE_RES = "R\u00e9solution d'un pixel (arcsec)";
			STR_OPT_IMAGE_COLOR_FILTER_MONO = "Filtre";
			STR_OPT_IMAGE_NORM_DELTA = "Delta de normalisation";
			STR_OPT_IMAGE_NORM_LOG = "Puissance de normalisation";

			// These strings are display text only; a decimal comma is used, and computations read
			// a filter's wavelength from SFilter, not from these labels.
			STR_OPT_FILTER_SP11_DESC = "SP11 : 42,5 \u00b5m (largeur 31 \u00b5m)";
			STR_OPT_FILTER_SP12_DESC = "SP12 : 79 \u00b5m (largeur 42 \u00b5m)";
			STR_OPT_FILTER_SP13_DESC = "SP13 : 153 \u00b5m (largeur 106 \u00b5m)";
			STR_OPT_FILTER_SP31_DESC = "SP31 : 32,5 \u00b5m (largeur 15 \u00b5m)";
			STR_OPT_FILTER_SP32_DESC = "SP32 : 50 \u00b5m (largeur 20 \u00b5m)";
			STR_OPT_FILTER_SP33_DESC = "SP33 : 80 \u00b5m (largeur 40 \u00b5m)";
			STR_OPT_FILTER_SP34_DESC = "SP34 : 150 \u00b5m (largeur 110 \u00b5m)";
			STR_OPT_FILTER_SPTZ_DESC = "SPTZ : 24 \u00b5m (largeur 4,8 \u00b5m)";
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Lang.class.getName(), "loadFrench()", ex); }
	}
}
