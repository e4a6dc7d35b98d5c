package dev.sybetra.g1axtierlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import mctiers.MCTiersServer;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class G1axTierlistTest {

    /**
     * Shared by every test and stopped only after all of them, so no test may stop it or leave
     * mctiers.url pointing elsewhere.
     */
    private static HttpServer mctiers;

    /**
     * An instance field, so JUnit gives each test a new empty folder and config.yml is always
     * copied anew from the jar.
     */
    @TempDir
    Path plugins;

    @BeforeAll
    static void startMCTiers() throws Exception {
        // Port 0 lets the system pick a free port, and the profiles folder is resolved against the
        // working directory.
        mctiers = MCTiersServer.start(0, Path.of("stubs/profiles"));
        // The prefix ends with a slash so that a player name appended to it matches the stub's
        // /api/v2/profile/by-name/<name> route.
        System.setProperty("mctiers.url", url(mctiers) + "/api/v2/profile/by-name/");
    }

    @AfterAll
    static void stopMCTiers() {
        mctiers.stop(0);
    }

    private static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    @Test
    void startSavesConfigRegistersExpansionAndCommand() throws Exception {
        Server server = new Server(plugins.toFile(), true);

        assertTrue(Files.exists(plugins.resolve("G1axTierlist/config.yml")));
        assertInstanceOf(TierCommand.class, server.getPluginCommand("g1axtier").getExecutor());
        // Here every placeholder gives its default: UNRANKED, ?? region, 0 points, N/A overall and
        // not retired.
        assertEquals("UNRANKED ?? 0 N/A false",
                server.handle("papi parse Steve %g1ax_tier_sword_raw% %g1ax_region% %g1ax_points% %g1ax_overall% %g1ax_retired_sword%"));
    }

    @Test
    void startWithoutPlaceholderAPIDisablesThePlugin() throws Exception {
        Server server = new Server(plugins.toFile(), false);

        // The server adds the plug-in before calling onEnable, so a null here means the plug-in
        // removed itself while enabling.
        assertNull(server.getPluginManager().getPlugin("G1axTierlist"));
        assertNull(server.getPluginCommand("g1axtier").getExecutor());
    }

    @Test
    void reloadCommandAppliesTheEditedConfig() throws Exception {
        Server server = new Server(plugins.toFile(), true);
        Path config = plugins.resolve("G1axTierlist/config.yml");
        // Only the file on disk changes, and the old colour must still be served until the reload
        // command runs.
        Files.writeString(config, Files.readString(config).replace("#ffffff", "#123456"));
        String color = "papi parse Steve %g1ax_tier_sword_color%";

        assertEquals("#ffffff", server.handle(color));
        // A bare command, with no arguments, gets the usage line built from the typed label.
        assertEquals("§c[G1axTierlist] Usage: §7/g1axtier reload", server.handle("g1axtier"));
        assertEquals("§a[G1axTierlist] Config reloaded!", server.handle("g1axtier reload"));
        assertEquals("#123456", server.handle(color));
    }

    @Test
    void placeholdersAnswerTheFetchedProfile() throws Exception {
        Server server = new Server(plugins.toFile(), true);
        String region = "papi parse alex %g1ax_region%";

        // The first answer is the ?? default. The loop then polls up to 100 times, 50 ms apart
        // (about 5 s), until the region reads EU, and the asserts below fail if it never does.
        assertEquals("??", server.handle(region));
        for (int i = 0; i < 100 && !server.handle(region).equals("EU"); i++)
            Thread.sleep(50);
        // Coloured values use Bukkit's §x hex form, with each digit after its own §: #E8BA3A
        // becomes §x§E§8§B§A§3§A. The icon is empty here, and the formatted value wraps the tier
        // in brackets.
        assertEquals("§x§E§8§B§A§3§AHT1|HT1|#E8BA3A||§x§E§8§B§A§3§A[HT1]|LT5|false", server.handle("papi parse alex "
                + "%g1ax_tier_sword%|%g1ax_tier_sword_raw%|%g1ax_tier_sword_color%|%g1ax_tier_sword_icon%|"
                + "%g1ax_tier_sword_formatted%|%g1ax_tier_vanilla_raw%|%g1ax_retired_sword%"));
        // A retired mode shows RETIRED with its own colour, and its retired placeholder is true.
        assertEquals("§x§A§2§D§6§F§FRETIRED|RETIRED|#A2D6FF|true", server.handle("papi parse alex "
                + "%g1ax_tier_nethop%|%g1ax_tier_nethop_raw%|%g1ax_tier_nethop_color%|%g1ax_retired_nethop%"));
        // The peak axe tier, HT2, differs from the current one, LT3, so the two placeholders are
        // read separately.
        assertEquals("§x§C§4§D§3§E§7HT2|HT2|#C4D3E7|LT3|EU|215|#14", server.handle("papi parse alex "
                + "%g1ax_peak_axe%|%g1ax_peak_axe_raw%|%g1ax_peak_axe_color%|%g1ax_tier_axe_raw%|"
                + "%g1ax_region%|%g1ax_points%|%g1ax_overall%"));
    }

    @Test
    void tiersOutsideOneToFiveAreUnranked() {
        // Every number here is 0 or 6, outside 1 to 5, so both the tier name and the peak tier
        // name come out UNRANKED.
        MCTiersAPI.RankingData ranking = new MCTiersAPI.RankingData(0, 0, 6, 0, false, 0L);

        assertEquals("UNRANKED", ranking.getTierName());
        assertEquals("UNRANKED", ranking.getPeakTierName());
    }

    @Test
    void cachedProfilesExpireAfterTheirMinutes() throws Exception {
        TierCache cache = new TierCache(5);
        cache.put("Alex", new JsonObject());
        // The pause makes the entry's age above zero, so it is surely past a TTL of 0 once that is
        // set.
        Thread.sleep(5);

        // The stored key was Alex, so lookups ignore letter case.
        assertNotNull(cache.get("ALEX"));
        // The new TTL also applies to the entry that is already stored.
        cache.setTTL(0);
        assertNull(cache.get("alex"));
    }

    @Test
    void failedFetchesAnswerNothingAndLogOnlyErrors() throws Exception {
        List<String> logged = new ArrayList<>();
        // Keeps each message instead of printing it, so the test can check exactly what was logged
        // and in what order.
        Logger logger = new Logger("test", null) {
            @Override
            public void log(LogRecord record) {
                logged.add(record.getMessage());
            }
        };
        // Answers every path with status 500 and no body (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();

        // Still pointed at the profile stub: this name gives null and logs nothing, unlike the 500
        // below.
        assertNull(MCTiersAPI.fetchProfile("Nobody", logger));
        assertTrue(logged.isEmpty());
        // The finally block restores the shared URL even if the assert throws, so later tests
        // still reach the profile stub.
        System.setProperty("mctiers.url", url(failing) + "/");
        try {
            assertNull(MCTiersAPI.fetchProfile("Alex", logger));
        } finally {
            System.setProperty("mctiers.url", url(mctiers) + "/api/v2/profile/by-name/");
            failing.stop(0);
        }
        // A 500 logs an error naming the status and the player, followed by a second record
        // containing a help hint.
        assertEquals("MCTiers API returned 500 for Alex", logged.get(0));
        assertTrue(logged.get(1).contains("Need help?"));
    }
}
