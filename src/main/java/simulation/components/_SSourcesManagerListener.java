package simulation.components;

/**
 * Interface d'un observer pour le sources manager.
 */
public interface _SSourcesManagerListener {
}
