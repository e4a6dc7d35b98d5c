/*
 * Fetches a player's tier profile as JSON over HTTP and turns it into two immutable value types:
 * ProfileData for region, points and overall rank, and RankingData for one gamemode's current and
 * peak tier. Every failure path of fetchProfile logs where needed and returns null, and both
 * extract methods accept null and return their sentinel constants, so a caller can pass a fetch
 * result straight into extraction.
 */
package dev.sybetra.g1axtierlist;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Logger;

public class MCTiersAPI {

    private static final String BASE_URL = "https://mctiers.com/api/v2/profile/by-name/";
    private static final String SUPPORT = "§c[G1axTierlist] Error fetching tier data. §7Need help? §bDM on Discord §7or visit §bsupport.example/contact";

    public static JsonObject fetchProfile(String username, Logger logger) {
        try {
            // The base address can be overridden with the mctiers.url system property, and the
            // username is appended without encoding.
            URL url = new URL(System.getProperty("mctiers.url", BASE_URL) + username);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read each give up after 5000 ms, which lands in the
            // SocketTimeoutException branch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            int code = conn.getResponseCode();

            // A 404 means no profile exists for the name, so it returns null without logging; any
            // other non-200 status is logged before returning null.
            if (code == 404)
                return null;
            if (code != 200) {
                logger.warning("MCTiers API returned " + code + " for " + username);
                logger.warning(SUPPORT);
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();

            // A body that is not a JSON object throws here and is caught by the generic handler,
            // which also returns null.
            return JsonParser.parseString(sb.toString()).getAsJsonObject();

        } catch (SocketTimeoutException e) {
            logger.warning("MCTiers API timed out for " + username);
            logger.warning(SUPPORT);
            return null;
        } catch (UnknownHostException e) {
            logger.severe("Cannot reach mctiers.com - check server internet connection!");
            logger.severe(SUPPORT);
            return null;
        } catch (Exception e) {
            logger.severe("MCTiers API error for " + username + ": " + e.getMessage());
            logger.severe(SUPPORT);
            return null;
        }
    }

    public static ProfileData extractProfile(JsonObject profile) {
        if (profile == null)
            return ProfileData.EMPTY;

        // Missing fields fall back to the same values as EMPTY: region "??", points 0, overall -1.
        String region = profile.has("region") ? profile.get("region").getAsString() : "??";
        int points = profile.has("points") ? profile.get("points").getAsInt() : 0;
        long overall = profile.has("overall") ? profile.get("overall").getAsLong() : -1L;

        return new ProfileData(region, points, overall);
    }

    public static RankingData extractRanking(JsonObject profile, String gamemode) {
        // A null profile, a missing or JSON-null rankings object, or an absent gamemode key all
        // yield UNRANKED; the key lookup is case-sensitive, so the gamemode must match exactly.
        if (profile == null || !profile.has("rankings") || profile.get("rankings").isJsonNull())
            return RankingData.UNRANKED;

        JsonObject rankings = profile.getAsJsonObject("rankings");
        if (!rankings.has(gamemode))
            return RankingData.UNRANKED;

        JsonObject gm = rankings.getAsJsonObject(gamemode);
        // tier and pos are read unconditionally, so an entry for the gamemode is expected to carry
        // both.
        int tier = gm.get("tier").getAsInt();
        int pos = gm.get("pos").getAsInt();
        boolean retired = gm.has("retired") && gm.get("retired").getAsBoolean();

        int peakTier = -1, peakPos = -1;
        // peak_pos is read only when peak_tier is present and non-null; otherwise both stay -1,
        // which getPeakTierName reports as UNRANKED.
        if (gm.has("peak_tier") && !gm.get("peak_tier").isJsonNull()) {
            peakTier = gm.get("peak_tier").getAsInt();
            peakPos = gm.get("peak_pos").getAsInt();
        }

        long attained = gm.has("attained") ? gm.get("attained").getAsLong() : 0L;

        return new RankingData(tier, pos, peakTier, peakPos, retired, attained);
    }

    public static class ProfileData {
        public static final ProfileData EMPTY = new ProfileData("??", 0, -1L);
        public final String region;
        public final int points;
        public final long overall;

        public ProfileData(String region, int points, long overall) {
            this.region = region;
            this.points = points;
            this.overall = overall;
        }
    }

    public static class RankingData {
        /**
         * With every field at -1, tier falls outside 1..5, so isUnranked is true and both name
         * methods return UNRANKED.
         */
        public static final RankingData UNRANKED = new RankingData(-1, -1, -1, -1, false, 0L);
        public final int tier, pos, peakTier, peakPos;
        public final boolean retired;
        public final long attained;

        public RankingData(int tier, int pos, int peakTier, int peakPos, boolean retired, long attained) {
            this.tier = tier;
            this.pos = pos;
            this.peakTier = peakTier;
            this.peakPos = peakPos;
            this.retired = retired;
            this.attained = attained;
        }

        // pos 0 is the high half of a tier, anything else the low half
        public String getTierName() {
            // Only tiers 1 to 5 have names; for example tier 3 with pos 0 gives "HT3", with pos 1
            // gives "LT3", and tier 0 or -1 gives "UNRANKED".
            if (tier < 1 || tier > 5)
                return "UNRANKED";
            return (pos == 0 ? "HT" : "LT") + tier;
        }

        public String getPeakTierName() {
            if (peakTier < 1 || peakTier > 5)
                return "UNRANKED";
            return (peakPos == 0 ? "HT" : "LT") + peakTier;
        }

        public String getDisplayTierName() {
            // Retirement overrides the tier, so a retired HT2 shows as RETIRED.
            if (retired)
                return "RETIRED";
            return getTierName();
        }

        public boolean isUnranked() {
            return tier < 1 || tier > 5;
        }
    }
}
