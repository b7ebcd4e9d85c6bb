/*
 * Keeps one world's challenge settings and run progress as saved data on the overworld, written to
 * NBT by save and rebuilt by load. Callers reach the single instance through get, which loads the
 * stored tag or builds a default object. Each setter marks the data dirty so the next world save
 * writes it. Several values are bit masks or small int codes defined by the constants here.
 * Settings chosen before a world exists wait in static fields from queuePendingCreation until
 * applyPendingCreation copies them onto an instance once.
 */
package de.privario.leivs_challengecraft.state;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ChallengeWorldData extends SavedData {

    public static final String DATA_NAME = "leivs_challengecraft";

    public static final int TIER_PEACEFUL = 0;
    public static final int TIER_EASY = 1;
    public static final int TIER_NORMAL = 2;
    public static final int TIER_HARD = 3;
    public static final int TIER_HC = 4;
    public static final int TIER_UHC = 5;
    public static final int TIER_MHC = 6;

    public static final int GOAL_NONE = 0;
    public static final int GOAL_ENDER_DRAGON = 1;
    public static final int GOAL_ALL_BOSSES = 2;
    public static final int GOAL_ALL_ADVANCEMENTS = 3;

    public static final int GAMEMODE_NONE = 0;
    public static final int GAMEMODE_SPECTATOR = 1;
    public static final int GAMEMODE_SURVIVAL = 2;
    public static final int GAMEMODE_CREATIVE = 3;
    public static final int GAMEMODE_ADVENTURE = 4;

    /**
     * Boss values are distinct powers of two so they can be ORed into bossesKilled; BOSS_ALL works
     * out to 15.
     */
    public static final int BOSS_ELDER_GUARDIAN = 1;
    public static final int BOSS_WITHER = 2;
    public static final int BOSS_WARDEN = 4;
    public static final int BOSS_ENDER_DRAGON = 8;
    public static final int BOSS_ALL = BOSS_ELDER_GUARDIAN | BOSS_WITHER | BOSS_WARDEN | BOSS_ENDER_DRAGON;

    public static final int OVERLAY_NONE = 0;
    public static final int OVERLAY_DEAD = 1;
    public static final int OVERLAY_GOAL = 2;

    /**
     * Challenge flags are powers of two combined in the challenges field; for example 3 means
     * only-downwards plus level border.
     */
    public static final int CHALLENGE_ONLY_DOWNWARDS = 1;
    public static final int CHALLENGE_LEVEL_BORDER = 2;
    public static final int CHALLENGE_NO_CRAFTING_TABLE = 4;

    /**
     * 50 ms per tick matches the standard 20 ticks per second.
     */
    public static final long MILLIS_PER_TICK = 50L;

    /**
     * The no-arg constructor serves worlds with no stored tag, and load serves worlds that have
     * one.
     */
    private static final Factory<ChallengeWorldData> FACTORY = new Factory<>(
            ChallengeWorldData::new,
            ChallengeWorldData::load
    );

    /**
     * Data always lives in the overworld's storage, so every dimension shares one instance;
     * computeIfAbsent returns the cached object, loads it from disk under DATA_NAME, or creates a
     * fresh one.
     */
    public static ChallengeWorldData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * -1 means no tier was chosen; load also falls back to -1 when the tag has no "tier" key.
     */
    private int tier = -1;
    private boolean fullbright;
    private boolean timer;
    private boolean preciseTimer;
    private int goal = GOAL_NONE;
    private int goalGamemode = GAMEMODE_SPECTATOR;
    private int startHealth = 20;
    private boolean timerStartsPaused;

    private String borderMode = "sum";

    private String downwardsMode = "team";

    public static final int DEATH_MODE_AUTO = 0;
    public static final int DEATH_MODE_INDIVIDUAL = 1;
    public static final int DEATH_MODE_ALL_DIE = 2;
    private int deathMode = DEATH_MODE_AUTO;

    public static final int HUD_POS_TOP_LEFT = 0;
    public static final int HUD_POS_TOP_RIGHT = 1;
    public static final int HUD_POS_BOTTOM_LEFT = 2;
    public static final int HUD_POS_BOTTOM_RIGHT = 3;

    private boolean hudEnabled = true;
    private int hudPosition = HUD_POS_TOP_RIGHT;

    private int hudTextHiddenMask = 0;

    /**
     * The flag separates an unset floor from a real floor of 0.0.
     */
    private boolean teamFloorSet;
    private double teamFloor;

    private boolean challengeFailed;

    private int bossesKilled;
    private int challenges;

    private boolean borderInitialized;
    private double borderCenterX;
    private double borderCenterZ;

    private boolean timerRunning;
    private long timerElapsedMs;

    private boolean timerStarted;

    private int overlay = OVERLAY_NONE;

    public int getTier() { return tier; }

    public boolean isFullbright() { return fullbright; }

    public boolean isTimer() { return timer; }

    public boolean isPreciseTimer() { return preciseTimer; }

    public int getGoal() { return goal; }

    public int getGoalGamemode() { return goalGamemode; }

    public int getStartHealth() { return startHealth; }

    public boolean isTimerStartsPaused() { return timerStartsPaused; }

    public String getBorderMode() { return borderMode; }

    public void setTimerEnabled(boolean enabled) {
        this.timer = enabled;
        setDirty();
    }

    public void setPreciseTimerEnabled(boolean enabled) {
        this.preciseTimer = enabled;
        setDirty();
    }

    public void setFullbrightEnabled(boolean enabled) {
        this.fullbright = enabled;
        setDirty();
    }

    public void setBorderMode(String mode) {
        this.borderMode = mode;
        setDirty();
    }

    public String getDownwardsMode() { return downwardsMode; }

    /**
     * Changing the mode clears the floor flag, so the next updateTeamFloor starts over from the
     * height it is given.
     */
    public void setDownwardsMode(String mode) {
        this.downwardsMode = mode;
        this.teamFloorSet = false;
        setDirty();
    }

    public int getDeathMode() { return deathMode; }

    public void setDeathMode(int mode) {
        this.deathMode = mode;
        setDirty();
    }

    /**
     * Explicit modes win, and any other value falls through to the tier rule. With AUTO, tier 4
     * (HC) gives true, tier 3 gives false, and an unset tier of -1 gives false.
     */
    public boolean resolveAllDie() {
        if (deathMode == DEATH_MODE_ALL_DIE) return true;
        if (deathMode == DEATH_MODE_INDIVIDUAL) return false;

        // Auto: hardcore tiers and above share deaths
        return tier >= TIER_HC;
    }

    /**
     * Keeps the lowest height reported so far and returns it. With a floor of 64, aliveY 70
     * returns 64 unchanged, while aliveY 50 lowers and returns 50. The first call after the flag
     * is cleared takes the value as is. The data is marked dirty only on a change.
     */
    public double updateTeamFloor(double aliveY) {
        if (!teamFloorSet || aliveY < teamFloor) {
            teamFloor = aliveY;
            teamFloorSet = true;
            setDirty();
        }
        return teamFloor;
    }

    /**
     * This only raises an existing floor. While the floor is unset it does nothing, so the next
     * updateTeamFloor still sets the starting value.
     */
    public void raiseTeamFloorTo(double y) {

        if (teamFloorSet && y > teamFloor) {
            teamFloor = y;
            setDirty();
        }
    }

    public boolean isChallengeFailed() { return challengeFailed; }

    public void setChallengeFailed(boolean failed) {
        this.challengeFailed = failed;
        setDirty();
    }

    public boolean isHudEnabled() { return hudEnabled; }

    public void setHudEnabled(boolean enabled) {
        this.hudEnabled = enabled;
        setDirty();
    }

    public int getHudPosition() { return hudPosition; }

    public void setHudPosition(int position) {
        // floorMod wraps any int into 0–3, so 5 becomes 1 (top right) and -1 becomes 3 (bottom
        // right).
        this.hudPosition = Math.floorMod(position, 4);
        setDirty();
    }

    public int getHudTextHiddenMask() { return hudTextHiddenMask; }

    public void setHudTextHiddenMask(int mask) {
        this.hudTextHiddenMask = mask;
        setDirty();
    }

    public void toggleHudText(int challengeBit) {
        // XOR flips only the bits passed in, so toggling the same bit twice restores the mask.
        hudTextHiddenMask ^= challengeBit;
        setDirty();
    }

    public int getBossesKilled() { return bossesKilled; }

    public void markBossKilled(int bossBit) {
        // OR makes repeated kills of the same boss a no-op, and kills can happen in any order.
        this.bossesKilled |= bossBit;
        setDirty();
    }

    public boolean areAllBossesKilled() {
        // This is true only when all four boss bits are set; bits outside BOSS_ALL are ignored.
        return (bossesKilled & BOSS_ALL) == BOSS_ALL;
    }

    public int getChallenges() { return challenges; }

    public boolean isOnlyDownwards() { return (challenges & CHALLENGE_ONLY_DOWNWARDS) != 0; }

    public boolean isLevelBorder() { return (challenges & CHALLENGE_LEVEL_BORDER) != 0; }

    public boolean isNoCraftingTable() { return (challenges & CHALLENGE_NO_CRAFTING_TABLE) != 0; }

    public boolean isBorderInitialized() { return borderInitialized; }

    public double getBorderCenterX() { return borderCenterX; }

    public double getBorderCenterZ() { return borderCenterZ; }

    /**
     * The center is stored together with the flag, and callers use isBorderInitialized to tell a
     * stored center from the 0,0 default.
     */
    public void initializeBorderCenter(double x, double z) {
        this.borderCenterX = x;
        this.borderCenterZ = z;
        this.borderInitialized = true;
        setDirty();
    }

    public int getOverlay() { return overlay; }

    public void setOverlay(int overlay) {
        this.overlay = overlay;
        setDirty();
    }

    /**
     * Replaces only the creation settings. Timer state, team floor, boss kills, failure,
     * border/downwards/death modes and HUD values are left untouched. Only startHealth is checked,
     * clamped to 1–200: 0 becomes 1 and 500 becomes 200.
     */
    public void set(int tier, boolean fullbright, boolean timer, boolean preciseTimer, int goal,
                    int challenges, int goalGamemode, int startHealth, boolean timerStartsPaused) {
        this.tier = tier;
        this.fullbright = fullbright;
        this.timer = timer;
        this.preciseTimer = preciseTimer;
        this.goal = goal;
        this.challenges = challenges;
        this.goalGamemode = goalGamemode;
        this.startHealth = Math.max(1, Math.min(200, startHealth));
        this.timerStartsPaused = timerStartsPaused;

        setDirty();
    }

    public boolean isTimerRunning() { return timerRunning; }

    public boolean isTimerStarted() { return timerStarted; }

    public long currentTimerMillis() { return timerElapsedMs; }

    /**
     * This adds 50 ms whether or not the timer is running and does not call setDirty, so the
     * caller decides when to tick. The isDirty override covers saving while the timer runs. Twenty
     * ticks add 1000 ms.
     */
    public void timerTick() {
        timerElapsedMs += MILLIS_PER_TICK;
    }

    /**
     * Only the first start zeroes the elapsed time. A start after timerPause resumes from the
     * stored value. Starting also clears any overlay.
     */
    public void timerStart() {

        if (!timerStarted) {
            timerElapsedMs = 0L;
            timerStarted = true;
        }
        timerRunning = true;
        overlay = OVERLAY_NONE;
        setDirty();
    }

    public void timerPause() {

        // The early return avoids marking the data dirty when the timer is already paused.
        if (!timerRunning) return;
        timerRunning = false;
        setDirty();
    }

    /**
     * Clearing timerStarted makes the next timerStart count from zero again.
     */
    public void timerReset() {
        timerRunning = false;
        timerStarted = false;
        timerElapsedMs = 0L;
        overlay = OVERLAY_NONE;
        setDirty();
    }

    /**
     * The timer is marked as started but stopped, so a later timerStart resumes from 0 instead of
     * resetting. Unlike timerStart, this leaves the overlay as it is.
     */
    public void timerStartPaused() {

        timerElapsedMs = 0L;
        timerStarted = true;
        timerRunning = false;
        setDirty();
    }

    // Settings chosen at world creation, held until the world's data is first loaded
    private static volatile int pendingTier = Integer.MIN_VALUE;
    private static volatile boolean pendingFullbright;
    private static volatile boolean pendingTimer;
    private static volatile boolean pendingPreciseTimer;
    private static volatile int pendingGoal;
    private static volatile int pendingChallenges;
    private static volatile int pendingGoalGamemode = GAMEMODE_SPECTATOR;
    private static volatile int pendingStartHealth = 20;
    private static volatile boolean pendingTimerStartsPaused;
    /**
     * The queue time is the wall-clock millis from queuePendingCreation, read for the expiry check
     * in applyPendingCreation.
     */
    private static volatile long pendingAt;

    /**
     * Values are stored unchecked; startHealth is clamped only when set applies them.
     */
    public static void queuePendingCreation(int tier, boolean fullbright, boolean timer,
                                            boolean preciseTimer, int goal, int challenges,
                                            int goalGamemode, int startHealth,
                                            boolean timerStartsPaused) {
        pendingTier = tier;
        pendingFullbright = fullbright;
        pendingTimer = timer;
        pendingPreciseTimer = preciseTimer;
        pendingGoal = goal;
        pendingChallenges = challenges;
        pendingGoalGamemode = goalGamemode;
        pendingStartHealth = startHealth;
        pendingTimerStartsPaused = timerStartsPaused;
        pendingAt = System.currentTimeMillis();
    }

    /**
     * Resetting the tier alone is enough, because applyPendingCreation treats the MIN_VALUE tier
     * as "nothing queued".
     */
    public static void clearPendingCreation() {
        pendingTier = Integer.MIN_VALUE;
    }

    /**
     * The tier is read into a local and the sentinel is reset before the age check, so expired
     * settings are consumed as well as dropped. For settings queued at time T, a call at T+90 s
     * applies them and returns true, while a call at T+150 s returns false and leaves the queue
     * empty.
     */
    public static boolean applyPendingCreation(ChallengeWorldData data) {
        int t = pendingTier;
        if (t == Integer.MIN_VALUE) return false;
        pendingTier = Integer.MIN_VALUE;
        // Queued settings older than two minutes are discarded
        if (System.currentTimeMillis() - pendingAt > 120_000L) return false;
        data.set(t, pendingFullbright, pendingTimer, pendingPreciseTimer, pendingGoal,
                pendingChallenges, pendingGoalGamemode, pendingStartHealth,
                pendingTimerStartsPaused);
        return true;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("tier", tier);
        tag.putBoolean("fullbright", fullbright);
        tag.putBoolean("timer", timer);
        tag.putBoolean("preciseTimer", preciseTimer);
        tag.putInt("goal", goal);
        tag.putInt("goalGamemode", goalGamemode);
        tag.putInt("startHealth", startHealth);
        tag.putBoolean("timerStartsPaused", timerStartsPaused);
        tag.putString("borderMode", borderMode);
        tag.putString("downwardsMode", downwardsMode);
        tag.putInt("deathMode", deathMode);
        tag.putBoolean("teamFloorSet", teamFloorSet);
        tag.putDouble("teamFloor", teamFloor);
        tag.putBoolean("challengeFailed", challengeFailed);
        tag.putBoolean("hudEnabled", hudEnabled);
        tag.putInt("hudPosition", hudPosition);
        tag.putInt("hudTextHiddenMask", hudTextHiddenMask);
        tag.putInt("bossesKilled", bossesKilled);
        tag.putInt("challenges", challenges);
        tag.putBoolean("borderInit", borderInitialized);
        tag.putDouble("borderX", borderCenterX);
        tag.putDouble("borderZ", borderCenterZ);
        tag.putBoolean("timerRunning", timerRunning);
        tag.putLong("timerElapsedMs", timerElapsedMs);
        tag.putBoolean("timerStarted", timerStarted);
        tag.putInt("overlay", overlay);
        return tag;
    }

    // A running timer keeps the data dirty so the elapsed time is always saved
    @Override
    public boolean isDirty() {
        return super.isDirty() || timerRunning;
    }

    /**
     * Missing int and boolean keys read as 0 and false, so fields whose default is something else
     * check contains first: tier -1, spectator goal gamemode, 20 health, "sum" and "team" modes,
     * HUD on at top right. A missing deathMode reads as 0, which is AUTO. Stored values are taken
     * as they are, with no clamping of startHealth or hudPosition.
     */
    public static ChallengeWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        ChallengeWorldData data = new ChallengeWorldData();
        data.tier = tag.contains("tier") ? tag.getInt("tier") : -1;
        data.fullbright = tag.getBoolean("fullbright");
        data.timer = tag.getBoolean("timer");
        data.preciseTimer = tag.getBoolean("preciseTimer");
        data.goal = tag.getInt("goal");
        data.goalGamemode = tag.contains("goalGamemode") ? tag.getInt("goalGamemode") : GAMEMODE_SPECTATOR;
        data.startHealth = tag.contains("startHealth") ? tag.getInt("startHealth") : 20;
        data.timerStartsPaused = tag.getBoolean("timerStartsPaused");
        data.borderMode = tag.contains("borderMode") ? tag.getString("borderMode") : "sum";
        data.downwardsMode = tag.contains("downwardsMode") ? tag.getString("downwardsMode") : "team";
        data.deathMode = tag.getInt("deathMode");
        data.teamFloorSet = tag.getBoolean("teamFloorSet");
        data.teamFloor = tag.getDouble("teamFloor");
        data.challengeFailed = tag.getBoolean("challengeFailed");
        // An absent key yields true, matching the field's default.
        data.hudEnabled = !tag.contains("hudEnabled") || tag.getBoolean("hudEnabled");
        data.hudPosition = tag.contains("hudPosition") ? tag.getInt("hudPosition") : HUD_POS_TOP_RIGHT;
        data.hudTextHiddenMask = tag.getInt("hudTextHiddenMask");
        data.bossesKilled = tag.getInt("bossesKilled");
        data.challenges = tag.getInt("challenges");
        data.borderInitialized = tag.getBoolean("borderInit");
        data.borderCenterX = tag.getDouble("borderX");
        data.borderCenterZ = tag.getDouble("borderZ");
        // A timer saved while running loads as running, so isDirty keeps reporting true right
        // after load.
        data.timerRunning = tag.getBoolean("timerRunning");
        data.timerElapsedMs = tag.getLong("timerElapsedMs");
        data.timerStarted = tag.getBoolean("timerStarted");
        data.overlay = tag.getInt("overlay");
        return data;
    }
}
