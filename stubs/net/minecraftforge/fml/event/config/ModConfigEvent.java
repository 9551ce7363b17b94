// Stand-in for Forge's class of the same name: posted on the mod bus when a config is loaded.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent {
}
