// Stand-in for FML's mod loading: the host's part of starting a mod, as FML does it.
package net.neoforged.fml;

import de.privario.leivsnetwork.sync.LeivSyncServer;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModLoader {

    private ModLoader() {}

    /**
     * Builds fresh buses, constructs the @Mod class with its mod bus and container, then posts the
     * registration events. On the client dist the game (Minecraft) exists before the mod, as in the game.
     */
    public static ModContainer load(Class<?> modClass, Dist dist, Path gameDir) {
        FMLEnvironment.dist = dist;
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        PayloadRegistrar.PAYLOADS.clear();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modClass.getAnnotation(Mod.class).value(), gameDir);
        Minecraft minecraft = dist == Dist.CLIENT ? new Minecraft(gameDir) : null;
        // The maker's network library is a mod of its own, loaded before the mods that need it.
        modBus.addListener(LeivSyncServer::onRegisterPayloads);
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        if (minecraft != null) {
            modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
            modBus.post(new RegisterGuiLayersEvent(minecraft.gui));
        }
        return container;
    }
}
