// Stand-in for Minecraft's GameRules: boolean rules by key; their effects are not simulated.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key RULE_NATURAL_REGENERATION = new Key("naturalRegeneration");

    private final Map<Key, BooleanValue> rules = new LinkedHashMap<>();

    public GameRules() {
        rules.put(RULE_NATURAL_REGENERATION, new BooleanValue(true));
    }

    public BooleanValue getRule(Key key) { return rules.get(key); }

    public GameRules copy() {
        GameRules copy = new GameRules();
        rules.forEach((key, value) -> copy.rules.get(key).set(value.get(), null));
        return copy;
    }

    public void visitRules(BiConsumer<Key, BooleanValue> visitor) {
        rules.forEach(visitor);
    }

    public record Key(String id) {}

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() { return value; }

        /**
         * The server is ignored here, while the game passes it to the rule's change callback.
         */
        public void set(boolean value, @Nullable MinecraftServer server) {
            this.value = value;
        }
    }
}
