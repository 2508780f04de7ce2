// Stand-in of Minecraft 1.20.1's BlockEntityRendererProvider, for the stand-in host in stubs/.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context ctx);

    /**
     * Holds only the item renderer, unlike Minecraft's fuller context.
     */
    class Context {
        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer) { this.itemRenderer = itemRenderer; }

        public ItemRenderer m_234447_() { return itemRenderer; }
    }
}
