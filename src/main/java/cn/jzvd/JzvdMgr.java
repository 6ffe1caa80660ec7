/*
 * A single static slot for the player whose session is active: startVideo sets it, engine
 * callbacks and focus changes look it up, and completeAll ends that session.
 */
package cn.jzvd;

/**
 * Remembers the player whose video JZMediaManager's engine is playing.
 */
public class JzvdMgr {
    private static Jzvd FIRST_FLOOR_JZVD;

    public static Jzvd getCurrentJzvd() {
        return FIRST_FLOOR_JZVD;
    }

    public static void setFirstFloor(Jzvd jzvd) {
        FIRST_FLOOR_JZVD = jzvd;
    }

    /**
     * Ends the current player's session (the engine itself is released by the caller).
     */
    public static void completeAll() {
        if (FIRST_FLOOR_JZVD != null) {
            Jzvd jzvd = FIRST_FLOOR_JZVD;
            // Cleared before onCompletion so that getCurrentJzvd() already answers null inside it
            // and a nested completeAll does nothing.
            FIRST_FLOOR_JZVD = null;
            jzvd.onCompletion();
        }
    }
}
