package DraraNor;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * One worker thread polls the pending pointer event every sleepMillis, updates state, and
 * repaints. paint draws whatever screenState selects.
 */
public final class RazorCanvas
extends Canvas
implements Runnable, PlayerListener
{
    private RazorMidlet midlet;
    private Display display;

    private Thread thread;

    private int sleepMillis = 20;

    // which screen to paint (what state is the game in)
    private int screenState = SCREEN_LOGO;
    public static final int SCREEN_GAME = 0;
    public static final int SCREEN_LOGO = 999;

    private int pointerX = 20;
    private int pointerY = 30;
    private volatile boolean pointerPending = false;

    private Player player;
    private InputStream soundStream;

    public RazorCanvas(RazorMidlet mom, Display d)
    {
        midlet = mom;
        display = d;

        setFullScreenMode(true);
        // Assets load before the thread starts, because run and paint read the sprites.
        Assets.loadAssets(this);

        thread = new Thread(this);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();

        initSound();
    }


    public final void run()
    {
        for (;;)
        {
            if (pointerPending)
            {
                // The flag is cleared before the event is handled, so each pending event is acted
                // on once and a tap that comes in meanwhile stays pending for the next pass.
                pointerPending = false;
                switch (screenState)
                {
                    // This branch covers SCREEN_GAME and any other value besides SCREEN_LOGO.
                    default:
                        if (Assets.exitSprite.toggleIfHit(pointerX, pointerY, SCREEN_GAME))
                        {
                            midlet.notifyDestroyed();
                        }
                        if (Assets.powerSprite.toggleIfHit(pointerX, pointerY, screenState))
                        {
                            repaint();
                            if (Assets.powerSprite.isOn())
                            {
                                try
                                {
                                    if (player.getState() != Player.STARTED)
                                    {
                                        player.start();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // 999999999 ms is about 11.5 days, so vibration lasts until
                                // vibrate(0) stops it.
                                display.vibrate(999999999);
                            }
                            else
                            {
                                try
                                {
                                    // A closed Player cannot be restarted. initSound below builds
                                    // a fresh one for the next switch-on.
                                    player.close();
                                    Assets.powerSprite.reset();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                initSound();
                                display.vibrate(0);
                            }
                        }
                        break;
                    case SCREEN_LOGO:
                        screenState = SCREEN_GAME;
                        break;
                }
            }
            // maybe not optimal to repaint() on every loop iteration?
            // whatever, lets get this done!
            repaint();

            // put our thread to sleep now
            try
            {
                // A 20 ms sleep gives roughly 50 loop passes per second.
                Thread.sleep(sleepMillis);
            }
            catch (InterruptedException ie)
            {
                System.out.println("Failed to sleep");
            }
        }
    }

    public final void paint(Graphics g)
    {
        switch (screenState)
        {
            case SCREEN_LOGO:
            {
                g.drawImage(Assets.logoImage, 0,0, 0);
                break;
            }
            default:
            {
                g.drawImage(Assets.backgroundImage, 0,0, 0);
                Assets.powerSprite.draw(g, screenState);
                Assets.exitSprite.draw(g, screenState);
            }
        }
    }

    private void initSound()
    {
        try
        {
            soundStream = getClass().getResourceAsStream("/sounds/razorSound.mp3");
            player = Manager.createPlayer(soundStream, "audio/mpeg");
            player.addPlayerListener(this);
            player.prefetch();
            // Set after prefetch, so start() plays the clip 999 times.
            player.setLoopCount(999);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData)
    {
        if (event.equals(PlayerListener.END_OF_MEDIA))
        {
            // nothing needed
        }
    }

    /**
     * A drag only moves the position, so a pending press is acted on at the latest drag position
     * and a moving finger does not act again.
     */
    protected final void pointerDragged(int xScreen, int yScreen)
    {
        pointerX = xScreen;
        pointerY = yScreen;
    }

    protected final void pointerPressed(int xScreen, int yScreen)
    {
        pointerX = xScreen;
        pointerY = yScreen;
        pointerPending = true;
    }

    protected final void pointerReleased(int xScreen, int yScreen)
    {
        pointerX = xScreen;
        pointerY = yScreen;
        // Releasing leaves the flag, so a press released before the loop next polls is still
        // acted on.
    }

}
