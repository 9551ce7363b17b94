/*
 * Checks the SpecialSpawn handler with strength and weakness at 10. After each of twenty events on
 * one zombie, max health and damage stay within about 10% of their bases of 20 and 3, and current
 * health stays at or below max. On a client-side level the values stay at base.
 */
package com.dalberex.mobstrength;

import static com.dalberex.mobstrength.ModSetup.*;
import static com.dalberex.mobstrength.example.ExampleServer.mob;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22276_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;

/** The earlier version's handler, on the spawn event of that version. */
class MobSpawnEventsTest {
    @TempDir
    Path dir;

    @Test
    void specialSpawnKeepsHealthAndDamageWithinStrengthAndWeaknessAndReplacesItsModifier() throws Exception {
        load(dir, "", """
                ["Mob's Strength and Weakness"]
                stength = 10
                weakness = 10
                """);
        Mob mob = mob("minecraft:zombie", level(RandomSource.m_216327_(), "minecraft:plains"), POS);
        // All twenty events hit one mob, so if each added a modifier instead of replacing the
        // last, the values would drift past the bounds.
        for (int i = 0; i < 20; i++) {
            MinecraftForge.EVENT_BUS.post(new LivingSpawnEvent.SpecialSpawn(mob));
            // 20 ± 10% is 18 to 22, and the bounds leave 0.2 of slack.
            assertTrue(value(mob, f_22276_) > 17.8 && value(mob, f_22276_) < 22.2, "health " + value(mob, f_22276_));
            assertTrue(mob.m_21223_() <= mob.m_21233_(), "health above max");
            // 3 ± 10% is 2.7 to 3.3, with 0.03 of slack.
            assertTrue(value(mob, f_22281_) > 2.67 && value(mob, f_22281_) < 3.33, "damage " + value(mob, f_22281_));
        }

        // A client-side level (true) with no biome at any position. The values are expected to
        // stay at 20 and 3.
        Mob client = mob("minecraft:zombie", new Level(true, RandomSource.m_216327_(), pos -> null), POS);
        MinecraftForge.EVENT_BUS.post(new LivingSpawnEvent.SpecialSpawn(client));
        assertEquals(20, value(client, f_22276_));
        assertEquals(3, value(client, f_22281_));
    }
}
