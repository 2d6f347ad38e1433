/*
 * Entry point of the application: the first start builds the canvas, attaches an Exit command to
 * it and shows it, and later starts only show the same canvas again. Choosing Exit ends the
 * application through notifyDestroyed, while pause and destroy do nothing.
 */
package DraraNor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class RazorMidlet
extends MIDlet
implements CommandListener
{
    private Display display = Display.getDisplay(this); // get reference to Display object
    private RazorCanvas canvas; // instance of our Canvas subclass
    private Command exitCommand;

    public void startApp()
    {
        try
        {
            // The null check keeps a resumed start from building a second canvas, which would
            // start another game-loop thread and load the assets again.
            if (canvas == null)
            {
                canvas = new RazorCanvas(this, display);

                // Create a Command for exiting the MIDlet
                exitCommand = new Command("Exit", Command.EXIT, 1);
                canvas.addCommand(exitCommand);
                canvas.setCommandListener(this);
                
                display.setCurrent(canvas);
            }
            else
            {
                // set the current display to the Canvas
                display.setCurrent(canvas);
            }
        }
        catch (Exception e)
        {
            System.out.println("error: "+e);
        }
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

    public void commandAction(Command c, Displayable s)
    {
        if (c == exitCommand)
        {
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
