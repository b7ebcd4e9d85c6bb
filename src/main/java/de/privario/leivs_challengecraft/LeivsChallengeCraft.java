/*
 * Wires the mod into NeoForge when the loader constructs it. It registers the server config spec
 * and payload registration on the mod bus, then command registration, the login listener and the
 * challenge listeners of ChallengeCraftEvents on the game bus. Client-only screen, key and
 * HUD-layer listeners are added only when the dist check below passes.
 */
package de.privario.leivs_challengecraft;

import de.privario.leivs_challengecraft.client.ChallengeCraftClient;
import de.privario.leivs_challengecraft.client.ChallengeCraftHud;
import de.privario.leivs_challengecraft.command.ChallengeCraftCommands;
import de.privario.leivs_challengecraft.config.ChallengeCraftConfig;
import de.privario.leivs_challengecraft.network.ChallengeCraftNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Mod entrypoint. The server config, network payloads, commands and challenge event listeners
 * are registered on both sides, while client-only listeners are registered only on the
 * physical client (see the dist check).
 */
@Mod(LeivsChallengeCraft.MODID)
public class LeivsChallengeCraft {

    public static final String MODID = "leivs_challengecraft";

    public LeivsChallengeCraft(IEventBus modEventBus, ModContainer modContainer) {
        // SERVER type means these values are held per world by the server rather than per client
        // installation.
        modContainer.registerConfig(ModConfig.Type.SERVER, ChallengeCraftConfig.SPEC);
        // Payload registration is a mod-lifecycle event, so it goes on the mod bus, while gameplay
        // events below go on NeoForge.EVENT_BUS.
        modEventBus.addListener(ChallengeCraftNetwork::onRegisterPayloads);

        NeoForge.EVENT_BUS.addListener(ChallengeCraftCommands::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerLoggedIn);

        // Challenge mechanics (NeoForge.EVENT_BUS).
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onLivingHeal);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onServerTick);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerDeath);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onLivingDamaged);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerChangedDimension);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onBossDeath);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftEvents::onAdvancementEarned);

        // This checks the physical side, so a single-player client with its integrated server also
        // takes this branch.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ChallengeCraftClient.register();
            modEventBus.addListener(ChallengeCraftHud::onRegisterGuiLayers);
            // KeyMapping registration is a MOD bus event (RegisterKeyMappingsEvent).
            modEventBus.addListener(ChallengeCraftClient::onRegisterKeyMappings);
        }
    }
}
