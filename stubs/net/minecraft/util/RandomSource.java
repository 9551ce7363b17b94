// Stand-in for Minecraft's interface of the same name.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** A random boolean. */
    boolean m_188499_();

    /** A random int in [0, bound). */
    int m_188503_(int bound);

    /** A new random source. */
    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            public boolean m_188499_() {
                return random.nextBoolean();
            }

            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
