package dev.sybetra.g1axtierlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class G1axTierlistTest {

    @TempDir
    Path plugins;

    @Test
    void startSavesConfigRegistersExpansionAndCommand() throws Exception {
        Server server = new Server(plugins.toFile(), true);

        assertTrue(Files.exists(plugins.resolve("G1axTierlist/config.yml")));
        assertInstanceOf(TierCommand.class, server.getPluginCommand("g1axtier").getExecutor());
        assertEquals("UNRANKED ?? 0 N/A false",
                server.handle("papi parse Steve %g1ax_tier_sword_raw% %g1ax_region% %g1ax_points% %g1ax_overall% %g1ax_retired_sword%"));
    }

    @Test
    void startWithoutPlaceholderAPIDisablesThePlugin() throws Exception {
        Server server = new Server(plugins.toFile(), false);

        assertNull(server.getPluginManager().getPlugin("G1axTierlist"));
        assertNull(server.getPluginCommand("g1axtier").getExecutor());
    }

    @Test
    void reloadCommandAppliesTheEditedConfig() throws Exception {
        Server server = new Server(plugins.toFile(), true);
        Path config = plugins.resolve("G1axTierlist/config.yml");
        Files.writeString(config, Files.readString(config).replace("#ffffff", "#123456"));
        String color = "papi parse Steve %g1ax_tier_sword_color%";

        assertEquals("#ffffff", server.handle(color));
        assertEquals("§c[G1axTierlist] Usage: §7/g1axtier reload", server.handle("g1axtier"));
        assertEquals("§a[G1axTierlist] Config reloaded!", server.handle("g1axtier reload"));
        assertEquals("#123456", server.handle(color));
    }
}
