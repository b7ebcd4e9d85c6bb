/*
 * Loads the mod through the host's loader for each side and checks what that side registers. The
 * dedicated-server case writes a server config first, then checks the config spec, the value read
 * from it, the mod's payload ids, the timer command and that the screen-opening event passes
 * through untouched. The client case checks keys, HUD layers, the default config value and the
 * create-screen swap.
 */
package de.privario.leivs_challengecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.privario.leivs_challengecraft.client.WorldTypeChoiceScreen;
import de.privario.leivs_challengecraft.config.ChallengeCraftConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

/** The mod starts as the host starts it. */
class StartTest extends HostTest {

    @Test
    void dedicatedServerGetsConfigPayloadsCommandsAndNoClientListeners() throws Exception {
        // The file must exist before ModLoader.load, so that lateJoinSpectator() being true below
        // shows the server config was read rather than left at its default.
        Files.createDirectories(dir.resolve("serverconfig"));
        Files.writeString(dir.resolve("serverconfig/leivs_challengecraft-server.toml"),
                "[challenge]\nlate_join_mode = \"Spectator\"\n");
        ModContainer container = ModLoader.load(LeivsChallengeCraft.class, Dist.DEDICATED_SERVER, dir);

        assertSame(ChallengeCraftConfig.SPEC, container.configs.get(ModConfig.Type.SERVER));
        assertTrue(ChallengeCraftConfig.lateJoinSpectator());
        // Only ids in the mod's namespace are kept and compared by path, so any missing or extra
        // payload of this mod fails the equality.
        Set<String> payloads = PayloadRegistrar.PAYLOADS.keySet().stream()
                .filter(id -> id.namespace().equals(LeivsChallengeCraft.MODID))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
        assertEquals(Set.of("state", "timer", "complete", "challenge_failed", "perms", "rules_update"), payloads);

        // A server must exist before console commands can run; a fresh world has the timer rule
        // off, so the full command and its short alias get the same refusal.
        server = new net.minecraft.server.MinecraftServer(dir.resolve("world"), null);
        assertEquals("The timer is disabled in this challenge.", console("/timer start"));
        assertEquals("The timer is disabled in this challenge.", console("/t s"));
        // Only the client registers the world-creation hook.
        CreateWorldScreen create = new CreateWorldScreen(null);
        // Had any listener swapped the screen, getNewScreen() would return something other than
        // create.
        assertSame(create, NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(new SelectWorldScreen(null), create)).getNewScreen());
    }

    @Test
    void clientAlsoGetsKeysHudLayerAndScreenHook() {
        client();
        assertEquals(List.of("key.leivs_challengecraft.fullbright", "key.leivs_challengecraft.rules"),
                mc.options.keyMappings.stream().map(KeyMapping::getName).toList());
        assertEquals(List.of(VanillaGuiLayers.EXPERIENCE_LEVEL, ResourceLocation.fromNamespaceAndPath(LeivsChallengeCraft.MODID, "timer")),
                mc.gui.ids);
        assertTrue(ChallengeCraftConfig.LATE_JOIN_MODE.get().equals("play"));
        mc.setScreen(new SelectWorldScreen(null));
        CreateWorldScreen.openFresh(mc, mc.screen);
        assertInstanceOf(WorldTypeChoiceScreen.class, mc.screen);
    }
}
