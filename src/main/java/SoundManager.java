/*
 * Keeps one MIDP media Player per sound id in a fixed range. loadPlayers must run first, filling
 * the players array from GameCore sound data and choosing a MIME type from each clip's first byte.
 * playSound stops the tracked clip before starting a new one, and the shared listener stops the
 * tracked clip when playback ends, fails or stops.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundManager
    implements PlayerListener
{

    public static SoundManager instance = new SoundManager();
    // First byte of each supported format's header, matched by index with mimeTypes
    public static byte headerBytes[] = {
        77, 82, 35, 73
    };
    public static String mimeTypes[] = {
        "audio/midi", "audio/wav", "audio/amr", "audio/mp3"
    };
    public static boolean soundEnabled;
    /**
     * Ids from firstSoundId up to but not including endSoundId are playable: 182 - 166 gives 16
     * slots, and id 170 maps to slot 4.
     */
    public static int firstSoundId = 166;
    public static int endSoundId = 182;
    public static Player players[];
    public static int currentSoundId;


    public static void loadPlayers()
    {
        int i;
        try {
            // An exception ends loading early and leaves the rest of the slots null, which
            // playSound skips.
            players = new Player[i = endSoundId - firstSoundId];
            for (int j = 0; j < i; j++)
            {
                ByteArrayInputStream inputstream = new ByteArrayInputStream(GameCore.getSoundData(j + firstSoundId));
                int k = -1;
                for (int l = 0; l < headerBytes.length; l++)
                {
                    // With no mark set, reset goes back to offset 0, so each candidate is compared
                    // with the first byte.
                    inputstream.reset();
                    if (inputstream.read() == headerBytes[l])
                    {
                        k = l;
                        break;
                    }
                }

                // A clip whose first byte matches no entry stays null and never plays.
                if (k != -1)
                {
                    inputstream.reset();
                    players[j] = Manager.createPlayer(inputstream, mimeTypes[k]);
                }
                inputstream.close();
            }

        }
        catch(Exception e) { }
        System.gc();
    }

    public static void play(int i)
    {
        playSound(i);
    }

    public static void playSound(int i)
    {
        if (!soundEnabled || i < firstSoundId || i >= endSoundId)
        {
            return;
        }
        try
        {
            // stopSound resets currentSoundId to -1, and the next line then replaces it with the
            // new id.
            stopSound(currentSoundId);
            currentSoundId = i;
            i -= firstSoundId;
            if (players[i] != null)
            {
                players[i].addPlayerListener(instance);
                players[i].realize();
                players[i].prefetch();
                System.out.println("playsound id=" + i);
                players[i].start();
            }
        }
        catch(Exception e) { }
    }

    private static void stopSound(int i)
    {
        int j;
        // Ids below firstSoundId, including the default currentSoundId of 0 and the -1 value, take
        // the else branch and only reset the tracker.
        if ((j = i - firstSoundId) >= 0 && players[j] != null)
        {
            try
            {
                players[j].removePlayerListener(instance);
                try
                {
                    // Moves the player back from STARTED to PREFETCHED and then to REALIZED, and
                    // yields to give it a chance to change state.
                    if (players[j].getState() == Player.STARTED) {
                        players[j].stop();
                        if (players[j].getState() != Player.PREFETCHED) {
                            Thread.yield();
                        }
                    }
                    if (players[j].getState() == Player.PREFETCHED) {
                        players[j].deallocate();
                        if (players[j].getState() != Player.REALIZED) {
                            Thread.yield();
                        }
                    }
                    currentSoundId = -1;
                }
                catch(Exception e) { }
            }
            catch(Exception e) { }
        }
        else
        {
            currentSoundId = -1;
        }
    }

    public final void playerUpdate(Player player, String event, Object eventData)
    {
        try
        {
            // Each of these events stops whichever clip is current, which may not be the player
            // that sent the event.
            if (event.equals("endOfMedia") || event.equals("error"))
            {
                stopSound(currentSoundId);
            } else
            if (event.equals("stopped"))
            {
                stopSound(currentSoundId);
            }
        }
        catch(Exception e) { }
    }

    public static void stopAll()
    {
        // With sound disabled, playSound never starts a clip, so there is nothing to stop.
        if (!soundEnabled)
        {
            return;
        }
        try
        {
            for (int i = firstSoundId; i < endSoundId; i++)
            {
                stopSound(i);
            }

        }
        catch(Exception e) { }
    }

}
