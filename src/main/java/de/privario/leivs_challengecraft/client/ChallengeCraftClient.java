package de.privario.leivs_challengecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.neoforged.neoforge.client.event.ClientPauseChangeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * Client-side interception of the vanilla world-creation flow. The vanilla "create world" button
 * on the {@link SelectWorldScreen} is hidden and replaced by one that opens
 * {@link WorldTypeChoiceScreen}. A {@code CreateWorldScreen} opened directly from the world list
 * or a generic message screen while no worlds exist is swapped for the choice screen as well.
 */
public final class ChallengeCraftClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The world list whose create button has been hidden and replaced. Used to keep the
     * replacement button aligned on {@code Render.Pre}.
     */
    private static SelectWorldScreen instrumentedScreen;
    /**
     * Hidden vanilla button, kept only as the position reference for the replacement.
     */
    private static Button vanillaCreateButton;
    /**
     * Also used in onScreenInit to detect that this screen instance is already instrumented.
     */
    private static Button choiceButton;
    /** The last {@code SelectWorldScreen} seen opening or initialising. */
    @Nullable
    private static SelectWorldScreen lastWorldListScreen;

    /** Create-world screens we have already processed, so deferred/queued opens never re-trigger. */
    private static final Set<CreateWorldScreen> SEEN = Collections.newSetFromMap(new WeakHashMap<>());

    /** When set, the next {@link CreateWorldScreen} open is not intercepted. */
    private static boolean suppressNextCreateWorldOpen;

    private ChallengeCraftClient() {
    }

    /**
     * Must only be called on the physical client; the entrypoint guards this with its dist check.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ChallengeCraftClient::onScreenOpening);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftClient::onScreenInit);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftClient::onScreenRenderPre);
        // Reset client-side challenge state when logging out.
        NeoForge.EVENT_BUS.addListener(ClientChallengeState::onLoggingOut);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftClient::onPauseChange);
        NeoForge.EVENT_BUS.addListener(ChallengeCraftClient::onClientTick);
    }

    // Default keys G and R; the player can rebind them in the controls menu.
    private static final KeyMapping FULLBRIGHT_KEY = new KeyMapping(
            "key.leivs_challengecraft.fullbright", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G,
            "key.categories.leivs_challengecraft");
    private static final KeyMapping RULES_KEY = new KeyMapping(
            "key.leivs_challengecraft.rules", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R,
            "key.categories.leivs_challengecraft");

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(FULLBRIGHT_KEY);
        event.register(RULES_KEY);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Only react when no screen has focus and a player exists — otherwise the keys would
        // also fire while typing in chat or in any other GUI.
        if (mc.screen != null || mc.player == null) return;

        // Each queued press toggles once, so two presses within one tick cancel each other out.
        while (FULLBRIGHT_KEY.consumeClick()) {
            ClientChallengeState.toggleFullbright();
        }
        while (RULES_KEY.consumeClick()) {
            ClientChallengeState.openRulesOrDeny();
        }
    }

    private static void onPauseChange(ClientPauseChangeEvent.Post event) {
        // Keep the client-side timer in step with the pause state.
        ClientTimerState.onPauseChange(event.isPaused());
    }

    /** Let the very next create-world screen open through unintercepted (see field doc). */
    public static void suppressNextCreateWorldOpen() {
        // One-shot: the next CreateWorldScreen open clears it, whether or not it would have been
        // intercepted.
        suppressNextCreateWorldOpen = true;
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        // Track the world list.
        if (event.getNewScreen() instanceof SelectWorldScreen list) {
            lastWorldListScreen = list;
            return;
        }

        if (event.getNewScreen() instanceof CreateWorldScreen created) {
            // Read and cleared before deciding, so the flag never carries over to a later open.
            boolean suppressed = suppressNextCreateWorldOpen;
            suppressNextCreateWorldOpen = false;
            if (!suppressed && shouldIntercept(event.getCurrentScreen(), created)) {
                // Marked seen before the swap so any later open of this same instance passes
                // through untouched.
                SEEN.add(created);
                event.setNewScreen(new WorldTypeChoiceScreen(null, created));
            } else {
                // Screens that pass through are marked too, so a later reopen of the same instance
                // is never intercepted.
                SEEN.add(created);
            }
        }
    }

    /**
     * True only when the open comes from a gate screen, the instance is new, and the save folder
     * has no worlds.
     */
    private static boolean shouldIntercept(@Nullable Screen current, CreateWorldScreen created) {
        // Only opens coming from the world list or a generic message screen are intercepted.
        boolean fromGate = current instanceof SelectWorldScreen || current instanceof GenericMessageScreen;
        if (!fromGate) return false;
        // A CreateWorldScreen already marked seen has been processed before — never re-intercept it.
        if (SEEN.contains(created)) return false;
        try {
            // An empty candidate list means no worlds exist. Any read error falls back to the
            // vanilla flow.
            return Minecraft.getInstance().getLevelSource().findLevelCandidates().isEmpty();
        } catch (Exception e) {
            LOGGER.warn("[leivs_challengecraft] Welten-Liste nicht lesbar — Auswahl übersprungen.", e);
            return false;
        }
    }

    private static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof SelectWorldScreen list)) return;
        lastWorldListScreen = list;
        // Avoid running twice on the same instance (init can be re-invoked on resize).
        if (choiceButton != null && event.getListenersList().contains(choiceButton)) return;

        Button create = null;
        for (GuiEventListener listener : event.getListenersList()) {
            // Matched by translation key, not position or instance. If the label key differs, no
            // button is found and the choice stays inactive.
            if (listener instanceof Button b && isCreateWorldButton(b)) {
                create = b;
                break;
            }
        }
        if (create == null) {
            LOGGER.warn("[leivs_challengecraft] 'Neue Welt erstellen'-Knopf nicht gefunden — "
                    + "die Vanilla/Challenge-Auswahl bleibt inaktiv.");
            return;
        }
        instrumentedScreen = list;
        vanillaCreateButton = create;
        // Keep the vanilla button alive for layout, but never render or click it.
        create.visible = false;
        create.active = false;
        // Replacement button mirrors the original placement — its click opens our choice screen
        // using the world list as the navigation parent.
        choiceButton = Button.builder(Component.translatable("selectWorld.create"),
                        b -> Minecraft.getInstance().setScreen(new WorldTypeChoiceScreen(list, null)))
                .bounds(create.getX(), create.getY(), create.getWidth(), create.getHeight())
                .build();
        // A null created screen tells the choice screen to build its own, with the world list as
        // parent.
        event.addListener(choiceButton);
    }

    private static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        if (event.getScreen() != instrumentedScreen) return;
        if (vanillaCreateButton == null || choiceButton == null) return;
        // Keep the replacement button anchored to the position of the vanilla one.
        if (choiceButton.getX() != vanillaCreateButton.getX()
                || choiceButton.getY() != vanillaCreateButton.getY()) {
            // Runs every frame because the vanilla layout may move its button after init, for
            // example on resize.
            choiceButton.setPosition(vanillaCreateButton.getX(), vanillaCreateButton.getY());
        }
    }

    private static boolean isCreateWorldButton(Button button) {
        // Only translatable labels match. A literal "Create" text is not recognised.
        return button.getMessage().getContents() instanceof TranslatableContents tc
                && "selectWorld.create".equals(tc.getKey());
    }
}
