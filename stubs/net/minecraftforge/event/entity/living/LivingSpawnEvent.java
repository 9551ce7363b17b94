// Stand-in for Forge's class of the same name: SpecialSpawn, the spawn event of MobSpawnEvents' earlier version.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public class LivingSpawnEvent {
    public static class SpecialSpawn {
        private final Mob mob;

        public SpecialSpawn(Mob mob) {
            this.mob = mob;
        }

        public Mob getEntity() {
            return mob;
        }
    }
}
