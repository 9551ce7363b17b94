// Stand-in for Minecraft's class of the same name: a living entity's type, place, attributes and health.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity {
    private final EntityType<?> type;
    private final Level level;
    private final BlockPos pos;
    private final AttributeMap attributes;
    private float health;

    /** Made with the base value of each attribute its type has; it starts at full health. */
    public LivingEntity(EntityType<?> type, Level level, BlockPos pos, Map<Attribute, Double> baseValues) {
        this.type = type;
        this.level = level;
        this.pos = pos;
        this.attributes = new AttributeMap(baseValues);
        this.health = m_21233_();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return pos;
    }

    public AttributeMap m_21204_() {
        return attributes;
    }

    /** The attribute's instance, or null when the type lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** Max health: the health attribute's current value. */
    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    /** Sets health within [0, max health]. */
    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    /** Heals by the amount, within the same bounds. */
    public void m_5634_(float amount) {
        m_21153_(health + amount);
    }
}
