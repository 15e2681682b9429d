import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;

import kernel.SOSKernel;

import ui.main.SOSApplet;
import ui.main.SOSApplication;

public class SOSProject
    extends Applet
{
    private static final long serialVersionUID = 1L;

    public SOSProject()
    {
        try
        {
            // The mode is set before SOSApplet is built, so anything the applet UI reads from
            // SOS_CURRENT_MODE during construction sees the applet mode.
            SOSKernel.SOS_CURRENT_MODE = SOSKernel.SOS_MODE_APPLET;
            setSize(new Dimension(SOSKernel.APPLET_WIDTH,
                                  SOSKernel.APPLET_HEIGHT));
            setLayout(new BorderLayout());
            add(new SOSApplet(),
                BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            // Failures are passed to the kernel's error handler instead of being thrown out of the
            // constructor.
            SOSKernel.fireError(getClass().getName(),
                                "SOSProject()",
                                e);
        }
    }

    public static void main(String[] args)
    {
        try
        {
            // The mode is set before SOSApplication is built, so its setup sees standalone mode
            // rather than the applet mode.
            SOSKernel.SOS_CURRENT_MODE = SOSKernel.SOS_MODE_LOCAL;
            new SOSApplication(args);
        }
        catch (Exception e)
        {
            SOSKernel.fireError(SOSProject.class.getName(),
                                "main()",
                                e);
        }
    }
}
