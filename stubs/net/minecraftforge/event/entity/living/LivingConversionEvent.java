// Stand-in for Forge's class of the same name: Post is posted once a living entity has converted into another.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingConversionEvent {
    public static class Post {
        private final LivingEntity outcome;

        public Post(LivingEntity outcome) {
            this.outcome = outcome;
        }

        public LivingEntity getOutcome() {
            return outcome;
        }
    }
}
