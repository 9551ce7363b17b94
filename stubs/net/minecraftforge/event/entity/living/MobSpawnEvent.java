// Stand-in for Forge's class of the same name: FinalizeSpawn is posted when a mob spawns naturally.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MobSpawnEvent {
    public static class FinalizeSpawn {
        private final Mob mob;
        private final Level level;

        public FinalizeSpawn(Mob mob, Level level) {
            this.mob = mob;
            this.level = level;
        }

        public Mob getEntity() {
            return mob;
        }

        public Level getLevel() {
            return level;
        }
    }
}
