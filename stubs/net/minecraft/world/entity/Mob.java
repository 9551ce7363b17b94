// Stand-in for Minecraft's class of the same name.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<?> type, Level level, BlockPos pos, Map<Attribute, Double> baseValues) {
        super(type, level, pos, baseValues);
    }
}
