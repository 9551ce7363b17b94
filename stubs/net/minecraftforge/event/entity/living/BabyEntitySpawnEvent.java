// Stand-in for Forge's class of the same name: posted when two mobs breed a child.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public class BabyEntitySpawnEvent {
    private final Mob parentA;
    private final Mob child;

    /** The child may be null. */
    public BabyEntitySpawnEvent(Mob parentA, Mob child) {
        this.parentA = parentA;
        this.child = child;
    }

    public Mob getParentA() {
        return parentA;
    }

    public Mob getChild() {
        return child;
    }
}
