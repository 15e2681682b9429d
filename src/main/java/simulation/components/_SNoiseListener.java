package simulation.components;

/**
 * Interface a implementer par les objets ecoutant les modifications sur un bruit
 **/
public interface _SNoiseListener
{
    /**
     * Evenement de modification du bruit.
     **/
	public void onNoiseModified(SNoise noise);
}
