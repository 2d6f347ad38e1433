/*
 * Runs the RazorMidlet inside a headless emulator and checks how it behaves under pointer taps,
 * commands and lifecycle calls. Each test checks results by repainting the current canvas into an
 * off-screen image and reading single pixels. Every test starts from a fresh launch in launch(),
 * which keeps the canvas only once the host shows it. The host delivers input and screen changes
 * on its own threads, so taps are held with sleeps and state changes are polled with waitFor. The
 * switch state is read both from Assets.powerSprite and from the colour at one point of the
 * switch.
 */
package DraraNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the real RazorMidlet in MicroEmulator's headless emulator and gives it input as the host
 * does. Colours are those of the placeholder pictures.
 */
public class RazorMidletTest
{
    /**
     * These are compared with pixel() results, which keep only the low 24 bits, so the constants
     * hold no alpha byte.
     */
    private static final int LOGO = 0x2040A0;
    private static final int BACKGROUND = 0x208040;
    private static final int POWER_OFF = 0xA02020;
    private static final int POWER_ON = 0xF0D020;
    private static final int EXIT = 0x808080;

    private DisplayAccess display;
    private RazorCanvas canvas;

    @Before
    public void launch() throws Exception
    {
        // The device is sized 240 by 320, which the size assertions and the 240 by 320 off-screen
        // images in shown() rely on.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
            "DraraNor.RazorMidlet"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // The host sets the canvas on its own thread, so the cast on the next line is only valid
        // after this wait.
        waitFor(() -> display.getCurrent() instanceof RazorCanvas);
        canvas = (RazorCanvas) display.getCurrent();
    }

    /**
     * The host shows a displayable and ends a MIDlet on its own threads.
     */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException
    {
        // Polls up to 500 times at 10 ms, about five seconds. It then asserts once more, so a
        // timeout fails the test instead of returning quietly.
        for (int wait = 0; !shown.getAsBoolean() && wait < 500; wait++)
        {
            Thread.sleep(10);
        }
        assertTrue(shown.getAsBoolean());
    }

    /**
     * Holds the press longer than one pass of the canvas's loop, as a finger does.
     */
    private void tap(int x, int y) throws InterruptedException
    {
        display.pointerPressed(x, y);
        Thread.sleep(200);
        display.pointerReleased(x, y);
    }

    private static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte of the ARGB value, so an opaque 0xFF2040A0 compares equal
        // to LOGO.
        return rgb[0] & 0xFFFFFF;
    }

    private int shown(int x, int y)
    {
        // Paints into a fresh image instead of reading the device screen, so the result reflects
        // the canvas state at the moment of the call.
        Image screen = Image.createImage(240, 320);
        canvas.paint(screen.getGraphics());
        return pixel(screen, x, y);
    }

    private void assertSwitch(boolean on)
    {
        assertEquals(on, Assets.powerSprite.isOn());
        assertEquals(on ? POWER_ON : POWER_OFF, shown(150, 195));
    }

    @Test
    public void opensFullScreenOnTheLogo()
    {
        assertTrue(display.isFullScreenMode());
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertEquals(LOGO, shown(150, 195));
    }

    @Test
    public void tapOnTheLogoShowsTheGameScreenOnly() throws Exception
    {
        tap(150, 195);
        assertEquals(BACKGROUND, shown(10, 10));
        assertEquals(EXIT, shown(210, 310));
        assertSwitch(false);
    }

    @Test
    public void tapOnTheSwitchTurnsItOn() throws Exception
    {
        // A first tap anywhere leaves the logo, so tests of the game screen begin with it.
        tap(10, 10);
        tap(150, 195);
        assertSwitch(true);
    }

    @Test
    public void secondTapTurnsTheSwitchOffAndAThirdOnAgain() throws Exception
    {
        tap(10, 10);
        tap(150, 195);
        tap(150, 195);
        assertSwitch(false);
        tap(150, 195);
        assertSwitch(true);
        // A finger that moves a little while it presses turns the switch off once, not back on.
        display.pointerPressed(150, 195);
        Thread.sleep(100);
        display.pointerDragged(152, 196);
        Thread.sleep(100);
        display.pointerReleased(152, 196);
        assertSwitch(false);
    }

    @Test
    public void tapOnTheExitButtonEndsTheMidlet() throws Exception
    {
        tap(10, 10);
        tap(210, 310);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof RazorMidlet));
    }

    @Test
    public void exitCommandEndsTheMidlet() throws Exception
    {
        // Takes the first command attached to the current UI, and the next line checks that it is
        // of type EXIT.
        Command exit = ((CommandUI) display.getCurrentUI().getCommandsUI().firstElement()).getCommand();
        assertEquals(Command.EXIT, exit.getCommandType());
        display.commandAction(exit, canvas);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof RazorMidlet));
    }

    @Test
    public void startAppAfterPauseShowsTheSameCanvas() throws Exception
    {
        Form other = new Form("other");
        display.setCurrent(other);
        waitFor(() -> display.getCurrent() == other);
        // Pausing and restarting through the bridge mimics the host, and the wait checks by
        // identity that startApp shows the same canvas object again.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        waitFor(() -> display.getCurrent() == canvas);
    }

    @Test
    public void switchEdgePixelsMissAndTheFirstInnerPixelHits() throws Exception
    {
        tap(10, 10);
        // This tap lies on column 131 and the next on row 175, the switch's edge pixels by the
        // test's name. Neither may turn it on, while 132,176 one pixel inside does.
        tap(131, 200);
        tap(150, 175);
        assertFalse(Assets.powerSprite.isOn());
        tap(132, 176);
        assertTrue(Assets.powerSprite.isOn());
    }

    @Test
    public void spriteOfAnotherGroupIsNeitherHitNorDrawn()
    {
        // Called directly with SCREEN_LOGO, a group the sprite does not belong to, so it neither
        // toggles nor paints. A new MIDP mutable image starts white, so 150,195 stays white.
        assertFalse(Assets.powerSprite.toggleIfHit(150, 195, RazorCanvas.SCREEN_LOGO));
        assertFalse(Assets.powerSprite.isOn());
        Image blank = Image.createImage(240, 320);
        Assets.powerSprite.draw(blank.getGraphics(), RazorCanvas.SCREEN_LOGO);
        assertEquals(0xFFFFFF, pixel(blank, 150, 195));
    }
}
