// Stand-in for the maker's leivslib permissions: managing needs op level 2.
package de.privario.leivslib.permission;

import net.minecraft.server.level.ServerPlayer;

public final class LeivPermissions {
    private LeivPermissions() {}

    public static boolean canManage(ServerPlayer player) {
        return player.hasPermissions(2);
    }
}
