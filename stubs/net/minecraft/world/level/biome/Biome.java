// Stand-in for Minecraft's class of the same name, used only as a type.
package net.minecraft.world.level.biome;

public class Biome {
}
