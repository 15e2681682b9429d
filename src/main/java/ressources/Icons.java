package ressources;

import java.net.URL;

import javax.swing.ImageIcon;

import kernel.SOSKernel;

/**
 * Images de l'interface, chargees depuis les fichiers du paquetage ressources.
 * Les fichiers livres sont des images vides qui tiennent la place des dessins manquants.
 */
public class Icons
{
	/* Logos */
	public static ImageIcon LOGO_MAIN_470 = load("logo_main_470.png");
	public static ImageIcon LOGO_FORMAT_FITS = load("logo_format_fits.png");

	/* Menus */
	public static ImageIcon MENU_PROPERTIES = load("menu_properties.png");
	public static ImageIcon MENU_MANAGE_OBJECTS = load("menu_manage_objects.png");
	public static ImageIcon MENU_GENERATE_OBJECTS = load("menu_generate_objects.png");
	public static ImageIcon MENU_BACK_NOISE = load("menu_back_noise.png");
	public static ImageIcon MENU_NORMALIZE = load("menu_normalize.png");
	public static ImageIcon MENU_INTENS_STATS = load("menu_intens_stats.png");
	public static ImageIcon MENU_INFOS = load("menu_infos.png");
	public static ImageIcon MENU_ABOUT = load("menu_about.png");

	/* Barre de controle */
	public static ImageIcon ICON_START_SIMULATION = load("icon_start_simulation.png");
	public static ImageIcon ICON_PROPERTIES_0 = load("icon_properties_0.png");
	public static ImageIcon ICON_PROPERTIES_1 = load("icon_properties_1.png");
	public static ImageIcon ICON_DISTRIBUTION_0 = load("icon_distribution_0.png");
	public static ImageIcon ICON_DISTRIBUTION_1 = load("icon_distribution_1.png");
	public static ImageIcon ICON_GENERATION_0 = load("icon_generation_0.png");
	public static ImageIcon ICON_GENERATION_1 = load("icon_generation_1.png");
	public static ImageIcon ICON_NOISIFICATION_0 = load("icon_noisification_0.png");
	public static ImageIcon ICON_NOISIFICATION_1 = load("icon_noisification_1.png");
	public static ImageIcon ICON_NORMALIZATION_0 = load("icon_normalization_0.png");
	public static ImageIcon ICON_NORMALIZATION_1 = load("icon_normalization_1.png");
	public static ImageIcon ICON_STUDIES_0 = load("icon_studies_0.png");
	public static ImageIcon ICON_STUDIES_1 = load("icon_studies_1.png");
	public static ImageIcon ICON_STAGE_NEEDED = load("icon_stage_needed.png");
	public static ImageIcon ICON_STAGE_LOCKED = load("icon_stage_locked.png");

	/**
	 * Charge une image du paquetage ressources
	 * @param strFile le nom du fichier
	 * @return l'image, ou null si le fichier manque
	 */
	private static final ImageIcon load(String strFile)
	{
		// Every icon field is filled once, when this class is initialized. A missing file or a
		// load error leaves that field null, so code that reads these fields must accept null.
		try
		{
			// A name without a leading slash resolves relative to the ressources package, so the
			// image files must sit beside this class.
			URL url = Icons.class.getResource(strFile);
			// The null check keeps a missing file from stopping class initialization.
			if (url != null) return new ImageIcon(url);
		}
		catch (Exception ex)
		{ SOSKernel.fireError(Icons.class.getName(), "load()", ex); }
		// Reached both when the file is absent and when loading threw.
		return null;
	}
}
