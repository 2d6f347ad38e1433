package DraraNor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image button that is drawn and hit-tested only when the caller's group matches its own. It
 * switches between off and on images.
 */
public final class ToggleSprite
{
    // ME doesn't support bitmask drawing. So, use two images to simulate
    // animation/bitmask. 'currentImage' is used to draw the Sprite.
    private Image currentImage;
    private Image overlayImage;

    // off image is set to the currentImage at construction
    private Image offImage;
    private Image onImage;
    private Image offOverlay;
    private Image onOverlay;

    //paramaters for drawing and checking hit detection
    private int x;
    private int y;
    private int width;
    private int height;
    private int group;

    private boolean on = false;

    /**
     * Use null for 'onImage', 'offOverlay', or 'onOverlay' if you
     * don't want to use them.
     */
    public ToggleSprite(
        Image offImage,
        Image onImage,
        Image offOverlayImage,
        Image onOverlayImage,
        int x,
        int y,
        int group)
    {
        this.offImage = offImage;
        this.onImage = onImage;
        this.offOverlay = offOverlayImage;
        this.onOverlay = onOverlayImage;

        currentImage = offImage;
        overlayImage = offOverlay;

        this.x=x;
        this.y=y;

        // The size comes from offImage at construction, so the hit box stays fixed even if onImage
        // differs in size. offImage must not be null.
        width = currentImage.getWidth();
        height = currentImage.getHeight();

        // group is just a number we'd like to associate with this Sprite
        // it is used in the toggleIfHit() method, to infer 'if hit and group'
        this.group = group;
    }

    public final void reset()
    {
        on = false;
        currentImage = offImage;
        overlayImage = offOverlay;
    }

    /**
     * If a toggling hit is detected, then this will return true,
     * and the Sprite's group value must be set as the parameter
     * groupValue.  Caller is responsible for repainting the Sprite.
     */
    public final boolean toggleIfHit(int xTry, int yTry, int groupValue)
    {
        // The bounds are strict, so edge pixels miss. With x=131 and width 50, only xTry 132 to
        // 180 hit.
        if (xTry > x && xTry < (x+width))
        {
            if (yTry > y && yTry < (y+height))
            {
                if (groupValue == group)
                {
                    // reverse the logical 'on' flag
                    on = !on;

                    // Without an onImage the flag still flips, but the off images stay shown.
                    if (null != onImage && on)
                    {
                        currentImage = onImage;
                        overlayImage = onOverlay;
                    }
                    else
                    {
                        currentImage = offImage;
                        overlayImage = offOverlay;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isOn()
    {
        return on;
    }

    public final void draw(Graphics g, int groupValue)
    {
        // Nothing is drawn unless the group matches, so one sprite set can serve several screens.
        if (groupValue == group)
        {
            g.drawImage(currentImage, x, y, 0);
            if (null != overlayImage)
                g.drawImage(overlayImage, x, y, 0);
        }
    }
}
