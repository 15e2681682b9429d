package simulation;

import kernel.SOSKernel;

import ui.simulation.SFrame;

/**
 *  Repr√©sente un environnement de simulation, regroupe toutes
 *  les classes et donne la possibilit√© de passer cet environnement
 *  √† n'importe qui
 *
 *@see       simulation.SPrefs
 *@see       simulation.SLogger
 */
public class SEnv
{
    /**
     *  simulation containing the simulation specs
     */
    private SSpecs          simulSpec   = null;

    /**
     *  simulation containing the simulation frame
     */
    private SFrame          simulFrame  = null;

    /**
     *  simulation containing the simulation preferences
     */
    private SPrefs          simulPrefs  = null;

    /**
     *  simulation containing the simulation logger
     */
    private SLogger         simulLogger = null;

    /**
     *  Constructor for the SEnv object
     */
    public SEnv()
    {

        // The four parts are built in this order because SSpecs and SFrame receive this
        // environment; the logger comes first so it exists before anything else is built.
        try
        {
            simulLogger = new SLogger(this);
            simulPrefs  = new SPrefs();
            simulSpec   = new SSpecs(this);
            simulFrame  = new SFrame(this);
        } catch (Exception ex)
        {
            // A failure here leaves every later field null, so each getter may return null after a
            // failed construction.
            SOSKernel.fireError(getClass().getName(), "SEnv()", ex);
        }
    }

    /**
     *  Accesseur sur le paramËtrage de la simulation
     *
     *@return    The SimSpecs value
     */
    public final SSpecs getSimSpecs()
    {
        return simulSpec;
    }

    /**
     *  Accesseur sur la simulFrame
     *
     *@return    The SimFrame value
     */
    public final SFrame getSimFrame()
    {
        return simulFrame;
    }

    /**
     *  Accesseur sur les pr√©f√©rences de l'appli
     *
     *@return    The SimPrefs value
     */
    public final SPrefs getSimPrefs()
    {
        return simulPrefs;
    }

    /**
     *  Accesseur sur le logger de la simulation
     *
     *@return    The SimLogger value
     */
    public final SLogger getSimLogger()
    {
        return simulLogger;
    }
}
