/*
 * Declares two integer percentages, the strength and weakness bounds, in one config section and
 * builds SPEC from them.
 */
package com.dalberex.mobstrength.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MobStrengthCommonConfigs {
	
	public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
	public static final ForgeConfigSpec SPEC;
	
	public static final ForgeConfigSpec.ConfigValue<Integer> MOB_STRENGTH;
	public static final ForgeConfigSpec.ConfigValue<Integer> MOB_WEAKNESS;
    
	static {
		
		BUILDER.push("Mob's Strength and Weakness");
		
		MOB_STRENGTH = BUILDER.comment("How much stronger can mobs be? (%)").define("stength", 30);
		MOB_WEAKNESS = BUILDER.comment("How much weaker can mobs be? (%)").define("weakness", 30);
		
		BUILDER.pop();
		// Built after pop(), so the spec holds both values within the section.
		SPEC = BUILDER.build();
		
	}
	
}
