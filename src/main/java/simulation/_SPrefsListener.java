package simulation;

/**
 *  listener des prÈfÈrences de l'utilisateur
 *  Il est notifiÈ par l'objet SPrefs
 *
 *@see       simulation.SPrefs
 */
public interface _SPrefsListener
{

    /**
     *  MET ‡ JOUR LES PRÈFÈRENCES DE L'UTILISATEUR
     *  L'utilisateur a modifiÈ ses prÈfÈrences, il faut les mettre ‡ jour
     */
    void onPreferencesChanged();

}
