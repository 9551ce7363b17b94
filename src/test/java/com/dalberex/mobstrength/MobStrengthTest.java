/*
 * Drives MobStrength through posted Forge events with scripted rolls and checks the resulting
 * attribute values. It covers config registration, percentage changes by roll, name and tag biome
 * modifiers, the blacklist, breeding, conversion and a repeated spawn. Rolls are used per
 * attribute in the order health, damage, speed: a coin flip (true raises the value), then a
 * percentage draw, with no draw where the chosen side's setting is 0. Each test loads its own
 * config files first, because the config fields read here are static and shared by every test.
 */
package com.dalberex.mobstrength;

import static com.dalberex.mobstrength.ModSetup.*;
import static com.dalberex.mobstrength.example.ExampleServer.mob;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22276_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22279_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalberex.mobstrength.config.MobStrengthCommonConfigs;
import com.dalberex.mobstrength.example.ExampleServer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

class MobStrengthTest {
    /** No random change on any side, so only the biome moves a value. */
    private static final String NO_RANDOM = """
            health_increase = 0
            health_decrease = 0
            damage_increase = 0
            damage_decrease = 0
            speed_increase = 0
            speed_decrease = 0
            """;

    @TempDir
    Path dir;

    /**
     * Posts only FinalizeSpawn, not SpecialSpawn as ExampleServer.run does for a spawn.
     */
    private static Mob spawn(String entityId, Level level) {
        Mob mob = mob(entityId, level, POS);
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, level));
        return mob;
    }

    @Test
    void startRegistersBothConfigsAndTheHandlers() throws Exception {
        List<ModConfig> configs = ModLoadingContext.get().getConfigs();
        // The common file comes first and the strength file second, under the same names that load
        // writes.
        assertEquals(List.of("mobstrength-common.toml", "mobstrength-strength.toml"), configs.stream().map(ModConfig::getFileName).toList());
        assertSame(MSConfig.SPEC, configs.get(0).getSpec());
        assertSame(MobStrengthCommonConfigs.SPEC, configs.get(1).getSpec());

        load(dir, NO_RANDOM + "biome_health_modifier = [\"minecraft:plains=1\"]", "");
        // A plains health entry of 1 with no random change doubles the zombie's max health from 20
        // to 40.
        assertTrue(ExampleServer.run("convert", "minecraft:zombie", "minecraft:plains").contains("max_health 20.000 -> 40.000"));
    }

    @Test
    void naturalSpawnMovesEachAttributeByTheRolledPercentageOfItsBase() throws Exception {
        // The other ranges keep their defaults, so each attribute gets a draw except on the
        // speed-up side.
        load(dir, "speed_increase = 0", "");
        // Health goes up 25% to 25 and damage down 10% to 2.7. Speed goes up with no draw, since
        // speed_increase is 0, so 0.23 stays. The desert has no biome entry here.
        Mob up = spawn("minecraft:zombie", level(rolls(true, 25, false, 10, true), "minecraft:desert"));
        assertEquals(25, value(up, f_22276_), 1e-9);
        // Current health follows the new max health.
        assertEquals(25, up.m_21223_(), 1e-6);
        assertEquals(2.7, value(up, f_22281_), 1e-9);
        assertEquals(0.23, value(up, f_22279_), 1e-9);

        // Health goes down 20% to 16, damage up 30% to 3.9, and speed down 5% to 0.2185.
        Mob down = spawn("minecraft:zombie", level(rolls(false, 20, true, 30, false, 5), "minecraft:desert"));
        assertEquals(16, value(down, f_22276_), 1e-9);
        assertEquals(16, down.m_21223_(), 1e-6);
        assertEquals(3.9, value(down, f_22281_), 1e-9);
        assertEquals(0.2185, value(down, f_22279_), 1e-9);
    }

    @Test
    void biomeNameWinsOverTagAndScalesTheRandomChange() throws Exception {
        // Only health has a random range, 25%. Damage and speed take a coin flip and no draw.
        load(dir, NO_RANDOM.replace("health_increase = 0", "health_increase = 25") + """
                biome_health_modifier = ["minecraft:ocean=1", "#minecraft:is_ocean=0.5", "minecraft:plains=0.5"]
                biome_damage_modifier = ["#minecraft:is_ocean=0.5"]
                """, "");
        // Ocean matches both minecraft:ocean=1 and #minecraft:is_ocean=0.5, and the name wins:
        // health 20 rises 25% to 25, then doubles to 50. Damage has only a tag entry, so it
        // becomes 3 × 1.5 = 4.5.
        Mob ocean = spawn("minecraft:zombie", level(rolls(true, 25, true, true), "minecraft:ocean"));
        assertEquals(50, value(ocean, f_22276_), 1e-9);
        assertEquals(4.5, value(ocean, f_22281_), 1e-9);

        // Plains takes its own 0.5, so 25 × 1.5 = 37.5.
        Mob plains = spawn("minecraft:zombie", level(rolls(true, 25, true, true), "minecraft:plains"));
        assertEquals(37.5, value(plains, f_22276_), 1e-9);

        // A holder with the ocean tag but no key gets neither the tag's health modifier nor its
        // damage modifier, so only the 25% roll applies.
        Holder<Biome> keyless = new Holder<>(null, List.of(new TagKey<>(new ResourceLocation("minecraft:is_ocean"))));
        Mob noKey = spawn("minecraft:zombie", level(rolls(true, 25, true, true), pos -> keyless));
        assertEquals(25, value(noKey, f_22276_), 1e-9);
        assertEquals(3, value(noKey, f_22281_), 1e-9);
    }

    @Test
    void blacklistMatchesIdsAndHashTagsButNoPlainEntryThroughATag() throws Exception {
        load(dir, "entities = [\"minecraft:zombie\", \"#minecraft:raiders\"]", "");
        // A zombie blacklisted by id and a pillager blacklisted through #minecraft:raiders keep
        // their base health of 20 and 24 despite the rolls.
        assertEquals(20, value(spawn("minecraft:zombie", level(rolls(true, 25, true, 10, true, 10), "minecraft:plains")), f_22276_));
        assertEquals(24, value(spawn("minecraft:pillager", level(rolls(true, 25, true, 10, true, 10), "minecraft:plains")), f_22276_));

        // Without the #, minecraft:raiders is taken as an entity id, not a tag, so the pillager is
        // changed: 24 up 25% is 30.
        load(dir, "entities = [\"minecraft:raiders\"]", "");
        assertEquals(30, value(spawn("minecraft:pillager", level(rolls(true, 25, true, 10, true, 10), "minecraft:plains")), f_22276_), 1e-9);
    }

    @Test
    void breedChangesTheChildWithTheBiomeAtParentAsPosition() throws Exception {
        load(dir, NO_RANDOM + "biome_health_modifier = [\"minecraft:desert=1\"]", "");
        BlockPos parentPos = new BlockPos(5, 64, 5);
        // Only the parent's position is in the desert; the child stands on plains.
        Level level = level(rolls(true, true, true), pos -> ExampleServer.BIOMES.get(pos.equals(parentPos) ? "minecraft:desert" : "minecraft:plains"));
        Mob parent = mob("minecraft:zombie", level, parentPos);
        Mob child = mob("minecraft:zombie", level, POS);
        MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(parent, child));
        // The child gets the desert's health entry of 1, going from 20 to 40, so the biome is read
        // at the parent's position.
        assertEquals(40, value(child, f_22276_), 1e-9);
        assertEquals(40, child.m_21223_(), 1e-6);

        // A null child is expected to leave the parent unchanged and throw nothing.
        MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(parent, null));
        assertEquals(20, value(parent, f_22276_));
    }

    @Test
    void conversionChangesTheOutcome() throws Exception {
        load(dir, NO_RANDOM + "biome_speed_modifier = [\"minecraft:desert=-0.5\"]", "");
        Mob outcome = mob("minecraft:zombie", level(rolls(true, true, true), "minecraft:desert"), POS);
        MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(outcome));
        // 0.23 is halved by the desert's -0.5 speed entry.
        assertEquals(0.115, value(outcome, f_22279_), 1e-9);
    }

    @Test
    void aSecondSpawnEventKeepsTheModifiersInsteadOfAddingThemTwice() throws Exception {
        load(dir, "biome_health_modifier = [\"minecraft:plains=0.5\"]", "");
        // Two identical sets of rolls, one per event.
        Level level = level(rolls(true, 25, true, 10, true, 10, true, 25, true, 10, true, 10), "minecraft:plains");
        Mob mob = mob("minecraft:zombie", level, POS);
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, level));
        MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob, level));
        // 20 up 25% and then × 1.5 gives 37.5 after both events, the same as after one, so the
        // second event replaced the modifiers rather than stacking them.
        assertEquals(37.5, value(mob, f_22276_), 1e-9);
    }
}
