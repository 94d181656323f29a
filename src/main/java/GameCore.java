import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that repaints every 50 ms while not paused and turns key presses into state sounds.
 */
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
                // This gives about 20 repaints per second. An interrupt or any exception ends the
                // loop for good.
                Thread.sleep(50);
            }
        }
        catch(Exception e) { }
    }

    // message 6: the game is paused; message 7: the state is shown
    public static void handleEvent(int state, int message)
    {
        if (message == 6)
        {
            SoundManager.stopAll();
        } else
        if (message == 7)
        {
            SoundManager.play(SoundManager.firstSoundId + state);
        }
    }

    protected final void keyPressed(int keyCode)
    {
        // KEY_NUM0 is 48, so digits give 0 to 9. For example, KEY_NUM3 (51) becomes state 3, which
        // plays firstSoundId + 3.
        event = keyCode - KEY_NUM0;
        handleEvent(event, 7);
    }

    // the sound pack: an int offset for each sound and one for the end, then the data
    public static byte[] getSoundData(int soundId)
    {
        byte data[] = null;
        try
        {
            InputStream stream = GameCore.class.getResourceAsStream("/sounds.bin");
            LittleEndianReader reader = new LittleEndianReader(stream, stream.available());
            // Offsets are 4 bytes each, so this lands on this sound's start; the next entry is its
            // end.
            reader.skip((soundId - SoundManager.firstSoundId) * 4);
            int start = reader.readInt();
            int end = reader.readInt();
            // Offsets count from the file start, and the reader now sits 8 bytes past the entry.
            reader.skip(start - reader.position);
            data = new byte[end - start];
            reader.readBytes(data, 0, data.length);
            stream.close();
        }
        catch(Exception e) { }
        // On any failure, such as a missing resource or a bad id, this stays null.
        return data;
    }

    // a blank placeholder screen: the game's art is not in the project
    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
