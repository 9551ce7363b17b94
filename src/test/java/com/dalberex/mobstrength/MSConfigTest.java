/*
 * Checks that loading both config files sets MSConfig's fields and the strength config's values,
 * that malformed biome entries are dropped, and that a second load without those entries clears
 * them.
 */
package com.dalberex.mobstrength;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalberex.mobstrength.config.MobStrengthCommonConfigs;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MSConfigTest {
    @TempDir
    Path dir;

    @Test
    void loadedValuesReachTheFieldsMalformedEntriesAreSkippedAndAReloadDropsRemovedEntries() throws Exception {
        ModSetup.load(dir, """
                health_increase = 50
                health_decrease = 150
                speed_decrease = 7
                entities = ["minecraft:cow", "#minecraft:raiders"]
                biome_health_modifier = ["a=b=c", "minecraft:plains=", "minecraft:desert=abc", "minecraft:ocean=-3", "#minecraft:is_ocean=0.5"]
                """, """
                ["Mob's Strength and Weakness"]
                stength = 12
                """);
        assertEquals(50, MSConfig.maxHealth);
        // A health_decrease of 150 is expected to read as 25, and the unset damage setting as 30.
        assertEquals(25, MSConfig.minHealth);
        assertEquals(30, MSConfig.maxDamage);
        assertEquals(7, MSConfig.minSpeed);
        assertEquals(Set.of("minecraft:cow", "#minecraft:raiders"), MSConfig.blacklistedEntities);
        // Entries with two equals signs, an empty value or a non-number are skipped, and ocean's
        // -3 is expected as -1.0.
        assertEquals(Map.of("minecraft:ocean", -1.0, "#minecraft:is_ocean", 0.5), MSConfig.biomeHealthModifier);
        // Strength is read from the key stength. Weakness is left out, so it gives 30.
        assertEquals(12, MobStrengthCommonConfigs.MOB_STRENGTH.get());
        assertEquals(30, MobStrengthCommonConfigs.MOB_WEAKNESS.get());

        ModSetup.load(dir, "biome_speed_modifier = [\"minecraft:desert=-0.5\"]", "");
        // Entries missing from the reloaded file are cleared rather than kept from the first load.
        assertEquals(Set.of(), MSConfig.blacklistedEntities);
        assertEquals(Map.of(), MSConfig.biomeHealthModifier);
        assertEquals(Map.of("minecraft:desert", -0.5), MSConfig.biomeSpeedModifier);
    }
}
