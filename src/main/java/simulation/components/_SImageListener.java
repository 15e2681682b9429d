package simulation.components;

/**
 * Interface a implementer par les objets ecoutant les modifications sur une image
 **/
public interface _SImageListener
{
    /**
     * Evenement de modification des stades necessaires de generations.
     **/
	public void onImageNeededStatesChanged();
}
