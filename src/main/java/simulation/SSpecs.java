package simulation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import kernel.SOSGenerator;
import kernel.SOSKernel;
import kernel.functions.FunctionsFactory;
import kernel.functions._Function;

import ressources.Lang;

import simulation.components.SFilter;
import simulation.components.SImage;
import simulation.components.SNoise;
import simulation.components.SSourcesManager;

/**
 *  Contient toutes les donnÈes modifiables utiles pour une simulation
 */
public class SSpecs implements Serializable
{
    private static final long serialVersionUID = 1L;

    // === CONSTANTES ===

    // summary :: High :: FILL
    /** FORME : pas de remplissage */
    public static final int FILL_EMPTY                       = 0;
    
	/** FORME : premier exemple d'accueil */
    public static final int FILL_EXEMPLE_1                   = 1;
    
	/** FORME : deuxiËme exemple d'accueil */
    public static final int FILL_EXEMPLE_2                   = 2;
    
    
    // summary :: High :: TYPE DE DISTRIBUTION
    /** distribution : type simple */
    public static final int DISTRIBUTION_TYPE_SIMPLE         = 1;
    
	/** distribution : a l'aide d'une fonction */
    public static final int DISTRIBUTION_TYPE_FUNCTION       = 2;
    
	/** distribution : a l'aide d'un script */
    public static final int DISTRIBUTION_TYPE_SCRIPT         = 3;
    
    
    // summary :: High :: ETAPE DE SIMULATION
    /** ETAPES D'IMAGE : ¿tape d'initialisation */
    public static final int STAGE_INITIALISATION             = 0;
    
	/** ETAPES D'IMAGE : ¿tape de distribution des objets */
    public static final int STAGE_DISTRIBUTION               = 1;
    
	/** ETAPES D'IMAGE : ¿tape de gÈnÈration des objets */
    public static final int STAGE_GENERATION                 = 2;
    
	/** ETAPES D'IMAGE : ¿tape de gÈnÈration du bruit */
    public static final int STAGE_NOISES                     = 3;
    
	/** ETAPES D'IMAGE : ¿tape de normalisation de l'image */
    public static final int STAGE_NORMALISATION              = 4;
    
	/** ETAPES D'IMAGE : ¿tape finale */
    public static final int STAGE_END                        = 5;
    
	/** ETAPES D'IMAGE : nombre d'Ètapes */
    public static final int STAGES_NUMBER                    = 6;


    // summary :: Low :: variables
    /** variables : temps d'observation de l'image */
    public static final String VAR_OBSERVATION_TIME_NAME    = "observation_time__s";

    /** variables : Diametre de l'objectif */
    public static final String VAR_TELESCOPE_DIAMETER_NAME  = "telescope_diameter__m";


    // === DATAS ===
    /** l'environnement interessØ */
    private SEnv env = null;
    /**
     * Starts true and becomes false only once fillSpecs finishes without an exception.
     */
    private boolean isDeleted = true;


    // === CONSTRUCTEURS ===
    /**
     *  Constructeur avec l'environnement
     *
     *@param  env l'environnement interessØ
     */
    public SSpecs( SEnv env )
    {
        // Initialisation des infos de base du manager
        this.env = env;
    }


    // === UTILES ===
    /**
     *  GÈnËre les valeurs aux objets du paramËtrage s'il existe dÈjÁ des
     *  informations
     */
    public final void generateSpecs()
    {
    	// Generation is driven by the kernel from the whole environment, not only from these
    	// specs.
    	SOSGenerator.generate( env );
    }
    

    /**
     *  Supprime les spÈcifications actuelles quelles qu'elles soient
     */
    public final void deleteSpecs()
    {
        // Listeners are cleared too, so anyone registered before a reset must register again.
        try
        {
            // --- Suppression des listeners ---
            lstListeners.clear();

            // --- Suppression des elements ---
            lstImages.clear();
            lstNoises.clear();
            lstFilters.clear();
            lstVariableNames.clear();
            lstDistributionFunctions.clear();

            iActualImage     = 0;
            DISTRIBUTION_TYPE = DISTRIBUTION_TYPE_FUNCTION;
            DISTRIBUTION_FUNCTION_INDEX = 0;
            blIsSimulating   = false;
            iSimulationStage = STAGE_INITIALISATION;
            // The manager is left null here; getSourcesManager returns null until fillSpecs
            // creates a new one.
            sourceManager    = null;

            // Set before gc so the deleted state holds even if a later step throws.
            isDeleted = true;

            // Nettoyage de la mÈmoire
            System.gc();

        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "deleteSpecs()", ex);
        }
    }

    /**
     *  REERInitialise le paramÈtrage de la simulation avec des valeurs par dÈfaut
     *
     *@param  iFillType le type de remplissage souhaitÈ
     */
    public final void fillSpecs(int iFillType)
    {
        try
        {
            // Every fill starts from empty, so calling it twice does not duplicate filters, images
            // or functions.
            deleteSpecs();

            // -- Initialisation du sourcemanager --
            sourceManager    = new SSourcesManager();

            // -- ajout des filtres de base --
            lstFilters.add( new SFilter( "(aucun filtre)", 0, 0 ) );

            // -- Ajout des images cibles --
            lstImages.add( new SImage( env ) );

            // -- Ajout d'une distribution plate par dÈfaut  --
            lstDistributionFunctions.add( FunctionsFactory.parse( "(aucune fonction)", "Aucun objet distribu\u00e9", "lpoints:[0;0]", null ) );

            // -- Liaisons --
            getActualImage().setFilterMono( (SFilter)lstFilters.get(0) );

            // -- Ajout des variables de base --
            updateVariable( VAR_TELESCOPE_DIAMETER_NAME, "Diametre (m)", 3.5);
            // Variables are added after the first image exists, because updateVariable only pushes
            // values into images already in the list.
            updateVariable( VAR_OBSERVATION_TIME_NAME  , "Pause (s)"   , 3600);

            // -- Remplissage --
            switch (iFillType)
            {
                // Remplissage d'exemple #1
                case SSpecs.FILL_EXEMPLE_1 :

                    // Ajout des filtres
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP11_DESC , 0.000042500, 0.000031000) );
                    // Filter index matters: index 0 is the empty filter and example 1 selects
                    // index 2 and 3 by position, so reordering these lines changes which filters
                    // the images use.
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP12_DESC , 0.000079000, 0.000042000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP13_DESC , 0.000153000, 0.000106000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP31_DESC , 0.000032500, 0.000015000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP32_DESC , 0.000050000, 0.000020000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP33_DESC , 0.000080000, 0.000040000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SP34_DESC , 0.000150000, 0.000110000) );
                    lstFilters          .add( new SFilter(Lang.STR_OPT_FILTER_SPTZ_DESC, 0.000024000, 0.0000048000) );
                    // Ajout des bruits de base
                    lstNoises       .add( new SNoise("Bruit de fond",""
                    		+ "#\n"
                    		+ "# Simule le bruit de fond\n"
                    		+ "#\n"
                    		+ "\n"
                    		+ "return: fromJyPerSteradToElecPerPixel(%bruit_fond%, %lambda%, %dlambda%, %obs_time%, %telesc_diam%, %pix_res%)\n"
                    		+ "\n"
                    		+ "\n"
                    		+ "bruit_fond: 1e26 * ( 5.61e-8 * %fnd% + 1.133e-8 * (266/5770)^4 * %zod% )\n"
                    		+ "\n"
                    		+ "\n"
                    		+ "fnd: planck( %lambda%, 266 )\n"
                    		+ "\n"
                    		+ "zod: planck( %lambda%, 5770 )\n"
                    		+ "\n") );
                    
                    // The noise scripts refer to variables by %name% and are parsed elsewhere;
                    // these two are added at index 0 and 1, which the images below reference.
                    lstNoises       .add( new SNoise("Bruit poissonien",""
                            + "#\n"
                    		+ "# Simule le bruit poissonien\n"
                    		+ "#\n"
                    		+ "\n"
                    		+ "## Bruit total\n"
                    		+ "return: gaussmcr( %mu% )\n"
                    		+ "\n"
                    		+ "mu: sqrt( %sigma1% * %sigma1% + %sigma2% * %sigma2% )\n"
                    		+ "sigma1: sqrt( %noised_elec%-%objects_elec% + 1000 * %obs_time% + 100*100 )\n"
                    		+ "sigma2: sqrt( %objects_elec% )\n") );

                    // Ajout de la fonction de distribution originale
                    lstDistributionFunctions.add( FunctionsFactory.parse(  "spitzer2004", "Spitzer, Lagache G., Dole H., Puget J-L., et al, 2004",
                    		"lpoints:[0.9E-7;NaN]" +
                    		"[1.0E-7;1.475E9]" +
                    		"[1.0E-6;1.303E9]" +
                    		"[1.0E-5;6.500E8]" +
                    		"[1.0E-4;2.512E8]" +
                    		"[1.0E-3;8.695E7]" +
                    		"[1.0E-2;1.567E7]" +
                    		"[1.0E-1;2.5692E5]" +
                    		"[1.0;3.4378E3]" +
                    		"[1.0E1;1.0616E2]" +
                    		"[1.0E2;3.1950341]" +
                    		"[7.94E2;1.93859E-02]" +
                    		"[9.0E2;NaN]",
                    			null ) );

                    // Variation des paramÈtres
                    DISTRIBUTION_FUNCTION_INDEX = 1;
                    // Index 1 selects the function added just above, since index 0 is the flat
                    // default.
                    getActualImage().setFilterMono( (SFilter)lstFilters.get(2) );
                    getActualImage().getNoises().add( lstNoises.get(0) );
                    getActualImage().getNoises().add( lstNoises.get(1) );

                    // Ajout d'une image
                    duplicateImage();
                    // duplicateImage made the copy current, so this filter applies only to the
                    // second image; the first keeps filter 2.
                    getActualImage().setFilterMono( (SFilter)lstFilters.get(3) );

                    break;

                // Remplissage d'exemple #2
                case SSpecs.FILL_EXEMPLE_2 :

                    // Ajout de la fonction de distribution originale
                    lstDistributionFunctions.add( FunctionsFactory.parse(  "spitzer2004", "Spitzer, Lagache G., Dole H., Puget J-L., et al, 2004",
                    		"lpoints:[0.9E-7;NaN]" +
                    		"[1.0E-7;1.475E9]" +
                    		"[1.0E-6;1.303E9]" +
                    		"[1.0E-5;6.500E8]" +
                    		"[1.0E-4;2.512E8]" +
                    		"[1.0E-3;8.695E7]" +
                    		"[1.0E-2;1.567E7]" +
                    		"[1.0E-1;2.5692E5]" +
                    		"[1.0;3.4378E3]" +
                    		"[1.0E1;1.0616E2]" +
                    		"[1.0E2;3.1950341]" +
                    		"[7.94E2;1.93859E-02]" +
                    		"[9.0E2;NaN]",
                    			null ) );

                    // Variation des paramÈtres
                    getActualImage().setFilterMono( (SFilter)lstFilters.get(2) );
                    // lstNoises is empty in this branch, so these calls throw; the catch reports
                    // it and isDeleted stays true.
                    getActualImage().getNoises().add( lstNoises.get(0) );
                    getActualImage().getNoises().add( lstNoises.get(1) );


                // Reached also from FILL_EXEMPLE_2, which has no break; FILL_EMPTY and unknown
                // types keep only the defaults.
                default :                    

                    break;
            }        
            
            // Only reached when no step above threw.
            isDeleted = false;
            
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "fillSpecs()", ex);
        }
    }
    
    public final boolean isDeleted()
    {
    	return isDeleted;
    }


    // === PREPARATION ===

    // -- images --
    /** Les diffÈrentes images de la sÈquence demandÈe */
    private Vector        lstImages       = new Vector();

    /** le numero de l'image actuelle */
    private int           iActualImage    = 0;


    /**
     *  Accesseur sur la liste des images prÈparÈes pour la simulation
     *
     *@return    The listImages
     */
    public final Vector getImages()
    {
        return lstImages;
    }


    /**
     *  Accesseur sur le nombre d'images
     *
     *@return    The listImages
     */
    public final int getImagesCount()
    {
        return lstImages.size();
    }


    /**
     *  Accesseur sur l'image actuelle
     *
     *@return    the actualImage
     */
    public final SImage getActualImage()
    {
        // Returns null when there are no images, which is the state after deleteSpecs.
        try
        {
            // S'il n'y a pas d'image up
            if(lstImages.size() <= 0)
            {
                return null;
            }
            return getImageAt(iActualImage);
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "getActualImage()", ex);
            return null;
        }
    }


    /**
     *  Accesseur sur l'image demandÈe
     *
     *@param  i le numÈro d'image
     *@return    the wanted image
     */
    public final SImage getImageAt(int i)
    {
        try
        {
            // An index out of range is reported through fireError and yields null rather than
            // throwing.
            return (SImage) lstImages.get(i);
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "getImageAt()", ex);
            return null;
        }
    }


    /**
     *  Change l'image actuelle
     *
     *@param  newImageNumber le nouveau numero
     */
    public final void setActualImage(int newImageNumber)
    {
        // TODO On doit peut etre prÈparer qqchose (surtout s'il sagit d'une simulation !)
        try
        {
            // On vÈrifie si on n'est pas en dehors des valeurs possibles
            if (newImageNumber > -1 && newImageNumber < lstImages.size())
            {
                // Out-of-range numbers are ignored without notice; listeners are told only on a
                // valid change, even if the index is the same.
                iActualImage = newImageNumber;
                fireSimulationImageChanged();
            }
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "setActualImage()", ex);
        }
    }


    /**
     *  Duplique l'image actuelle
     */
    public final void duplicateImage()
    {
        // With no current image getActualImage returns null, and the resulting exception is
        // reported, adding nothing.
        try
        {
            // On copie l'image
            SImage newImage = getActualImage().getCloneImage( env );
            // On l'ajoute ‡ la liste
            lstImages.add( newImage );
            // On switch sur cette image
            setActualImage( lstImages.size() - 1 );

        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "duplicateImage()", ex);
        }
    }


    /**
     *  Supprime l'image actuelle
     */
    public final void deleteImage()
    {
        try
        {
            // On doit toujours garder au moins une image
            if (lstImages.size() < 2)
            {
                // At least one image is always kept, so the current index stays valid.
                return;
            }
            // Supression de lla liste
            lstImages.remove(iActualImage);
            // After removing index 0 the next image moves to 0; otherwise the previous image
            // becomes current, e.g. deleting 2 of 3 selects 1.
            if (iActualImage == 0)
            {
                setActualImage(0);
            } else
            {
                setActualImage(iActualImage - 1);
            }
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "deleteImage()", ex);
        }
    }


    /**
     *  Accesseur sur l'image actuelle
     *
     *@return    the actualImage
     */
    public final int getActualImageNumber()
    {
        return iActualImage;
    }


    /**
     *  Description of the Method
     *
     *@param  image le numÈro aprÈs la requÍte
     *@return    the wanted number
     */
    public final int getImageNumber(SImage image)
    {
        // Returns -1 for an image not in the list.
        return lstImages.indexOf(image);
    }


    /**
     *  Gets the Name attribute of the SSpecs object
     *
     *@param  image l'image ‡ identifier
     *@return    the Name value
     */
    public final String getImageName(SImage image)
    {
        // Names are 1-based and follow list position, so they change when an earlier image is
        // deleted; an unknown image is named "Image 0".
        return "Image " + String.valueOf(lstImages.indexOf(image) + 1);
    }


    // -- Globals variables descriptions --
    /**
     *  la liste des variables possible donnÈes par l'utilisateur
     */
    private Hashtable lstVariableNames = new Hashtable();


    /**
     *  Ajoute une variable modifiable par l'utilisateur
     *
     *@param  strVarName le nom de la variable
     */
    public void updateVariable(String strVarName, String strVarDescription, double dblValue)
    {
        try
        {
            // On ajoute la description
            if (!lstVariableNames.contains(strVarName))
            {
                // contains tests values, not keys, so an existing name is normally overwritten
                // with the new description.
                lstVariableNames.put(strVarName, strVarDescription);
            }
            // Puis la variable ‡ toutes les images
            for (int i = 0; i < lstImages.size(); i++)
            {
                // The value goes to every current image; images added later get it only through
                // cloning.
                getImageAt(i).updateVariable(strVarName, dblValue);
            }
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "updateVariable()", ex);
        }
    }


    /**
     *  Supprime une variable modifiable par l'utilisateur
     *
     *@param  strVarName le nom de la variable
     */
    public void removeVariable(String strVarName)
    {
        try
        {
            // On l'enleve de la description
            if (lstVariableNames.containsKey(strVarName))
            {
                // Images still receive the removal even if no description existed.
                lstVariableNames.remove(strVarName);
            }
            // Puis on l'enleve de toutes les images
            for (int i = 0; i < lstImages.size(); i++)
            {
                getImageAt(i).removeVariable(strVarName);
            }
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "removeVariable()", ex);
        }
    }


    /**
     *  Obtiens la description d'une variable
     *
     *@param  strVarName le nom de la variable
     *@return            la description correspondante
     */
    public String getVariableDescription(String strVarName)
    {
        try
        {
            // Returns null for an unknown name.
            return (String) lstVariableNames.get(strVarName);
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "getVariableDescription()", ex);
            return "";
        }
    }

    
    /**
     *  Obtiens les noms des variables
     *
     *@return    les noms des variables
     */
    public Enumeration getVariableNames()
    {
        try
        {
            return lstVariableNames.keys();
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "getVariableNames()", ex);
            return null;
        }
    }


    // -- Filters --
    /**
     *  La liste des diffÈrents filtres possibles
     */
    private Vector        lstFilters      = new Vector();


    /**
     *  Accesseur sur la liste des filtres possibles
     *
     *@return    The filters value
     */
    public final Vector getFilters()
    {
        return lstFilters;
    }


    /**
     *  accesseur sur la liste des filtres possibles
     *
     *@param  lstFilters la liste des filtres prÈdÈfinis
     */
    public final void setFilters(Vector lstFilters)
    {
        // The list is stored as given, not copied, so outside changes to it show here.
        this.lstFilters = lstFilters;
    }


    // -- Noises --
    /**
     *  La liste des diffÈrents bruits possibles
     */
    private Vector        lstNoises      = new Vector();


    /**
     *  Accesseur sur la liste des bruits possibles
     *
     *@return    The noises value
     */
    public final Vector getNoises()
    {
        return lstNoises;
    }


    // ===== Simulation data =====
    /**
     *  la simulation est elle lancÈe ?
     */
    private boolean blIsSimulating   = false;


    /**
     *  Accesseur
     *
     *@return    true si oui
     */
    public final boolean isSimulating()
    {
        return blIsSimulating;
    }
    
    
    /**
     *  Accessor
     *
     *@param  isSimulating true si oui
     */
    public final void setSimulating(boolean isSimulating)
    {
        // Listeners hear of a state change only when the flag actually flips.
        if( blIsSimulating != isSimulating )
        {
            blIsSimulating = isSimulating;

            // Update listeners
            fireSimulationStateChanged();

        }
    }


    /**
     *  l'etape actuelle de la simulation
     */
    private int     iSimulationStage    = STAGE_INITIALISATION;


    /**
     *  Accessor
     *
     *@return    l'Ètape de la simulation
     */
    public final int getSimulationStage()
    {
        return iSimulationStage;
    }


    /**
     *  Change l'Ètape de simul n'importe comment !!
     *  mais c'est utile...
     *
     *@param  iSimulationStage l'Ètape dans TOUTES les simulations possibles
     */
    public final void setSimulationStage(int iSimulationStage)
    {
        if( this.iSimulationStage != iSimulationStage )
        {
            // Moving to any stage starts the simulation first, so listeners see the state change
            // before the stage change.
            if (!blIsSimulating)
            {
                setSimulating(true);
            }
            // On valide cette etape
            this.iSimulationStage = iSimulationStage;
            // On envoie les listeners
            fireSimulationStageChanged();
            // On arrete la simulation si besoin
            if (iSimulationStage == SSpecs.STAGE_END)
            {
                // Reaching STAGE_END stops the simulation after listeners have seen the end stage.
                setSimulating(false);
            }
        }
    }


    /**
     *  Le gestionnaire de sources
     */
    private SSourcesManager sourceManager = new SSourcesManager();


    /**
     *  Accesseur sur le gestionnaire de sources
     *
     *@return    le gestionnaire
     */
    public final SSourcesManager getSourcesManager()
    {
        return sourceManager;
    }


    // summary :: Distribution :: Fonctions
    /** la liste des fonctions crees */
    private Vector        lstDistributionFunctions = new Vector();


    /** accesseur */
    public final Vector getDistributionFunctions()
    {
        return lstDistributionFunctions;
    }


    /** accesseur sur une fonction */
    public final _Function getDistributionFunction(String strName)
    {
        try
        {
            // Names compare ignoring case, and the first match in list order wins, so a later
            // duplicate name is never returned.
            if (strName == null)
            {
                return null;
            }
            for (int i = 0; i < lstDistributionFunctions.size(); i++)
            {
                _Function f = (_Function) lstDistributionFunctions.get(i);
                if( strName.equalsIgnoreCase( f.getName() ) )
                {
                    return f;
                }
            }
            return null;
        } catch (Exception ex)
        {
            SOSKernel.fireError(getClass().getName(), "getDistributionFunction()", ex);
            return null;
        }
    }


    // summary :: Distribution :: Donnes distribution
    /** le type de distribution choisi */
    public int      DISTRIBUTION_TYPE           = DISTRIBUTION_TYPE_FUNCTION;

    /** l'index de la fonction de distribution choisie */
    public int      DISTRIBUTION_FUNCTION_INDEX = 0;

    /** le script de distribution */
    public String   DISTRIBUTION_SCRIPT         =
    		""
            + "##\n"
            + "## Script de distribution des objets\n"
            + "## \n"
            + "## Parcouru de haut en bas lors de l'\u00e9tape de \n"
            + "## distribution.\n"
            + "##\n"
            + "\n"
            + "##\n"
            + "## Voici comment placer un objet ponctuel\n"
            + "# [ Intervale X ; Intervalle Y ; Intervalle Flux ; Nombre ]\n"
            + "##\n"
            + "## Exemples :\n"
            + "# [ 50 ; 50; 1e3 ; 1  ]\n"
            + "# [ 0..$x_max$ ; 0..$y_max$ ; 1e3..1e4 ; 100 ]\n"
            + "\n"
            + "##\n"
            + "## Il est aussi possible d'utiliser des fonctions\n"
            + "## de distribution plus complexes.\n"
            + "spitzer2004\n"
            + "" ;


    // summary :: Listeners
    /**
     *  list des listeners
     */
    private Vector lstListeners = new Vector();


    /**
     *  ajoute un listener
     *
     *@param  listener le listener ‡ ajouter
     */
    public final void addSpecsListener( _SSpecsListener listener )
    {
        // Ajout du listener
        lstListeners.add( listener );
    }


    /**
     *  supprime un listener
     *
     *@param  listener le listener ‡ supprimer
     */
    public final void removeSpecsListener( _SSpecsListener listener )
    {
        // Suppression du listener
        lstListeners.remove( listener );
    }


    /**
     *  L'Ètape de simul a ÈtÈ changÈe
     */
    private final void fireSimulationStageChanged()
    {
        // As in every fire method here, a throwing listener is skipped and the rest are still
        // called.
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SSpecsListener) lstListeners.get(i)).onSimulationStageChanged(iSimulationStage);
            } catch (Exception e)
            { }
        }
    }


    /**
     *  L'Ètat de simul a ÈtÈ changÈe
     */
    private final void fireSimulationStateChanged()
    {
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SSpecsListener) lstListeners.get(i)).onSimulationStateChanged(blIsSimulating);
            } catch (Exception e)
            { }
        }
    }


    /**
     *  Met a jour les listeners
     */
    private final void fireSimulationImageChanged()
    {
        // Each listener receives the image current at call time, which may be null.
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SSpecsListener) lstListeners.get(i)).onSimulationImageChanged( getActualImage() );
            } catch (Exception e)
            { }
        }
    }


    /**
     *  Met a jour les listeners
     */
    public final void fireSimulationComponentsChanged()
    {
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SSpecsListener) lstListeners.get(i)).onSimulationComponentsChanged();
            } catch (Exception e)
            { }
        }
    }


    /**
     *  Met a jour les listeners
     * @param iGeneratedNumber le nombre d'objets generes
     */
    public final void fireSimulationGeneratedComponentsChanged( int iGeneratedNumber )
    {
        for (int i = 0; i < lstListeners.size(); i++)
        {
            try
            {
                ((_SSpecsListener) lstListeners.get(i)).onSimulationGeneratedComponentsChanged( iGeneratedNumber );
            } catch (Exception e)
            { }
        }
    }

}
