/*
 * Ties the MIDlet lifecycle to shared GameCore state: the first start creates the game canvas and
 * its thread, and every start or pause sets the paused flag and passes a numbered event to
 * GameCore.handleEvent.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GloftNBCO extends MIDlet {

    public GloftNBCO()
    {
    }

    public final void startApp()
    {
        GameCore.midlet = this;
        // startApp runs again after each pauseApp, so the game and its thread are created only on
        // the first call.
        if (GameCore.game == null) {
            // the GameCore constructor registers itself as GameCore.game
            new GameCore();
            Display.getDisplay(this).setCurrent(GameCore.game);
        }
        GameCore.paused = false;
        if (GameCore.gameThread == null) {
            GameCore.gameThread = new Thread(GameCore.game);
            GameCore.gameThread.start();
        }
        GameCore.handleEvent(GameCore.event, 7);
    }

    public final void pauseApp()
    {
        GameCore.paused = true;
        GameCore.handleEvent(GameCore.event, 6);
    }

    public final void destroyApp(boolean unconditional)
    {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
