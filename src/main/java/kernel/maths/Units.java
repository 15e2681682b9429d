package kernel.maths;

/**
 * Unites dans lesquelles les valeurs d'un pixel sont affichees.
 */
public class Units
{
	/** electrons par pixel */
	public static final Units UNIT_ELECT_PER_PIXEL = new Units(1, "e-/px", "\u00e9lectrons par pixel");

	/** Jansky par pixel */
	public static final Units UNIT_JY_PER_PIXEL = new Units(3, "Jy/px", "Jansky par pixel");

	/** Jansky par steradian */
	public static final Units UNIT_JY_PER_STERAD = new Units(4, "Jy/sr", "Jansky par st\u00e9radian");

	/** identifiant de l'unite */
	private int iUnitID = 0;

	/** abreviation ecrite apres chaque valeur */
	private String strAbbrev = null;

	/** nom de l'unite */
	private String strName = null;

	/**
	 * The constructor is private, so the three constants above are the only instances and units
	 * can be compared by reference.
	 */
	private Units(int iUnitID, String strAbbrev, String strName)
	{
		this.iUnitID = iUnitID;
		this.strAbbrev = strAbbrev;
		this.strName = strName;
	}

	/** Retourne l'identifiant de l'unite */
	public final int getUnitID()
	{
		return iUnitID;
	}

	/** Retourne l'abreviation de l'unite */
	public final String getUnitAbbrev()
	{
		return strAbbrev;
	}

	/** Retourne le nom de l'unite (liste deroulante) */
	public final String toString()
	{
		// Text for the drop-down list, such as "Jansky par pixel (Jy/px)"; only the abbreviation
		// follows each value.
		return strName + " (" + strAbbrev + ")";
	}
}
