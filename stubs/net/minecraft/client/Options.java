// Stand-in for Minecraft's Options: gamma, hidden GUI and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5D);
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Double> gamma() { return gamma; }
}
