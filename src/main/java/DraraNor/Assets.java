/*
 * Loads the canvas's images from the application's resources into static fields and builds the
 * power and exit toggle buttons from them, so loadAssets must run before anything reads these
 * fields. The canvas passed in supplies the screen size that places the exit button at the
 * bottom-right corner.
 */
package DraraNor;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Assets
{
    public static Image logoImage;                  // main menu
    public static Image backgroundImage;            // game
    private static Image powerOffImage;
    private static Image powerOnImage;
    private static Image exitImage;

    public static ToggleSprite powerSprite;
    public static ToggleSprite exitSprite;

    public static void loadAssets(RazorCanvas screen)
    {
        try
        {
            logoImage = Image.createImage("/images/logo.png");
            backgroundImage = Image.createImage("/images/background.png");
            powerOffImage = Image.createImage("/images/powerOff.png");
            powerOnImage = Image.createImage("/images/powerOn.png");
            exitImage = Image.createImage("/images/exitButton.png");
        }
        catch (IOException noLoad)
        {
            System.out.println("Failed to load images!");
        }
        // Both buttons get the SCREEN_GAME group, so they are drawn and hit-tested only when
        // SCREEN_GAME is the group passed in; the power button uses no overlays.
        powerSprite = new ToggleSprite(
            powerOffImage, powerOnImage,
            null, null,
            131, 175,
            RazorCanvas.SCREEN_GAME);

        // It sits 3 px from the right edge, and its image touches the bottom. For a 240x320 screen
        // and a 40x40 image, that gives x=197, y=280.
        exitSprite = new ToggleSprite(
            exitImage, exitImage,
            null, null,
            (screen.getWidth() - exitImage.getWidth() - 3),
            (screen.getHeight() - exitImage.getHeight()),
            RazorCanvas.SCREEN_GAME);
    }
}
