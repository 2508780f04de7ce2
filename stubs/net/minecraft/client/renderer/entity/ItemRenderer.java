// Stand-in of Minecraft 1.20.1's ItemRenderer, for the stand-in host in stubs/: records each item
// drawn and where the pose put it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public record Drawn(ItemStack stack, Vector3f at) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext ctx, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, Level level, int seed) {
        drawn.add(new Drawn(stack, pose.m_85850_().m_252922_().transformPosition(new Vector3f())));
    }
}
