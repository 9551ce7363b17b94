// Stand-in for Minecraft's class of the same name: its side, its random source and its biomes.
package net.minecraft.world.level;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public class Level {
    private final boolean clientSide;
    private final RandomSource random;
    private final Function<BlockPos, Holder<Biome>> biomes;

    public Level(boolean clientSide, RandomSource random, Function<BlockPos, Holder<Biome>> biomes) {
        this.clientSide = clientSide;
        this.random = random;
        this.biomes = biomes;
    }

    /** Whether this is the client side. */
    public boolean m_5776_() {
        return clientSide;
    }

    public RandomSource m_213780_() {
        return random;
    }

    /** The biome at that position. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biomes.apply(pos);
    }
}
