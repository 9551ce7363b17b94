/*
 * When a mob fires its special spawn event on the server, this handler scales its max health and
 * attack damage by a random percentage. A coin flip raises or lowers each attribute on its own.
 * The config's strength and weakness values set how far each can move. Fixed UUIDs tag the
 * modifiers so an earlier one can be removed first.
 */
package com.dalberex.mobstrength.event;

import com.dalberex.mobstrength.MobStrength;
import com.dalberex.mobstrength.config.MobStrengthCommonConfigs;

import java.util.Random;
import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MobStrength.MODID)
public class MobSpawnEvents {
	
	/**
	 * These are constant, so every spawn tags its modifier with the same identity.
	 */
	public static final UUID MOB_MAX_HEALTH = UUID.fromString("c2a842e8-408f-11ed-b878-0242ac120002");
	public static final UUID MOB_ATTACK_DAMAGE = UUID.fromString("c84888c0-408f-11ed-b878-0242ac120002");

	@SubscribeEvent
	public static void onModifyMobSpawnAttributes(LivingSpawnEvent.SpecialSpawn event) {

		// Only on the server side
		if (!event.getEntity().m_9236_().m_5776_()) {

			Mob e = event.getEntity();
			var rand = new Random();

			// Max health: randomly raised or lowered by up to the configured percentage
			if (e.m_21204_().m_22171_(Attributes.f_22276_)) {

				// Removal under the same UUID comes before the add, so an earlier roll is cleared
				// first.
				e.m_21051_(Attributes.f_22276_).m_22127_(MOB_MAX_HEALTH);

				if (rand.nextBoolean()) {
					
					// With strength 30 the amount is nextDouble(31)/100, which lies in [0, 0.31).
					// MULTIPLY_TOTAL scales the total by 1 plus that amount, so 20 health becomes
					// at most just under 26.2.
					e.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier(MOB_MAX_HEALTH,
							"mobspawnattribute.increased_health",
							rand.nextDouble(MobStrengthCommonConfigs.MOB_STRENGTH.get()+1) / 100,
							AttributeModifier.Operation.MULTIPLY_TOTAL));
					
					// Fill up to the new max health
					e.m_5634_(e.m_21233_());
				
				} else {
					// This is the same range negated, so with weakness 30 health drops to no less
					// than just over 69% of its value.
					e.m_21051_(Attributes.f_22276_).m_22125_(new AttributeModifier(MOB_MAX_HEALTH,
							"mobspawnattribute.decreased_health",
							-rand.nextDouble(MobStrengthCommonConfigs.MOB_WEAKNESS.get()+1) / 100,
							AttributeModifier.Operation.MULTIPLY_TOTAL));
					
					// Lower current health to the new max health
					e.m_21153_(Math.min(e.m_21223_(), e.m_21233_()));
				}
			}

			// Attack damage: randomly raised or lowered by up to the configured percentage
			if (e.m_21204_().m_22171_(Attributes.f_22281_)) {

				e.m_21051_(Attributes.f_22281_).m_22127_(MOB_ATTACK_DAMAGE);

				// This coin flip is independent of the health one, so a mob can gain health yet
				// lose damage.
				if (rand.nextBoolean()) {
					e.m_21051_(Attributes.f_22281_).m_22125_(new AttributeModifier(MOB_ATTACK_DAMAGE,
							"mobspawnattribute.increased_damage",
							rand.nextDouble(MobStrengthCommonConfigs.MOB_STRENGTH.get()+1) / 100,
							AttributeModifier.Operation.MULTIPLY_TOTAL));
				} else {
					e.m_21051_(Attributes.f_22281_).m_22125_(new AttributeModifier(MOB_ATTACK_DAMAGE,
							"mobspawnattribute.decreased_damage",
							-rand.nextDouble(MobStrengthCommonConfigs.MOB_WEAKNESS.get()+1) / 100,
							AttributeModifier.Operation.MULTIPLY_TOTAL));
				}
			}
		}
	}
}
