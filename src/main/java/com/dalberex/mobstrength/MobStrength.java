/*
 * Adjusts the health, damage and speed attribute instances of mobs when a spawn is finalized, when
 * a child is born from breeding, and after a conversion. All three handlers run the same sequence
 * for each attribute instance that is present. First a random branch adds either an increase or a
 * decrease as a MULTIPLY_BASE modifier, sized by a percentage limit from MSConfig. Then a biome
 * change is added as a MULTIPLY_TOTAL modifier, taken from a per-biome map or, failing that, from
 * MSConfig.tagkeyValue. The handlers share only the static MSConfig values and the fixed UUIDs,
 * and every modifier goes through addPermanentModifierSafe.
 */
package com.dalberex.mobstrength;

import com.dalberex.mobstrength.config.MobStrengthCommonConfigs;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The Forge loader constructs this class for the MODID value, so the constructor is the one place
 * where the handlers and both configs get hooked in.
 */
@Mod(MobStrength.MODID)
public class MobStrength {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "mobstrength";

    /**
     * Each kind of change has its own fixed identifier, so a given modifier carries the same UUID
     * on every mob this code touches. Increases and decreases have separate ids.
     */
    private static final UUID HEALTH_INCREASE = UUID.fromString("30e1208c-ee07-438f-9a41-a7b2255b2a43");
    private static final UUID HEALTH_DECREASE = UUID.fromString("9efad762-13fc-47f0-befe-22e81e200680");
    private static final UUID DAMAGE_INCREASE = UUID.fromString("9916204c-36eb-4164-89e9-24af3538d5ae");
    private static final UUID DAMAGE_DECREASE = UUID.fromString("74522ef0-f1c9-4384-99af-36a986399d8a");
    private static final UUID SPEED_INCREASE = UUID.fromString("11deff48-9cc4-4fa8-83e9-7e91a481ea5c");
    private static final UUID SPEED_DECREASE = UUID.fromString("0e9148fa-84c8-4f0a-84df-8b51601d510e");
    /**
     * Each biome id is shared by the by-name map branch and the MSConfig.tagkeyValue fallback. For
     * a given attribute only one of those two branches runs per event, so they never compete for
     * the id.
     */
    private static final UUID BIOME_HEALTH_CHANGE = UUID.fromString("114a00f8-5e5e-4382-a81a-eeb98448f63a");
    private static final UUID BIOME_DAMAGE_CHANGE = UUID.fromString("61b62c45-7cec-4ca4-9544-014b0cef9f06");
    private static final UUID BIOME_SPEED_CHANGE = UUID.fromString("92c59742-1500-4c27-bfe3-37d13ba29195");

    public MobStrength() {
    	// Register this instance's event handlers and the common config
        MinecraftForge.EVENT_BUS.register(this);
        // Both configs are COMMON. The second registration passes its own file name, so its spec
        // is kept in a file separate from MSConfig's.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MSConfig.SPEC);
        // The earlier version's strength and weakness config, read by MobSpawnEvents
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MobStrengthCommonConfigs.SPEC, "mobstrength-strength.toml");
    }

    /**
     * Runs when a spawn is finalized, and reads the random source and biome from the event's level
     * rather than from the mob. The handler does nothing when MSConfig.containsEntityType returns
     * true for the mob's type.
     */
    @SubscribeEvent
	public void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();

        //Check predicate for this entity type.
        if(!MSConfig.containsEntityType(mob.m_6095_()))
        {
	    	// Any of the three instances may be null, and each attribute block below is skipped on
	    	// null. So a mob can get health changes while its damage is left alone.
	    	AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
	    	AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
	    	AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
	    	
	    	// Every draw in this handler comes from this one source in a fixed order: health, then
	    	// damage, then speed. Each attribute uses one draw to choose a branch and, when
	    	// enabled, one for the amount.
	    	RandomSource random = event.getLevel().m_213780_();
	
	    	Holder<Biome> biome = event.getLevel().m_204166_(mob.m_20183_());
	    	// biomeName stays null when biome.m_203633_() is false. In that case the biome step
	    	// for every attribute is skipped, including the tag fallback, even though the holder
	    	// itself is still available.
	    	String biomeName = biome.m_203633_() ? biome.m_203543_().get().m_135782_().toString() : null;
	    	
	    	if(health != null) {
	            // When this is true, only the increase branch runs, so one event gives each
	            // attribute at most one random modifier.
	            if (random.m_188499_()) {
	                // A config value of zero disables the increase instead of adding a modifier.
	                // The amount is the draw over MSConfig.maxHealth+1 divided by 100.00. A draw
	                // of 25 gives 0.25, and with MULTIPLY_BASE that adds a quarter of the base, so
	                // a base of 20 becomes 25.
	                if (MSConfig.maxHealth != 0)
	                	addPermanentModifierSafe(
	                			health,
		                		new AttributeModifier(HEALTH_INCREASE,
	                		"Maximum random health increase", random.m_188503_(MSConfig.maxHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                // The minus sign applies to the integer draw before the division. A draw of 10
	                // gives -0.10, which removes a tenth of the base, so a base of 20 becomes 18.
	                if (MSConfig.minHealth != 0)
	                	addPermanentModifierSafe(
	                			health,
		                		new AttributeModifier(HEALTH_DECREASE,
	                		"Maximum random health decrease", -random.m_188503_(MSConfig.minHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            // An entry by exact biome name takes priority. MSConfig.tagkeyValue is asked
		            // only when the name is absent from the map, so a biome listed by name ignores
		            // any tag value.
		            if(MSConfig.biomeHealthModifier.containsKey(biomeName)) {
		            	// MULTIPLY_TOTAL scales the value after the MULTIPLY_BASE random change.
		            	// For example, base 20 with a random +0.25 gives 25, and a biome value of
		            	// 0.2 then makes it 30.
		            	addPermanentModifierSafe(
	                			health,
		            			new AttributeModifier(BIOME_HEALTH_CHANGE,
			            		"Biome health change by modifier", MSConfig.biomeHealthModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.HEALTH);
			            // A fallback result of exactly 0 counts as no change, and no modifier is
			            // added.
			            if(val != 0) {
			            	addPermanentModifierSafe(
		                			health,
			            			new AttributeModifier(BIOME_HEALTH_CHANGE,
				            		"Biome health change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	            // This runs after all health modifiers, so mob.m_21233_() is read with the random
	            // and biome changes already counted before its value is passed to mob.m_21153_.
	            mob.m_21153_(mob.m_21233_());
	    	}

	    	// Damage follows the same steps as health, with its own ids and config fields. It has
	    	// no follow-up call like the one that ends the health block.
	    	if(damage != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxDamage != 0)
	                	addPermanentModifierSafe(
	                			damage,
		                		new AttributeModifier(DAMAGE_INCREASE,
	                		"Maximum random damage increase", random.m_188503_(MSConfig.maxDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minDamage != 0)
	                	addPermanentModifierSafe(
	                			damage,
		                		new AttributeModifier(DAMAGE_DECREASE,
	                		"Maximum random damage decrease", -random.m_188503_(MSConfig.minDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeDamageModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(
	                			damage,
		            			new AttributeModifier(BIOME_DAMAGE_CHANGE,
			            		"Biome damage change by modifier", MSConfig.biomeDamageModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.DAMAGE);
			            if(val != 0) {
			            	addPermanentModifierSafe(
		                			damage,
			            			new AttributeModifier(BIOME_DAMAGE_CHANGE,
				            		"Biome damage change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
	
	    	if(speed != null) {
	            if (random.m_188499_()) {
	                // Only the config value is checked against zero, not the draw. A draw of 0
	                // still adds a modifier with amount 0, which changes nothing but still goes
	                // through addPermanentModifierSafe.
	                if (MSConfig.maxSpeed != 0)
	                	addPermanentModifierSafe(
	                			speed,
		                		new AttributeModifier(SPEED_INCREASE,
	                		"Maximum random speed increase", random.m_188503_(MSConfig.maxSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minSpeed != 0)
	                	addPermanentModifierSafe(
	                			speed,
		                		new AttributeModifier(SPEED_DECREASE,
	                		"Maximum random speed decrease", -random.m_188503_(MSConfig.minSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(
	                			speed,
		            			new AttributeModifier(BIOME_SPEED_CHANGE,
			            		"Biome speed change by modifier", MSConfig.biomeSpeedModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.SPEED);
			            if(val != 0){
			            	addPermanentModifierSafe(
		                			speed,
			            			new AttributeModifier(BIOME_SPEED_CHANGE,
				            		"Biome speed change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
        }
    }

    /**
     * Applies the same steps to the child of a breeding event. It reads the random source from the
     * child's own m_9236_() and the biome from the position of event.getParentA().
     */
    @SubscribeEvent
    public void onBabySpawn(BabyEntitySpawnEvent event) {

    	//The child may be missing, so check for that.
    	Mob mob = event.getChild() instanceof Mob ? (Mob) event.getChild() : null;    		

    	// event.getChild() fails the instanceof test when it is null or not a Mob, and in either
    	// case the handler ends before touching any attribute.
    	if (mob == null) return;
    	
        //Check predicate for this entity type.
        if(!MSConfig.containsEntityType(mob.m_6095_()))
        {

	    	AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
	    	AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
	    	AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
	    	RandomSource random = mob.m_9236_().m_213780_();
	    	
	    	// The biome comes from parent A's position, not the child's, so the child gets the
	    	// biome change for wherever that parent stands.
	    	Holder<Biome> biome = mob.m_9236_().m_204166_(event.getParentA().m_20183_());
	    	String biomeName = biome.m_203633_() ? biome.m_203543_().get().m_135782_().toString() : null;
	
	    	if(health != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxHealth != 0)
	                	addPermanentModifierSafe(
	                			health,
		                		new AttributeModifier(HEALTH_INCREASE,
	                		"Maximum random health increase", random.m_188503_(MSConfig.maxHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minHealth != 0)
	                	addPermanentModifierSafe(
	                			health,
		                		new AttributeModifier(HEALTH_DECREASE,
	                		"Maximum random health decrease", -random.m_188503_(MSConfig.minHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeHealthModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(
	                			health,
		            			new AttributeModifier(BIOME_HEALTH_CHANGE,
			            		"Biome health change by modifier", MSConfig.biomeHealthModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.HEALTH);
			            if(val != 0) {
			            	addPermanentModifierSafe(
		                			health,
			            			new AttributeModifier(BIOME_HEALTH_CHANGE,
				            		"Biome health change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	            // This must stay after the health modifiers, for the same reason as in the spawn
	            // handler.
	            mob.m_21153_(mob.m_21233_());
	    	}

	    	if(damage != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxDamage != 0)
	                	addPermanentModifierSafe(
	                			damage,
		                		new AttributeModifier(DAMAGE_INCREASE,
	                		"Maximum random damage increase", random.m_188503_(MSConfig.maxDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minDamage != 0)
	                	addPermanentModifierSafe(
	                			damage,
		                		new AttributeModifier(DAMAGE_DECREASE,
	                		"Maximum random damage decrease", -random.m_188503_(MSConfig.minDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            // The biome damage branch is laid out differently from the spawn handler's but
	            // adds the same modifiers in the same cases.
	            if (biomeName != null) {
		            if(MSConfig.biomeDamageModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(damage,
			            		new AttributeModifier(BIOME_DAMAGE_CHANGE,
				            		"Biome damage change by modifier", MSConfig.biomeDamageModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.DAMAGE);
			            if(val != 0) {
			            	addPermanentModifierSafe(damage,
				            		new AttributeModifier(BIOME_DAMAGE_CHANGE,
					            		"Biome damage change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
	
	    	if(speed != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxSpeed != 0)
	                	addPermanentModifierSafe(
	                			speed,
		                		new AttributeModifier(SPEED_INCREASE,
	                		"Maximum random speed increase", random.m_188503_(MSConfig.maxSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minSpeed != 0)
	                	addPermanentModifierSafe(
	                			speed,
		                		new AttributeModifier(SPEED_DECREASE,
	                		"Maximum random speed decrease", -random.m_188503_(MSConfig.minSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(
	                			speed,
			            		new AttributeModifier(BIOME_SPEED_CHANGE,
				            		"Biome speed change by modifier", MSConfig.biomeSpeedModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.SPEED);
			            if(val != 0){
			            	addPermanentModifierSafe(
		                			speed,
				            		new AttributeModifier(BIOME_SPEED_CHANGE,
					            		"Biome speed change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
        }
    }

    /**
     * Runs after a conversion and works on the resulting entity. It uses that entity's own level
     * for randomness and its own position for the biome.
     */
    @SubscribeEvent
    public void onMobConvert(LivingConversionEvent.Post event)
     {
    	// The outcome is held as a LivingEntity, so this handler applies to any converted living
    	// entity type, not only Mob.
    	LivingEntity mob = event.getOutcome();
    		

        //Check predicate for this entity type.
        if(!MSConfig.containsEntityType(mob.m_6095_()))
        {

	    	AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
	    	AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
	    	AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
	    	RandomSource random = mob.m_9236_().m_213780_();
	
	    	// Unlike the breeding handler, the biome here is read at the entity's own position.
	    	Holder<Biome> biome = mob.m_9236_().m_204166_(mob.m_20183_());
	    	String biomeName = biome.m_203633_() ? biome.m_203543_().get().m_135782_().toString() : null;

	    	if(health != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxHealth != 0)
	                	addPermanentModifierSafe(health,
		                		new AttributeModifier(HEALTH_INCREASE,
	                		"Maximum random health increase", random.m_188503_(MSConfig.maxHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minHealth != 0)
	                	addPermanentModifierSafe(health,
		                		new AttributeModifier(HEALTH_DECREASE,
	                		"Maximum random health decrease", -random.m_188503_(MSConfig.minHealth+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeHealthModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(health,
			            		new AttributeModifier(BIOME_HEALTH_CHANGE,
				            		"Biome health change by modifier", MSConfig.biomeHealthModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.HEALTH);
			            if(val != 0) {
			            	addPermanentModifierSafe(health,
				            		new AttributeModifier(BIOME_HEALTH_CHANGE,
					            		"Biome health change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	            // This again reads mob.m_21233_() only after all health modifiers are in place.
	            mob.m_21153_(mob.m_21233_());
	    	}

	    	if(damage != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxDamage != 0)
	                	addPermanentModifierSafe(damage,
		                		new AttributeModifier(DAMAGE_INCREASE,
	                		"Maximum random damage increase", random.m_188503_(MSConfig.maxDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minDamage != 0)
	                	addPermanentModifierSafe(damage,
		                		new AttributeModifier(DAMAGE_DECREASE,
	                		"Maximum random damage decrease", -random.m_188503_(MSConfig.minDamage+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeDamageModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(damage,
			            		new AttributeModifier(BIOME_DAMAGE_CHANGE,
				            		"Biome damage change by modifier", MSConfig.biomeDamageModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.DAMAGE);
			            if(val != 0) {
			            	addPermanentModifierSafe(damage,
				            		new AttributeModifier(BIOME_DAMAGE_CHANGE,
					            		"Biome damage change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
	
	    	// Speed repeats the same steps a third time, using its own ids and the
	    	// MSConfig.maxSpeed and MSConfig.minSpeed limits.
	    	if(speed != null) {
	            if (random.m_188499_()) {
	                if (MSConfig.maxSpeed != 0)
	                	addPermanentModifierSafe(speed,
		                		new AttributeModifier(SPEED_INCREASE,
	                		"Maximum random speed increase", random.m_188503_(MSConfig.maxSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            else {
	                if (MSConfig.minSpeed != 0)
	                	addPermanentModifierSafe(speed,
		                		new AttributeModifier(SPEED_DECREASE,
	                		"Maximum random speed decrease", -random.m_188503_(MSConfig.minSpeed+1) / 100.00, Operation.MULTIPLY_BASE));
	            }
	            if (biomeName != null) {
		            if(MSConfig.biomeSpeedModifier.containsKey(biomeName)) {
		            	addPermanentModifierSafe(speed,
			            		new AttributeModifier(BIOME_SPEED_CHANGE,
				            		"Biome speed change by modifier", MSConfig.biomeSpeedModifier.get(biomeName), Operation.MULTIPLY_TOTAL));
		            }
		            else {
		                double val = MSConfig.tagkeyValue(biome, MSConfig.Modifier.SPEED);
			            if(val != 0){
			            	addPermanentModifierSafe(speed,
				            		new AttributeModifier(BIOME_SPEED_CHANGE,
					            		"Biome speed change by modifier", val, Operation.MULTIPLY_TOTAL));
			            }
		            }
	            }
	    	}
        }

    }

    // Adds the modifier as permanent unless the instance already has it,
    // so the same modifier is never added twice.
    public static void addPermanentModifierSafe(AttributeInstance instance, AttributeModifier mod) {
    	// Both the check and the add act on the same instance object. When instance.m_22109_ is
    	// true for the modifier, the instance is left as it was, so the handlers can call this
    	// without tracking earlier additions.
    	if(!instance.m_22109_(mod))
    		instance.m_22125_(mod);
    }
}
