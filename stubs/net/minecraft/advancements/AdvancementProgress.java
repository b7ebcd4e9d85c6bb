// Stand-in for Minecraft's AdvancementProgress: one player's progress, done or not.
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean isDone() { return done; }

    /** The stand-in's advancements have one criterion, so granting it completes them. */
    public void grantProgress() {
        done = true;
    }
}
