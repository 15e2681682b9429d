package simulation;

import simulation.components.SImage;

/**
 *  listener des specifications de la simulation, il est notifie
 *  par l'objet SSpecs
 *
 *@see       simulation.SSpecs
 */
public interface _SSpecsListener
{
    /**
     *  L'ETAPE DE LA SIMULATION A CHANGEE
     *  une nouvelle etape de simulation a ete lancee, il faut etre notifie
     *
     *@param iStage the new etape
     */
    void onSimulationStageChanged( int iStage );


    /**
     *  L'ETAT DE SIMULATION A CHANGE
     *  la simulation s'est lancee ou arretee
     *
     *@param blIsSimulating etat de la simulation
     */
    void onSimulationStateChanged( boolean blIsSimulating );


    /**
     *  L'IMAGE ACTUELLE A CHANGEE
     *  une nouvelle image est en cours de preparation, il faut etre notifie
     * @param actualImage la nouvelle image
     */
    void onSimulationImageChanged( SImage actualImage );


    /**
     *  LE NOMBRE D'OBJETS GENERES A ETE MODIFIE
     *  Fire recommandŽ Ž la fin de la phase de distribution
     * @param iGeneratedNumber le nombre d'objets generes
     */
    void onSimulationGeneratedComponentsChanged( int iGeneratedNumber );


    /**
     *  LE NOMBRE DE COMPOSANTS A ETE MODIFIE
     *  Fire recommandŽ en cas d'ajout de suppression de composant
     */
    void onSimulationComponentsChanged();

}
