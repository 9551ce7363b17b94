package com.dalberex.mobstrength;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalberex.mobstrength.example.ExampleServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** Starts the mod once per JVM as the example server does, and loads the configs that a test writes. */
final class ModSetup {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    static {
        ExampleServer.startMod();
    }

    private ModSetup() {
    }

    /** Writes both config files into the folder and loads them. */
    static void load(Path dir, String common, String strength) throws IOException {
        Files.writeString(dir.resolve("mobstrength-common.toml"), common);
        Files.writeString(dir.resolve("mobstrength-strength.toml"), strength);
        ExampleServer.loadConfigs(dir);
    }

    /** A random source answering the chosen rolls in order: a Boolean for each coin flip, an Integer for each draw. */
    static RandomSource rolls(Object... rolls) {
        Deque<Object> queue = new ArrayDeque<>(List.of(rolls));
        return new RandomSource() {
            public boolean m_188499_() {
                return (Boolean) queue.pop();
            }

            public int m_188503_(int bound) {
                int roll = (Integer) queue.pop();
                assertTrue(roll < bound, "roll " + roll + " outside bound " + bound);
                return roll;
            }
        };
    }

    static Level level(RandomSource random, Function<BlockPos, Holder<Biome>> biomes) {
        return new Level(false, random, biomes);
    }

    static Level level(RandomSource random, String biomeId) {
        return level(random, pos -> ExampleServer.BIOMES.get(biomeId));
    }

    static double value(Mob mob, Attribute attribute) {
        return mob.m_21051_(attribute).m_22135_();
    }
}
