package simulation;

/**
 *  ReprÈsente le "logger" de la simulation, il est capable de recevoir des
 *  ordres pour gÈnÈrer les logs
 */
public class SLogger
{
    private static final long serialVersionUID = 1L;

    // === DATAS ===
    /**
     *  l'environnement interessØ
     */
    private SEnv env       = null;

    /**
     *  le rang de log
     */
    private int  iLogRank  = 0;


    // === CONSTRUCTEURS ===
    /**
     *  Constructeur de base
     */
    public SLogger(SEnv env)
    {
        // Variables globales
        this.env  = env;
    }

    // === UTILES ===
    /**
     *  ReÁoit une nouveau message de log
     *
     *@param  strLog le message
     */
    private final void fireLog(String strLog)
    {
        // Logs written before the frame exists, or after construction failed, are dropped
        // silently.
        if( env != null  &&  env.getSimFrame() != null )
        {
            env.getSimFrame().fireLog( strLog );
        }
    }

    /**
     *  GÈnËre une chaine de dÈbut suivant le niveau de log
     *
     *@return    the log beginning
     */
    private final String getBegining()
    {
        // Builds one " | " per open level, so a rank of 3 yields " |  |  | ".
        String begin = "";
        for ( int i = 0; i < iLogRank; i++)
        {
            begin += " | ";
        }
        return begin;
    }

    /**
     *  DÈbute une itÈration de log
     *
     *@param  strLog the log description
     */
    public final void beginLog(String strLog)
    {
        // A null description resets nesting and starts a fresh banner, whatever rank was open.
        if (strLog == null)
        {
            iLogRank = 0;
        }

        switch (iLogRank)
        {
            // Base du log
            case 0:
                // Rank 0 prints only the banner; the description passed in is not shown at this
                // level.
                fireLog("");
                fireLog("::***********************::");
                fireLog("::* STARTING GENERATION *::");
                fireLog("::***********************::");
                fireLog(" | ");
                fireLog(" | ");
                iLogRank++;
                break;
            // Premier niveau du log
            case 1:
                fireLog(" | :: " + strLog + " ::");
                fireLog(" |  | ");
                iLogRank++;
                break;
            // Autre log
            default:
                // Display the log
                fireLog(getBegining() + strLog);
                // The rank is raised between the two lines, so the description sits at the parent
                // depth and the blank line below at the new depth.
                iLogRank++;
                fireLog(getBegining());
                break;
        }
    }

    /**
     *  Sends a log from an iteration
     *
     *@param  strLog the log description
     */
    public final void log(String strLog)
    {
        // Display the log
        fireLog(getBegining() + strLog);
    }

    /**
     *  Ends a log iteration
     *
     *@param  blSuccess true if the iteration was successful
     */
    public final void endLog(boolean blSuccess)
    {
        // Each endLog must match an earlier beginLog; called at rank 0 the default branch drops
        // the rank to -1, after which the rank-0 banner is never printed again.
        switch (iLogRank)
        {
            // Base du log
            case 1:
                fireLog(" | ");
                fireLog(" \\_  fin.");
                iLogRank--;
                break;
            // Autre log
            default:
                fireLog(getBegining());
                // Lowering first places the ok or error marker at the depth of the matching
                // beginLog description.
                iLogRank--;
                if (blSuccess)
                {
                    fireLog(getBegining() + " \\_ok.");
                } else
                {
                    fireLog(getBegining() + " \\_erreur.");
                }
                fireLog(getBegining());
                break;
        }
    }
}
