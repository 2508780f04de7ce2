package dev.eltevio.client;

import dev.eltevio.PipeConfig;
import dev.eltevio.pipe.PipeBlockEntity;
import dev.eltevio.pipe.SideConfig;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/** Draws what moves through a pipe: glowing segments along its arms and the items travelling in it. */
public class PipeRenderer implements BlockEntityRenderer<PipeBlockEntity> {

    /** Half the bore in blocks, a little inside the core's 5-sixteenths glass. */
    private static final float BORE = 2f / 16;
    /** Full-bright light, so energy glows whatever the light around it. */
    private static final int GLOW = 0xF000F0;
    // energy's red
    private static final int ENERGY = 0xFF3A24;
    // The same fallback texture FlowPacket writes for a chemical without an icon.
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "block/white_concrete");

    private final ItemRenderer items;

    public PipeRenderer(BlockEntityRendererProvider.Context ctx) {
        this.items = ctx.m_234447_();
    }

    @Override
    public void m_6922_(PipeBlockEntity pipe, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The client switch hides everything, segments and items alike.
        if (!PipeConfig.showContents()) return;
        BlockPos pos = pipe.m_58899_();
        float now = FlowVisuals.now(partialTick);
        for (FlowVisuals.Seg s : FlowVisuals.segs(pos)) {
            float alpha = s.strength(now);
            // Faded segments wait for FlowVisuals.tick to drop them; items never come as segments.
            if (alpha <= 0 || s.kind == SideConfig.Kind.ITEM) continue;
            ResourceLocation tex;
            int rgb;
            int l = light;
            switch (s.kind) {
                case FLUID -> {
                    IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(s.fluid.getFluid());
                    tex = ext.getStillTexture(s.fluid);
                    rgb = ext.getTintColor(s.fluid);
                }
                case CHEMICAL -> {
                    tex = s.icon == null ? WHITE : s.icon;
                    rgb = s.tint;
                }
                default -> {
                    tex = WHITE;
                    rgb = ENERGY;
                    l = GLOW;
                }
            }
            TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(tex);
            VertexConsumer vc = buffers.m_6299_(RenderType.m_110466_());
            // A fuller flow fills more of the bore.
            float r = BORE * s.level;
            arm(vc, pose, s.in, r, sprite, rgb, alpha, l);
            arm(vc, pose, s.out, r, sprite, rgb, alpha, l);
        }
        for (FlowVisuals.Shown shown : FlowVisuals.itemsAt(pos, now)) {
            pose.m_85836_();
            // Shown positions are in world space; the pose starts at the block's corner.
            pose.m_85837_(shown.at().f_82479_ - pos.m_123341_(), shown.at().f_82480_ - pos.m_123342_(), shown.at().f_82481_ - pos.m_123343_());
            pose.m_85841_(0.3f, 0.3f, 0.3f);
            items.m_269128_(shown.stack(), ItemDisplayContext.FIXED, light, overlay, pose, buffers, pipe.m_58904_(), shown.seed());
            pose.m_85849_();
        }
    }

    /** A box of half-width r from the block's centre out to its face on side d. */
    private static void arm(VertexConsumer vc, PoseStack pose, Direction d, float r, TextureAtlasSprite sprite, int rgb, float alpha, int light) {
        float[] min = {0.5f - r, 0.5f - r, 0.5f - r};
        float[] max = {0.5f + r, 0.5f + r, 0.5f + r};
        Vec3i n = d.m_122436_();
        int[] step = {n.m_123341_(), n.m_123342_(), n.m_123343_()};
        for (int a = 0; a < 3; a++) {
            if (step[a] > 0) max[a] = 1;
            if (step[a] < 0) min[a] = 0;
        }
        box(vc, pose, min, max, sprite, rgb, alpha, light);
    }

    /** The six faces of a box, each wound counter-clockwise as seen from outside. */
    private static void box(VertexConsumer vc, PoseStack pose, float[] min, float[] max, TextureAtlasSprite sprite, int rgb, float alpha, int light) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f nm = pose.m_85850_().m_252943_();
        float red = (rgb >> 16 & 255) / 255f, green = (rgb >> 8 & 255) / 255f, blue = (rgb & 255) / 255f;
        for (int a = 0; a < 3; a++) {
            // b and c follow a cyclically, so (a, b, c) stays right-handed.
            int b = (a + 1) % 3, c = (a + 2) % 3;
            for (int side = 0; side < 2; side++) {
                int[][] corners = side == 1 ? new int[][] {{0, 1}, {0, 0}, {1, 0}, {1, 1}}
                        : new int[][] {{1, 1}, {1, 0}, {0, 0}, {0, 1}};
                float[] normal = new float[3];
                normal[a] = side == 1 ? 1 : -1;
                for (int[] k : corners) {
                    float[] p = new float[3];
                    p[a] = side == 1 ? max[a] : min[a];
                    p[b] = k[0] == 1 ? max[b] : min[b];
                    p[c] = k[1] == 1 ? max[c] : min[c];
                    vc.m_252986_(m, p[0], p[1], p[2])
                            .m_85950_(red, green, blue, alpha)
                            .m_7421_(k[0] == 1 ? sprite.m_118410_() : sprite.m_118409_(), k[1] == 1 ? sprite.m_118412_() : sprite.m_118411_())
                            .m_85969_(light)
                            .m_252939_(nm, normal[0], normal[1], normal[2])
                            .m_5752_();
                }
            }
        }
    }
}
