// Stand-in for the dedicated server's launcher: loads the mod, runs a world and types console lines into it.
package net.minecraft.server;

import de.privario.leivs_challengecraft.LeivsChallengeCraft;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {}

    /** Argument: the world folder (default "world"), in the run folder, which holds serverconfig/. */
    public static void main(String[] args) throws Exception {
        Path runDir = Path.of("").toAbsolutePath();
        ModLoader.load(LeivsChallengeCraft.class, Dist.DEDICATED_SERVER, runDir);
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        MinecraftServer server = thread.submit(() -> new MinecraftServer(runDir.resolve(args.length > 0 ? args[0] : "world"), null)).get();
        thread.scheduleAtFixedRate(server::tickServer, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.trim();
            if (!command.isEmpty()) {
                thread.submit(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command)).get();
            }
        }
        thread.submit(server::stopServer).get();
        thread.shutdownNow();
    }
}
