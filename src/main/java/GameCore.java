import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCore extends Canvas
    implements Runnable
{

    public static GloftNBCO midlet;
    public static GameCore game;
    public static Thread gameThread;
    public static boolean paused;
    // the game's current state, to which handleEvent sends its messages
    public static int event;

    public GameCore()
    {
        game = this;
        SoundManager.soundEnabled = true;
        SoundManager.loadPlayers();
    }

    public final void run()
    {
        try
        {
            for (;;)
            {
                if (!paused)
                {
                    repaint();
                }
                Thread.sleep(50);
            }
        }
        catch(Exception e) { }
    }

    // message 6: the game is paused; message 7: the state is shown
    public static void handleEvent(int i, int j)
    {
        if (j == 6)
        {
            SoundManager.stopAll();
        } else
        if (j == 7)
        {
            SoundManager.play(SoundManager.firstSoundId + i);
        }
    }

    protected final void keyPressed(int i)
    {
        event = i - KEY_NUM0;
        handleEvent(event, 7);
    }

    // the sound pack: an int offset for each sound and one for the end, then the data
    public static byte[] getSoundData(int i)
    {
        byte abyte0[] = null;
        try
        {
            InputStream inputstream = GameCore.class.getResourceAsStream("/sounds.bin");
            LittleEndianReader reader = new LittleEndianReader(inputstream, inputstream.available());
            reader.skip((i - SoundManager.firstSoundId) * 4);
            int j = reader.readInt();
            int k = reader.readInt();
            reader.skip(j - reader.position);
            reader.readBytes(abyte0 = new byte[k - j], 0, k - j);
            inputstream.close();
        }
        catch(Exception e) { }
        return abyte0;
    }

    // a blank placeholder screen: the game's art is not in the project
    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
