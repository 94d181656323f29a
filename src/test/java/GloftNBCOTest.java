/*
 * These tests start the GloftNBCO MIDlet once in a headless MicroEmulator and drive its lifecycle,
 * key presses and sound pack, checking SoundManager's static fields and players. All tests share
 * the one running game and run in name order, so each depends on the state left by earlier ones.
 * t7 destroys the MIDlet, so it must sort last.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The game runs once in headless MicroEmulator; the tests run in name order, exit last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GloftNBCOTest
{

    static MIDletAccess access;

    @BeforeClass
    public static void startEmulator()
    {
        // The system class loader option makes the emulated MIDlet load the same classes as the
        // test, so the static fields read here, such as GameCore.game, are the game's own.
        Headless.main(new String[] {"--usesystemclassloader", "GloftNBCO"});
        access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
    }

    static boolean playing(int id)
    {
        // Players are indexed from 166, so id 167 checks players[1]; a sound counts only if it is
        // current and its player is STARTED.
        return SoundManager.currentSoundId == id && SoundManager.players[id - 166].getState() == Player.STARTED;
    }

    @Test
    public void t1StartShowsGamePlaysStateSound() throws Exception
    {
        assertTrue(playing(166));
        assertTrue(GameCore.gameThread.isAlive());
        // MicroEmulator shows a Displayable through its event queue
        for (int i = 0; i < 50 && !GameCore.game.isShown(); i++)
        {
            Thread.sleep(100);
        }
        assertSame(GameCore.game, Display.getDisplay(GameCore.midlet).getCurrent());
    }

    @Test
    public void t2PauseStopsSoundResumeReplaysIt() throws Exception
    {
        // KEY_NUM1 minus KEY_NUM0 sets event 1, so sound 167 is current before the pause and is
        // expected again after startApp.
        GameCore.game.keyPressed(Canvas.KEY_NUM1);
        GameCore game = GameCore.game;
        Thread thread = GameCore.gameThread;
        access.pauseApp();
        assertTrue(GameCore.paused);
        assertEquals(-1, SoundManager.currentSoundId);
        assertTrue(SoundManager.players[1].getState() != Player.STARTED);
        access.startApp();
        assertSame(game, GameCore.game);
        assertSame(thread, GameCore.gameThread);
        assertFalse(GameCore.paused);
        assertTrue(playing(167));
    }

    @Test
    public void t3DigitKeyPlaysItsSoundOtherKeyNothing()
    {
        GameCore.game.keyPressed(Canvas.KEY_NUM2);
        // Pressing 3 after 2 must replace 168 with 169 and leave players[2] stopped.
        GameCore.game.keyPressed(Canvas.KEY_NUM3);
        assertTrue(playing(169));
        assertTrue(SoundManager.players[2].getState() != Player.STARTED);
        // KEY_POUND (35) minus KEY_NUM0 (48) gives event -13, and the test expects sound 169 to
        // keep playing.
        GameCore.game.keyPressed(Canvas.KEY_POUND);
        assertTrue(playing(169));
    }

    @Test
    public void t4EndOfMediaStopsSound() throws Exception
    {
        GameCore.game.keyPressed(Canvas.KEY_NUM4);
        assertEquals(170, SoundManager.currentSoundId);
        // Waits up to 50 × 100 ms = 5 s for the clip's end to reset currentSoundId to -1.
        for (int i = 0; i < 50 && SoundManager.currentSoundId != -1; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(-1, SoundManager.currentSoundId);
    }

    @Test
    public void t5SoundOffPlaysNothing()
    {
        SoundManager.soundEnabled = false;
        try
        {
            SoundManager.playSound(171);
            assertEquals(-1, SoundManager.currentSoundId);
        }
        finally
        {
            SoundManager.soundEnabled = true;
        }
    }

    @Test
    public void t6SoundPackAndReader() throws Exception
    {
        for (int id = 166; id < 182; id++)
        {
            byte data[] = GameCore.getSoundData(id);
            assertEquals("MThd", new String(data, 0, 4, "ISO-8859-1"));
            // Each clip's length must equal 22 plus its byte 21, and its byte 27 must equal id −
            // 106, so 166 gives 60.
            assertEquals(22 + data[21], data.length);
            assertEquals(id - 106, data[27]);
        }
        // Little-endian worked case: bytes 1,2 give 0x0201; skip passes 3; bytes 4,5,6,0x87 give
        // 0x87060504; position is 7, two bytes remain, and the next byte is 8.
        LittleEndianReader reader = new LittleEndianReader(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5, 6, (byte)0x87, 8, 9}), 9);
        assertEquals(0x0201, reader.readShort());
        reader.skip(1);
        assertEquals(0x87060504, reader.readInt());
        assertEquals(7, reader.position);
        assertEquals(2, reader.remaining());
        assertEquals(8, reader.readByte());
    }

    @Test
    public void t7DestroyExitsToLauncher() throws Exception
    {
        access.destroyApp(true);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GloftNBCO);
    }
}
