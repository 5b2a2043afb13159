/*
 * Hooks the return of method_5851 on class_1297 and forces true when the instance is a class_742
 * the mod's glow handler approves; otherwise the original result stands.
 */
package com.obtatro.mixin;

import com.obtatro.ObtaTroMod;

import net.minecraft.class_1297;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public class EntityGlowMixin {
    @Inject(method = "method_5851()Z", at = @At("RETURN"), cancellable = true)
    private void obtatro$isGlowing(CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object lets this mixin treat itself as the target class.
        class_1297 self = (class_1297) (Object) this;
        if (self instanceof class_742 player) {
            // A null handler leaves the original result unchanged.
            if (ObtaTroMod.getGlowHandler() != null && ObtaTroMod.getGlowHandler().shouldGlow(player)) {
                cir.setReturnValue(true);
            }
        }
    }
}
