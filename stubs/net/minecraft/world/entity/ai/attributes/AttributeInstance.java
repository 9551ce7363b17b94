// Stand-in for Minecraft's class of the same name: a base value and the modifiers on it, by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public double m_22115_() {
        return base;
    }

    /** base + base x (sum of MULTIPLY_BASE amounts), then x (1 + amount) for each MULTIPLY_TOTAL one. */
    public double m_22135_() {
        double value = base;
        for (AttributeModifier mod : modifiers.values()) {
            if (mod.operation() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += base * mod.amount();
            }
        }
        for (AttributeModifier mod : modifiers.values()) {
            if (mod.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1 + mod.amount();
            }
        }
        return value;
    }

    /** Whether a modifier with that id is on it. */
    public boolean m_22109_(AttributeModifier mod) {
        return modifiers.containsKey(mod.id());
    }

    /** Adds a permanent modifier; a second one with the same id is an error. */
    public void m_22125_(AttributeModifier mod) {
        if (modifiers.putIfAbsent(mod.id(), mod) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22127_(UUID id) {
        modifiers.remove(id);
    }
}
